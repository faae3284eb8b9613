/*
 * Drives the studio gallery through Robolectric. Setup writes a trimmed clip into the Trim folder,
 * a clip outside the editor folders and a one-second sine mp3 into the Video-to-mp3 folder, grants
 * storage permissions, then opens the gallery the way the main screen does. tab() picks a page
 * through the tab options dialog, list() lets the main looper run before fetching that page's
 * RecyclerView, and names() reads the row titles from it. The tests check each tab's contents and
 * playing, the grid/list toggle surviving a reopen, rename checks and results, sharing through a
 * content Uri, and deletion after a confirmation.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import com.dorsalia.fragmentexample.ActivityViewVideo;
import com.dorsalia.videoeditor.activity.Micromp_FirstActivity;
import com.dorsalia.videoeditor.outputGallery.Micromp_ActivityOutputGallery;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import host.MediaScanner;
import micromp.video.editor.pro.R;
import unnamed.AppPrefs;
import unnamed.EditorTabs;

/** My studio: a tab per editor's folder, grid or list, play, rename, delete and share. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MediaScanner.class)
public class StudioTest {

    /**
     * The only file in the Trim folder; tests rename, share or delete it and then check the disk.
     */
    File trimmed;
    File song;
    /**
     * The gallery under test; open() replaces it when a test reopens the screen.
     */
    Micromp_ActivityOutputGallery studio;

    @Before
    public void openFromMainScreen() {
        trimmed = JobSupport.clip("VideoEditors/TrimVideo/trimmed.mp4", 1, "160x120", false);
        // Lies outside every editor folder, so the "All" tab listing exactly two names shows it is
        // not picked up.
        JobSupport.clip("Movies/elsewhere.mp4", 1, "160x120", false);
        song = JobSupport.storage("VideoEditors/VideoTomp3/song.mp3");
        // ffmpeg's lavfi sine source writes a one-second tone to song.mp3; -y overwrites an
        // existing file and -v error keeps the run quiet.
        JobSupport.run(Arrays.asList("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "sine=duration=1", song.getPath()));
        host.Media.install();
        // Granted here, before open() builds any activity, so the gallery can already read storage
        // when it is created.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        studio = open();
    }

    /**
     * Clicks the main screen's studio button and builds the gallery from the intent that click
     * started, so the gallery gets the same extras the app sends.
     */
    Micromp_ActivityOutputGallery open() {
        Micromp_FirstActivity main = Robolectric.buildActivity(Micromp_FirstActivity.class).setup().get();
        main.findViewById(R.id.mystudioBtn).performClick();
        return Robolectric.buildActivity(Micromp_ActivityOutputGallery.class, JobSupport.nextActivity(main)).setup().get();
    }

    /** Goes to the tab through the tab options button and answers the page's list. */
    RecyclerView tab(String title) {
        // The options dialog's buttonParentLayout holds one button per tab title.
        studio.findViewById(R.id.btnTabs).performClick();
        Dialog options = ShadowDialog.getLatestDialog();
        ViewGroup buttons = (ViewGroup) options.findViewById(R.id.buttonParentLayout);
        // Clicks every Button whose text equals the title; a title matching no button clicks
        // nothing, so the dialog stays open and the check below fails.
        for (int i = 0; i < buttons.getChildCount(); i++) {
            View b = buttons.getChildAt(i);
            if (b instanceof Button && ((Button) b).getText().toString().equals(title)) {
                b.performClick();
            }
        }
        assertFalse(options.isShowing());
        return list();
    }

    RecyclerView list() {
        // Idling the main looper runs the queued page switch and adapter updates before the page
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        int page = studio.viewPager.getCurrentItem();
        // Asks the pager's adapter for the fragment at the current page only to reach its view and
        // its RecyclerView.
        Fragment fragment = (Fragment) studio.viewPager.getAdapter().instantiateItem(studio.viewPager, page);
        return (RecyclerView) fragment.getView().findViewById(R.id.gridview12);
    }

    static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // A list that is not VISIBLE yields no names, whatever children it holds; an emptied tab
        // hides its list, so it reads as []. Only children currently laid out are read.
        for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.videoname)).getText().toString());
        }
        return names;
    }

    @Test
    public void eachTabListsItsFolderAndPlaysAnItem() {
        // Expected names per title: "All" shows both files in that order, Trim and Video to mp3
        // show one each, and every other tab is empty.
        for (Object title : EditorTabs.tabTitles) {
            List<String> expected = title.equals("All") ? Arrays.asList("trimmed.mp4", "song.mp3")
                    : title.equals("Trim") ? Collections.singletonList("trimmed.mp4")
                    : title.equals("Video to mp3") ? Collections.singletonList("song.mp3")
                    : Collections.<String>emptyList();
            assertEquals(title.toString(), expected, names(tab(title.toString())));
        }

        // Tapping the Trim item's thumbnail starts the in-app player, and the file path travels in
        // the "videofilename" extra.
        tab("Trim").getChildAt(0).findViewById(R.id.imageViewFromMediaChooserGridItemRowView).performClick();
        Intent play = JobSupport.nextActivity(studio);
        assertEquals(trimmed.getPath(), play.getStringExtra("videofilename"));
        ActivityViewVideo player = Robolectric.buildActivity(ActivityViewVideo.class, play).setup().get();
        VideoView video = (VideoView) player.findViewById(R.id.surface_view);
        assertNotNull(host.Media.prepare(video));
        assertTrue(video.isPlaying());

        tab("Video to mp3").getChildAt(0).findViewById(R.id.imageViewFromMediaChooserGridItemRowView).performClick();
        Intent listen = JobSupport.nextActivity(studio);
        assertEquals(Intent.ACTION_VIEW, listen.getAction());
        assertEquals(Uri.fromFile(song), listen.getData());
        assertEquals("audio/*", listen.getType());
    }

    @Test
    public void theToggleSwitchesListAndGridAndIsRemembered() {
        // The list starts in list mode with a span of 1. Toggling stores view mode 2 and switches
        // the span to columnCount, while the items and their order stay the same.
        assertEquals(1, ((GridLayoutManager) tab("All").getLayoutManager()).getSpanCount());
        studio.findViewById(R.id.btnView).performClick();
        assertEquals(2, AppPrefs.getInstance(studio).getViewMode());
        assertEquals(Micromp_ActivityOutputGallery.columnCount, ((GridLayoutManager) list().getLayoutManager()).getSpanCount());
        assertEquals(Arrays.asList("trimmed.mp4", "song.mp3"), names(list()));

        // The fresh gallery reads the view mode from AppPrefs, so it opens as a grid; toggling
        // again returns the span to 1.
        studio.finish();
        studio = open();
        assertEquals(Micromp_ActivityOutputGallery.columnCount, ((GridLayoutManager) tab("Trim").getLayoutManager()).getSpanCount());
        studio.findViewById(R.id.btnView).performClick();
        assertEquals(1, ((GridLayoutManager) list().getLayoutManager()).getSpanCount());
    }

    @Test
    public void renameRefusesAnEmptyNameThenRenamesOnDiskAndInTheList() {
        // The rename dialog's view has the EditText as its first child.
        tab("Trim").getChildAt(0).findViewById(R.id.rename_img).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0)).setText("");
        // An empty name is refused with the toast below and the file is left untouched.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Pl. Enter Valid name,Special char not allowed", ShadowToast.getTextOfLatestToast());
        assertTrue(trimmed.exists());

        // the name of another file in the folder: neither file may be lost
        File other = JobSupport.clip("VideoEditors/TrimVideo/kept.mp4", 2, "160x120", false);
        // kept.mp4 is 2 s long and trimmed.mp4 1 s, so an overwrite would show up as a change in
        // this length.
        long size = other.length();
        list().getChildAt(0).findViewById(R.id.rename_img).performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0)).setText("kept");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Renaming to an existing name must neither overwrite kept.mp4 nor lose trimmed.mp4.
        assertEquals(size, other.length());
        assertTrue(trimmed.exists());
        // Removed so the folder again holds only trimmed.mp4 for the final rename.
        other.delete();

        list().getChildAt(0).findViewById(R.id.rename_img).performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0)).setText("holiday");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The rename completes asynchronously, so this polls for up to 60 s until the list shows
        // only holiday.mp4; the ".mp4" extension is kept from the old name.
        JobSupport.runUntil(() -> names(list()).equals(Collections.singletonList("holiday.mp4")), 60_000);
        assertFalse(trimmed.exists());
        assertTrue(new File(trimmed.getParent(), "holiday.mp4").length() > 0);
    }

    @Test
    public void shareSendsTheStoreUriAndDeleteAsksFirst() {
        // Sharing starts a chooser whose EXTRA_INTENT wraps the ACTION_SEND intent.
        tab("Trim").getChildAt(0).findViewById(R.id.share_img).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = JobSupport.nextActivity(studio);
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("video/mp4", share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is resolved through the content resolver, and its _data column must be the
        // clip's path, so share sends a media store entry rather than a plain file.
        try (android.database.Cursor c = studio.getContentResolver().query(stream, new String[] {"_data"}, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(trimmed.getPath(), c.getString(0));
        }

        list().getChildAt(0).findViewById(R.id.delete_img).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you really want to delete this video?", shadowOf(dialog).getMessage().toString());
        // Cancelling the confirmation keeps the file.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(trimmed.exists());

        list().getChildAt(0).findViewById(R.id.delete_img).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deletion after confirming is asynchronous; the list becomes GONE once the Trim folder is
        // empty, after which "All" lists only the song.
        JobSupport.runUntil(() -> list().getVisibility() == View.GONE, 60_000);
        assertFalse(trimmed.exists());
        assertEquals(Collections.singletonList("song.mp3"), names(tab("All")));
    }
}
