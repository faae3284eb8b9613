package unnamed;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;

/**
 * Runtime permission calls of the main screen, made through the support library.
 */
public class PermissionUtils {

    /**
     * True when the system would still show its permission prompt with an explanation, false
     * after a denial with "don't ask again" (or before the first request).
     */
    public static boolean shouldShowRationale(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    /**
     * Asks for the permissions; the answer comes back to the activity's
     * onRequestPermissionsResult with requestCode.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
