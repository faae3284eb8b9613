package unnamed;

/**
 * Remembers, for the running app, that the storage permission was denied with "don't ask again",
 * so the feature buttons send the user to the app's settings instead of asking again.
 */
public class PermissionManager {

    private static PermissionManager instance;

    private boolean rationaleShown = false;

    public static synchronized PermissionManager getInstance() {
        if (instance == null) {
            instance = new PermissionManager();
        }
        return instance;
    }

    public void setRationaleShown(boolean shown) {
        rationaleShown = shown;
    }

    public boolean shouldShowRationale() {
        return rationaleShown;
    }
}
