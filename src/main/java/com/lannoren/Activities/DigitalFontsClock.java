/*
 * Lists the bundled digital clock fonts and gates their use behind a stored unlock flag. initViews
 * loads 21 typefaces from assets into fontList, hands them to FontAdapter for the RecyclerView,
 * and reads the flag into purchased. A row tap then either opens ShowDigitalFg for that font
 * position or offers the pro screen. onResume reads the flag again, so an unlock made on
 * ProVersion takes effect when the user comes back.
 */
package com.lannoren.Activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.adapter.FontAdapter;
import app.ads.PreferenceStore;

import com.lannoren.R;
import com.lannoren.SuperAmoledSubBoards.ShowDigitalFg;
import com.lannoren.Utils.PrefKeys;
import com.lannoren.Utils.RecyclerTouchListener;

import java.util.ArrayList;

public class DigitalFontsClock extends BaseAdActivity {

  ArrayList<Typeface> fontList;
  PreferenceStore prefs;
  FontAdapter fontAdapter;
  AppCompatButton dealButton;

  /**
   * Starts locked; it is set true only when the stored unlock string contains "1", and nothing
   * here sets it back to false.
   */
  private Boolean purchased = false;


  private void initViews() {

    dealButton = (AppCompatButton) findViewById(R.id.deal);
    dealButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        startActivity(new Intent(DigitalFontsClock.this,ProVersion.class));
      }
    });


    // The list index is the asset number: positions 0 to 16 come from .ttf files and 17 to 20 from
    // .otf files, so the position later sent to ShowDigitalFg picks fonts/<position> with the
    // matching extension.
    fontList = new ArrayList<>();
    for (int i = 0; i <= 16; ++i) {
      final Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/"+i+".ttf");
      fontList.add(typeface);
    }
    for (int i = 17; i <= 20; ++i) {
      final Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/"+i+".otf");
      fontList.add(typeface);
    }
    RecyclerView recyclerView = (RecyclerView) findViewById(R.id.analogrv);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
    DividerItemDecoration dividerItemDecoration =
        new DividerItemDecoration(recyclerView.getContext(),
            linearLayoutManager.getOrientation());
    recyclerView.addItemDecoration(dividerItemDecoration);
    recyclerView.setLayoutManager(linearLayoutManager);
    fontAdapter = new FontAdapter(this, fontList);
    recyclerView.setAdapter(fontAdapter);
    // prefs is created here and reused by onResume, so initViews must have run before the first
    // resume.
    prefs = new PreferenceStore(this);
    String unlockAllAmold = prefs.getString2(PrefKeys.unlockAllAmoledKey);

    // Any value holding the character "1" unlocks, for example "1" or "01". A value without it
    // leaves the deal button shown and every tap going to the dialog.
    if (unlockAllAmold.contains("1")) {
      purchased = true;
      dealButton.setVisibility(View.GONE);
    }
    // Uses the touch listener rather than adapter click callbacks, so the handler gets only the
    // tapped position and must map it back through fontList's order.
    recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new RecyclerTouchListener.ClickListener() {
      @Override
      public void onClick(View view, int position) {
        if(purchased) {
          Intent intent = new Intent(DigitalFontsClock.this, ShowDigitalFg.class);
          intent.putExtra("fontdigital", true);
          intent.putExtra("selectclock", 11);
          // position is the row index in fontList, which is also the font asset number.
          intent.putExtra("SelectedClock", position);

          startActivity(intent);
        }
        else {

          // One listener serves both dialog buttons and tells them apart by the which code.
          DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
              switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                  startActivity(new Intent(DigitalFontsClock.this,ProVersion.class));
                  break;

                case DialogInterface.BUTTON_NEGATIVE:
                  dialog.dismiss();
                  break;
              }
            }
          };

          // Locked feature: offer the pro version with "Check Now" / "Cancel"
          AlertDialog.Builder builder = new AlertDialog.Builder(DigitalFontsClock.this);
          builder.setMessage("You can use all AMOLED features series for life time after once purchasing!").setPositiveButton("Check Now", clickListener)
              .setNegativeButton("Cancel", clickListener).show();

        }
      }

      @Override
      public void onLongClick(View view, int position) {

      }
    }));
  }

  @Override
  protected int getLayoutResource() {
    return R.layout.purchase_layout;
  }
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs after super.onCreate; the fields it fills (prefs, dealButton) are read in onResume,
    // which Android calls after onCreate.
    initViews();
  }
  @Override
  protected void onResume() {
    super.onResume();
    // Repeats the onCreate unlock check so a purchase completed elsewhere hides the deal button
    // and unlocks taps without recreating the activity.
    String unlockAllAmold = prefs.getString2(PrefKeys.unlockAllAmoledKey);
    if (unlockAllAmold.contains("1")) {
      purchased = true;
      dealButton.setVisibility(View.GONE);
    }
  }
}
