package unnamed;

/**
 * The ad settings that the sticker screen reads; they follow AdConfig.
 */
public class AdSettings {

    public static boolean bannerAdsEnabled = AdConfig.adsEnabled;
    public static final String facebookBannerId = AdConfig.facebookBannerId;
    public static final String admobBannerId = AdConfig.admobBannerId;
    public static final String startAppId = AdConfig.startAppId;
}
