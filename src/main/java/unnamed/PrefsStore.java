package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed static access to the values that the editors, the worker services and the progress
 * screen hand to each other through SharedPreferences. Several names stand for one value; they
 * share one key string, so a value written under one name is read under the other.
 */
public class PrefsStore {

    private static final String PREFS_NAME = "PrefsStore";

    // Path of the ffmpeg progress file of the current job.
    public static final String KEY_STATUS_PATH = "status_path";

    // Source file of the current job.
    public static final String KEY_INPUT_PATH = "input_path";
    public static final String KEY_VIDEO_PATH = KEY_INPUT_PATH;
    public static final String originalPathKey = KEY_INPUT_PATH;

    // File the current job writes.
    public static final String KEY_OUTPUT_PATH = "output_path";
    public static final String outputPathKey = KEY_OUTPUT_PATH;
    public static final String outputKey = KEY_OUTPUT_PATH;

    // Expected length of the output in milliseconds, used for the progress percentage.
    public static final String KEY_DURATION = "duration";
    public static final String DURATION_KEY = KEY_DURATION;
    public static final String durationKey = KEY_DURATION;
    public static final String TOTAL_DURATION_KEY = KEY_DURATION;

    // True while the progress screen is stopped during a job, with the time it stopped; the next
    // start reads them as an interrupted (crashed) run.
    public static final String KEY_APP_CRASHED = "app_crashed";
    public static final String appRunningKey = KEY_APP_CRASHED;
    public static final String KEY_CRASH_TIME = "crash_time";
    public static final String lastStopKey = KEY_CRASH_TIME;

    @SuppressWarnings("deprecation")
    private static SharedPreferences prefs(Context context) {
        // The worker services run in their own processes, so the file is re-read on each access.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_MULTI_PROCESS);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }

    public static void put(Context context, String key, String value) {
        putString(context, key, value);
    }

    public static void save(Context context, String key, String value) {
        putString(context, key, value);
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).commit();
    }

    public static void put(Context context, String key, long value) {
        putLong(context, key, value);
    }

    public static void save(Context context, String key, long value) {
        putLong(context, key, value);
    }

    public static void saveLong(Context context, String key, long value) {
        putLong(context, key, value);
    }

    public static void saveValue(Context context, String key, long value) {
        putLong(context, key, value);
    }

    public static void putValue(Context context, String key, long value) {
        putLong(context, key, value);
    }

    public static Long getLong(Context context, String key) {
        return prefs(context).getLong(key, 0L);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }
}
