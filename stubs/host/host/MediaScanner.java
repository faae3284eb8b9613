/*
 * Host stand-in (test scope) for the device's media scanner, which Robolectric's shadow only
 * records: each scanned path that exists is registered with the media decoders (Media.register),
 * and the caller's listener hears of each path with its media-store URI, or null for a path that
 * is gone, as the device reports it. Tests name it in @Config(shadows = MediaScanner.class); main
 * code never does.
 */
package host;

import android.content.Context;
import android.media.MediaScannerConnection;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;

@Implements(MediaScannerConnection.class)
public class MediaScanner {

    @Implementation
    protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                   MediaScannerConnection.OnScanCompletedListener callback) {
        for (String path : paths) {
            File file = new File(path);
            boolean present = file.exists() && Media.register(file);
            if (callback != null) {
                callback.onScanCompleted(path, present ? MediaStoreProvider.contentUri(file) : null);
            }
        }
    }
}
