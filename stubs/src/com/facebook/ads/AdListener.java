/*
 * Ad stand-in (not rebuilt): Facebook Audience Network's AdListener (onError: the load failed;
 * a(ad): an ad loaded). The stand-in AdView never calls it.
 */
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError error);

    void a(Ad ad);

    void b(Ad ad);

    void c(Ad ad);
}
