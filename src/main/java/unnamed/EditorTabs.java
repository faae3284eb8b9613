/*
 * Holds the shared output-folder names and the tab setup for the output gallery. The folder
 * strings are relative path fragments that the fragments wrap in "%...%" for LIKE queries against
 * the media store. initTabTitles fills tabTitles so that each title's index is the position
 * createTabFragment maps to the matching fragment.
 */
package unnamed;

import android.support.v4.app.Fragment;

import java.util.ArrayList;

public class EditorTabs {

    /**
     * This is a substring of every folder below, so a LIKE match on it covers all tool outputs.
     */
    public static String rootDir = "VideoEditors";

    /**
     * Each folder is matched as a substring anywhere in a file's full path, not as a path prefix.
     */
    public static String trimDir = "VideoEditors/TrimVideo";
    public static String mergeDir = "VideoEditors/VideoMerge";
    public static String overlayDir = "VideoEditors/OverlayVideo";
    public static String speedDir = "VideoEditors/VideoSpeed";
    public static String addAudioDir = "VideoEditors/AddAudio";
    public static String compressDir = "VideoEditors/CompressVideo";
    public static String videoToMp3Dir = "VideoEditors/VideoTomp3";
    public static String effectsDir = "VideoEditors/EffectsVideo";
    public static String textDir = "VideoEditors/TextOnVideo";
    public static String convertDir = "VideoEditors/ConvertVideo";

    /**
     * This raw list is shared mutable state, and its indices must stay aligned with the switch in
     * createTabFragment.
     */
    public static ArrayList tabTitles = new ArrayList();


    public static void initTabTitles() {
        // Clearing first lets the method be called repeatedly without duplicating the 11 titles.
        tabTitles.clear();

        tabTitles.add("All");
        tabTitles.add("Trim");
        tabTitles.add("Merge");
        tabTitles.add("Filter");
        tabTitles.add("Video Speed");
        tabTitles.add("Add Audio");
        tabTitles.add("Compress");
        tabTitles.add("Video to mp3");
        tabTitles.add("Effects");
        tabTitles.add("Text on Video");
        tabTitles.add("Converted");
    }

    /**
     * Positions 0 to 10 map one to one onto the titles above, so position 5 ("Add Audio") yields
     * an AddAudioFragment.
     */
    public static Fragment createTabFragment(int position) {
        Fragment f = null;

        switch (position) {
            case 0:
                f = new AllMediaFragment();
                break;
            case 1:
                f = new TrimFragment();
                break;
            case 2:
                f = new MergeVideoFragment();
                break;
            case 3:
                f = new FilterVideoFragment();
                break;
            case 4:
                f = new VideoSpeedFragment();
                break;
            case 5:
                f = new AddAudioFragment();
                break;
            case 6:
                f = new CompressVideoFragment();
                break;
            case 7:
                f = new Mp3Fragment();
                break;
            case 8:
                f = new EffectFragment();
                break;
            case 9:
                f = new TextOnVideoFragment();
                break;
            case 10:
                f = new ConvertedVideoFragment();
                break;
        }

        // Any position outside 0 to 10 falls through the switch and returns null.
        return f;
    }

}
