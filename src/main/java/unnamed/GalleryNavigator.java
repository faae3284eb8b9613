/*
 * Starts the editing screen that matches a string key, putting the chosen file's uri into the
 * Intent. openEditorForTab reads the key from the gallery activity's flag field, and
 * openEditorForAction reads it from its action argument. Both compare with case-sensitive equals
 * and start nothing when no key matches, and only the action form knows "AddAudio". The remaining
 * static helpers log a list of image uris or return fixed values.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dorsalia.videoeditor.activity.Micromp_ActivityEffect_Apply;
import com.dorsalia.videoeditor.activity.Micromp_BgOverlayActivity;
import com.dorsalia.videoeditor.activity.Micromp_TextPreviewActivity;
import com.dorsalia.videoeditor.activity.Micromp_TrimVideoActivity;
import com.dorsalia.videoeditor.activity.Micromp_VidSpeedActivity;
import com.dorsalia.videoeditor.activity.Micromp_VideoToMp3Activity;
import com.dorsalia.videoeditor.addaudiotovideo.Micromp_AddMusicActivity;
import com.dorsalia.videoeditor.gallery.Ig_GalleryActivityNew;
import com.dorsalia.videoeditor.videoutility.Micromp_ActivityCompress;
import com.dorsalia.videoeditor.videoutility.Micromp_ActivityConvert;

import java.util.ArrayList;
import java.util.List;

public class GalleryNavigator {

    public static void openEditorForTab(String selectedFileUri, int position, Ig_GalleryActivityNew instance) {
        // flag is compared with equals, so it must be non-null or a NullPointerException is
        // thrown; keys such as "Effect" and "Compressvideo" must match case exactly.
        if (instance.flag.equals("trimvideo")) {
            Intent i1 = new Intent(instance, Micromp_TrimVideoActivity.class);
            i1.putExtra("videouri", selectedFileUri);
            instance.startActivity(i1);

        } else if (instance.flag.equals("videotomp3")) {
            Intent i1 = new Intent(instance, Micromp_VideoToMp3Activity.class);
            i1.putExtra("videouri", selectedFileUri);
            instance.startActivity(i1);
        } else if (instance.flag.equals("videospeed")) {
            Intent i1 = new Intent(instance, Micromp_VidSpeedActivity.class);
            // The speed screen receives the uri under "VideoPath", unlike every other target in
            // this method, which uses "videouri".
            i1.putExtra("VideoPath", selectedFileUri);
            instance.startActivity(i1);

        } else if (instance.flag.equals("filter")) {
            Intent i1 = new Intent(instance, Micromp_BgOverlayActivity.class);
            i1.putExtra("videouri", selectedFileUri);
            instance.startActivity(i1);

        } else if (instance.flag.equals("textonvideo")) {
            Intent i1 = new Intent(instance, Micromp_TextPreviewActivity.class);
            i1.putExtra("videouri", selectedFileUri);
            instance.startActivity(i1);

        } else if (instance.flag.equals("Effect")) {
            Intent i1 = new Intent(instance, Micromp_ActivityEffect_Apply.class);
            i1.putExtra("videouri", selectedFileUri);
            instance.startActivity(i1);

        } else if (instance.flag.equals("Compressvideo")) {
            Intent i1 = new Intent(instance, Micromp_ActivityCompress.class);
            i1.putExtra("videouri", selectedFileUri);
            instance.startActivity(i1);

        } else if (instance.flag.equals("Convertvideo")) {
            Intent i1 = new Intent(instance, Micromp_ActivityConvert.class);
            i1.putExtra("videouri", selectedFileUri);
            instance.startActivity(i1);

        }
    }

    /**
     * Uses the same mapping as openEditorForTab but keyed by the action argument, with one extra
     * target, "AddAudio", for the add-music screen; action must be non-null.
     */
    public static void openEditorForAction(String selectedFileUri,Ig_GalleryActivityNew instance,String action) {

        if (action.equals("videotomp3")) {
            Intent i1 = new Intent(instance, Micromp_VideoToMp3Activity.class);
            i1.putExtra("videouri", selectedFileUri);
            instance.startActivity(i1);
        } else if (action.equals("trimvideo")) {
            Intent i1 = new Intent(instance, Micromp_TrimVideoActivity.class);
            i1.putExtra("videouri", selectedFileUri);
            instance.startActivity(i1);

        } else if (action.equals("videospeed")) {
            Intent i1 = new Intent(instance, Micromp_VidSpeedActivity.class);
            // The key is "VideoPath" again for the speed screen, matching what openEditorForTab
            // sends.
            i1.putExtra("VideoPath", selectedFileUri);
            instance.startActivity(i1);

        } else if (action.equals("textonvideo")) {
            Intent i1 = new Intent(instance, Micromp_TextPreviewActivity.class);
            i1.putExtra("videouri", selectedFileUri);
            instance.startActivity(i1);

        } else if (action.equals("Effect")) {
            Intent i1 = new Intent(instance, Micromp_ActivityEffect_Apply.class);
            i1.putExtra("videouri", selectedFileUri);
            instance.startActivity(i1);

        } else if (action.equals("filter")) {
            Intent i1 = new Intent(instance, Micromp_BgOverlayActivity.class);
            i1.putExtra("videouri", selectedFileUri);
            instance.startActivity(i1);

        } else if (action.equals("Compressvideo")) {
            Intent i1 = new Intent(instance, Micromp_ActivityCompress.class);
            i1.putExtra("videouri", selectedFileUri);
            instance.startActivity(i1);

        } else if (action.equals("Convertvideo")) {
            Intent i1 = new Intent(instance, Micromp_ActivityConvert.class);
            i1.putExtra("videouri", selectedFileUri);
            instance.startActivity(i1);

        } else if (action.equals("AddAudio")) {
            Intent i1 = new Intent(instance, Micromp_AddMusicActivity.class);
            i1.putExtra("videouri", selectedFileUri);
            instance.startActivity(i1);

        }

    }

    /**
     * Logs each uri with its index, e.g. "imageuri 0==..." for the first entry; an empty list logs
     * nothing.
     */
    public static void logImageUris(String selectedFileUri,List< String> imageuri,int position, Ig_GalleryActivityNew instance) {
        for (int i = 0; i < imageuri.size(); i++) {
            Log.e("Ig_appCode", "imageuri " + i + "==" + imageuri.get(i).toString());
        }
    }

    public static void applySetting(AppPrefs appPrefs,int flag) {

    }

    /**
     * Returns true for any arguments, so callers never get a refusal from it.
     */
    public static boolean canProceed(ArrayList tempUri,Context instance,AppPrefs appPrefs) {
        return true;
    }

    public static int getDefaultValue() {
        return 0;
    }

    public static void clearGallery(Ig_GalleryActivityNew instance) {

    }

    public static void resetGallery(Ig_GalleryActivityNew instance) {

    }
}
