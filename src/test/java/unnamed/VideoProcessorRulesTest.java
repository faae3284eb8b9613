/*
 * Checks the size rules VideoProcessor applies for each compress level, the string helpers it uses
 * to build the ffmpeg command, and how parseProgress reads ffmpeg's progress file into static
 * state.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorsalia.ffmpeg.FFmpegBroadCastReciever;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/** The compress rules VideoProcessor applies before Service3 runs, and its reading of ffmpeg's progress file. */
@RunWith(RobolectricTestRunner.class)
public class VideoProcessorRulesTest {

    /**
     * Only myButtonType is set, the field that picks the compress level.
     */
    static VideoProcessor at(int button) {
        VideoProcessor processor = new VideoProcessor();
        processor.myButtonType = button;
        return processor;
    }

    @Test
    public void presetLevelsScaleBitrateAndWidthByTheSameShare() {
        // Levels 6, 7 and 8 keep 3/4, 1/2 and 1/4 of the bitrate; level 9 (custom) keeps it whole.
        assertEquals(750_000, at(6).scaleBitrate(1_000_000));
        assertEquals(500_000, at(7).scaleBitrate(1_000_000));
        assertEquals(250_000, at(8).scaleBitrate(1_000_000));
        assertEquals(1_000_000, at(9).scaleBitrate(1_000_000));
        assertEquals(960, at(6).scaleWidth(1280));
        assertEquals(640, at(7).scaleWidth(1280));
        assertEquals(320, at(8).scaleWidth(1280));
        // Level 10 gives width 0.
        assertEquals(0, at(10).scaleWidth(1280));
    }

    @Test
    public void customLevelWidthFollowsTheTargetsShareOfTheSourceBitrate() {
        VideoProcessor custom = at(9);
        custom.bitSet = 1_000_000;
        long[] targets = {600_000, 500_000, 250_000, 200_000, 125_000, 100_000};
        // Target shares of the source bitrate: 0.6 gives 0, 0.5 and 0.25 give 960, 0.2 and 0.125
        // give 640, and 0.1 gives 320.
        int[] widths = {0, 960, 960, 640, 640, 320};
        for (int i = 0; i < targets.length; i++) {
            custom.bitCustom = targets[i];
            assertEquals("target " + targets[i], widths[i], custom.scaleWidth(1280));
        }
    }

    @Test
    public void scaleFilterKeepsTheAspectAndExtensionIsAfterTheLastDot() {
        // A height of -1 lets ffmpeg work out the height from the width so the aspect ratio is
        // kept.
        assertEquals("scale=640:-1", new VideoProcessor().buildScaleFilter("640"));
        // Only the last dot of the whole path counts, so dots in folder names and in the file name
        // are skipped.
        assertEquals("mkv", new VideoProcessor().getFileExtension("/sdcard/a.b/clip.x.mkv"));
        assertEquals("1280", new VideoProcessor().getResolutionWidth("1280:720"));
    }

    @Test
    public void progressKeepsTheLastTimeStopsAtEndAndEmptiesTheFile() throws IOException {
        File status = new File(FFmpegBroadCastReciever.getStatusFilePath());
        // Set first so that clearing it on progress=end can be seen.
        VideoProcessor.processing = true;
        // Two progress blocks: the last out_time_ms wins, and the file is emptied after it is
        // read.
        write(status, "out_time_ms=1000000\nprogress=continue\nout_time_ms=2500000\nprogress=continue\n");
        new VideoProcessor().parseProgress(status.getPath());
        assertEquals("2500000", VideoProcessor.getProgressTime(null));
        assertTrue(VideoProcessor.processing);
        assertEquals(0, status.length());

        // progress=end records the time and clears processing.
        write(status, "out_time_ms=4000000\nprogress=end\n");
        new VideoProcessor().parseProgress(status.getPath());
        assertEquals("4000000", VideoProcessor.getProgressTime(null));
        assertFalse(VideoProcessor.processing);

        // no time yet: the file is left for the next poll
        write(status, "frame=1\n");
        new VideoProcessor().parseProgress(status.getPath());
        assertEquals("4000000", VideoProcessor.getProgressTime(null));
        assertTrue(status.length() > 0);
    }

    static void write(File file, String text) throws IOException {
        // FileWriter replaces the file's contents, so each step starts from only the text given.
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text);
        }
    }
}
