/*
 * Stand-in for Facebook Audience Network's banner sizes (com.facebook.ads).
 */
package com.facebook.ads;

public class AdSize {

    public static final AdSize BANNER_HEIGHT_50 = new AdSize();

    private AdSize() {
    }
}
