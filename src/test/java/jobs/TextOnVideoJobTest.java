/*
 * Makes text overlays the way a user does and checks the burnt-in result in decoded frames. Setup
 * creates a square clip, clears the shared static TextItemList.items and zeroes the success flag.
 * preview() and editor() build the two activities and prepare their video views. type, drag,
 * dragRangeEnd and touch answer the add-text dialog and feed touch events. save() finishes the
 * editor, then the preview, captures the model strings handed to the service and waits for it to
 * finish. changed() compares raw RGB frames that ffmpeg extracts from the input and output to find
 * where text was drawn.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.VideoView;

import com.dorsalia.ffmpeg.services.ApplyTextService;
import com.dorsalia.videoeditor.activity.Micromp_AddMultyTextActivity;
import com.dorsalia.videoeditor.activity.Micromp_TextPreviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import host.Media;
import micromp.video.editor.pro.R;
import unnamed.AppPrefs;
import unnamed.PrefsStore;
import unnamed.TextItemList;

/**
 * Text on a video as a user makes it: the preview opens the text editor, texts are typed, styled,
 * moved and timed there and saved as images, and the preview's save runs ApplyTextService. The
 * 480x480 clip shows 320x320 in the preview, so the service scales places and images by 1.5.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextOnVideoJobTest {

    /**
     * The 4-second 480x480 source clip; both tests compare their output against it.
     */
    private File input;

    @Before
    public void setUp() {
        input = JobSupport.clip("DCIM/square.mp4", 4, "480x480", true);
        Media.install();
        // The list is static and survives between tests, so one test's texts must not leak into
        // the next.
        TextItemList.items.clear();
        // Reset so a flag value left by an earlier run cannot satisfy save()'s wait.
        AppPrefs.getInstance(RuntimeEnvironment.getApplication()).setSuccessFlag(0);
    }

    @Test
    public void twoTextsAreDrawnWhereAndWhenTheyWerePlaced() throws Exception {
        Micromp_TextPreviewActivity preview = preview();
        Micromp_AddMultyTextActivity editor = editor(preview);
        type("AB");
        editor.fontFaceBtnClick(editor.findViewById(R.id.Chewy));
        View first = sticker(editor);
        drag(first, -80, -80);                          // preview (5,5) to (155,155)
        dragRangeEnd(editor, 0.5f);                    // shown for the first 2 s only
        editor.findViewById(R.id.btnaddSticker).performClick();
        type("CD");
        drag(sticker(editor), 80, 80);                 // preview (165,165) to (315,315)
        // Closes styling; the two texts stay in editor.textItems until the save.
        editor.findViewById(R.id.btnFontDone).performClick();

        List<String> model = save(preview, editor);
        assertEquals(2, model.size());
        // Each model string joins its fields with "##": index 0 is the text, 3 and 4 are x and y
        // in preview pixels, 6 is the start ms and 7 the end ms.
        String[] a = model.get(0).split("##");
        assertEquals(Arrays.asList("AB", "5.0", "5.0", "0"), Arrays.asList(a[0], a[3], a[4], a[6]));
        // The end thumb was dragged to half of the 4 s clip, so the end is 0.5 × 4000 = 2000 ms,
        // allowed to be off by under 100 ms.
        assertTrue(Math.abs(Long.parseLong(a[7]) - 2000) < 100);
        // Field 8 matches the 320-pixel preview that the service scales from.
        assertEquals("320", a[8]);
        File output = new File(PrefsStore.getString(RuntimeEnvironment.getApplication(), PrefsStore.KEY_OUTPUT_PATH));
        // Drawing text must keep the clip's length within 0.15 s.
        assertEquals(JobSupport.duration(input), JobSupport.duration(output), 0.15);

        // Video pixels (x1.5): text 1's image covers (7,7)-(232,232), text 2's (247,247)-(472,472).
        assertChanged(input, output, 1.0, 7, 232, 120);
        // Centres follow from the scaling: preview 5..155 × 1.5 gives 7.5..232.5, a middle near
        // 120; 165..315 gives 247.5..472.5, a middle near 360.
        assertChanged(input, output, 1.0, 247, 472, 360);
        // At 3 s, past the first text's 2 s end, its square shows under 20 changed pixels, which
        // is encoding noise; the second text has no range set and is still drawn.
        assertTrue(changed(input, output, 3.0, 7, 232)[0] < 20);
        assertChanged(input, output, 3.0, 247, 472, 360);

        // On a second visit the first text is moved, then the changes are discarded: the saved text stays.
        float savedX = TextItemList.items.get(0).getX();
        Micromp_AddMultyTextActivity again = editor(preview);
        // Answers the dialog the editor shows on this second opening with its negative button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ((ViewGroup) again.findViewById(R.id.gifLayoutMulti)).getChildAt(0).performClick();
        JobSupport.runUntil(() -> true, 1000);
        drag(sticker(again), 40, 0);
        again.onBackPressed();
        // Confirms discarding on back, so the 40-pixel move must not reach the shared list.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        JobSupport.runUntil(again::isFinishing, 1000);
        assertEquals(savedX, TextItemList.items.get(0).getX(), 0);
    }

    @Test
    public void anEmptyTextAddsNothingAndTheVideoIsOnlyCopied() throws Exception {
        Micromp_TextPreviewActivity preview = preview();
        Micromp_AddMultyTextActivity editor = editor(preview);
        // A text of spaces only leaves the sticker invisible and adds no item.
        type("   ");
        assertEquals(View.INVISIBLE, sticker(editor).getVisibility());
        assertEquals(0, editor.textItems.size());

        assertEquals(0, save(preview, editor).size());
        File output = new File(PrefsStore.getString(RuntimeEnvironment.getApplication(), PrefsStore.KEY_OUTPUT_PATH));
        assertEquals(JobSupport.duration(input), JobSupport.duration(output), 0.15);
        // Not one pixel of the full 480x480 frame differs by more than 64, so the output is the
        // video without any text.
        assertEquals(0, changed(input, output, 1.0, 0, 480)[0]);
    }

    private Micromp_TextPreviewActivity preview() {
        // The preview reads the clip's path from the "videouri" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Micromp_TextPreviewActivity.class)
                .putExtra("videouri", input.getPath());
        Micromp_TextPreviewActivity preview = Robolectric.buildActivity(Micromp_TextPreviewActivity.class, intent).setup().get();
        Media.prepare((VideoView) preview.findViewById(R.id.video_view));
        JobSupport.runUntil(() -> true, 1000);
        return preview;
    }

    private Micromp_AddMultyTextActivity editor(Activity preview) {
        preview.findViewById(R.id.btnaddText).performClick();
        Intent add = JobSupport.nextActivity(preview);
        Micromp_AddMultyTextActivity editor = Robolectric.buildActivity(Micromp_AddMultyTextActivity.class, add).setup().get();
        Media.prepare((VideoView) editor.findViewById(R.id.video_view));
        JobSupport.runUntil(() -> true, 1000);
        return editor;
    }

    /** Types into the add-text dialog and presses Ok. */
    private static void type(String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        JobSupport.runUntil(() -> true, 1000);
    }

    private static View sticker(Micromp_AddMultyTextActivity editor) {
        return ((ViewGroup) editor.findViewById(R.id.gifLayout)).getChildAt(0);
    }

    private static void drag(View view, float dx, float dy) {
        // Presses at the view's centre in its own coordinates and moves and releases at centre +
        // (dx, dy), so the sticker shifts by that amount; for example -80,-80 moves it up and left
        // by 80.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_MOVE, x + dx, y + dy);
        touch(view, MotionEvent.ACTION_UP, x + dx, y + dy);
        JobSupport.runUntil(() -> true, 1000);
    }

    /** Drags the range bar's end thumb to the given fraction of the video. */
    private static void dragRangeEnd(Activity editor, float fraction) {
        ViewGroup seekLayout = (ViewGroup) editor.findViewById(R.id.seekLayout);
        // The range bar is the last child of seekLayout.
        View bar = seekLayout.getChildAt(seekLayout.getChildCount() - 1);
        // The thumb radius is taken as a third of the bar's height, and the track runs from radius
        // to radius + span. The press lands at the end thumb's 100 % position and moves to the
        // fraction, e.g. 0.5 puts it at the track's middle.
        float radius = bar.getHeight() / 3f, span = bar.getWidth() - 2 * radius, y = bar.getHeight() / 2f;
        touch(bar, MotionEvent.ACTION_DOWN, radius + span, y);
        touch(bar, MotionEvent.ACTION_MOVE, radius + span * fraction, y);
        touch(bar, MotionEvent.ACTION_UP, radius + span * fraction, y);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now with no meta state; recycle hands the event back
        // to the pool after dispatch.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Saves in the editor, then in the preview; returns the model strings the service was given. */
    private static List<String> save(Micromp_TextPreviewActivity preview, Micromp_AddMultyTextActivity editor) {
        JobSupport.runUntil(() -> true, 1000);
        // The editor's save stores the texts and finishes the editor; this waits up to 60 s for
        // that.
        editor.findViewById(R.id.trim_button).performClick();
        JobSupport.runUntil(editor::isFinishing, 60000);
        // Robolectric does not return the finished editor's result to the preview, so it is
        // delivered by hand, cancelled and with no data.
        shadowOf(preview).receiveResult(new Intent(preview, Micromp_AddMultyTextActivity.class), Activity.RESULT_CANCELED, null);
        preview.findViewById(R.id.trim_button).performClick();
        // Peeking leaves the started service in the queue for later checks.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService();
        assertEquals(ApplyTextService.class.getName(), started.getComponent().getClassName());
        List<String> model = started.getStringArrayListExtra("allPathStringList");
        AppPrefs prefs = AppPrefs.getInstance(RuntimeEnvironment.getApplication());
        // Waits up to 120 s for the flag to reach 2, then requires exactly 2, so any higher value
        // fails.
        JobSupport.runUntil(() -> prefs.getSuccessFlagVideo() >= 2, 120000);
        assertEquals(2, prefs.getSuccessFlagVideo());
        return model;
    }

    /** Text drawn in the square [from, to): clearly changed pixels, spread about (centre, centre). */
    private static void assertChanged(File a, File b, double t, int from, int to, int centre) throws Exception {
        int[] changed = changed(a, b, t, from, to);
        // More than 1000 changed pixels, and a box centre within 15 pixels of the expected centre
        // on both axes.
        assertTrue(changed[0] > 1000);
        assertEquals(centre, changed[1], 15);
        assertEquals(centre, changed[2], 15);
    }

    /** Pixels of the square [from, to) that differ clearly between the videos' frames at t, and the middle of their box. */
    private static int[] changed(File a, File b, double t, int from, int to) throws Exception {
        byte[] fa = frame(a, t), fb = frame(b, t);
        // Minimums start at to and maximums at from, so with no change the returned centre is
        // (from + to) / 2, for example (7 + 232) / 2 = 119.
        int count = 0, minX = to, maxX = from, minY = to, maxY = from;
        for (int y = from; y < to; y++) {
            for (int x = from; x < to; x++) {
                // Offsets assume 480-pixel rows of 3 RGB bytes, so this only holds for 480-wide
                // frames.
                int i = (y * 480 + x) * 3;
                for (int c = 0; c < 3; c++) {
                    // Bytes are masked to 0..255. A pixel counts once if any channel differs by
                    // more than 64, and the break stops it being counted again.
                    if (Math.abs((fa[i + c] & 0xff) - (fb[i + c] & 0xff)) > 64) {
                        count++;
                        minX = Math.min(minX, x);
                        maxX = Math.max(maxX, x);
                        minY = Math.min(minY, y);
                        maxY = Math.max(maxY, y);
                        break;
                    }
                }
            }
        }
        return new int[] {count, (minX + maxX) / 2, (minY + maxY) / 2};
    }

    private static byte[] frame(File video, double t) throws Exception {
        File raw = File.createTempFile("frame", ".rgb");
        // -ss placed before -i seeks the input to t, and one frame is written as raw rgb24, width
        // × height × 3 bytes with no header.
        JobSupport.run(Arrays.asList("ffmpeg", "-v", "error", "-y", "-ss", "" + t, "-i", video.getPath(),
                "-frames:v", "1", "-f", "rawvideo", "-pix_fmt", "rgb24", raw.getPath()));
        byte[] bytes = Files.readAllBytes(raw.toPath());
        raw.delete();
        return bytes;
    }
}
