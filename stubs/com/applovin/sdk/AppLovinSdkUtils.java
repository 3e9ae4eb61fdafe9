/*
 * Stand-in for the AppLovin SDK helper used by BaseAdActivity to size its banner: converts dp
 * to pixels with the display density.
 */
package com.applovin.sdk;

import android.content.Context;

public final class AppLovinSdkUtils {

    private AppLovinSdkUtils() {
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
