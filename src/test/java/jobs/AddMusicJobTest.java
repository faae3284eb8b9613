/*
 * End-to-end tests of adding music. ffmpeg makes a 6 s 160x120 clip with a 440 Hz tone and a 10 s
 * 880 Hz song. Each test opens Micromp_AddMusicActivity on the clip, picks the song in the audio
 * gallery, may cut it with the dialog's range bar, and places the music window on the editor's
 * seek bar. It then saves through the progress screen. Outputs are checked by length and by band
 * levels of the two tones, so music and the video's own sound can be told apart over time. setUp
 * clears the static state the screens share.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.VideoView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;

import com.dorsalia.ffmpeg.FFmpegBroadCastReciever;
import com.dorsalia.videoeditor.activity.Micromp_FirstActivity;
import com.dorsalia.videoeditor.activity.Micromp_progressShowActivity;
import com.dorsalia.videoeditor.addaudiotovideo.Micromp_AddMusicActivity;
import com.dorsalia.videoeditor.addaudiotovideo.audio.Micromp_ActivityAudioGallery;
import com.dorsalia.videoeditor.addaudiotovideo.broadcast.AddAudioWithVideoBroadcast;
import com.dorsalia.videoeditor.addaudiotovideo.videorangeseekbar.WindowedSeekBar;
import com.dorsalia.videoeditor.gallery.Ig_GalleryActivityNew;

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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import micromp.video.editor.pro.R;
import unnamed.EditorState;
import unnamed.PrefsStore;
import unnamed.RangeSeekBar;

/** Add music: the editor from the gallery's intent, the audio gallery's cut, placement, save. */
@RunWith(RobolectricTestRunner.class)
public class AddMusicJobTest {

