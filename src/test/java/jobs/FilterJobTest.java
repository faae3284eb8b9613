package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.dorsalia.ffmpeg.FFmpegBroadCastReciever;
import com.dorsalia.videoeditor.activity.Micromp_AddMultyStickerActivity;
import com.dorsalia.videoeditor.activity.Micromp_BgOverlayActivity;
import com.dorsalia.videoeditor.activity.Micromp_progressShowActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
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
        input = JobSupport.clip("DCIM/Camera/clip.mp4", 4, "320x240", true);
        Media.install();
        EffectItemList.items.clear();
    }

    @Test
    public void placedStickerIsDrawnWhereAndWhenPlaced() {
        Micromp_BgOverlayActivity overlay = Robolectric.buildActivity(Micromp_BgOverlayActivity.class,
                new Intent().putExtra("videouri", input.getPath())).setup().get();
        Media.prepare((VideoView) overlay.findViewById(R.id.video_view));
        overlay.findViewById(R.id.gifSelectBtn).performClick();
        Intent toStickers = shadowOf(overlay).getNextStartedActivity();
        Micromp_AddMultyStickerActivity stickers = Robolectric.buildActivity(Micromp_AddMultyStickerActivity.class,
                toStickers).setup().get();
        Media.prepare((VideoView) stickers.findViewById(R.id.video_view));
        JobSupport.runUntil(() -> true, 1000);

        stickers.findViewById(R.id.btnaddSticker).performClick();
        stickers.findViewById(R.id.btn_stkr_turtle).performClick();
        JobSupport.runUntil(() -> stickers.stickerList.size() == 1, 20000);
        View sticker = ((ViewGroup) stickers.findViewById(R.id.gifLayout)).getChildAt(0);
        drag(sticker, sticker.getWidth() / 2f, sticker.getHeight() / 2f, -60, 40);
        ViewGroup seekLayout = (ViewGroup) stickers.findViewById(R.id.seekLayout);
        View range = seekLayout.getChildAt(seekLayout.getChildCount() - 1);
        float thumb = 12 * range.getResources().getDisplayMetrics().density;
        float usable = range.getWidth() - 2 * thumb;
        float y = range.getHeight() / 2f;
        drag(range, thumb, y, usable / 4, 0);
        drag(range, thumb + usable, y, -usable / 4, 0);
        stickers.findViewById(R.id.trim_button).performClick();
        shadowOf(overlay).receiveResult(toStickers, Activity.RESULT_OK, null);
        assertEquals(1, EffectItemList.items.size());
        EffectItemList placed = EffectItemList.items.get(0);
        System.out.println("placed " + placed.getVideoX() + "," + placed.getVideoY() + " " + placed.getWidth() + " "
                + placed.getStartTime() + "-" + placed.getEndTime() + " vh " + placed.getVideoHeight() + " vw " + placed.getVideoWidth());

        overlay.findViewById(R.id.trim_button).performClick();
        Intent progress = shadowOf(overlay).getNextStartedActivity();
        assertEquals(Micromp_progressShowActivity.class.getName(), progress.getComponent().getClassName());
        Robolectric.buildActivity(Micromp_progressShowActivity.class, progress).setup();
        JobSupport.runUntil(() -> FFmpegBroadCastReciever.operationDone, 60000);

        File out = new File(PrefsStore.getString(app, PrefsStore.KEY_OUTPUT_PATH));
        assertTrue(out.getPath(), out.getPath().contains("VideoEditors/OverlayVideo"));
        assertEquals(JobSupport.duration(input), JobSupport.duration(out), 0.3);
        double scale = 540.0 / placed.getVideoHeight();
        int cx = (int) ((placed.getVideoX() + placed.getWidth() / 2.0) * scale);
        int cy = (int) ((placed.getVideoY() + placed.getHeight() / 2.0) * scale);
        System.out.println("center " + cx + "," + cy);
        assertTrue(difference(out, 2.0, cx, cy) > 30);
        assertTrue(difference(out, 0.5, cx, cy) < 8);
        assertTrue(difference(out, 3.8, cx, cy) < 8);
    }

    /** Mean difference of a 12x12 patch around (cx, cy) between the output and the input scaled as the job scales it. */
    private double difference(File out, double at, int cx, int cy) {
        String crop = "crop=12:12:" + (cx - 6) + ":" + (cy - 6);
        byte[] a = gray(out, at, crop);
        byte[] b = gray(input, at, "scale=-1:540," + crop);
        double sum = 0;
        for (int i = 0; i < a.length; i++) {
            sum += Math.abs((a[i] & 0xff) - (b[i] & 0xff));
        }
        return sum / a.length;
    }

    private static byte[] gray(File file, double at, String filter) {
        try {
            Process p = new ProcessBuilder("ffmpeg", "-v", "error", "-ss", String.valueOf(at), "-i", file.getPath(),
                    "-vf", filter, "-frames:v", "1", "-f", "rawvideo", "-pix_fmt", "gray", "-").start();
            byte[] bytes = p.getInputStream().readAllBytes();
            assertEquals(0, p.waitFor());
            return bytes;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void drag(View view, float x, float y, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }
}
