/*
 * Ad stand-in (not rebuilt): StartApp's interstitial; showAd shows nothing.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {

    public static void showAd(Context context) {
    }
}
