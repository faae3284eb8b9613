package unnamed;

/**
 * Remembers, for the running app, that the camera permission was denied with "don't ask again",
 * so the capture button sends the user to the app's settings instead of asking again.
 */
public class PermissionPrefs {

    private static PermissionPrefs instance;

    private boolean cameraPermissionBlocked = false;

    public static synchronized PermissionPrefs getInstance() {
        if (instance == null) {
            instance = new PermissionPrefs();
        }
        return instance;
    }

    public boolean isCameraPermissionBlocked() {
        return cameraPermissionBlocked;
    }

    public void setCameraPermissionBlocked(boolean blocked) {
        cameraPermissionBlocked = blocked;
    }
}