    private File video;
    private File song;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A camera's clip: a key frame each second and no B-frames, so a cut by stream copy keeps its picture.
        video = JobSupport.storage("DCIM/clip.mp4");
        // At 25 fps, -g 25 puts a key frame every second.
        JobSupport.run(Arrays.asList("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=size=160x120:rate=25",
                "-f", "lavfi", "-i", "sine=frequency=440", "-t", "6", "-g", "25", "-bf", "0", "-pix_fmt", "yuv420p", video.getPath()));
        song = JobSupport.storage("Music/song.mp3");
        // The song's 880 Hz tone is separate from the video's 440 Hz tone, so band() can measure
        // each on its own.
        JobSupport.run(Arrays.asList("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i",
                "sine=frequency=880:duration=10", song.getPath()));
        host.Media.install();
        // These statics outlive a test: the chosen segments, the ffmpeg done flag and the
        // broadcast count are reset, so one test's job does not satisfy the next test's checks.
        EditorState.segments.clear();
        FFmpegBroadCastReciever.operationDone = false;
        AddAudioWithVideoBroadcast.receiveCount = 0;
    }

    @Test
    public void musicCutInTheGalleryIsPlacedInTheVideoAndSaved() {
        // Cuts 2000..7000 ms out of the 10 s song, so the trimmed copy named by the segment must
        // last about 5 s.
        Micromp_AddMusicActivity editor = openEditorWithMusicCut(2000, 7000);
        File cut = new File(EditorState.segments.get(0).getAudioPath());
        // Registered with host.Media before its length is read.
        host.Media.register(cut);
        assertEquals(5.0, JobSupport.duration(cut), 0.2);

        place(editor, 20, 70); // 1200..4200 ms of the 6 s video
        editor.findViewById(R.id.video_volume_setting).performClick();
        ((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.unselected_video_volume)).setProgress(0);
        File whole = save(editor, R.id.save_unselected_layout);
        assertEquals(6.0, JobSupport.duration(whole), 0.3);
        // The music's band inside the window must be at least 20 dB above the spans after and
        // before it. The measured spans keep a margin from the 1.2 and 4.2 s edges.
        assertTrue(band(whole, 880, 1.3, 3.7) > band(whole, 880, 4.5, 5.8) + 20);
        assertTrue(band(whole, 880, 1.3, 3.7) > band(whole, 880, 0, 0.8) + 20);
        // the video's own sound stays inside the window and is muted outside it
        assertTrue(band(whole, 440, 1.3, 3.7) > band(whole, 440, 4.5, 5.8) + 20);
    }

    @Test
    public void savingTheSelectedPartKeepsOnlyTheMusicWindow() {
        Micromp_AddMusicActivity editor = openEditorWithMusicCut(0, 5000);
        place(editor, 20, 70);
        File part = save(editor, R.id.save_selected_layout);
        // The selected part runs from 1200 to 4200 ms, so 3 s.
        assertEquals(3.0, JobSupport.duration(part), 0.3);
        assertTrue(band(part, 880, 0.2, 2.8) > -40);
        // the mixed sound lasts as long as the picture
        assertEquals(Double.parseDouble(JobSupport.probe(part, "stream=duration", "-select_streams", "v")),
                Double.parseDouble(JobSupport.probe(part, "stream=duration", "-select_streams", "a")), 0.1);
    }

    @Test
    public void wholeSongIsUsedUncutAndTheWholeVideoChoiceNeedsAWindow() {
        Micromp_AddMusicActivity editor = openEditorWithMusicCut(0, 10_000);
        // With the whole song chosen, no trim service is started, and the segment plays the
        // original file.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertEquals(song.getPath(), EditorState.segments.get(0).getAudioPath());

        editor.findViewById(R.id.add_music_audio_done).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Before the window has been placed, the whole-video save choice is hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.save_unselected_layout).getVisibility());
        dialog.dismiss();

        place(editor, 20, 70);
        // 20% and 70% of the 6000 ms video give 1200 and 4200.
        assertEquals(1200, EditorState.segments.get(0).getStartMillis());
        assertEquals(4200, EditorState.segments.get(0).getEndMillis());
        editor.findViewById(R.id.add_music_audio_done).performClick();
        dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.save_unselected_layout).getVisibility());
    }

    @Test
    public void aCutOfNoLengthIsRefused() {
        Micromp_AddMusicActivity editor = Robolectric.buildActivity(Micromp_AddMusicActivity.class,
                new Intent().putExtra("videouri", video.getPath())).setup().get();
        editor.findViewById(R.id.addmusicbtn).performClick();
        Micromp_ActivityAudioGallery gallery = Robolectric.buildActivity(Micromp_ActivityAudioGallery.class,
                shadowOf(editor).getNextStartedActivityForResult().intent).setup().get();
        shadowOf((ListView) gallery.findViewById(R.id.galleryListview)).performItemClick(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        idle();
        RangeSeekBar<?> range = (RangeSeekBar<?>) ((ViewGroup) dialog.findViewById(R.id.seekLayout)).getChildAt(1);
        // Drags the end thumb from the far end back to the start, so the cut has no length.
        drag(range, xOf(range, 1), xOf(range, 0));
        dialog.findViewById(R.id.btnDone).performClick();
        assertEquals(gallery.getString(R.string.trim_audio_alert), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // The dialog stays open and no segment is stored.
        assertTrue(EditorState.segments.isEmpty());
    }

    @Test
    public void aFailedSaveLeavesNoOutput() {
        Micromp_AddMusicActivity editor = openEditorWithMusicCut(0, 10_000);
        place(editor, 20, 70);
        // The song is deleted after it was chosen, so the save job cannot read it.
        song.delete();
        editor.findViewById(R.id.add_music_audio_done).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDone).performClick();
        Activity screen = Robolectric.buildActivity(Micromp_progressShowActivity.class,
                JobSupport.nextActivity(editor)).setup().get();
        JobSupport.runUntil(screen::isFinishing, 60_000);
        assertEquals(editor.getString(R.string.video_failed_toast), ShadowToast.getTextOfLatestToast());
        // The output path kept in prefs must not point to a file that was left behind.
        assertFalse(new File(PrefsStore.getString(editor, PrefsStore.KEY_OUTPUT_PATH)).exists());
    }

    @Test
    public void aVideoWithoutSoundGetsSilentAudioBeforeTheEditorOpens() {
        File mute = JobSupport.clip("Movies/mute.mp4", 2, "160x120", false);
        host.Media.register(mute);
        // The 6 s clip is deleted and Media installed again, so the first gallery item clicked
        // below is expected to be the 2 s mute clip.
        video.delete();
        host.Media.install();
        Micromp_FirstActivity main = Robolectric.buildActivity(Micromp_FirstActivity.class).setup().get();
        main.onclickAddMusicBtn(null);
        Ig_GalleryActivityNew g = Robolectric.buildActivity(Ig_GalleryActivityNew.class, JobSupport.nextActivity(main))
                .setup().get();
        g.galleryRecyclerView.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.imageViewFromMediaChooserGridItemRowView).performClick();
        // A one-element array, so the lambda can keep the intent it found.
        Intent[] editor = new Intent[1];
        JobSupport.runUntil(() -> (editor[0] = JobSupport.nextActivity(g)) != null, 60_000);
        assertEquals(Micromp_AddMusicActivity.class.getName(), editor[0].getComponent().getClassName());
        File segment = new File(editor[0].getStringExtra("videouri"));
        // The editor is given a file in a .videoseg folder, not the picked clip, and that file now
        // has an audio stream of the clip's 2 s.
        assertEquals(".videoseg", segment.getParentFile().getName());
        assertEquals("audio", JobSupport.probe(segment, "stream=codec_type", "-select_streams", "a"));
        assertEquals(2.0, JobSupport.duration(segment), 0.3);
    }

    private Micromp_AddMusicActivity openEditorWithMusicCut(int from, int to) {
        Micromp_AddMusicActivity editor = Robolectric.buildActivity(Micromp_AddMusicActivity.class,
                new Intent().putExtra("videouri", video.getPath())).setup().get();
        host.Media.prepare((VideoView) editor.findViewById(R.id.video_view_for_add_audio));

        editor.findViewById(R.id.addmusicbtn).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        Micromp_ActivityAudioGallery gallery = Robolectric.buildActivity(Micromp_ActivityAudioGallery.class, pick)
                .setup().get();
        ListView list = gallery.findViewById(R.id.galleryListview);
        shadowOf(list).performItemClick(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        idle();
        RangeSeekBar<?> range = (RangeSeekBar<?>) ((ViewGroup) dialog.findViewById(R.id.seekLayout)).getChildAt(1);
        // Cuts shorter than the whole 10 s song drag both thumbs, as fractions of the song.
        // Example: 2000..7000 moves the start from 0 to 0.2 and the end from 1 to 0.7. A full
        // 0..10000 leaves the bar untouched.
        if (to - from < 10_000) {
            drag(range, xOf(range, 0), xOf(range, from / 10000.0));
            drag(range, xOf(range, 1), xOf(range, to / 10000.0));
        }
        dialog.findViewById(R.id.btnDone).performClick();
        // The gallery finishes once its cut is done, giving it 30 s. Its result intent is then
        // delivered to the editor as the answer to the pick request.
        JobSupport.runUntil(gallery::isFinishing, 30_000);

        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, shadowOf(gallery).getResultIntent());
        idle();
        return editor;
    }

    /** Drags the thumbs of the editor's music window to the given percents of the video. */
    private void place(Micromp_AddMusicActivity editor, int left, int right) {
        WindowedSeekBar bar = editor.findViewById(R.id.windowedseekbar);
        int thumb = BitmapFactory.decodeResource(editor.getResources(), R.drawable.videorange_leftthumb).getWidth();
        // The track is the bar's width less one thumb at each end. Example: width 400 and thumb 20
        // give a track of 360. Then left 20 drags from 19 to 92, and right 70 drags from 381 to
        // 274.
        int track = bar.getWidth1() - 2 * thumb;
        // Starting at thumb-1 presses inside the left thumb, and thumb+track+1 inside the right
        // one, so each drag moves only its own thumb.
        drag(bar, thumb - 1, thumb + track * left / 100f);
        drag(bar, thumb + track + 1, thumb + track * right / 100f + 2);
    }

    private File save(Micromp_AddMusicActivity editor, int choice) {
        editor.findViewById(R.id.add_music_audio_done).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(choice).performClick();
        dialog.findViewById(R.id.btnDone).performClick();

        Intent progress = JobSupport.nextActivity(editor);
        // The progress screen must be started for the add-audio job.
        assertEquals("Fragment_AddAudio", progress.getStringExtra("flag"));
        Activity screen = Robolectric.buildActivity(Micromp_progressShowActivity.class, progress).setup().get();
        View done = screen.findViewById(R.id.btnDoneLayout);
        JobSupport.runUntil(() -> done.getVisibility() == View.VISIBLE, 60_000);
        // The saved file's path is read from prefs once the done layout shows, waiting up to 60 s.
        File out = new File(PrefsStore.getString(editor, PrefsStore.KEY_OUTPUT_PATH));
        assertEquals("AddAudio", out.getParentFile().getName());
        return out;
    }

    private static float xOf(RangeSeekBar<?> bar, double fraction) {
        // The same mapping as in the compress test: 12 dp free at each end and the fraction spread
        // linearly across the rest.
        float r = 12 * bar.getResources().getDisplayMetrics().density;
        return (float) (r + fraction * (bar.getWidth() - 2 * r));
    }

    private static void drag(View view, float from, float to) {
        long t = SystemClock.uptimeMillis();
        // Goes through dispatchTouchEvent as a DOWN, a MOVE and an UP at one timestamp, so views
        // that act on MOVE see the drag too.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, to, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, to, 5, 0));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Mean level (dB) of one tone's band (the music is 880 Hz, the video's sound 440 Hz) between the two times (s). */
    private static double band(File file, int hz, double from, double to) {
        String out = JobSupport.run(Arrays.asList("ffmpeg", "-i", file.getPath(), "-af",
                "atrim=" + from + ":" + to + ",bandpass=f=" + hz + ":w=40,volumedetect", "-f", "null", "-"));
        Matcher m = Pattern.compile("mean_volume: (-?[\\d.]+|-inf) dB").matcher(out);
        assertTrue(out, m.find());
        // Total silence is reported as -inf; it becomes -200 dB, so the "+ 20" comparisons still
        // work.
        return m.group(1).equals("-inf") ? -200 : Double.parseDouble(m.group(1));
    }
}
