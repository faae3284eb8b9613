/*
 * Ad stand-in (not rebuilt): Facebook Audience Network's banner listener, under the short name the
 * code uses (a(ad, error): the load failed; a(ad): an ad loaded). The stand-in banner never calls
 * it.
 */
package com.facebook.ads;

public interface d {
    void a(a ad, c error);

    void a(a ad);

    void b(a ad);

    void c(a ad);
}
