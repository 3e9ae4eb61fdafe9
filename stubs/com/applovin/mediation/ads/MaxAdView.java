/*
 * Stand-in for the AppLovin MAX banner view that BaseAdActivity adds to its layout: an empty
 * View that never shows an ad and never reaches a network.
 */
package com.applovin.mediation.ads;

import android.content.Context;
import android.view.View;

public class MaxAdView extends View {

    public MaxAdView(String adUnitId, Context context) {
        // The ad unit id is dropped; AppLovin's view requests ads for it.
        super(context);
    }

    /** Does nothing: the view stays empty. */
    public void loadAd() {
    }
}
