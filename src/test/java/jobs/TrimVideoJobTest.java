/*
 * Runs the trim editor against a 6-second 160x120 clip and checks the files it writes. Setup
 * grants storage permissions and resets the static FFmpegBroadCastReciever.operationDone and the
 * success flag. openEditor builds the editor from a "videouri" intent. typeRange fills the
 * accurate-time dialog. save chooses keep or remove, follows the progress screen until its done
 * button shows, opens the player on the result and returns the output file. The tests cover kept
 * and removed ranges, refused ranges with their toasts, the range bar's minimum and time
 * formatting.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dorsalia.ffmpeg.FFmpegBroadCastReciever;
import com.dorsalia.fragmentexample.ActivityViewVideo;
import com.dorsalia.videoeditor.activity.Micromp_TrimVideoActivity;
import com.dorsalia.videoeditor.activity.Micromp_progressShowActivity;
import com.dorsalia.videoeditor.seekbar.MvideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import micromp.video.editor.pro.R;
import unnamed.AppPrefs;
import unnamed.RangeSeekBar;

/** Trimming a video from the editor's intent through the service to the file in VideoEditors/TrimVideo. */
@RunWith(RobolectricTestRunner.class)
public class TrimVideoJobTest {
    File clip;

    @Before
    public void setUp() {
        // The second argument is the clip's length in seconds: the editor's right pointer starts
        // at "00:00:06".
        clip = JobSupport.clip("DCIM/clip.mp4", 6, "160x120", true);
        host.Media.install();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A static field, so each test starts it from false.
        FFmpegBroadCastReciever.operationDone = false;
        AppPrefs.getInstance(RuntimeEnvironment.getApplication()).setSuccessFlag(0);
    }

