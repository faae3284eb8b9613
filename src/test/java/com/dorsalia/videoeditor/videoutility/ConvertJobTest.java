/*
 * End-to-end tests of video conversion. ffmpeg makes a 3 s 320x240 clip and a stream copy of it
 * tagged rotate=90. Micromp_ActivityConvert is opened on one of them, and choices are set through
 * the format, video and audio dialogs' spinners. convert() runs the job to the progress screen and
 * returns the file in VideoEditors/ConvertVideo, which is then probed. The choices live in static
 * fields that go back to Auto when the screen stops. So convert() cycles the editor through stop
 * and restart, and tearDown stops it before the next test.
 */
package com.dorsalia.videoeditor.videoutility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.VideoView;

import com.dorsalia.videoeditor.activity.Micromp_FirstActivity;
import com.dorsalia.videoeditor.activity.Micromp_progressShowActivity;
import com.dorsalia.videoeditor.videoutility.BroadcastReciever.CompletionReciever;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

import host.Media;
import jobs.JobSupport;
import micromp.video.editor.pro.R;
import unnamed.VideoProcessor;

/** Convert from the editor the gallery opens, through its dialogs, VideoProcessor and Service3, to VideoEditors/ConvertVideo. */
@RunWith(RobolectricTestRunner.class)
public class ConvertJobTest {

    ActivityController<Micromp_ActivityConvert> screen;
    Micromp_ActivityConvert editor;

    @Before
    public void setUp() {
        // spinners select as on a device: the listener gets the selected row after layout
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // A 3 s 320x240 clip; the assertions below expect that length and width back when nothing
        // is chosen.
        File source = JobSupport.clip("DCIM/Camera/bars.mp4", 3, "320x240", true);
        // the same clip filmed upright: stored 320x240, shown turned a quarter
        JobSupport.run(Arrays.asList("ffmpeg", "-v", "error", "-y", "-i", source.getPath(), "-c", "copy",
                "-metadata:s:v:0", "rotate=90", JobSupport.storage("DCIM/Camera/upright.mp4").getPath()));
        Media.install();
        // A static that is set before the editor is built.
        Micromp_FirstActivity.galleryMode = 4;
        edit(source);
    }

    void edit(File source) {
        screen = Robolectric.buildActivity(Micromp_ActivityConvert.class,
                new Intent().putExtra("videouri", source.getPath())).setup();
        editor = screen.get();
        // Called on each new editor, including the one that the upright test builds in place of
        // setUp's.
        Media.prepare((VideoView) editor.findViewById(R.id.addcutsvideoview));
    }

    @After
    public void tearDown() {
        // Cleared, so the real spinner selection does not carry over into other test classes.
        System.clearProperty("robolectric.useRealSpinnerSelection");
        // leaving the screen puts its (static) choices back to Auto for the next test
        screen.pause().stop();
    }

    @Test
    public void autoSettingsConvertToTheChosenContainer() {
        // Each pair is an extension to pick and the format_name that ffprobe should report for it.
        String[][] containers = {{".mkv", "matroska,webm"}, {".avi", "avi"}};
        for (String[] container : containers) {
            Dialog format = open(R.id.btnformat);
            pick(format, R.id.spinner, container[0]);
            format.findViewById(R.id.ok_button).performClick();
            // Each container is a separate job. Resolution stays Auto, so the source's 3 s and 320
            // width must come through unchanged.
            File out = convert();
            assertEquals(JobSupport.storage("VideoEditors/ConvertVideo/x").getParent(), out.getParent());
            assertTrue(out.getName().endsWith(container[0]));
            assertEquals(container[1], JobSupport.probe(out, "format=format_name"));
            assertEquals(3.0, JobSupport.duration(out), 0.15);
            assertEquals("320", JobSupport.probe(out, "stream=width", "-select_streams", "v"));
        }
    }

