/*
 * Stand-in for Facebook Audience Network's banner sizes (com.facebook.ads).
 */
package com.facebook.ads;

public class AdSize {

    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);

    private final int height;

    private AdSize(int height) {
        this.height = height;
    }

    /**
     * The banner's height in dp.
     */
    public int getHeight() {
        return height;
    }
}
