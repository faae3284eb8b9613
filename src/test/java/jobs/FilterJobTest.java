/*
 * Tests the sticker and overlay flows and the two filter services on clips generated per test.
 * Some tests drive the overlay and sticker screens with clicks and synthetic drags, then save
 * through the progress screen. Others put EffectItemList entries in directly and start the job
 * through FFmpegBroadCastReciever.runProcessing. They then run the captured ApplyGifService or
 * FilterService intent and wait for its result broadcast. Outputs are checked against the input
 * scaled to 540 lines, the height these checks expect the job to render at, by comparing raw frame
 * patches or rows. EffectItemList.items is a static list that the screens and the job share, so
 * setUp empties it.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import com.dorsalia.ffmpeg.FFmpegBroadCastReciever;
import com.dorsalia.ffmpeg.services.ApplyGifService;
import com.dorsalia.ffmpeg.services.FilterService;
import com.dorsalia.videoeditor.activity.Micromp_AddMultyStickerActivity;
import com.dorsalia.videoeditor.activity.Micromp_BgOverlayActivity;
import com.dorsalia.videoeditor.activity.Micromp_progressShowActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

import host.Media;
import micromp.video.editor.pro.R;
import unnamed.EffectItemList;
import unnamed.PrefsStore;

/** Filter: stickers placed over a video on the overlay screen, rendered by ApplyGifService. */
@RunWith(RobolectricTestRunner.class)
public class FilterJobTest {

