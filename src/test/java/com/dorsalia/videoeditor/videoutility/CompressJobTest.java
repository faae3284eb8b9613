package com.dorsalia.videoeditor.videoutility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.VideoView;

import com.dorsalia.ffmpeg.FFmpegBroadCastReciever;
import com.dorsalia.videoeditor.activity.Micromp_FirstActivity;
import com.dorsalia.videoeditor.activity.Micromp_progressShowActivity;
import com.dorsalia.videoeditor.videoutility.BroadcastReciever.CompletionReciever;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

import host.Media;
import jobs.JobSupport;
import micromp.video.editor.pro.R;
import unnamed.RangeSeekBar;

@RunWith(RobolectricTestRunner.class)
public class CompressJobTest {

    File source;

    @Before
    public void setUp() {
        // a camera-like clip: noisy picture at a high video bitrate beside a small audio track
        source = JobSupport.storage("DCIM/Camera/cam.mp4");
        JobSupport.run(Arrays.asList("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc2=size=640x360:rate=25:duration=6,noise=alls=30:allf=t",
                "-f", "lavfi", "-i", "sine=duration=6", "-c:v", "libx264", "-b:v", "1500k", "-pix_fmt", "yuv420p", "-c:a", "aac", "-shortest", source.getPath()));
        Media.install();
        Micromp_FirstActivity.galleryMode = 3;
        FFmpegBroadCastReciever.operationDone = false;
        CompletionReciever.outputFilePath = "";
    }

    @Test
    public void lowQualityCompressesTheChosenRange() {
        Micromp_ActivityCompress editor = Robolectric.buildActivity(Micromp_ActivityCompress.class,
                new Intent().putExtra("videouri", source.getPath())).setup().get();
        Media.prepare((VideoView) editor.findViewById(R.id.addcutsvideoview));
        shadowOf(Looper.getMainLooper()).idle();
        drag(editor.rangeSeekBar, 0, 1000);
        System.out.println("RANGE " + editor.startPosition + " " + editor.endPosition + " w=" + editor.rangeSeekBar.getWidth());
        editor.findViewById(R.id.btnlow).performClick();
        editor.findViewById(R.id.CompressButton).performClick();

        Intent next = JobSupport.nextActivity(editor);
        Micromp_progressShowActivity progress = Robolectric.buildActivity(Micromp_progressShowActivity.class, next).setup().get();
        JobSupport.runUntil(() -> progress.findViewById(R.id.btnDoneLayout).getVisibility() == View.VISIBLE, 60000);

        File out = new File(CompletionReciever.outputFilePath);
        assertEquals(new File(JobSupport.storage("VideoEditors/CompressVideo"), "x").getParent(), out.getParent());
        assertTrue(out.length() < source.length());
        assertEquals((editor.endPosition - editor.startPosition) / 1000.0, JobSupport.duration(out), 0.15);
        assertEquals("480", JobSupport.probe(out, "stream=width", "-select_streams", "v"));
    }

    static void drag(RangeSeekBar<?> bar, double from, double to) {
        float x0 = x(bar, from), x1 = x(bar, to);
        long t = SystemClock.uptimeMillis();
        bar.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, 5, 0));
        bar.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x1, 5, 0));
    }

    static float x(RangeSeekBar<?> bar, double value) {
        float r = 12 * bar.getResources().getDisplayMetrics().density;
        double max = bar.getSelectedMaxValue().doubleValue();
        return (float) (r + value / max * (bar.getWidth() - 2 * r));
    }
}
