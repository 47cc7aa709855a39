/*
 * Stand-in for Facebook Audience Network's load error (com.facebook.ads).
 */
package com.facebook.ads;

public class AdError {
}
