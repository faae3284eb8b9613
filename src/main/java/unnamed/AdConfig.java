package unnamed;

/**
 * The app's ad settings. Screens read the switch and the ids under several names; each group below
 * is one setting. The ids are empty: the ad networks are stand-ins that never fill, and an empty
 * StartApp id keeps StartApp's banner and interstitial from being shown.
 */
public class AdConfig {

    /** Whether screens set up their banners and interstitials. */
    public static boolean adsEnabled = true;
    public static boolean showAds = adsEnabled;
    public static boolean facebookEnabled = adsEnabled;

    /** Facebook banner and interstitial placements. */
    public static final String facebookBannerId = "";
    public static final String fbBannerId = facebookBannerId;
    public static final String facebookPlacementId = "";
    public static final String facebookInterstitialId = "";
    public static final String fbInterstitialId = facebookInterstitialId;

    /** AdMob banner and interstitial units. */
    public static final String admobBannerId = "";
    public static final String adMobBannerId = admobBannerId;
    public static final String adUnitId = admobBannerId;
    public static final String adMobUnitId = admobBannerId;
    public static final String admobInterstitialId = "";
    public static final String adMobInterstitialId = admobInterstitialId;
    public static final String interstitialUnitId = admobInterstitialId;
    public static final String startAppPlacementId = admobInterstitialId;

    /** StartApp id; while it is empty no StartApp ad is shown. */
    public static final String startAppId = "";
    public static final String startAppKey = startAppId;
    public static final String startAppAdId = startAppId;
    public static final String startAppBannerId = startAppId;
    public static final String startAppShowId = startAppId;
    public static final String adLabel = startAppId;
    public static final String adTag = startAppId;
}
