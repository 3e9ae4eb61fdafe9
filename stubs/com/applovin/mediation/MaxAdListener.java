/*
 * Stand-in for the AppLovin MAX ad callbacks implemented by BaseAdActivity. The stand-in
 * MaxInterstitialAd never calls them, since it never loads an ad.
 */
package com.applovin.mediation;

public interface MaxAdListener {

    void onAdLoaded(MaxAd ad);

    void onAdDisplayed(MaxAd ad);

    void onAdHidden(MaxAd ad);

    void onAdClicked(MaxAd ad);

    void onAdLoadFailed(String adUnitId, int errorCode);

    void onAdDisplayFailed(MaxAd ad, int errorCode);
}
