package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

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

import java.io.File;

import micromp.video.editor.pro.R;
import unnamed.AppPrefs;

/** Trimming a video from the editor's intent through the service to the file in VideoEditors/TrimVideo. */
@RunWith(RobolectricTestRunner.class)
public class TrimVideoJobTest {
    File clip;

    @Before
    public void setUp() {
        clip = JobSupport.clip("DCIM/clip.mp4", 6, "160x120", true);
        host.Media.install();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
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
        int[] fields = {R.id.start_time_hh, R.id.start_time_mm, R.id.start_time_ss,
                R.id.end_time1, R.id.end_time2, R.id.end_time3};
        String[] values = (start + ":" + end).split(":", -1);
        for (int i = 0; i < fields.length; i++) {
            ((EditText) dialog.findViewById(fields[i])).setText(values[i]);
        }
        dialog.findViewById(R.id.pick_ok).performClick();
    }

    private File save(Micromp_TrimVideoActivity editor, int mode) {
        editor.findViewById(R.id.trim_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(mode == 1 ? R.id.trimSelected : R.id.trimNonSelected).performClick();
        dialog.findViewById(R.id.btnDone).performClick();
        Intent progress = JobSupport.nextActivity(editor);
        assertNotNull("no progress screen", progress);
        Micromp_progressShowActivity screen = Robolectric.buildActivity(Micromp_progressShowActivity.class, progress).setup().get();
        final View done = screen.findViewById(R.id.btnDoneLayout);
        JobSupport.runUntil(() -> done.getVisibility() == View.VISIBLE, 60000);
        screen.findViewById(R.id.btnPlay).performClick();
        Intent view = JobSupport.nextActivity(screen);
        assertEquals(ActivityViewVideo.class.getName(), view.getComponent().getClassName());
        File out = new File(view.getStringExtra("videofilename"));
        assertTrue(out.getPath(), out.getPath().contains("/VideoEditors/TrimVideo/") && out.length() > 0);
        return out;
    }

    @Test
    public void keepsTheSelectedRange() {
        Micromp_TrimVideoActivity editor = openEditor();
        typeRange(editor, "00:00:01", "00:00:04");
        File out = save(editor, 1);
        assertEquals(3.0, JobSupport.duration(out), 0.1);
    }

    @Test
    public void cutsOutTheSelectedMiddle() {
        Micromp_TrimVideoActivity editor = openEditor();
        typeRange(editor, "00:00:02", "00:00:04");
        File out = save(editor, 2);
        assertEquals(4.0, JobSupport.duration(out), 0.1);
    }
}
