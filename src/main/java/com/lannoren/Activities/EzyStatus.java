/*
 * Shows a screen whose install button opens an app's store listing through a market: URI. An
 * interstitial ad is created and loaded in onCreate and released in onDestroy.
 */
package com.lannoren.Activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.view.View;

import com.facebook.ads.InterstitialAd;
import com.lannoren.R;

public class EzyStatus extends AppCompatActivity {

  private InterstitialAd interstitialAd;
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_downloaderg);
    AppCompatButton install = (AppCompatButton) findViewById(R.id.install);


    install.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {

        // The market: scheme is handled by an installed store app; the activity sends no fallback
        // intent of its own.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri
            .parse("market://details?id=com.example.otherapp")));
      }
    });
    interstitialAd = new InterstitialAd(EzyStatus.this,
        getResources().getString(R.string.inter4));
    interstitialAd.loadAd();
  }

  @Override
  public void onDestroy() {
    // The null check covers a destroy that happens before onCreate created the ad.
    if (interstitialAd != null) {
      interstitialAd.destroy();
    }
    super.onDestroy();
  }
}
