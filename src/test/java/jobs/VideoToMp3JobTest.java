/*
 * Drives the video-to-MP3 job under Robolectric from start to finish. Each test builds a real
 * clip, opens the editor on it, presses the convert button and lets the progress screen run the
 * service, then checks the output file with ffprobe. The source's audio codec decides the path:
 * AAC audio brings up a format dialog (MP3 or keep AAC), other codecs go straight to MP3, and a
 * clip without audio only shows a toast. editor() must come before finish(), because finish()
 * takes the progress screen from the activity the editor started.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.VideoView;

import com.dorsalia.ffmpeg.FFmpegBroadCastReciever;
import com.dorsalia.ffmpeg.services.VideoToMp3Service;
import com.dorsalia.videoeditor.activity.Micromp_VideoToMp3Activity;
import com.dorsalia.videoeditor.activity.Micromp_progressShowActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import host.Media;
import micromp.video.editor.pro.R;
import unnamed.PrefsStore;

/** Video to MP3: from the editor that the gallery opens, through the service, to the audio file. */
@RunWith(RobolectricTestRunner.class)
public class VideoToMp3JobTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // operationDone is a static flag that outlives each test, so it is cleared here; otherwise
        // finish() could pass on an earlier test's completion.
        FFmpegBroadCastReciever.operationDone = false;
    }

    /** The editor as the gallery opens it ("videouri"), its video prepared by the player. */
    private Activity editor(File video) {
        // install() sets up the media store and registers the media already in storage; register()
        // then gives Robolectric's player and retriever this clip's real duration, tracks and
        // first frame under its path, file URI and content URI.
        Media.install();
        Media.register(video);
        Intent intent = new Intent(app, Micromp_VideoToMp3Activity.class).putExtra("videouri", video.getPath());
        // setup() takes the editor through create, start and resume, so its VideoView has been
        // given the path before prepare() runs.
        Activity editor = Robolectric.buildActivity(Micromp_VideoToMp3Activity.class, intent).setup().get();
        // Robolectric's VideoView never prepares by itself, so this calls the editor's
        // OnPreparedListener with a player that reports the clip's real duration and size.
        Media.prepare((VideoView) editor.findViewById(R.id.video_view));
        return editor;
    }

    /** Opens the progress screen the job started and runs the service until the screen shows it done. */
    private File finish(Activity editor) {
        // The job opens the progress screen with an intent from the editor; the screen is built
        // from that intent, which also holds the job's flag.
        Intent progress = JobSupport.nextActivity(editor);
        assertEquals("videotomp3", progress.getStringExtra("flag"));
        Activity screen = Robolectric.buildActivity(Micromp_progressShowActivity.class, progress).setup().get();
        View done = screen.findViewById(R.id.btnDoneLayout);
        // Service work runs until the done button shows, with 60_000 as the limit handed to
        // runUntil.
        JobSupport.runUntil(() -> done.getVisibility() == View.VISIBLE, 60_000);
        assertTrue(FFmpegBroadCastReciever.operationDone);
        // The finished job leaves the output path in PrefsStore under KEY_OUTPUT_PATH.
        File out = new File(PrefsStore.getString(app, PrefsStore.KEY_OUTPUT_PATH));
        assertEquals("VideoTomp3", out.getParentFile().getName());
        assertTrue(out.isFile());
        // An empty probe of video streams means the output holds audio only.
        assertEquals("", JobSupport.probe(out, "stream=codec_name", "-select_streams", "v"));
        return out;
    }

    private static void type(Dialog dialog, int id, String value) {
        ((EditText) dialog.findViewById(id)).setText(value);
    }

    @Test
    public void aacVideoToMp3OfTheChosenRange() {
        // A 4-second 160x120 clip with audio; with false (see the silent test) the clip has no
        // audio.
        Activity editor = editor(JobSupport.clip("DCIM/song.mp4", 4, "160x120", true));
        editor.findViewById(R.id.accurateBtn).performClick();
        Dialog times = ShadowDialog.getLatestDialog();
        // Start 1 and end 3 give a 2-second range, which is the 2.0 duration checked below.
        type(times, R.id.start_time_ss, "1");
        type(times, R.id.end_time3, "3");
        times.findViewById(R.id.pick_ok).performClick();

        editor.findViewById(R.id.trim_button).performClick();
        Dialog formats = ShadowDialog.getLatestDialog();
        assertTrue(formats.isShowing());
        // trimNonSelected re-encodes to MP3, as the .mp3 name and mp3 codec below show.
        formats.findViewById(R.id.trimNonSelected).performClick();

        File out = finish(editor);
        assertTrue(out.getName().endsWith(".mp3"));
        assertEquals("mp3", JobSupport.probe(out, "stream=codec_name"));
        assertEquals(2.0, JobSupport.duration(out), 0.15);
        // The service stops itself once it has reported.
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertEquals(VideoToMp3Service.class.getName(), stopped.getComponent().getClassName());
    }

    @Test
    public void keepingAacCopiesTheAudioStream() {
        Activity editor = editor(JobSupport.clip("DCIM/keep.mp4", 3, "160x120", true));
        editor.findViewById(R.id.trim_button).performClick();
        // trimSelected keeps the AAC stream; no range is set, so all 3 seconds come out.
        ShadowDialog.getLatestDialog().findViewById(R.id.trimSelected).performClick();

        File out = finish(editor);
        assertTrue(out.getName().endsWith(".aac"));
        assertEquals("aac", JobSupport.probe(out, "stream=codec_name"));
        assertEquals(3.0, JobSupport.duration(out), 0.2);
    }

    @Test
    public void otherAudioCodecsGoStraightToMp3() {
        File video = JobSupport.storage("DCIM/opus.mkv");
        // Builds an MKV with H.264 video and Opus audio from ffmpeg's test sources; -shortest cuts
        // it to 3 seconds.
        JobSupport.run(Arrays.asList("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=size=160x120:rate=25:duration=3",
                "-f", "lavfi", "-i", "sine=duration=3", "-c:v", "libx264", "-c:a", "libopus", "-shortest", video.getPath()));
        Activity editor = editor(video);
        editor.findViewById(R.id.trim_button).performClick();
        // With Opus audio no format dialog opens; the job starts at once.
        assertNull(ShadowDialog.getLatestDialog());

        File out = finish(editor);
        assertEquals("mp3", JobSupport.probe(out, "stream=codec_name"));
        assertEquals(3.0, JobSupport.duration(out), 0.15);
    }

    @Test
    public void videoWithoutAudioSaysSoAndStartsNothing() {
        Activity editor = editor(JobSupport.clip("DCIM/silent.mp4", 2, "160x120", false));
        editor.findViewById(R.id.trim_button).performClick();
        assertEquals(app.getString(R.string.no_audio_toast), ShadowToast.getTextOfLatestToast());
        // Neither a service nor the progress screen is started for a clip without audio.
        assertNull(shadowOf(app).getNextStartedService());
        assertNull(JobSupport.nextActivity(editor));
    }
}
