/*
 * Stand-in for the AppLovin MAX ad type handed to MaxAdListener callbacks in BaseAdActivity:
 * never shows an ad.
 */
package com.applovin.mediation;

/**
 * Declares no methods, unlike AppLovin's MaxAd, which exposes details such as the ad unit id.
 */
public interface MaxAd {
}
