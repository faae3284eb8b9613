/*
 * Ad stand-in (not rebuilt): Facebook Audience Network's interstitial, under the short name the
 * code uses: a() loads nothing, b() (is it loaded) is always false, c() shows nothing, and the
 * listener is never called.
 */
package com.facebook.ads;

import android.content.Context;

public class l {

    public l(Context context, String placementId) {
    }

    public void a() {
    }

    public void a(o listener) {
    }

    public boolean b() {
        return false;
    }

    public void c() {
    }
}
