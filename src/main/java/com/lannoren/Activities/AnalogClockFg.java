/*
 * Lists analog clock styles in a RecyclerView and opens the tapped one in ShowAnalogFg, holding
 * paid styles back until an unlock preference is set. onCreate calls setupViews, which reads the
 * unlock flag and the "freeclock"/"paidclock" intent extras, builds the adapter from those flags
 * and wires the tap handler. onResume reads the unlock flag again, so an unlock stored while
 * another screen was in front counts on return. Both the deal button and the upsell dialog's
 * positive button open ProVersion.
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

import app.ads.PreferenceStore;
import app.adapter.AnalogClockAdapter;

import com.lannoren.R;
import com.lannoren.SuperAmoledSubBoards.ShowAnalogFg;
import com.lannoren.Utils.PrefKeys;
import com.lannoren.Utils.RecyclerTouchListener;

public class AnalogClockFg extends BaseAdActivity {
    RecyclerView recyclerView;
    AnalogClockAdapter adapter;
    AppCompatButton dealButton;
    PreferenceStore prefs;
    /**
     * Once set true it is never reset here, so it holds for the rest of this activity's life.
     */
    private Boolean isPurchased = false;
    Boolean isPaidClock = false;
    Boolean isFreeClock = false;

    private void setupViews() {
        prefs = new PreferenceStore(AnalogClockFg.this);
        dealButton = ((AppCompatButton) findViewById(R.id.deal));
        dealButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AnalogClockFg.this, ProVersion.class));
            }
        });

        // Any stored value containing "1" counts as unlocked. In that case the deal button is
        // hidden, because there is nothing left to buy.
        if (prefs.getString2(PrefKeys.unlockAllAmoledKey).contains("1")) {
            isPurchased = true;
            dealButton.setVisibility(View.GONE);
        }
        // Both extras default to false. If neither is set, a tap matches no branch and does
        // nothing. If both are set, the free branch wins because it is tested first.
        isFreeClock = getIntent().getBooleanExtra("freeclock", false);
        isPaidClock = getIntent().getBooleanExtra("paidclock", false);
        recyclerView = (RecyclerView) findViewById(R.id.analogrv);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(AnalogClockFg.this);
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), mLayoutManager.getOrientation()));
        recyclerView.setLayoutManager(mLayoutManager);

        // The adapter gets the same two flags, so the list it shows matches the branch the tap
        // handler takes.
        adapter = new AnalogClockAdapter(AnalogClockFg.this, isPaidClock, isFreeClock);
        recyclerView.setAdapter(adapter);

        // position is the adapter index, passed on unchanged as "SelectedClock". For example,
        // tapping the third row sends 2.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(AnalogClockFg.this, recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {

                if (isFreeClock) {
                    Intent intent = new Intent(AnalogClockFg.this, ShowAnalogFg.class);
                    intent.putExtra("SelectedClock", position);
                    intent.putExtra("freeclock", true);
                    intent.putExtra("ShowAmoldScreen", false);
                    startActivity(intent);
                } else if (isPaidClock) {
                    // isPurchased is read at tap time rather than captured when the list is built,
                    // so the recheck in onResume applies to later taps.
                    if (isPurchased) {
                        Intent intent = new Intent(AnalogClockFg.this, ShowAnalogFg.class);
                        intent.putExtra("SelectedClock", position);
                        intent.putExtra("paidclock", true);
                        intent.putExtra("ShowAmoldScreen", false);
                        startActivity(intent);
                    } else {
                        // A single listener serves both dialog buttons and tells them apart by the
                        // which value. Positive opens ProVersion and negative only dismisses.
                        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        Intent intent = new Intent(AnalogClockFg.this, ProVersion.class);
                                        startActivity(intent);
                                        break;

                                    case DialogInterface.BUTTON_NEGATIVE:
                                        dialog.dismiss();
                                        break;
                                }
                            }
                        };
                        AlertDialog.Builder builder = new AlertDialog.Builder(AnalogClockFg.this);
                        builder.setMessage("You can use all AMOLED features series for life time after once purchasing!");
                        builder.setPositiveButton("Check Now", dialogClickListener);
                        builder.setNegativeButton("Cancel", dialogClickListener);
                        builder.show();
                    }
                }


            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

    }

    /**
     * setupViews finds R.id.deal and R.id.analogrv, so this layout must contain both or
     * findViewById returns null.
     */
    @Override
    protected int getLayoutResource() {
        return R.layout.purchase_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate because setupViews looks up views that must already be
        // inflated by then.
        setupViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // prefs and dealButton were assigned in setupViews during onCreate, which always precedes
        // onResume, so they are set here.
        if (prefs.getString2(PrefKeys.unlockAllAmoledKey).contains("1")) {
            isPurchased = true;
            dealButton.setVisibility(View.GONE);
        }
    }
}