    @Test
    public void chosenResolutionFrameRateAndChannelsReachTheOutput() {
        Dialog video = open(R.id.btnvideo);
        pick(video, R.id.spinner1, "30");
        pick(video, R.id.spinner2, "480:360");
        video.findViewById(R.id.ok_button).performClick();
        Dialog audio = open(R.id.btnaudio);
        // Audio options: 22050 Hz sample rate and 2 channels. No format is picked, so the output
        // is expected to stay .mp4.
        pick(audio, R.id.spinner2, "22050");
        pick(audio, R.id.spinner3, "2");
        audio.findViewById(R.id.ok_button).performClick();
        File out = convert();
        assertTrue(out.getName().endsWith(".mp4"));
        // ffprobe prints one field per line, in the requested order: width, height, rate.
        assertEquals("480\n360\n30/1", JobSupport.probe(out, "stream=width,height,r_frame_rate", "-select_streams", "v"));
        assertEquals("22050\n2", JobSupport.probe(out, "stream=sample_rate,channels", "-select_streams", "a"));
    }

    @Test
    public void uprightVideoKeepsTheChosenSizeUpright() {
        edit(JobSupport.storage("DCIM/Camera/upright.mp4"));
        Dialog video = open(R.id.btnvideo);
        pick(video, R.id.spinner2, "480:360");
        video.findViewById(R.id.ok_button).performClick();
        // The stored result is 360x480, so after the 90° tag the picture shows as the chosen
        // 480:360.
        assertEquals("360\n480", JobSupport.probe(convert(), "stream=width,height", "-select_streams", "v"));
    }

    @Test
    public void autoBoxDropsTheChoicesAndCancelKeepsThem() {
        Dialog video = open(R.id.btnvideo);
        pick(video, R.id.spinner1, "25");
        video.findViewById(R.id.ok_button).performClick();
        // OK writes the frame rate straight into the static field.
        assertEquals("25", Micromp_ActivityConvert.videoFrameRate);

        video = open(R.id.btnvideo);
        pick(video, R.id.spinner2, "1280:720");
        video.findViewById(R.id.cancel_button).performClick();
        // Cancel drops the resolution picked in that dialog, so it is still Auto.
        assertEquals("Auto Select", Micromp_ActivityConvert.videoResolution);

        video = open(R.id.btnvideo);
        // Clicking the box and then OK resets both the frame rate chosen earlier and the bitrate
        // to Auto.
        video.findViewById(R.id.checkVideo).performClick();
        video.findViewById(R.id.ok_button).performClick();
        assertEquals("Auto Select", Micromp_ActivityConvert.videoFrameRate);
        assertEquals("Auto Select", Micromp_ActivityConvert.videoBitrate);
    }

    Dialog open(int button) {
        editor.findViewById(button).performClick();
        // Runs the main looper, so the dialog created by the click is shown before it is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @SuppressWarnings("unchecked")
    static void pick(Dialog dialog, int spinnerId, String item) {
        Spinner spinner = (Spinner) dialog.findViewById(spinnerId);
        int position = ((ArrayAdapter<String>) spinner.getAdapter()).getPosition(item);
        // Fails with the item's text when the spinner's adapter does not contain it.
        assertTrue(item, position >= 0);
        spinner.setSelection(position);
        // With real spinner selection on, the selection listener only runs once the looper is
        // idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    File convert() {
        editor.findViewById(R.id.ConvertButton).performClick();
        Micromp_progressShowActivity progress = Robolectric.buildActivity(Micromp_progressShowActivity.class,
                JobSupport.nextActivity(editor)).setup().get();
        // The job is over only when the done layout shows and VideoProcessor has cleared its
        // static outputPath; the wait gives up after 60 s.
        JobSupport.runUntil(() -> progress.findViewById(R.id.btnDoneLayout).getVisibility() == View.VISIBLE
                && VideoProcessor.outputPath == null, 60000);
        assertTrue(CompletionReciever.isCompleted);
        // back from the progress screen: the editor stops (its choices go back to Auto) and resumes
        screen.pause().stop().restart().start().resume();
        return new File(CompletionReciever.outputFilePath);
    }
}
