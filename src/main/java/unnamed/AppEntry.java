package unnamed;

/**
 * One entry of the app list built by CommandArgs.getApps(): its icon resource and its name.
 */
public class AppEntry {

    public final int iconRes;
    public final String name;

    public AppEntry(int iconRes, String name) {
        this.iconRes = iconRes;
        this.name = name;
    }
}
