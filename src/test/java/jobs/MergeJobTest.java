/*
 * Checks the merge job end to end with real clips, ffmpeg and ffprobe. setUp makes two clips with
 * audio and one without, dates them, calls host.Media.install(), grants storage permissions and
 * clears FFmpegBroadCastReciever.operationDone, the static flag that the long tests wait on
 * through JobSupport.runUntil. Picks land in the gallery's segments. The merge button fills the
 * static Ig_GalleryActivityNew.mergeVideoPaths and starts a progress activity and a service. The
 * output is then probed for folder, frame size and duration. startMerge bypasses the gallery and
 * calls runProcessing directly, to inspect the service intent it builds.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dorsalia.ffmpeg.FFmpegBroadCastReciever;
import com.dorsalia.videoeditor.activity.Micromp_FirstActivity;
import com.dorsalia.videoeditor.activity.Micromp_progressShowActivity;
import com.dorsalia.videoeditor.gallery.Ig_GalleryActivityNew;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import micromp.video.editor.pro.R;

import static jobs.GalleryJobTest.layout;
import static jobs.GalleryJobTest.tap;
import unnamed.SegmentItem;

/** Merge: clips picked in the gallery, reordered and merged by MergeVideoService into VideoEditors/VideoMerge. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MergeJobTest {

    /**
     * a lasts 2 s and b lasts 1.5 s, both with audio. silent lasts 1 s and has no audio track.
     */
    File a, b, silent;

    @Before
    public void setUp() {
        a = JobSupport.clip("DCIM/a.mp4", 2, "320x240", true);
        b = JobSupport.clip("DCIM/b.mp4", 1.5, "320x240", true);
        silent = JobSupport.clip("Movies/silent.mp4", 1, "320x240", false);
        a.setLastModified(3_000_000L);
        b.setLastModified(2_000_000L);
        silent.setLastModified(1_000_000L);
        host.Media.install();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // operationDone is static and survives between tests. Resetting it keeps a wait from
        // passing on an earlier merge's result.
        FFmpegBroadCastReciever.operationDone = false;
    }

    /** Opens the gallery as the main screen's merge button does. */
    static Ig_GalleryActivityNew openFromMainScreen() {
        // Going through the main screen checks that its merge button starts the gallery. The
        // intent it started is replayed into a new gallery.
        Micromp_FirstActivity main = Robolectric.buildActivity(Micromp_FirstActivity.class).setup().get();
        main.findViewById(R.id.mergeVideoBtn).performClick();
        return Robolectric.buildActivity(Ig_GalleryActivityNew.class, JobSupport.nextActivity(main)).setup().get();
    }


    @Test
    public void mergeJoinsPickedClipsInChosenOrder() {
        Ig_GalleryActivityNew g = openFromMainScreen();
        // Position 0 is a and position 2 is the silent clip.
        tap(g, 0);
        tap(g, 2);
        // the clip without audio first gets silent audio in a segment
        JobSupport.runUntil(() -> g.segments.size() == 2, 60_000);
        // The new segment's file is registered with host.Media before b is picked.
        host.Media.register(new File(g.segments.get(1).getPath()));
        tap(g, 1);
        assertEquals(3, g.segments.size());
        // drag the last clip (b) to the front: b, a, silent segment
        drag(g, 2, 0);
        assertTrue(g.segments.get(0).getPath().endsWith("b.mp4"));

        g.findViewById(R.id.doneBtn).performClick();
        g.findViewById(R.id.mergeDoneBtn).performClick();
        // mergeVideoPaths follows the on-screen order, so b comes first after the drag.
        assertEquals(b.getPath(), Ig_GalleryActivityNew.mergeVideoPaths.get(0));
        Intent progress = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Micromp_progressShowActivity.class.getName(), progress.getComponent().getClassName());
        // Builds the progress screen that the merge started, then lets runUntil run the started
        // service until operationDone is set.
        Robolectric.buildActivity(Micromp_progressShowActivity.class, progress).setup();
        JobSupport.runUntil(() -> FFmpegBroadCastReciever.operationDone, 120_000);

        // The finished output path is read from PrefsStore under KEY_OUTPUT_PATH.
        File out = new File(unnamed.PrefsStore.getString(g, unnamed.PrefsStore.KEY_OUTPUT_PATH));
        assertTrue(out.getPath(), out.getParent().endsWith("VideoEditors/VideoMerge"));
        // The inputs total 2 + 1.5 + 1 = 4.5 s, with 0.3 s of tolerance.
        assertEquals(4.5, JobSupport.duration(out), 0.3);
    }

    /** One size throughout: the concat list ("txt"); a size that differs anywhere: "diffrent", scaled into the first clip's frame. */
    @Test
    public void sameSizeDecisionAndConcatList() throws Throwable {
        // A 160x120 clip. Placed first, it makes the sizes differ.
        File small = JobSupport.clip("DCIM/small.mp4", 1, "160x120", true);
        host.Media.register(small);
        // a and b are both 320x240, so the service gets flag txt and a list file with one file
        // '<path>' line per clip, in order.
        Intent same = startMerge(a, b);
        assertEquals("txt", same.getStringExtra("flag"));
        assertEquals("file '" + a + "'\nfile '" + b + "'\n",
                new String(Files.readAllBytes(new File(same.getStringExtra("inputTextUri")).toPath())));

        // small leads, so the output must keep its 160x120 frame.
        Intent mixed = startMerge(small, a, b);
        assertEquals("diffrent", mixed.getStringExtra("flag"));
        assertEquals(Arrays.asList(small.getPath(), a.getPath(), b.getPath()), mixed.getStringArrayListExtra("allPathStringList"));
        // On this path the shared video list file stays empty, and the paths travel in
        // allPathStringList instead.
        assertEquals(0, new File(FFmpegBroadCastReciever.getVideoListPath()).length());
        Robolectric.buildActivity(Micromp_progressShowActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        JobSupport.runUntil(() -> FFmpegBroadCastReciever.operationDone, 120_000);
        File out = new File(mixed.getStringExtra("outpuPath"));
        // ffprobe prints the width and the height on two lines, so replacing the newline with x
        // gives 160x120.
        assertEquals("160x120", JobSupport.probe(out, "stream=width,height", "-select_streams", "v").replace('\n', 'x'));
        // The inputs total 1 + 2 + 1.5 = 4.5 s.
        assertEquals(4.5, JobSupport.duration(out), 0.3);
    }

    @Test
    public void aClipWithAnApostropheInItsNameIsMerged() throws Throwable {
        // The concat list wraps each path in single quotes, so a quote inside a file name is the
        // case under test. The merge must still give 2 + 1 = 3 s.
        File quoted = JobSupport.clip("DCIM/Bob's clip.mp4", 1, "320x240", true);
        host.Media.register(quoted);
        Intent same = startMerge(a, quoted);
        assertEquals("txt", same.getStringExtra("flag"));
        Robolectric.buildActivity(Micromp_progressShowActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        JobSupport.runUntil(() -> FFmpegBroadCastReciever.operationDone, 120_000);
        assertEquals(3.0, JobSupport.duration(new File(same.getStringExtra("outpuPath"))), 0.3);
    }

    /** Starts the merge of these clips as the gallery's merge button does; returns the service intent. */
    static Intent startMerge(File... clips) throws Throwable {
        // Drains services and activities left by earlier steps, so the peek below sees this
        // merge's service and the next started activity is its progress screen.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
        }
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        // A new list replaces the static one, so paths left by another test are not merged.
        Ig_GalleryActivityNew.mergeVideoPaths = new java.util.ArrayList<>();
        for (File clip : clips) {
            Ig_GalleryActivityNew.mergeVideoPaths.add(clip.getPath());
        }
        // Called as the gallery's merge button calls it, with the Mergevideo flag.
        new FFmpegBroadCastReciever().runProcessing(new String[] {""}, "Mergevideo", RuntimeEnvironment.getApplication());
        // peek leaves the service queued, so runUntil can still start it later.
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService();
    }

    @Test
    public void fewerThanTwoClipsGiveTheMessageAndStartNothing() {
        Intent intent = new Intent().putExtra("flag", "Mergevideo").putExtra("inputType", "video").putExtra("galleryType", "common");
        Ig_GalleryActivityNew g = Robolectric.buildActivity(Ig_GalleryActivityNew.class, intent).setup().get();
        // Picks a then b. After done, deleting the first cell (a) leaves only b.
        tap(g, 0);
        tap(g, 1);
        g.findViewById(R.id.doneBtn).performClick();
        layout(g.dynamicGrid);
        g.dynamicGrid.getChildAt(0).findViewById(R.id.imDeleteSeg).performClick();
        assertEquals(1, g.segments.size());
        // totalDuration is in milliseconds: b probes at about 1.5 s, so about 1500, within 100.
        assertEquals(JobSupport.duration(b) * 1000, g.totalDuration, 100);
        g.findViewById(R.id.mergeDoneBtn).performClick();
        assertEquals("Select at least two videos to merge", ShadowToast.getTextOfLatestToast());
        // With one clip left, the merge button queues no service.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    /**
     * Simulates a drag in the grid: a long click on the source cell starts it, then a move and an
     * up 5 px inside the target cell's top-left corner drop it there. Both events use the same
     * time and meta state 0, and the grid is laid out first so its cells have positions.
     */
    static void drag(Ig_GalleryActivityNew g, int from, int to) {
        layout(g.dynamicGrid);
        View source = g.dynamicGrid.getChildAt(from);
        g.dynamicGrid.getOnItemLongClickListener().onItemLongClick(g.dynamicGrid, source, from, 0);
        View target = g.dynamicGrid.getChildAt(to);
        long t = SystemClock.uptimeMillis();
        g.dynamicGrid.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, target.getLeft() + 5, target.getTop() + 5, 0));
        g.dynamicGrid.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, target.getLeft() + 5, target.getTop() + 5, 0));
    }
}