    private Micromp_TrimVideoActivity openEditor() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Micromp_TrimVideoActivity.class)
                .putExtra("videouri", clip.getAbsolutePath());
        Micromp_TrimVideoActivity editor = Robolectric.buildActivity(Micromp_TrimVideoActivity.class, intent).setup().get();
        host.Media.prepare((MvideoView) editor.findViewById(R.id.video_view));
        return editor;
    }

    /** Types the range into the accurate-time dialog and presses its OK. */
    private static void typeRange(Activity editor, String start, String end) {
        editor.findViewById(R.id.accurateBtn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Hours, minutes and seconds of the start, then of the end, in the order typeRange fills
        // them.
        int[] fields = {R.id.start_time_hh, R.id.start_time_mm, R.id.start_time_ss,
                R.id.end_time1, R.id.end_time2, R.id.end_time3};
        // The limit -1 keeps empty parts: "00:00:01" + ":" + "::" splits into "00", "00", "01",
        // "", "", "", one value per field.
        String[] values = (start + ":" + end).split(":", -1);
        for (int i = 0; i < fields.length; i++) {
            ((EditText) dialog.findViewById(fields[i])).setText(values[i]);
        }
        dialog.findViewById(R.id.pick_ok).performClick();
    }

    private File save(Micromp_TrimVideoActivity editor, int mode) {
        editor.findViewById(R.id.trim_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Mode 1 keeps the selected range; any other mode removes it and keeps the rest.
        dialog.findViewById(mode == 1 ? R.id.trimSelected : R.id.trimNonSelected).performClick();
        dialog.findViewById(R.id.btnDone).performClick();
        Intent progress = JobSupport.nextActivity(editor);
        assertNotNull("no progress screen", progress);
        Micromp_progressShowActivity screen = Robolectric.buildActivity(Micromp_progressShowActivity.class, progress).setup().get();
        final View done = screen.findViewById(R.id.btnDoneLayout);
        // Waits up to 60 s for the done layout; a progress screen that is finishing at that point
        // means the job failed.
        JobSupport.runUntil(() -> done.getVisibility() == View.VISIBLE, 60000);
        assertFalse("the job failed", screen.isFinishing());
        screen.findViewById(R.id.btnPlay).performClick();
        Intent view = JobSupport.nextActivity(screen);
        assertEquals(ActivityViewVideo.class.getName(), view.getComponent().getClassName());
        File out = new File(view.getStringExtra("videofilename"));
        // The output must sit under VideoEditors/TrimVideo and must not be empty.
        assertTrue(out.getPath(), out.getPath().contains("/VideoEditors/TrimVideo/") && out.length() > 0);
        // Opening the player on the result must not fail.
        Robolectric.buildActivity(ActivityViewVideo.class, view).setup();
        return out;
    }

    @Test
    public void keepsTheSelectedRange() {
        Micromp_TrimVideoActivity editor = openEditor();
        typeRange(editor, "00:00:01", "00:00:04");
        File out = save(editor, 1);
        // Keeping 1..4 s gives 3 s, within 0.06 s.
        assertEquals(3.0, JobSupport.duration(out), 0.06);
    }

    @Test
    public void anEndTypedAtTheVideosEndAfterAnEarlierOneKeepsToTheEnd() {
        Micromp_TrimVideoActivity editor = openEditor();
        typeRange(editor, "00:00:01", "00:00:04");
        // Retyping the end as 6 s, the video's end, after an earlier 4 s must take effect: keeping
        // 1..6 s gives 5 s.
        typeRange(editor, "00:00:01", "00:00:06");
        assertEquals(5.0, JobSupport.duration(save(editor, 1)), 0.06);
    }

    @Test
    public void removingAnEndKeepsTheOtherPart() {
        Micromp_TrimVideoActivity editor = openEditor();
        // Removing 4..6 s of 6 s leaves 4 s, and removing 0..2 s afterwards also gives 4 s.
        typeRange(editor, "00:00:04", "00:00:06");
        assertEquals(4.0, JobSupport.duration(save(editor, 2)), 0.06);
        typeRange(editor, "00:00:00", "00:00:02");
        assertEquals(4.0, JobSupport.duration(save(editor, 2)), 0.06);
    }

    @Test
    public void refusedRangesGetTheCodesMessageAndChangeNothing() {
        Micromp_TrimVideoActivity editor = openEditor();
        // too short, an empty end (read as 0), past the video's end
        String[][] cases = {{"00:00:03", "00:00:03"}, {"00:00:01", "::"}, {"00:00:01", "00:00:09"}};
        // Both too-short cases share the start-time toast; an end past the video gets the end-time
        // toast.
        int[] messages = {R.string.trimStartTimeSet_toast, R.string.trimStartTimeSet_toast, R.string.trimEndTimeSet_toast};
        for (int i = 0; i < cases.length; i++) {
            typeRange(editor, cases[i][0], cases[i][1]);
            // The typed end is used as the assertion message so a failure shows which case it was.
            assertEquals(cases[i][1], editor.getString(messages[i]), ShadowToast.getTextOfLatestToast());
            // A refused range leaves the dialog open; the test dismisses it before the next case.
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            ShadowDialog.getLatestDialog().dismiss();
            // The pointers keep the full 0..6 s range after each refusal.
            assertEquals("00:00:00", ((TextView) editor.findViewById(R.id.left_pointer)).getText().toString());
            assertEquals("00:00:06", ((TextView) editor.findViewById(R.id.right_pointer)).getText().toString());
        }
        // removing the whole video would leave nothing
        editor.findViewById(R.id.trim_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.trimNonSelected).performClick();
        assertEquals(editor.getString(R.string.trim_part_selection_toast), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void rangeBarKeepsAtLeastOneSecondAndTimesDropMilliseconds() {
        Micromp_TrimVideoActivity editor = openEditor();
        RangeSeekBar<?> bar = (RangeSeekBar<?>) ((ViewGroup) editor.findViewById(R.id.seekLayout)).getChildAt(0);
        // The right thumb's x is the bar's width minus 12 dp converted to pixels with the screen
        // density.
        float right = bar.getWidth() - 12 * editor.getResources().getDisplayMetrics().density;
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // Presses on the right thumb and drags it to x 0; the bar holds it 1 s past the start,
            // so both pointers read 00:00:01.
            bar.onTouchEvent(MotionEvent.obtain(0, 0, action, action == MotionEvent.ACTION_DOWN ? right : 0, 10, 0));
        }
        assertEquals("00:00:01", ((TextView) editor.findViewById(R.id.right_pointer)).getText().toString());
        assertEquals("00:00:01", ((TextView) editor.findViewById(R.id.mid_pointer)).getText().toString());
        // 3,725,400 ms is 1 h 2 min 5.4 s, shown as "01:02:05" with the 0.4 s dropped; 90,000,000
        // ms is 25 h, and hours do not wrap at 24.
        assertEquals("01:02:05", Micromp_TrimVideoActivity.formatTime(3_725_400));
        assertEquals("25:00:00", Micromp_TrimVideoActivity.formatTime(90_000_000));
    }

    @Test
    public void cutsOutTheSelectedMiddle() {
        Micromp_TrimVideoActivity editor = openEditor();
        // Removing 2..4 s from the 6 s clip leaves 4 s.
        typeRange(editor, "00:00:02", "00:00:04");
        File out = save(editor, 2);
        assertEquals(4.0, JobSupport.duration(out), 0.06);
    }
}