    private Application app;
    private File input;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A 4-second 320x240 clip with sound; scaled to 540 lines it is 720x540, since 320 × 540 /
        // 240 = 720.
        input = JobSupport.clip("DCIM/Camera/clip.mp4", 4, "320x240", true);
        Media.install();
        // Stickers left in the static list by an earlier test would otherwise be drawn into this
        // test's output.
        EffectItemList.items.clear();
    }

    @Test
    public void placedStickerIsDrawnWhereAndWhenPlaced() {
        Micromp_BgOverlayActivity overlay = openOverlayScreen();
        overlay.findViewById(R.id.gifSelectBtn).performClick();
        // The intent is kept because receiveResult below must be given the same request.
        Intent toStickers = shadowOf(overlay).getNextStartedActivity();
        Micromp_AddMultyStickerActivity stickers = Robolectric.buildActivity(Micromp_AddMultyStickerActivity.class,
                toStickers).setup().get();
        Media.prepare((VideoView) stickers.findViewById(R.id.video_view));
        // Runs tasks posted to the main looper so that the sticker screen finishes laying out
        // before it is touched.
        shadowOf(Looper.getMainLooper()).idle();

        stickers.findViewById(R.id.btnaddSticker).performClick();
        stickers.findViewById(R.id.btn_stkr_turtle).performClick();
        // Adding a sticker completes asynchronously, so the test waits up to 20 s for the list to
        // hold one.
        JobSupport.runUntil(() -> stickers.stickerList.size() == 1, 20000);
        View sticker = ((ViewGroup) stickers.findViewById(R.id.gifLayout)).getChildAt(0);
        // Drags the sticker from its centre by (-60, 40) pixels.
        drag(sticker, sticker.getWidth() / 2f, sticker.getHeight() / 2f, -60, 40);
        ViewGroup seekLayout = (ViewGroup) stickers.findViewById(R.id.seekLayout);
        // The range bar is the last child of seekLayout.
        View range = seekLayout.getChildAt(seekLayout.getChildCount() - 1);
        // Each thumb is taken as 12 dp wide, converted to pixels, and the usable track lies
        // between the two thumbs.
        float thumb = 12 * range.getResources().getDisplayMetrics().density;
        float usable = range.getWidth() - 2 * thumb;
        float y = range.getHeight() / 2f;
        // Each thumb moves a quarter of the track inward. On the 4-second clip that is 1 s from
        // each end, giving the 1000 ms and 3000 ms checked below.
        drag(range, thumb, y, usable / 4, 0);
        drag(range, thumb + usable, y, -usable / 4, 0);
        stickers.findViewById(R.id.trim_button).performClick();
        // Hands RESULT_OK back to the overlay screen, as if the sticker screen had returned, so
        // that it picks up the placed sticker.
        shadowOf(overlay).receiveResult(toStickers, Activity.RESULT_OK, null);
        assertEquals(1, EffectItemList.items.size());
        EffectItemList placed = EffectItemList.items.get(0);
        assertEquals(1000, placed.getStartTime());
        assertEquals(3000, placed.getEndTime());

        // On a second visit the sticker is moved, then the changes are discarded: Done's sticker stays.
        double placedX = placed.getViewX();
        overlay.findViewById(R.id.gifSelectBtn).performClick();
        Micromp_AddMultyStickerActivity again = Robolectric.buildActivity(Micromp_AddMultyStickerActivity.class,
                shadowOf(overlay).getNextStartedActivity()).setup().get();
        Media.prepare((VideoView) again.findViewById(R.id.video_view));
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewGroup) again.findViewById(R.id.gifLayoutMulti)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View editing = ((ViewGroup) again.findViewById(R.id.gifLayout)).getChildAt(0);
        drag(editing, editing.getWidth() / 2f, editing.getHeight() / 2f, 50, 0);
        again.onBackPressed();
        // Confirms the discard dialog that the back press shows.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(again.isFinishing());
        // The x position must be unchanged exactly, since the delta is 0.
        assertEquals(placedX, EffectItemList.items.get(0).getViewX(), 0);

        File out = save(overlay);
        // Converts the sticker's video coordinates to the 540-line output. For example, a video
        // height of 240 gives a scale of 2.25.
        double scale = 540.0 / placed.getVideoHeight();
        int cx = (int) ((placed.getVideoX() + placed.getWidth() / 2.0) * scale);
        int cy = (int) ((placed.getVideoY() + placed.getHeight() / 2.0) * scale);
        // At 2 s, inside the 1–3 s window, the sticker centre must differ from the source.
        assertTrue(difference(out, 2.0, cx, cy) > 30);
        // At 0.5 s and 3.8 s, outside the window, the same patch must match the source.
        assertTrue(difference(out, 0.5, cx, cy) < 8);
        assertTrue(difference(out, 3.8, cx, cy) < 8);
    }

    @Test
    public void chosenOverlayIsDrawnOverTheWholeClip() {
        Micromp_BgOverlayActivity overlay = openOverlayScreen();
        overlay.findViewById(R.id.overlaySelectBtn).performClick();
        assertEquals(View.VISIBLE, overlay.findViewById(R.id.overlay_buttons_view).getVisibility());
        ImageView preview = overlay.findViewById(R.id.imOverlay);
        // Snow Fall is expected to load as a 19-frame animation before None clears it.
        pickOverlay(overlay, R.id.overlaySnowFall, 19);
        overlay.findViewById(R.id.overlayNone).performClick();
        assertNull(preview.getDrawable());
        pickOverlay(overlay, R.id.overlayOldMovie, 7);
        overlay.findViewById(R.id.trim_button_next).performClick();
        // Next is expected to show the button layout with the save button.
        assertEquals(View.VISIBLE, overlay.findViewById(R.id.btnLayout_view).getVisibility());
        File out = save(overlay);
        // Old Movie's square falls down the middle of the 540-high picture (x 326..410); the rest is unchanged
        for (double at : new double[] {0.5, 3.5}) {
            // The 40-pixel strip at x 345 covers 345..384, inside Old Movie's square, so it must
            // differ strongly.
            assertTrue(rowDifference(out, at, 345) > 60);
            // The strips at 130 and 20 lie outside the square, and at 0.5 s and at 3.5 s alike
            // they must stay close to the source.
            assertTrue(rowDifference(out, at, 130) < 30);
            assertTrue(rowDifference(out, at, 20) < 30);
        }
    }

    @Test
    public void portraitPhoneClipWithAStickerComesOutUprightWithNoRotationLeft() throws Throwable {
        copyFrames("stkr_bird");
        File stored = JobSupport.clip("DCIM/Camera/flat.mp4", 4, "1280x720", true);
        input = JobSupport.storage("DCIM/Camera/portrait.mp4");
        // Stream-copies the landscape clip and adds rotate=90 metadata, as a phone stores a
        // portrait recording.
        JobSupport.run(Arrays.asList("ffmpeg", "-v", "error", "-y", "-i", stored.getPath(), "-c", "copy",
                "-metadata:s:v:0", "rotate=90", input.getPath()));
        // The sticker item records the stored 1280x720 size, not the upright one.
        EffectItemList.items.add(new EffectItemList(input.getPath(), "stkr_bird", 5, 0.0, 100, 100, 20.0, 30.0, null, 1,
                0, 1900, 1, 1, 1280, 720, 20.0, 70.0, 200));
        File out = JobSupport.storage("VideoEditors/OverlayVideo/portrait.mp4");
        JobSupport.startService(startJob(out));
        assertEquals("success", awaitResult("com.dorsalia.ffmpeg.applygiffilter"));
        // The upright picture is 720x1280, and scaling it to 540 lines gives 720 × 540 / 1280 =
        // 303.75, so the expected width is 304.
        assertEquals("304\n540", JobSupport.probe(out, "stream=width,height", "-select_streams", "v"));
        // No rotation side data may remain, or players would turn the already upright picture
        // again.
        assertEquals("", JobSupport.probe(out, "stream_side_data=rotation", "-select_streams", "v"));
    }

    @Test
    public void filterServiceStartedByItsIntentWritesTheFilteredVideo() {
        File out = JobSupport.storage("VideoEditors/filtered.mp4");
        JobSupport.startService(new Intent(app, FilterService.class).putExtra("videoUri", input.getPath())
                .putExtra("outPutPath", out.getPath()).putExtra("hColor", "90").putExtra("sColor", "0").putExtra("bColor", "1"));
        assertEquals("success", awaitResult("com.dorsalia.ffmpeg.videoeditorfilter"));
        assertEquals(JobSupport.duration(input), JobSupport.duration(out), 0.3);
        assertEquals("aac", JobSupport.probe(out, "stream=codec_name", "-select_streams", "a"));
        byte[] rgb = frame(out, 1.0, "rgb24", "null");
        byte[] before = frame(input, 1.0, "rgb24", "null");
        // A spread under 6 means that every pixel is nearly grey, while the source has colour with
        // a spread over 50.
        assertTrue(spread(rgb) < 6 && spread(before) > 50);
        // The output must be brighter by at least 15 than the source merely desaturated with
        // ffmpeg's hue=s=0.
        assertTrue(mean(rgb) > mean(frame(input, 1.0, "rgb24", "hue=s=0")) + 15);
    }

    @Test
    public void filterServiceWritesAClipWithoutSoundToo() {
        // The false flag gives a clip with no audio stream; the service must still succeed and
        // keep its length.
        File silent = JobSupport.clip("DCIM/Camera/silent.mp4", 2, "320x240", false);
        File out = JobSupport.storage("VideoEditors/filtered.mp4");
        JobSupport.startService(new Intent(app, FilterService.class).putExtra("videoUri", silent.getPath())
                .putExtra("outPutPath", out.getPath()).putExtra("hColor", "90").putExtra("sColor", "0").putExtra("bColor", "1"));
        assertEquals("success", awaitResult("com.dorsalia.ffmpeg.videoeditorfilter"));
        assertEquals(JobSupport.duration(silent), JobSupport.duration(out), 0.3);
    }

    @Test
    public void twoStickersGoAsModelStringsAndEachIsDrawnInItsPlaceAndTime() throws Throwable {
        copyFrames("stkr_bird");
        copyFrames("stkr_ghost");
        EffectItemList.items.add(new EffectItemList(input.getPath(), "stkr_bird", 5, 0.0, 100, 100, 20.0, 30.0, null, 1,
                0, 1900, 1, 1, 240, 320, 20.0, 70.0, 200));
        EffectItemList.items.add(new EffectItemList(input.getPath(), "stkr_ghost", 7, 30.0, 120, 120, 180.0, 90.0, null, 1,
                2000, 4000, 1, 1, 240, 320, 180.0, 130.0, 200));
        File out = JobSupport.storage("VideoEditors/OverlayVideo/two.mp4");
        Intent job = startJob(out);
        // Each sticker becomes one string of fields joined by "##"; for example, the bird's 0 and
        // 1900 are its start and end in ms.
        assertEquals(Arrays.asList("stkr_bird##100##0.0##20.0##30.0##0##1900##240",
                "stkr_ghost##120##30.0##180.0##90.0##2000##4000##240"), job.getStringArrayListExtra("allPathStringList"));
        JobSupport.startService(job);
        assertEquals("success", awaitResult("com.dorsalia.ffmpeg.applygiffilter"));
        assertEquals(JobSupport.duration(input), JobSupport.duration(out), 0.3);
        // Positions are scaled by 540 / 240 = 2.25, so the bird's point (70, 80) becomes (157,
        // 180) and the ghost's (240, 150) becomes (540, 337).
        int[] bird = {(int) (70 * 540 / 240.0), (int) (80 * 540 / 240.0)};
        int[] ghost = {(int) (240 * 540 / 240.0), (int) (150 * 540 / 240.0)};
        // At 0.5 s only the bird (0–1900 ms) is shown; at 3 s only the ghost (2000–4000 ms) is
        // shown.
        assertTrue(difference(out, 0.5, bird[0], bird[1]) > 30);
        assertTrue(difference(out, 0.5, ghost[0], ghost[1]) < 8);
        assertTrue(difference(out, 3.0, bird[0], bird[1]) < 8);
        assertTrue(difference(out, 3.0, ghost[0], ghost[1]) > 30);
    }

    @Test
    public void noStickerCopiesTheClip() throws Throwable {
        // As a phone camera records it: no B-frames (ffmpeg's copy from -ss 0 drops a clip's video otherwise).
        JobSupport.run(Arrays.asList("ffmpeg", "-v", "error", "-y", "-i", input.getPath(), "-c:a", "copy", "-c:v", "libx264",
                "-bf", "0", JobSupport.storage("DCIM/Camera/phone.mp4").getPath()));
        input = JobSupport.storage("DCIM/Camera/phone.mp4");
        File out = JobSupport.storage("VideoEditors/OverlayVideo/none.mp4");
        Intent job = startJob(out);
        // With no items, the job gets an empty sticker list.
        assertTrue(job.getStringArrayListExtra("allPathStringList").isEmpty());
        JobSupport.startService(job);
        assertEquals("success", awaitResult("com.dorsalia.ffmpeg.applygiffilter"));
        // Matching codec and size show that the clip was copied rather than re-rendered.
        assertEquals(JobSupport.probe(input, "stream=codec_name,width,height"), JobSupport.probe(out, "stream=codec_name,width,height"));
        assertEquals(JobSupport.duration(input), JobSupport.duration(out), 0.3);
    }

    /** What the overlay screen's save does: runProcessing "filter" with the clip's whole length. */
    private Intent startJob(File out) throws Throwable {
        // The arguments give the input, a range of 0 to 4000 ms (the clip's 4 s) and the output
        // path; the job only starts a service, which the caller runs.
        new FFmpegBroadCastReciever().runProcessing(new String[] {input.getPath(), "0", "4000", out.getPath(), "none", "none", "10"},
                "filter", app);
        Intent job = shadowOf(app).getNextStartedService();
        assertEquals(ApplyGifService.class.getName(), job.getComponent().getClassName());
        return job;
    }

    private static void copyFrames(String name) throws IOException {
        // Sticker frames are copied from the app's assets into the overlay base folder, replacing
        // earlier copies, so that the job can read them from storage.
        File dir = new File(Micromp_BgOverlayActivity.overlayBaseDir, name);
        dir.mkdirs();
        for (File f : new File("src/main/assets", name).listFiles()) {
            Files.copy(f.toPath(), new File(dir, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    private String awaitResult(String action) {
        Intent[] result = new Intent[1];
        JobSupport.runUntil(() -> {
            // Every poll scans all broadcasts sent so far and keeps the last one with the action;
            // the wait gives up after 60 s.
            for (Intent i : shadowOf(app).getBroadcastIntents()) {
                if (action.equals(i.getAction())) {
                    result[0] = i;
                }
            }
            return result[0] != null;
        }, 60000);
        // Returns the "success" extra, which the tests compare with "success".
        return result[0].getStringExtra("success");
    }

    private static int spread(byte[] rgb) {
        int max = 0;
        // The i + 2 bound skips a trailing partial pixel.
        for (int i = 0; i + 2 < rgb.length; i += 3) {
            int r = rgb[i] & 0xff, g = rgb[i + 1] & 0xff, b = rgb[i + 2] & 0xff;
            // A pixel's spread is its largest channel minus its smallest, for example 200, 120, 90
            // gives 110. A grey frame gives 0.
            max = Math.max(max, Math.max(r, Math.max(g, b)) - Math.min(r, Math.min(g, b)));
        }
        return max;
    }

    private static double mean(byte[] bytes) {
        double sum = 0;
        for (byte b : bytes) {
            sum += b & 0xff;
        }
        return sum / bytes.length;
    }

    /** Mean difference of a 12x12 patch around (cx, cy) between the output and the input scaled as the job scales it. */
    private double difference(File out, double at, int cx, int cy) {
        // A 12x12 crop whose top-left corner is 6 pixels up and left of the centre; in gray that
        // is 144 bytes.
        String crop = "crop=12:12:" + (cx - 6) + ":" + (cy - 6);
        byte[] a = frame(out, at, "gray", crop);
        // scale=-1:540 keeps the aspect ratio, so the same crop hits the same spot in the scaled
        // source.
        byte[] b = frame(input, at, "gray", "scale=-1:540," + crop);
        double sum = 0;
        for (int i = 0; i < a.length; i++) {
            sum += Math.abs((a[i] & 0xff) - (b[i] & 0xff));
        }
        return sum / a.length;
    }

    private Micromp_BgOverlayActivity openOverlayScreen() {
        Micromp_BgOverlayActivity overlay = Robolectric.buildActivity(Micromp_BgOverlayActivity.class,
                new Intent().putExtra("videouri", input.getPath())).setup().get();
        Media.prepare((VideoView) overlay.findViewById(R.id.video_view));
        return overlay;
    }

    /** Save, through the progress screen, to the output of the clip's length in the filter results folder. */
    private File save(Micromp_BgOverlayActivity overlay) {
        // The save button starts the progress screen, which runs the job and shows Done when it
        // ends.
        overlay.findViewById(R.id.trim_button).performClick();
        Intent progress = shadowOf(overlay).getNextStartedActivity();
        assertEquals(Micromp_progressShowActivity.class.getName(), progress.getComponent().getClassName());
        View done = Robolectric.buildActivity(Micromp_progressShowActivity.class, progress).setup().get()
                .findViewById(R.id.btnDoneLayout);
        JobSupport.runUntil(() -> done.getVisibility() == View.VISIBLE, 60000);
        File out = new File(PrefsStore.getString(app, PrefsStore.KEY_OUTPUT_PATH));
        // The path is the failure message, so a save to the wrong folder shows where it went.
        assertTrue(out.getPath(), out.getPath().contains("VideoEditors/OverlayVideo"));
        assertEquals(JobSupport.duration(input), JobSupport.duration(out), 0.3);
        return out;
    }

    private void pickOverlay(Micromp_BgOverlayActivity overlay, int thumbnail, int frames) {
        ImageView preview = overlay.findViewById(R.id.imOverlay);
        overlay.findViewById(thumbnail).performClick();
        // Waits up to 20 s until the preview shows an animation with the expected frame count,
        // which tells overlays apart.
        JobSupport.runUntil(() -> preview.getVisibility() == View.VISIBLE && preview.getDrawable() instanceof AnimationDrawable
                && ((AnimationDrawable) preview.getDrawable()).getNumberOfFrames() == frames, 20000);
    }

    /** The largest mean difference of a row of a 40-pixel-wide strip from x, between the output and the input scaled as the job scales it. */
    private double rowDifference(File out, double at, int x) {
        // The strip is 40 pixels wide and the full 540 lines high, starting at x.
        String crop = "crop=40:540:" + x + ":0";
        byte[] a = frame(out, at, "rgb24", crop);
        byte[] b = frame(input, at, "rgb24", "scale=-1:540," + crop);
        double max = 0;
        for (int row = 0; row < 540; row++) {
            double sum = 0;
            // A row is 40 pixels × 3 bytes = 120 bytes.
            for (int i = row * 120; i < row * 120 + 120; i++) {
                sum += Math.abs((a[i] & 0xff) - (b[i] & 0xff));
            }
            // The largest row mean is kept, so an overlay that covers only a few rows still stands
            // out.
            max = Math.max(max, sum / 120);
        }
        return max;
    }

    private static byte[] frame(File file, double at, String format, String filter) {
        try {
            // ffmpeg's null filter passes frames unchanged, so callers can ask for a frame without
            // filtering.
            Process p = new ProcessBuilder("ffmpeg", "-v", "error", "-ss", String.valueOf(at), "-i", file.getPath(),
                    "-vf", filter, "-frames:v", "1", "-f", "rawvideo", "-pix_fmt", format, "-").start();
            // All of stdout is read before waitFor, so ffmpeg cannot block on a full pipe.
            byte[] bytes = p.getInputStream().readAllBytes();
            assertEquals(0, p.waitFor());
            return bytes;
        } catch (Exception e) {
            // Checked failures are rethrown unchecked so that callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    private static void drag(View view, float x, float y, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        // Down at the start point, a move halfway 10 ms later and up at the end point after 20 ms,
        // all in the view's own coordinates.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }
}
