/*
 * Ad stand-in (not rebuilt): Facebook Audience Network's AdError. No listener is ever called, so
 * none is made.
 */
package com.facebook.ads;

public class AdError {
}
