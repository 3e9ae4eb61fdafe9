/*
 * Stand-in for the Facebook Audience Network native ad held by the dashboard fragments: never
 * shows an ad; releasing it does nothing.
 */
package com.facebook.ads;

public class NativeAd implements Ad {

    public void unregisterView() {
    }

    /**
     * The SDK's destroy frees the ad's resources; this one frees nothing.
     */
    public void destroy() {
    }
}
