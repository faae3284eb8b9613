/*
 * Ad stand-in (not rebuilt): Facebook Audience Network's ad, under the short name the code uses.
 * No ad is ever loaded, so no listener is handed one.
 */
package com.facebook.ads;

public interface a {
}
