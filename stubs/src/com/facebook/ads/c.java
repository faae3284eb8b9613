/*
 * Ad stand-in (not rebuilt): Facebook Audience Network's ad error, under the short name the code
 * uses. No listener is ever called, so none is made.
 */
package com.facebook.ads;

public class c {
}
