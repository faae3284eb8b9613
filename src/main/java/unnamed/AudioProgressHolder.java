package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The wait dialog shown while an audio trim or the add-audio job runs, and the screen to close
 * when the trim succeeds. The result receivers dismiss and close them.
 */
public class AudioProgressHolder {

    public static ProgressDialog dialog;
    public static Activity activity;
}
