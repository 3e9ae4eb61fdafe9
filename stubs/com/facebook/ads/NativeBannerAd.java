/*
 * Stand-in for the Facebook Audience Network native banner held by several screens: never shows
 * an ad; releasing it does nothing.
 */
package com.facebook.ads;

public class NativeBannerAd implements Ad {

    public void unregisterView() {
    }

    /**
     * The SDK's destroy frees the banner's resources; this one frees nothing.
     */
    public void destroy() {
    }
}
