/*
 * Static fields shared across screens hold an app list, a label array, pending command arguments,
 * and the current position, path and name. getApps refills the shared list on each call and
 * returns it, while getDefaults hands back the labels array as stored.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import micromp.video.editor.pro.R;

public class CommandArgs {

    /**
     * Clearing first keeps repeated calls at thirteen entries instead of appending duplicates, and
     * callers already holding the list see it refilled in place.
     */
    public static List<AppEntry> getApps() {
        apps.clear();
        apps.add(new AppEntry(R.drawable.ac_audioeditor, "Audio Editor"));
        apps.add(new AppEntry(R.drawable.ac_musicvideoeditor, "Music Video Editor"));
        apps.add(new AppEntry(R.drawable.ac_vidspeed, "Video Speed"));
        apps.add(new AppEntry(R.drawable.ac_videopopupplayer, "Video Popup Player"));
        apps.add(new AppEntry(R.drawable.ac_picsvideo, "PicsVideo"));
        apps.add(new AppEntry(R.drawable.ac_videotomp3converter, "Video MP3 Converter"));
        apps.add(new AppEntry(R.drawable.ac_fileshare, "File Share"));
        apps.add(new AppEntry(R.drawable.ac_musicvideoplayer, "Music Video Player"));
        apps.add(new AppEntry(R.drawable.ac_colorsmsm, "Color SMS"));
        apps.add(new AppEntry(R.drawable.ac_photoeditor, "Photo Editor"));
        apps.add(new AppEntry(R.drawable.ac_reversevideo, "Reverse Video"));
        apps.add(new AppEntry(R.drawable.ac_videotexteditor, "Video Text Editor"));
        apps.add(new AppEntry(R.drawable.ac_sharemaster, "Share Master"));
        return apps;
    }

    public static boolean enabled = true;
    public static List<AppEntry> apps = new ArrayList<>();

    public static String[] labels;

    /**
     * labels has no initializer, so this returns null until some code assigns it.
     */
    public static String[] getDefaults() {
        return labels;
    }

    // Full-range effect command stored by the effect screen and run by the preview screen's Done.
    public static String[] pendingArgs;

    public static int position = 0;
    public static String currentPath = "";
    public static String currentName = "";
}
