/*
 * Drives the video gallery under Robolectric with real clips made by ffmpeg, and checks where a
 * pick or a camera capture leads. setUp writes three clips, dates them so that the list order is
 * fixed, and then calls host.Media.install(). open builds a gallery for one flag. tap clicks the
 * image of a grid cell. layout idles the main looper and forces a measure and layout, so child
 * views and view holders can be found. The tests cover routing by flag, the one-second minimum,
 * camera capture, the ten-clip merge limit and the folder view.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dorsalia.videoeditor.activity.Micromp_ActivityEffect_Apply;
import com.dorsalia.videoeditor.activity.Micromp_BgOverlayActivity;
import com.dorsalia.videoeditor.activity.Micromp_TextPreviewActivity;
import com.dorsalia.videoeditor.activity.Micromp_TrimVideoActivity;
import com.dorsalia.videoeditor.activity.Micromp_VidSpeedActivity;
import com.dorsalia.videoeditor.activity.Micromp_VideoToMp3Activity;
import com.dorsalia.videoeditor.addaudiotovideo.Micromp_AddMusicActivity;
import com.dorsalia.videoeditor.gallery.Ig_GalleryActivityNew;
import com.dorsalia.videoeditor.videoutility.Micromp_ActivityCompress;
import com.dorsalia.videoeditor.videoutility.Micromp_ActivityConvert;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import micromp.video.editor.pro.R;
import unnamed.StorageUtils;

/** The gallery lists the device's videos, and a picked (or captured) video opens the editor of its flag. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class GalleryJobTest {

    /**
     * Clips made in setUp, all 320x240 with audio: a lasts 2 s, b lasts 1.5 s and shortClip lasts
     * 0.5 s.
     */
    File a, b, shortClip;

    @Before
    public void setUp() {
        // Paths are relative to external storage. b and shortClip share Movies, so the folder view
        // later lists two folders and Movies holds two clips.
        a = JobSupport.clip("DCIM/Cam/a.mp4", 2, "320x240", true);
        b = JobSupport.clip("Movies/b.mp4", 1.5, "320x240", true);
        shortClip = JobSupport.clip("Movies/short.mp4", 0.5, "320x240", true);
        // These times order the clips a, b, shortClip, newest first. The tests rely on position 0
        // being a and position 2 being the half-second clip.
        a.setLastModified(3_000_000L);
        b.setLastModified(2_000_000L);
        shortClip.setLastModified(1_000_000L);
        host.Media.install();
    }

    /**
     * Builds the gallery through the full lifecycle with the extras it reads. Only flag varies,
     * and it decides which editor a pick opens.
     */
    static Ig_GalleryActivityNew open(String flag) {
        Intent intent = new Intent().putExtra("flag", flag).putExtra("inputType", "video").putExtra("galleryType", "common");
        return Robolectric.buildActivity(Ig_GalleryActivityNew.class, intent).setup().get();
    }

    /**
     * Clicks the image inside the cell at an adapter position. The view holder must already be
     * laid out, otherwise findViewHolderForAdapterPosition returns null and this throws.
     */
    static void tap(Ig_GalleryActivityNew g, int position) {
        g.galleryRecyclerView.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.imageViewFromMediaChooserGridItemRowView).performClick();
    }

    @Test
    public void pickOpensTheEditorOfEachFlagWithThePath() {
        // Each row holds a flag, the editor class it must open and the extra key that carries the
        // picked path. videospeed is the only flag whose key is VideoPath rather than videouri.
        Object[][] routes = {
                {"trimvideo", Micromp_TrimVideoActivity.class, "videouri"},
                {"videotomp3", Micromp_VideoToMp3Activity.class, "videouri"},
                {"videospeed", Micromp_VidSpeedActivity.class, "VideoPath"},
                {"filter", Micromp_BgOverlayActivity.class, "videouri"},
                {"textonvideo", Micromp_TextPreviewActivity.class, "videouri"},
                {"Effect", Micromp_ActivityEffect_Apply.class, "videouri"},
                {"Compressvideo", Micromp_ActivityCompress.class, "videouri"},
                {"Convertvideo", Micromp_ActivityConvert.class, "videouri"},
                {"AddAudio", Micromp_AddMusicActivity.class, "videouri"}};
        for (Object[] route : routes) {
            // A fresh gallery for each flag, so each check reads the first activity started by its
            // own gallery.
            Ig_GalleryActivityNew g = open((String) route[0]);
            assertEquals(3, g.galleryRecyclerView.getAdapter().getItemCount());
            View item = g.galleryRecyclerView.findViewHolderForAdapterPosition(0).itemView;
            // The size label must equal StorageUtils.formatFileSize of a's byte length, which ties
            // position 0 to clip a.
            assertEquals(new StorageUtils().formatFileSize(a.length()), ((TextView) item.findViewById(R.id.size)).getText().toString());
            tap(g, 0);
            // nextActivity takes the entry off the started-activity queue, so a second call on the
            // same gallery would return the following start or null.
            Intent editor = JobSupport.nextActivity(g);
            assertEquals(((Class<?>) route[1]).getName(), editor.getComponent().getClassName());
            assertEquals(a.getAbsolutePath(), editor.getStringExtra((String) route[2]));
        }
    }

    @Test
    public void videoUnderOneSecondIsRefused() {
        Ig_GalleryActivityNew g = open("trimvideo");
        // Position 2 is the 0.5 s clip. It must be refused with a dialog, and the null check
        // confirms that no editor started.
        tap(g, 2);
        assertEquals("Video should be more than 1 second.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(JobSupport.nextActivity(g));
    }

    @Test
    public void cameraCaptureRoutesByFlagAndRefusesShortRecordings() {
        // Granting CAMERA first lets the button tap reach the capture intent that the next lines
        // expect.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Ig_GalleryActivityNew g = open("textonvideo");
        g.cameraButton.performClick();
        Intent camera = shadowOf(g).getNextStartedActivityForResult().intent;
        assertEquals("android.media.action.VIDEO_CAPTURE", camera.getAction());
        // The capture intent's output extra is a Uri under the app's provider authority, and the
        // recording is expected at the matching captureFilePath.
        assertEquals("com.dorsalia.videoeditor.provider", ((android.net.Uri) camera.getParcelableExtra("output")).getAuthority());
        // the camera records into the file it was given
        File recorded = capture(g, 2);
        // The result carries no data intent, so the gallery has to find the recording through
        // captureFilePath, which capture just filled with a 2 s clip.
        shadowOf(g).receiveResult(camera, Activity.RESULT_OK, null);
        Intent editor = JobSupport.nextActivity(g);
        assertEquals(Micromp_TextPreviewActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(recorded.getAbsolutePath(), editor.getStringExtra("videouri"));

        // A second capture, this time recorded at 0.5 s, must meet the same one-second rule as a
        // gallery pick.
        g.cameraButton.performClick();
        camera = shadowOf(g).getNextStartedActivityForResult().intent;
        capture(g, 0.5);
        shadowOf(g).receiveResult(camera, Activity.RESULT_OK, null);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("more than 1 second"));
    }

    /**
     * Writes a clip where the camera would have recorded. captureFilePath is absolute, so cutting
     * off the storage directory and its slash gives the relative path that clip takes, e.g.
     * <storage>/DCIM/x.mp4 becomes DCIM/x.mp4. This only works if the path lies under external
     * storage.
     */
    private static File capture(Ig_GalleryActivityNew g, double seconds) {
        String relative = g.captureFilePath.substring(Environment.getExternalStorageDirectory().getAbsolutePath().length() + 1);
        File recorded = JobSupport.clip(relative, seconds, "320x240", true);
        host.Media.register(recorded);
        return recorded;
    }

    @Test
    public void mergeClipsAreCountedUpToTenAndRemovable() {
        Ig_GalleryActivityNew g = open("Mergevideo");
        tap(g, 0);
        // Done with a single clip only shows a toast asking for two.
        g.findViewById(R.id.doneBtn).performClick();
        assertEquals("Select at least two videos", ShadowToast.getTextOfLatestToast());
        // Ten more taps alternate positions 1 and 0 (odd i gives 1), making eleven picks with the
        // first one. The same clip may repeat, the count stops at 10 and the limit toast shows.
        for (int i = 1; i < 11; i++) {
            tap(g, i % 2);
        }
        assertEquals(10, g.segments.size());
        assertEquals("You can select at most 10 videos", ShadowToast.getTextOfLatestToast());
        // The counter text starts with a space, and the test fixes that exact text.
        assertEquals(" 10 Clip", g.videoCounterText.getText().toString());

        // The segments run a, b, a, b…, so deleting the first cell of the laid-out grid leaves b
        // at the front.
        layout(g.dynamicGrid);
        g.dynamicGrid.getChildAt(0).findViewById(R.id.imDeleteSeg).performClick();
        assertEquals(9, g.segments.size());
        assertEquals(b.getAbsolutePath(), g.segments.get(0).getPath());
    }

    @Test
    public void folderListOpensOneFolder() {
        Ig_GalleryActivityNew g = open("Mergevideo");
        // Picks a then b, so a pick made later from a folder lands at index 2.
        tap(g, 0);
        tap(g, 1);
        g.findViewById(R.id.doneBtn).performClick();
        // Robolectric's spinner reports a re-selection of its selected item, which a device doesn't
        g.gallerySpinner.setOnItemSelectedListener(null);
        g.onBackPressed();
        // back from the preview shows the folders, newest first
        assertEquals(2, g.galleryRecyclerView.getAdapter().getItemCount());
        layout(g.galleryRecyclerView);
        // Position 1 is Movies, because its newest clip b is older than a in DCIM/Cam.
        View movies = g.galleryRecyclerView.findViewHolderForAdapterPosition(1).itemView;
        ((View) movies.findViewById(R.id.imageViewFromMediaChooserBucketRowView).getParent()).performClick();
        // Clicking the row's container (the image's parent) opens the folder, titles the screen
        // with its name and lists b and shortClip.
        assertEquals("Movies", g.titleText.getText().toString());
        assertEquals(2, g.galleryRecyclerView.getAdapter().getItemCount());
        layout(g.galleryRecyclerView);
        // Position 0 inside Movies is b, the newer of its two clips, and it joins the earlier
        // picks at index 2.
        tap(g, 0);
        assertEquals(b.getAbsolutePath(), g.segments.get(2).getPath());
    }

    /**
     * Runs posted main-looper work, then measures and lays the view out at a fixed 720x1200.
     * Without this, getChildAt or findViewHolderForAdapterPosition can find nothing.
     */
    static void layout(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1200);
    }
}
