/*
 * Lists the image filter styles and gates them behind a stored unlock flag. initViews builds a
 * fixed list of ThemeItem filters for ImageAdapter, reads the unlock flag into purchased, and
 * loads an interstitial ad. A row tap opens ShowImageFg with that filter's position when unlocked,
 * or a dialog offering ProVersion otherwise. onResume reads the flag again so an unlock takes
 * effect on return, and onDestroy releases the ad.
 */
package com.lannoren.Activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.adapter.ImageAdapter;
import app.ads.PreferenceStore;

import com.facebook.ads.InterstitialAd;
import com.lannoren.R;
import com.lannoren.SuperAmoledSubBoards.ShowImageFg;
import com.lannoren.Utils.PrefKeys;
import com.lannoren.Utils.RecyclerTouchListener;
import com.lannoren.Utils.ThemeItem;

import java.util.ArrayList;
import java.util.List;

public class ImageFg extends BaseAdActivity {

  AppCompatButton dealButton;
  List<ThemeItem> filterList;
  ImageAdapter imageAdapter;
  private InterstitialAd interstitialAd;
  PreferenceStore prefs;
  /**
   * Set true only when the stored unlock string contains "1"; no path here resets it.
   */
  private Boolean purchased = false;

  private void initViews() {
    prefs = new PreferenceStore(this);
    dealButton = (AppCompatButton) findViewById(R.id.deal);
    dealButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        startActivity(new Intent(ImageFg.this, ProVersion.class));
      }
    });
    RecyclerView recyclerView = (RecyclerView) findViewById(R.id.analogrv);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
    recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), linearLayoutManager.getOrientation()));
    recyclerView.setLayoutManager(linearLayoutManager);
    // The insertion order defines each filter's position: 16 entries, from CropSquare at 0 to
    // Vignette at 15. The tapped position is passed on as SelectedPosition, so reordering these
    // lines changes which filter ShowImageFg receives.
    filterList = new ArrayList<>();
    filterList.add(ThemeItem.CropSquare);
    filterList.add(ThemeItem.CropCircle);
    filterList.add(ThemeItem.Sketch);
    filterList.add(ThemeItem.Grayscale);
    filterList.add(ThemeItem.RoundedCorners);
    filterList.add(ThemeItem.Blur);
    filterList.add(ThemeItem.Toon);
    filterList.add(ThemeItem.Sepia);
    filterList.add(ThemeItem.Contrast);
    filterList.add(ThemeItem.Invert);
    filterList.add(ThemeItem.Pixel);
    filterList.add(ThemeItem.ColorFilter);
    filterList.add(ThemeItem.Swirl);
    filterList.add(ThemeItem.Brightness);
    filterList.add(ThemeItem.Kuawahara);
    filterList.add(ThemeItem.Vignette);
    imageAdapter = new ImageAdapter(this, filterList);
    recyclerView.setAdapter(imageAdapter);
    String unlockAllAmold = prefs.getString2(PrefKeys.unlockAllAmoledKey);
    // For example, a stored value of "1" hides the deal button and unlocks taps. Any value without
    // "1" keeps the dialog path.
    if (unlockAllAmold.contains("1")) {
      purchased = true;
      dealButton.setVisibility(View.GONE);
    }
    // The ad is built with the inter2 string resource as its placement id and loaded right away;
    // the reference is kept so onDestroy can release it.
    interstitialAd = new InterstitialAd(this, getResources().getString(R.string.inter2));
    interstitialAd.loadAd();
    recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new RecyclerTouchListener.ClickListener() {
      public void onClick(View view, int position) {
        if (purchased) {
          Intent intent = new Intent(ImageFg.this, ShowImageFg.class);
          intent.putExtra("SelectedPosition", position);
          // Sent as false from this screen. The receiving activity reads both extras.
          intent.putExtra("ShowAmoldScreen", false);

          startActivity(intent);
        } else {
          // A single listener handles both dialog buttons, dispatching on the which code.
          DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
              switch (which) {
                case DialogInterface.BUTTON_POSITIVE: {
                  startActivity(new Intent(ImageFg.this, ProVersion.class));
                  break;
                }

                case DialogInterface.BUTTON_NEGATIVE: {
                  dialog.dismiss();
                }
              }

            }

          };

          // Locked feature: offer the pro version with "Check Now" / "Cancel"
          AlertDialog.Builder builder = new AlertDialog.Builder(ImageFg.this);
          builder.setMessage("You can use all AMOLED features series for life time after once purchasing!").
              setPositiveButton("Check Now", clickListener)
              .setNegativeButton("Cancel", clickListener).show();
        }
      }

      public void onLongClick(View view, int position) {

      }
    }));
  }

  @Override
  protected int getLayoutResource() {
    return R.layout.purchase_layout;
  }

  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // initViews creates prefs and dealButton, which onResume uses afterwards, so it must stay in
    // onCreate.
    initViews();
  }

  protected void onResume() {
    super.onResume();
    // Repeats the unlock check so returning from ProVersion after buying unlocks the list in
    // place.
    String unlockAllAmold = prefs.getString2(PrefKeys.unlockAllAmoledKey);
    if (unlockAllAmold.contains("1")) {
      purchased = true;
      dealButton.setVisibility(View.GONE);
    }
  }

  @Override
  protected void onDestroy() {
    // Released before super.onDestroy; the null check covers an activity destroyed before
    // initViews ran.
    if (interstitialAd != null) {
      interstitialAd.destroy();
    }
    super.onDestroy();
  }
}
