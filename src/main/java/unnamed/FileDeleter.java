package unnamed;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;

import java.io.File;

/**
 * File facts for the compress and convert screens (size, format, bitrate, size estimates at a
 * quality level) and removal of a job's output.
 */
public class FileDeleter {

    /**
     * Share of the source bitrate kept by each compress level, as VideoProcessor applies it:
     * 6 (low) keeps 75%, 7 (medium) 50%, 8 (high) 25%. Other levels keep the bitrate.
     */
    private static double bitrateFactor(int quality) {
        if (quality == 6) {
            return 0.75;
        } else if (quality == 7) {
            return 0.5;
        } else if (quality == 8) {
            return 0.25;
        }
        return 1.0;
    }

    /**
     * Overall bitrate of the file in bits per second, as decimal text. Taken from the metadata,
     * or else worked out from the file size and duration; "0" when neither is known.
     */
    public static String getBitrate(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String bitrate = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
            if (bitrate != null && bitrate.trim().length() > 0) {
                return bitrate.trim();
            }
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            long durationMs = Long.parseLong(duration.trim());
            if (durationMs > 0) {
                return Long.toString(new File(path).length() * 8L * 1000L / durationMs);
            }
        } catch (Exception e) {
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
            }
        }
        return "0";
    }

    /**
     * Readable size of the file, for example "12.50 MB".
     */
    public static String getSizeText(String path) {
        return new StorageUtils().formatFileSize(new File(path).length());
    }

    /**
     * The file's extension, the text after the last dot of its name: "mp4" for ".../clip.mp4".
     */
    public static String getFormat(String path) {
        String name = new File(path).getName();
        return name.substring(name.lastIndexOf(".") + 1);
    }

    private static long estimateBytes(String path, int seconds, int quality) {
        long bitrate = 0;
        try {
            bitrate = Long.parseLong(getBitrate(path));
        } catch (NumberFormatException e) {
        }
        return (long) (bitrate * bitrateFactor(quality) * seconds / 8.0);
    }

    /**
     * Readable size of the output of compressing seconds of the file at the quality level.
     */
    public static String estimateSize(String path, int seconds, int quality) {
        return new StorageUtils().formatFileSize(estimateBytes(path, seconds, quality));
    }

    /**
     * How much smaller than the source file the compressed output is, in percent (0 to 100).
     */
    public static int estimatePercent(String path, int seconds, int quality) {
        return percentSaved(new File(path).length(), estimateBytes(path, seconds, quality));
    }

    /**
     * How much smaller than the source file an output of sizeMb megabytes is, in percent.
     */
    public static int customPercent(String path, int sizeMb) {
        return percentSaved(new File(path).length(), sizeMb * 1024L * 1024L);
    }

    private static int percentSaved(long sourceBytes, long outputBytes) {
        if (sourceBytes <= 0) {
            return 0;
        }
        long percent = 100 - (outputBytes * 100 / sourceBytes);
        return (int) Math.max(0, Math.min(100, percent));
    }

    /**
     * Deletes the file and rescans its path, so the media store drops it from the lists.
     */
    public static void deleteFile(String path, Context context) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
