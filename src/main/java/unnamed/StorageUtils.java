/*
 * Storage helpers: formatFileSize turns a byte count into text with a Byte, KB, MB or GB unit,
 * hasEnoughSpace reports whether more than 200 MB is free, and showLowSpaceMessage is the matching
 * toast.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.widget.Toast;

import java.io.File;
import java.text.DecimalFormat;

public class StorageUtils {

    /**
     * Units are powers of 1024 and scaled values get two decimals, e.g. 1536 gives "1.50 KB" and
     * 500 gives "500 Byte"; exactly 1 KB, 1 MB or 1 GB is written "1 KB" and so on, and negative
     * sizes fall into the Byte case.
     */
    public String formatFileSize(long size) {


        String hrSize = null;

        double k = size / 1024.0;
        double m = ((size / 1024.0) / 1024.0);
        double g = (((size / 1024.0) / 1024.0) / 1024.0);

        // DecimalFormat follows the default locale, so the decimal separator may be a comma.
        DecimalFormat dec = new DecimalFormat("0.00");

        if (size < 1024) {
            hrSize = (size) + " Byte";
        } else if (size < 1024 * 1024) {
            if (size == 1024) {
                hrSize = "" + (1) + " KB";
            } else {
                hrSize = "" + dec.format((float) k) + " KB";
            }
        } else if (size < 1024 * 1024 * 1024) {
            if (size == 1024 * 1024) {
                hrSize = "" + (1) + " MB";
            } else {
                hrSize = "" + dec.format((float) m) + " MB";
            }
        } else {
            if (size == 1024 * 1024 * 1024) {
                hrSize = "" + (1) + " GB";
            } else {
                hrSize = "" + dec.format((float) g) + " GB";
            }
        }

        return hrSize;
    }

    public boolean hasEnoughSpace(Context context) {

        boolean enoughSpace = true;

        // From KitKat on, only primary external storage is checked: available blocks times block
        // size, in MiB, must exceed 200, e.g. 60000 blocks of 4096 bytes is 234 MiB and passes;
        // any error counts as not enough.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {

                StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
                long bytesAvailable;
                bytesAvailable = statFs.getAvailableBlocks();
                long megAvailable = (statFs.getBlockSize() * bytesAvailable) / (1024 * 1024);

                if (megAvailable > 200) {
                    enoughSpace = true;
                } else {
                    enoughSpace = false;
                }
            } catch (Exception e) {
                enoughSpace = false;
            }
        } else {
            // Before KitKat, SECONDARY_STORAGE must be set or the answer is false; that volume
            // passes with more than 200,000,000 free bytes, otherwise primary storage gets the
            // same 200 MiB test as above.
            if (System.getenv("SECONDARY_STORAGE") != null) {
                final File DirectoryPath = new File(System.getenv("SECONDARY_STORAGE") + "/VideoEditors");
                long ext = new File(System.getenv("SECONDARY_STORAGE")).getFreeSpace();
                if (ext > 200000000) {
                    enoughSpace = true;
                } else {
                    try {

                        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
                        long bytesAvailable;
                        bytesAvailable = statFs.getAvailableBlocks();
                        long megAvailable = (statFs.getBlockSize() * bytesAvailable) / (1024 * 1024);

                        if (megAvailable > 200) {
                            enoughSpace = true;
                        } else {
                            enoughSpace = false;
                        }
                    } catch (Exception e) {
                        enoughSpace = false;
                    }
                }
            } else {
                enoughSpace = false;
            }

        }
        return enoughSpace;
    }

    /**
     * Tells the user that a job was not started because hasEnoughSpace answered false.
     */
    public void showLowSpaceMessage(Context context) {
        Toast.makeText(context, "Not enough free storage space. Free at least 200 MB and try again.",
                Toast.LENGTH_LONG).show();
    }

}
