/*
 * Lists the wallpapers of one category, chosen by boolean extras of the launching intent, and
 * opens ShowThemeFg for a tapped item. Drawable ids are resolved by name from a prefix and an
 * index range, then shown by ThemeAdapter2. The simple category is free, while every other
 * category needs the unlock preference to hold "1". Locked taps show a dialog that leads to
 * ProVersion, as does the deal button, and onResume re-reads the preference so an unlock made
 * there takes effect on return. setupViews must run in onCreate before onResume, since onResume
 * uses purchaseHelper2 and dealButton.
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

import app.adapter.ThemeAdapter2;

import app.ads.PreferenceStore;

import com.lannoren.R;
import com.lannoren.SuperAmoledSubBoards.ShowThemeFg;
import com.lannoren.Utils.PrefKeys;
import com.lannoren.Utils.RecyclerTouchListener;

import java.util.ArrayList;

public class ThemeFg extends BaseAdActivity {
    RecyclerView themeRecycler;
    ThemeAdapter2 themeAdapter;
    ArrayList<Integer> drawableIds;

    /**
     * Category flags read from the intent; only one is used, with art checked first, then stone,
     * black, girl and 3d, and anything else falling through to the c list.
     */
    Boolean artTheme = false, stoneTheme = false, blackTheme = false, girlAmoledTheme = false,
            simpleTheme = false, threeDTheme = false;

    /**
     * Becomes true once the unlock preference contains "1"; it gates taps on non-simple
     * categories.
     */
    private Boolean purchased = false;
    /**
     * A second preference store of the same kind as the base class field, created in setupViews.
     */
    PreferenceStore purchaseHelper2;
    AppCompatButton dealButton;

    @Override
    protected int getLayoutResource() {
        return R.layout.purchase_layout;
    }


    private void setupViews() {

        purchaseHelper2 = new PreferenceStore(this);

        dealButton = (AppCompatButton) findViewById(R.id.deal);

        dealButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent launchIntent = new Intent(ThemeFg.this, ProVersion.class);

                ThemeFg.this.startActivity(launchIntent);
            }
        });
        Intent intent = getIntent();

        artTheme = intent.getBooleanExtra("arttheme", false);

        stoneTheme = getIntent().getBooleanExtra("stone", false);

        blackTheme = getIntent().getBooleanExtra("black", false);

        girlAmoledTheme = getIntent().getBooleanExtra("girlamoled", false);

        simpleTheme = getIntent().getBooleanExtra("simple", false);

        threeDTheme = getIntent().getBooleanExtra("3d", false);

        themeRecycler = (RecyclerView) findViewById(R.id.analogrv);

        drawableIds = new ArrayList<Integer>();

        // Purchased users never see the deal button.
        if (purchaseHelper2.getString2(PrefKeys.unlockAllAmoledKey).contains("1")) {
            dealButton.setVisibility(View.GONE);
            purchased = true;
        }

        // The inclusive ranges give 26 art, 17 stone, 23 black, 21 girl and 16 3d items; for
        // example, art yields the drawables art0 through art25 in order, so a list position equals
        // the name's number suffix.
        if (artTheme) {
            for (int i = 0; i <= 25; i++) {
                drawableIds.add(getDrawableId("art" + i));
            }
        } else if (stoneTheme) {
            for (int i = 0; i <= 16; i++) {
                drawableIds.add(getDrawableId("b" + i));
            }
        } else if (blackTheme) {
            for (int i = 0; i <= 22; i++) {
                drawableIds.add(getDrawableId("d" + i));
            }
        } else if (girlAmoledTheme) {
            for (int i = 0; i <= 20; i++) {
                drawableIds.add(getDrawableId("r" + i));
            }
        } else if (threeDTheme) {
            for (int i = 0; i <= 15; i++) {
                drawableIds.add(getDrawableId("z" + i));
            }
        } else {
            // The simple flag is not tested here: simple, or no flag at all, both give the five
            // drawables c0 to c4.
            for (int i = 0; i <= 4; i++) {
                drawableIds.add(getDrawableId("c" + i));
            }
        }

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(themeRecycler.getContext(),
                ((LinearLayoutManager) mLayoutManager).getOrientation());
        themeRecycler.addItemDecoration(dividerItemDecoration);
        themeRecycler.setLayoutManager(mLayoutManager);

        // The adapter receives the same simpleTheme flag that the click handler uses.
        themeAdapter = new ThemeAdapter2(ThemeFg.this, drawableIds, simpleTheme);
        themeRecycler.setAdapter(themeAdapter);

        themeRecycler.addOnItemTouchListener(new RecyclerTouchListener(this,
                themeRecycler, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {

                // Simple items open for everyone; other categories open only when purchased, and
                // otherwise a dialog offers ProVersion.
                if (!simpleTheme) {
                    if (purchased) {
                        Intent intent = new Intent(ThemeFg.this, ShowThemeFg.class);
                        // Passes the resolved drawable id at the tapped position; it is 0 if that
                        // name did not resolve.
                        intent.putExtra("themeid", drawableIds.get(position));
                        intent.putExtra("ShowAmoldScreen", false);
                        intent.putExtra("simple", simpleTheme);
                        startActivity(intent);
                    } else {

                        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int button) {
                                switch (button) {
                                    // The positive button opens ProVersion; the dialog closes by
                                    // itself after either button press.
                                    case DialogInterface.BUTTON_POSITIVE:

                                        Intent launchIntent = new Intent(ThemeFg.this, ProVersion.class);

                                        ThemeFg.this.startActivity(launchIntent);
                                        break;

                                    case DialogInterface.BUTTON_NEGATIVE:
                                        dialog.dismiss();
                                        break;
                                }
                            }
                        };


                        AlertDialog.Builder builder = new AlertDialog.Builder(ThemeFg.this);
                        builder.setMessage("You can use all AMOLED features series " +
                                "for life time after once purchasing!").setPositiveButton("Check Now", dialogClickListener)
                                .setNegativeButton("Cancel", dialogClickListener).show();
                    }
                } else {
                    Intent intent = new Intent(ThemeFg.this, ShowThemeFg.class);

                    intent.putExtra("themeid", drawableIds.get(position));
                    intent.putExtra("simple", simpleTheme);
                    intent.putExtra("ShowAmoldScreen", false);
                    startActivity(intent);

                }
            }


            @Override
            public void onLongClick(View view, int position) {

            }

        }));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupViews();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-checked on resume, so returning from ProVersion after unlocking hides the button and
        // opens taps without recreating the screen; this check never re-locks.
        if (purchaseHelper2.getString2(PrefKeys.unlockAllAmoledKey).contains("1")) {
            purchased = true;
            dealButton.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up a drawable by name in this app's package; getIdentifier returns 0 when no such
     * drawable exists, and that 0 is stored in the list as is.
     */
    public int getDrawableId(String name) {
        return getResources().getIdentifier(name, "drawable", getPackageName());
    }
}
