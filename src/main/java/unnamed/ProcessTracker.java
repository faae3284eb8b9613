package unnamed;

import android.content.Context;

/**
 * Made by the progress screen when it opens, with the screen and the shared labels from
 * CommandArgs.getDefaults(). It keeps both for the screen; nothing else is called on it.
 */
public class ProcessTracker {

    private final Context context;
    private final String[] labels;

    public ProcessTracker(Context context, String[] labels) {
        this.context = context;
        this.labels = labels;
    }
}
