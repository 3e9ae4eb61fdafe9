/*
 * Runs a base activity for screens that show ads unless the unlock preference holds a "1".
 * onCreate sets the subclass layout from getLayoutResource, then loads a MAX interstitial, a
 * Facebook interstitial and a MAX banner. The activity is the listener for both interstitials, and
 * pressing Back goes through them: the MAX ad is shown if ready, else the Facebook one if loaded,
 * else the activity finishes at once. When a shown interstitial is hidden or dismissed, its
 * callback finishes the activity, so Back leaves the screen only after the ad. MAX load failures
 * are retried with a growing delay tracked in failedLoadCount.
 */
package com.lannoren.Activities;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.ads.PreferenceStore;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdkUtils;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.lannoren.R;
import com.lannoren.Utils.PrefKeys;

import java.util.concurrent.TimeUnit;

public abstract class BaseAdActivity extends AppCompatActivity implements MaxAdListener,
        InterstitialAdListener {

    private final String TAG = BaseAdActivity.class.getSimpleName();

    private InterstitialAd facebookInterstitialAd;

    private MaxInterstitialAd maxInterstitialAd;
    /**
     * Counts consecutive MAX load failures; it sets the retry backoff and is reset to zero on each
     * successful MAX load.
     */
    private int failedLoadCount = 0;

    private MaxAdView bannerAdView;
    /**
     * Created in onCreate and read again by onBackPressed to check the unlock flag.
     */
    PreferenceStore purchaseHelper;

    @Override
    public void onAdLoaded(Ad ad) {
        Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {

    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, int i) {
        // Starts a new load so an ad can be ready on the next Back press; the activity is not
        // finished here, so the user stays on the screen.
        maxInterstitialAd.loadAd();
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        // Reloads first, then finishes: this callback is how Back completes after the MAX ad,
        // because onBackPressed did not call finish when it showed the ad.
        maxInterstitialAd.loadAd();

        finish();
    }

    @Override
    public void onAdClicked(MaxAd ad) {

    }

    @Override
    public void onAdLoadFailed(String adUnitId, int errorCode) {
        failedLoadCount++;
        // Exponential backoff capped at 64 seconds: the first failure waits 2^1 = 2 s, the third
        // 2^3 = 8 s, and the sixth and every later one 2^6 = 64 s.
        long retryDelay = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, failedLoadCount)));
        // The retry reloads the same MAX ad object, whose listener is still this activity, so a
        // further failure schedules the next, longer step.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                maxInterstitialAd.loadAd();
            }
        }, retryDelay);
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        // Reset retry attempt
        failedLoadCount = 0;
    }

    @Override
    public void onBackPressed() {
        // Unlocked users skip all ads; the check is a substring test, so any stored value
        // containing "1" counts as unlocked.
        if (purchaseHelper.getString2(PrefKeys.unlockAllAmoledKey).contains("1")) {
            finish();
        } else {
            // maxInterstitialAd is null only when onCreate skipped loadInterstitialAd for unlocked
            // users; when it is set, facebookInterstitialAd was created alongside it, so the inner
            // Facebook call does not see null.
            if (maxInterstitialAd != null) {
                if (maxInterstitialAd.isReady()) {
                    maxInterstitialAd.showAd();
                } else {
                    if (facebookInterstitialAd.isAdLoaded()) {
                        facebookInterstitialAd.show();
                    } else {
                        finish();
                    }
                }
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before loadBannerAd, which adds the banner to the content root on
        // top of this layout.
        setContentView(getLayoutResource());
        purchaseHelper = new PreferenceStore(this);
        if (!purchaseHelper.getString2(PrefKeys.unlockAllAmoledKey).contains("1")) {
            loadInterstitialAd();
            loadBannerAd();
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.d(TAG, "Interstitial ad clicked!");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.d(TAG, "Interstitial ad impression logged!");
    }

    @Override
    public void onError(Ad ad, AdError error) {
        Log.e(TAG, "Interstitial ad failed to load: " + error.getErrorMessage());
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        Log.e(TAG, "fb ads Interstitial ad dismissed.");
        finish();
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        Log.e(TAG, "Interstitial ad displayed.");
    }

    protected abstract int getLayoutResource();

    void loadBannerAd() {
        bannerAdView = new MaxAdView("YOUR_MAX_BANNER_AD_UNIT_ID", this);
        // The banner is 50 dp converted to pixels for this display, and its width fills the
        // parent.
        int heightPx = AppLovinSdkUtils.dpToPx(this, 50);
        bannerAdView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, heightPx));
        bannerAdView.setBackgroundColor(getResources().getColor(R.color.white));
        ((ViewGroup) findViewById(android.R.id.content)).addView(bannerAdView);
        bannerAdView.loadAd();
    }

    void loadInterstitialAd() {
        maxInterstitialAd = new MaxInterstitialAd("YOUR_MAX_INTERSTITIAL_AD_UNIT_ID", this);
        maxInterstitialAd.setListener(this);
        maxInterstitialAd.loadAd();

        facebookInterstitialAd = new InterstitialAd(this, "YOUR_FACEBOOK_PLACEMENT_ID");
        // The Facebook ad gets this activity as its listener through the load config, so onError,
        // onAdLoaded(Ad) and onInterstitialDismissed handle the Facebook side.
        facebookInterstitialAd.loadAd(facebookInterstitialAd.buildLoadAdConfig().withAdListener(this).build());
    }
}
