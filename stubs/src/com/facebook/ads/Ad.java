/*
 * Ad stand-in (not rebuilt): Facebook Audience Network's Ad. No ad is ever loaded.
 */
package com.facebook.ads;

public interface Ad {
}
