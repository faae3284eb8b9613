/*
 * Ad stand-in (not rebuilt): Facebook Audience Network's banner size, under the short name the code
 * uses; c is the 50 dp banner.
 */
package com.facebook.ads;

public final class g {
    public static final g c = new g();

    private g() {
    }
}
