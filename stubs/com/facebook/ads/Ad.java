/*
 * Stand-in for Facebook Audience Network's ad (com.facebook.ads), an ad service.
 */
package com.facebook.ads;

public interface Ad {
    void destroy();
}
