/*
 * Stand-in for the Facebook Audience Network ad type handed to InterstitialAdListener callbacks
 * in BaseAdActivity: never shows an ad.
 */
package com.facebook.ads;

/**
 * Declares no methods, unlike Audience Network's Ad, which has loadAd, destroy and getPlacementId.
 */
public interface Ad {
}
