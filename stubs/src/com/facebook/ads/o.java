/*
 * Ad stand-in (not rebuilt): Facebook Audience Network's interstitial listener, under the short
 * name the code uses: the banner callbacks plus d(ad) and e(ad) (the ad was closed). The stand-in
 * interstitial never calls it.
 */
package com.facebook.ads;

public interface o extends d {
    void d(a ad);

    void e(a ad);
}
