package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * App settings kept in SharedPreferences: the view mode of "My studio" (1 list, 2 grid) and the
 * state of the current processing job (1 running, 2 finished, 3 failed or reset). The job state is
 * written by the worker services, which run in their own processes, and polled by the screens, so
 * every read goes back to the preferences file.
 */
public class AppPrefs {

    private static final String PREFS_NAME = "AppPrefs";
    private static final String KEY_VIEW_MODE = "view_mode";
    private static final String KEY_PROCESS_STATE = "process_state";

    private static final Map<Context, AppPrefs> instances = new WeakHashMap<Context, AppPrefs>();

    private final Context context;

    /**
     * One instance per context. The instance holds the application context, so it does not keep
     * an activity alive.
     */
    public static synchronized AppPrefs getInstance(Context context) {
        AppPrefs prefs = instances.get(context);
        if (prefs == null) {
            prefs = new AppPrefs(context);
            instances.put(context, prefs);
        }
        return prefs;
    }

    public static AppPrefs from(Context context) {
        return getInstance(context);
    }

    private AppPrefs(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    @SuppressWarnings("deprecation")
    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_MULTI_PROCESS);
    }

    private int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    private void putInt(String key, int value) {
        prefs().edit().putInt(key, value).commit();
    }

    // View mode of the output gallery: 1 shows one item per row, 2 shows the grid.
    public int getViewMode() {
        return getInt(KEY_VIEW_MODE, 1);
    }

    public void setViewMode(int mode) {
        putInt(KEY_VIEW_MODE, mode);
    }

    public int getViewType() {
        return getViewMode();
    }

    public int getColumnMode() {
        return getViewMode();
    }

    // State of the current job: 1 when a job starts, 2 when it succeeded, 3 when it failed.
    public int getState() {
        return getInt(KEY_PROCESS_STATE, 3);
    }

    public void setState(int state) {
        putInt(KEY_PROCESS_STATE, state);
    }

    public int getStatus() {
        return getState();
    }

    public int getSuccessFlagVideo() {
        return getState();
    }

    public void setStatus(int state) {
        setState(state);
    }

    public void setValue(int state) {
        setState(state);
    }

    public void setFlag(int state) {
        setState(state);
    }

    public void setResultFlag(int state) {
        setState(state);
    }

    public void setSuccessFlag(int state) {
        setState(state);
    }

    public void setProcessStatus(int state) {
        setState(state);
    }

    public void setProcessState(int state) {
        setState(state);
    }
}
