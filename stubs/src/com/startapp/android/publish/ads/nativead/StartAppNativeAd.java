/*
 * Ad stand-in (not rebuilt): StartApp's native ad; it loads nothing.
 */
package com.startapp.android.publish.ads.nativead;

import android.content.Context;

public class StartAppNativeAd {

    public StartAppNativeAd(Context context) {
    }
}
