package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * State of the add-audio editor shared by its screens: the video being edited, its length, the
 * chosen music (at most one Segment, added by the audio gallery), and the folders for the output
 * and for intermediate files.
 */
public class EditorState {

    public static List<Segment> segments = new ArrayList<Segment>();
    public static String videoPath;
    public static long mediaDuration;

    /**
     * Intermediate files (trimmed audio, trimmed video parts, merged audio) go here. The name does
     * not contain the output folder's name, so "My studio" does not list them.
     */
    private static final String TEMP_DIR = ".VideoEditorTemp";

    private static String pathIn(File dir, String name, String extension) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, name + "." + extension).getAbsolutePath();
    }

    /**
     * A path for a finished video under VideoEditors/AddAudio, where "My studio" lists it.
     */
    public static String makeOutputPath(String name, String extension) {
        return pathIn(new File(Environment.getExternalStorageDirectory(), EditorTabs.addAudioDir),
                name, extension);
    }

    /**
     * A path for an intermediate file in the temporary folder.
     */
    public static String makeTempPath(String name, String extension) {
        return pathIn(new File(Environment.getExternalStorageDirectory(), TEMP_DIR), name, extension);
    }

    /**
     * Makes the temporary folder ready (with a .nomedia marker, so the media scanner skips it)
     * and removes a file left at path by an earlier session.
     */
    public static void prepareFile(Context context, String path) throws Exception {
        File file = new File(path);
        File dir = file.getParentFile();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        new File(dir, ".nomedia").createNewFile();
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Milliseconds as HH:MM:SS.mmm, a form ffmpeg takes for -ss and -t: 65250 gives
     * "00:01:05.250".
     */
    public static String formatTime(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d.%03d", seconds / 3600, (seconds / 60) % 60,
                seconds % 60, millis % 1000);
    }
}
