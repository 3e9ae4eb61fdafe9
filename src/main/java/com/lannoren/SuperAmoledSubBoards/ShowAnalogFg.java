/*
 * Shows one analog clock face with the date, battery level, an optional memo and a row of app
 * icons, in one of three modes chosen by intent extras in onCreate. With neither flag set it is an
 * editor: a floating menu opens color pickers and a memo editor, Apply stores the colors in
 * SaveAmoldRepository under the key pair clockType and selectedClock and records that pair in
 * PreferenceStore, and the preview button relaunches this same activity with the colors as extras.
 * With "ShowAmoldData" it is that full-screen preview, painted from the extras. With
 * "ShowAmoldScreen" it is the full-screen display: it reads the stored pair back, applies the
 * saved row, sets brightness, closes on taps or a local close broadcast, and collects notification
 * icons while resumed. onCreate must pick cardView before initViews, because most view lookups go
 * through it.
 */
package com.lannoren.SuperAmoledSubBoards;

import android.animation.Animator;
import android.app.Activity;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.ImageViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.NotificationAdapter;
import app.ads.PreferenceStore;
import app.ads.SaveAmoldRepository;
import app.model.ItemInfo;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeBannerAd;
import com.safedk.android.utils.Logger;
import com.lannoren.ActiveAndroid.SaveAmold;
import com.lannoren.AnalogColcks.AnalogClock;
import com.lannoren.Utils.ClockUtils;
import com.lannoren.Utils.MessageDialogs;
import com.lannoren.Utils.PrefKeys;

import java.util.ArrayList;
import java.util.List;

public class ShowAnalogFg extends AppCompatActivity implements View.OnClickListener {

    /**
     * Holders of the three mini buttons of the floating menu. They are stacked above the main
     * button when the menu opens and hidden again once the close animation ends.
     */
    LinearLayout fabContainer1,fabContainer2,fabContainer3;
    TextView dateText, batteryText, memoText;
    View cardView, mainBackground, showAmoldTouchArea,editAmoldLayout, fabBackground;
    RecyclerView iconList;
    /**
     * Items shown in the horizontal icon row. The adapter is built over this list, and code
     * appends here and then calls notifyDataSetChanged so the row redraws.
     */
    ArrayList<ItemInfo> icons;
    /**
     * Scratch reference to the most recently built item. Each add creates a new ItemInfo first, so
     * items already in the list are never changed through it.
     */
    ItemInfo currentIcon;
    NotificationAdapter iconAdapter;
    protected NotificationReceiver notificationReceiver;
    /**
     * True from openFabMenu until closeFabMenu. The close animation reads it when it ends to
     * decide whether to hide the mini buttons.
     */
    boolean fabMenuOpen;
    PreferenceStore prefs;
    LocalBroadcastManager localBroadcaster;
    AnalogClock analogClock;
    private SaveAmoldRepository amoldStore;
    List<SaveAmold> savedClocks;
    /**
     * Index of the clock face within its set, and the second half of the storage key. Drawables
     * exist for 0 to 7 in the free set and 0 to 20 in the paid set.
     */
    public int selectedClock;
    private ImageView batteryImage;
    View appBar;
    /**
     * Colors sent to the store and to the preview extras. readCurrentColors fills them from the
     * views; readIntentExtras fills them from the extras.
     */
    private int dateTextColor, batteryTextColor, mainBgColor;
    /**
     * Set from the ShowAmoldScreen extra. It selects full-screen display mode, with saved
     * settings, brightness, tap handling and the close broadcast.
     */
    public Boolean showAmoldScreen = false;
    /**
     * Set from the ShowAmoldData extra. It selects the full-screen preview, which is painted from
     * intent extras instead of the store.
     */
    private Boolean showAmoldDataFlag = false;
    private String memoTextExtra;
    /*this one is using to generate saved key*/
    private int clockType = -1;
    /**
     * Which set launched the editor. If both extras are true, the free set is checked first and
     * wins.
     */
    Boolean paidClock = false,freeClock = false;

    /**
     * Applies only the first stored row for the current clockType and selectedClock. With no row,
     * the layout's own colors stay. The battery icon is tinted with the battery text color, and an
     * empty memo leaves the memo view untouched, so the view becomes visible only when text
     * exists.
     */
    private void loadSavedSettings() {
        savedClocks = new ArrayList<>();
        savedClocks = SaveAmoldRepository.getThemeByPosition(clockType,selectedClock);
        if (savedClocks.size() > 0) {
            mainBackground.setBackgroundColor(savedClocks.get(0).BackgroundColor);
            batteryText.setTextColor(savedClocks.get(0).BattryColor);
            dateText.setTextColor(savedClocks.get(0).DateColor);
            ImageViewCompat.setImageTintList(batteryImage, ColorStateList.valueOf(savedClocks.get(0).BattryColor));
            if (!savedClocks.get(0).MemoText.isEmpty()) {
                memoText.setVisibility(View.VISIBLE);
                memoText.setText(savedClocks.get(0).MemoText);
            }
        }
    }

    /**
     * Shows the mini buttons and the backdrop, turns the main button half a turn, and slides each
     * container up. Containers 1, 2 and 3 move by the standard_55, standard_100 and standard_145
     * dimensions, so they stack in that order above the main button. The values are negative
     * because Y grows downward.
     */
    private void openFabMenu() {
        fabMenuOpen = true;
        fabContainer2.setVisibility(View.VISIBLE);
        fabContainer3.setVisibility(View.VISIBLE);
        fabContainer1.setVisibility(View.VISIBLE);
        fabBackground.setVisibility(View.VISIBLE);
        fabMenu.animate().rotationBy(180);
        fabContainer2.animate().translationY(-getResources().getDimension(com.lannoren.R.dimen.standard_100));
        fabContainer3.animate().translationY(-getResources().getDimension(com.lannoren.R.dimen.standard_145));
        fabContainer1.animate().translationY(-getResources().getDimension(com.lannoren.R.dimen.standard_55));
    }

    /**
     * Reverses openFabMenu. The backdrop hides at once, the containers slide back to 0 and the
     * main button turns back 180 degrees, so an open followed by a close restores its original
     * rotation.
     */
    private void closeFabMenu() {
        fabMenuOpen = false;
        fabBackground.setVisibility(View.GONE);
        fabMenu.animate().rotationBy(-180);
        fabContainer2.animate().translationY(0);
        fabContainer1.animate().translationY(0);
        // The containers hide only when container 3's slide ends, and only if the menu was not
        // reopened in the meantime. The listener stays attached to that view's animator, so it
        // also fires after openFabMenu's slide; fabMenuOpen is true then, so nothing is hidden.
        fabContainer3.animate().translationY(0).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {}

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!fabMenuOpen) {
                    fabContainer2.setVisibility(View.GONE);
                    fabContainer3.setVisibility(View.GONE);
                    fabContainer1.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
    }

    /**
     * Seeds the icon row with three fixed drawables, stored as values with no label. Editor and
     * preview modes call this, while display mode fills the row from notifications instead.
     */
    private void addAppIcons() {
        currentIcon = new ItemInfo();
        currentIcon.setValue(com.lannoren.R.drawable.whatsapp);
        icons.add(currentIcon);
        currentIcon = new ItemInfo();
        currentIcon.setValue(com.lannoren.R.drawable.fb);
        icons.add(currentIcon);
        currentIcon = new ItemInfo();
        currentIcon.setValue(com.lannoren.R.drawable.insta);
        icons.add(currentIcon);
    }

    /**
     * Only display mode calls this. onDestroy unregisters the receiver when localBroadcaster is
     * non-null, which holds only after this method has run.
     */
    private void registerCloseReceiver() {
        localBroadcaster = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.example.action.close");
        localBroadcaster.registerReceiver(closeReceiver, intentFilter);
    }

    /**
     * Reads the colors the pickers left on the views, so Apply and preview send what is on screen.
     * The background is read only when it is a plain ColorDrawable; otherwise mainBgColor keeps
     * its earlier value, which starts at 0.
     */
    private void readCurrentColors() {
        dateTextColor = dateText.getCurrentTextColor();
        batteryTextColor = batteryText.getCurrentTextColor();
        Drawable background = mainBackground.getBackground();
        if (background instanceof ColorDrawable)
            mainBgColor = ((ColorDrawable) background).getColor();
    }

    /**
     * Display-mode setup. It sets the window brightness from a stored value and installs a touch
     * handler that counts quick taps on the touch area.
     */
    private void setupBrightnessAndTouch() {
        Window w = getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        // The stored string is parsed and scaled from 0..255 to the 0..1 range the window expects;
        // for example, "128" gives 128/255 ≈ 0.502. A value that is not an integer throws
        // NumberFormatException.
        lp.screenBrightness = Integer.parseInt(prefs.getString2(PrefKeys.btryBrightnessKey)) / 255.0f;
        w.setAttributes(lp);
        // single or double tap closes the screen when enabled in the settings
        showAmoldTouchArea.setOnTouchListener(new View.OnTouchListener() {
            // Runs the delayed double-tap close. It is created on the UI thread, so the Runnable
            // runs there and can call finish.
            Handler handler = new Handler();

            // tapCount counts taps that follow each other within the double-tap timeout.
            // lastTapTime is the release time of the previous tap, and downTime marks the latest
            // ACTION_DOWN.
            int tapCount = 0;
            long lastTapTime = 0;
            long downTime = 0;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downTime = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_UP:
                        // Every release cancels any pending double-tap close, so a quick third tap
                        // stops the close that the second tap scheduled.
                        handler.removeCallbacksAndMessages(null);

                        // A press held longer than the tap timeout is not a tap, and it resets
                        // both the counter and the last tap time.
                        if ((System.currentTimeMillis() - downTime) > ViewConfiguration.getTapTimeout()) {
                            // it was not a tap

                            tapCount = 0;
                            lastTapTime = 0;
                            break;
                        }

                        // Suppose the double-tap timeout is 300 ms. A tap released 200 ms after
                        // the previous one raises the count from 1 to 2, while one released 400 ms
                        // after starts again at 1.
                        if (tapCount > 0 && (System.currentTimeMillis() - lastTapTime) < ViewConfiguration.getDoubleTapTimeout())
                            tapCount++;
                        else
                            tapCount = 1;

                        lastTapTime = System.currentTimeMillis();

                        // When enabled, a single tap closes at once, so with that option on the
                        // second tap of a pair never arrives. A double tap closes only after one
                        // more double-tap timeout passes with no further release.
                        if (tapCount == 1) {
                            if (prefs.getString2(PrefKeys.singleTapKey).contains("1"))
                                finish();
                         }else if (tapCount == 2) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (prefs.getString2(PrefKeys.doubleTapKey).contains("1"))
                                        finish();
                                }
                            }, ViewConfiguration.getDoubleTapTimeout());
                        }
                        break;
                }
                // Consuming every event, including ACTION_DOWN, keeps the view receiving the
                // ACTION_UP this logic needs.
                return true;
            }
        });
    }

    /**
     * Preview-mode values sent by the viewamoled button; a missing int extra reads as -99. This
     * runs after initViews has already chosen the clock face, so the selectedClock it reads only
     * affects later uses.
     */
    private void readIntentExtras() {
        dateTextColor = getIntent().getIntExtra("datetextColor", -99);
        batteryTextColor = getIntent().getIntExtra("batrycolor", -99);
        mainBgColor = getIntent().getIntExtra("Mainbgcolor", -99);
        selectedClock = getIntent().getIntExtra("SelectedClock", -99);
        memoTextExtra = getIntent().getStringExtra("memoText");
    }

    /**
     * Finds the views, wires clicks, fills in date and battery, selects the face set, then
     * configures the mode. prefs is created before the mode branch because setupBrightnessAndTouch
     * and the display branch read it.
     */
    private void initViews(){
        appBar = findViewById(com.lannoren.R.id.appbar);
        // The apply button is looked up inside the app bar rather than in the whole layout.
        applyButton = appBar.findViewById(com.lannoren.R.id.apply);
        applyButton.setOnClickListener(this);
        amoldStore = new SaveAmoldRepository();

        fabContainer2 = findViewById(com.lannoren.R.id.fabLayout2);
        fabContainer3 = findViewById(com.lannoren.R.id.fabLayout3);
        fabContainer1 =  findViewById(com.lannoren.R.id.fabLayout1);
        prefs = new PreferenceStore(this);

        writeTextFab = findViewById(com.lannoren.R.id.writtext);
        writeTextFab.setOnClickListener(this);
        // Lookups scoped to the card rely on onCreate having set cardView for the current mode.
        memoText = cardView.findViewById(com.lannoren.R.id.memotext);
        fabMenu =  findViewById(com.lannoren.R.id.fab);
        fabMenu.setOnClickListener(this);

        changeDateColorFab =  findViewById(com.lannoren.R.id.changedatecolor);
        changeDateColorFab.setOnClickListener(this);
        changeBgColorFab =  findViewById(com.lannoren.R.id.changebgcolor);
        changeBatteryColorFab =  findViewById(com.lannoren.R.id.changebatrycolor);
        changeBgColorFab.setOnClickListener(this);
        changeBatteryColorFab.setOnClickListener(this);

        fabBackground = findViewById(com.lannoren.R.id.fabBGLayout);
        fabBackground.setOnClickListener(this);
        mainBackground = cardView.findViewById(com.lannoren.R.id.mainlv);
        viewAmoldFab =  findViewById(com.lannoren.R.id.viewamoled);
        viewAmoldFab.setOnClickListener(this);

        dateText = cardView.findViewById(com.lannoren.R.id.date);
        batteryText = cardView.findViewById(com.lannoren.R.id.batrytxt);
        batteryImage = cardView.findViewById(com.lannoren.R.id.batryimg);
        analogClock = cardView.findViewById(com.lannoren.R.id.analogClock);

        iconList = cardView.findViewById(com.lannoren.R.id.rv);
        icons = new ArrayList<>();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        iconList.setLayoutManager(layoutManager);
        // The adapter receives the icons list, which addAppIcons and NotificationReceiver append
        // to before notifying it.
        iconAdapter = new NotificationAdapter(this, icons);
        iconList.setAdapter(iconAdapter);
        notificationReceiver = new NotificationReceiver();

        showAmoldTouchArea =  findViewById(com.lannoren.R.id.showamoldlv);
        editAmoldLayout =  findViewById(com.lannoren.R.id.editamoledlv);
        ClockUtils.setDate(dateText);
        // Appends a percent sign to the level; for example, a level of 57 shows as "57%".
        batteryText.setText(String.valueOf(ClockUtils.getBatteryLevel(this)+"%"));
        // A default of 0 picks the first face when the extra is missing.
        selectedClock = getIntent().getIntExtra("SelectedClock",0);
        freeClock = getIntent().getBooleanExtra("freeclock",false);
        paidClock = getIntent().getBooleanExtra("paidclock",false);
        // clockType becomes 0 for the free set and 12 for the paid set. With neither extra it
        // stays -1 and no face is set here.
        if (freeClock){
            clockType = 0;
            setFreeClockDrawables(selectedClock);}else if (paidClock){
            clockType = 12;
            setPaidClockDrawables(selectedClock);
        }

        // Display mode ignores the set extras and takes clockType from the value Apply stored. It
        // then sets the face and loads the row saved under the resulting key.
        if (showAmoldScreen) {
            setupBrightnessAndTouch();
            registerCloseReceiver();
            editAmoldLayout.setVisibility(View.GONE);
            showAmoldTouchArea.setVisibility(View.VISIBLE);
            // A stored value that is not an integer throws NumberFormatException here. Any value
            // other than 0 or 12 leaves the face unset.
            clockType = Integer.parseInt(prefs.getString2(PrefKeys.selectedFragmentKey));

            if(clockType == 0) {
                setFreeClockDrawables(selectedClock);
            }else if (clockType == 12)setPaidClockDrawables(selectedClock);
            loadSavedSettings();
            // Hides the navigation bar for the full-screen display.
            cardView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (showAmoldDataFlag) {
            readIntentExtras();
            editAmoldLayout.setVisibility(View.GONE);
            showAmoldTouchArea.setVisibility(View.VISIBLE);
            mainBackground.setBackgroundColor(mainBgColor);
            batteryText.setTextColor(batteryTextColor);
            dateText.setTextColor(dateTextColor);
            ImageViewCompat.setImageTintList(batteryImage, ColorStateList.valueOf(batteryTextColor));
            if (memoTextExtra != null && !memoTextExtra.isEmpty()) {
                memoText.setVisibility(View.VISIBLE);
                memoText.setText(memoTextExtra);
            }
            addAppIcons();
        } else {
            // The editor starts from the last saved colors for this face, if any exist, so further
            // edits build on them.
            loadSavedSettings();
            addAppIcons();
        }
    }

    /**
     * Sets a paid face for index 0 to 20. Each index uses its own clockN face with the same hour,
     * minute and second hands, and any other index leaves the clock unchanged.
     */
    private void setPaidClockDrawables(int selectedClock) {
        switch (selectedClock){
            case 0 :analogClock.setClockDrawables(
                    com.lannoren.R.drawable.clock0,
                    com.lannoren.R.drawable.houree,
                    com.lannoren.R.drawable.minutee,
                    com.lannoren.R.drawable.secoand
            );
                break;
            case 1: analogClock.setClockDrawables(
                    com.lannoren.R.drawable.clock1,
                    com.lannoren.R.drawable.houree,
                    com.lannoren.R.drawable.minutee,
                    com.lannoren.R.drawable.secoand
            );
                break;
            case 2:  analogClock.setClockDrawables(
                    com.lannoren.R.drawable.clock2,
                    com.lannoren.R.drawable.houree,
                    com.lannoren.R.drawable.minutee,
                    com.lannoren.R.drawable.secoand
            );
                break;
            case 3:  analogClock.setClockDrawables(
                    com.lannoren.R.drawable.clock3,
                    com.lannoren.R.drawable.houree,
                    com.lannoren.R.drawable.minutee,
                    com.lannoren.R.drawable.secoand
            );
                break;
            case 4:  analogClock.setClockDrawables(
                    com.lannoren.R.drawable.clock4,
                    com.lannoren.R.drawable.houree,
                    com.lannoren.R.drawable.minutee,
                    com.lannoren.R.drawable.secoand
            );
                break;
            case 5:  analogClock.setClockDrawables(
                    com.lannoren.R.drawable.clock5,
                    com.lannoren.R.drawable.houree,
                    com.lannoren.R.drawable.minutee,
                    com.lannoren.R.drawable.secoand
            );
                break;
            case 6:  analogClock.setClockDrawables(
                    com.lannoren.R.drawable.clock6,
                    com.lannoren.R.drawable.houree,
                    com.lannoren.R.drawable.minutee,
                    com.lannoren.R.drawable.secoand
            );
                break;
            case 7:  analogClock.setClockDrawables(
                    com.lannoren.R.drawable.clock7,
                    com.lannoren.R.drawable.houree,
                    com.lannoren.R.drawable.minutee,
                    com.lannoren.R.drawable.secoand
            );
                break;
            case 8:  analogClock.setClockDrawables(
                    com.lannoren.R.drawable.clock8,
                    com.lannoren.R.drawable.houree,
                    com.lannoren.R.drawable.minutee,
                    com.lannoren.R.drawable.secoand
            );
                break;
            case 9:  analogClock.setClockDrawables(
                    com.lannoren.R.drawable.clock9,
                    com.lannoren.R.drawable.houree,
                    com.lannoren.R.drawable.minutee,
                    com.lannoren.R.drawable.secoand
            );
                break;
            case 10:  analogClock.setClockDrawables(
                    com.lannoren.R.drawable.clock10,
                    com.lannoren.R.drawable.houree,
                    com.lannoren.R.drawable.minutee,
                    com.lannoren.R.drawable.secoand
            );
                break;
            case 11:  analogClock.setClockDrawables(
                    com.lannoren.R.drawable.clock11,
                    com.lannoren.R.drawable.houree,
                    com.lannoren.R.drawable.minutee,
                    com.lannoren.R.drawable.secoand
            );
                break;
            case 12:  analogClock.setClockDrawables(
                    com.lannoren.R.drawable.clock12,
                    com.lannoren.R.drawable.houree,
                    com.lannoren.R.drawable.minutee,
                    com.lannoren.R.drawable.secoand
            );
                break;
            case 13:  analogClock.setClockDrawables(
                    com.lannoren.R.drawable.clock13,
                    com.lannoren.R.drawable.houree,
                    com.lannoren.R.drawable.minutee,
                    com.lannoren.R.drawable.secoand
            );
                break;
            case 14:  analogClock.setClockDrawables(
                    com.lannoren.R.drawable.clock14,
                    com.lannoren.R.drawable.houree,
                    com.lannoren.R.drawable.minutee,
                    com.lannoren.R.drawable.secoand
            );
                break;
            case 15:  analogClock.setClockDrawables(
                    com.lannoren.R.drawable.clock15,
                    com.lannoren.R.drawable.houree,
                    com.lannoren.R.drawable.minutee,
                    com.lannoren.R.drawable.secoand
            );
                break;
            case 16:  analogClock.setClockDrawables(
                    com.lannoren.R.drawable.clock16,
                    com.lannoren.R.drawable.houree,
                    com.lannoren.R.drawable.minutee,
                    com.lannoren.R.drawable.secoand
            );
                break;
            case 17:  analogClock.setClockDrawables(
                    com.lannoren.R.drawable.clock17,
                    com.lannoren.R.drawable.houree,
                    com.lannoren.R.drawable.minutee,
                    com.lannoren.R.drawable.secoand
            );
                break;
            case 18:  analogClock.setClockDrawables(
                    com.lannoren.R.drawable.clock18,
                    com.lannoren.R.drawable.houree,
                    com.lannoren.R.drawable.minutee,
                    com.lannoren.R.drawable.secoand
            );
                break;
            case 19:  analogClock.setClockDrawables(
                    com.lannoren.R.drawable.clock19,
                    com.lannoren.R.drawable.houree,
                    com.lannoren.R.drawable.minutee,
                    com.lannoren.R.drawable.secoand
            );
                break;
            case 20:  analogClock.setClockDrawables(
                    com.lannoren.R.drawable.clock20,
                    com.lannoren.R.drawable.houree,
                    com.lannoren.R.drawable.minutee,
                    com.lannoren.R.drawable.secoand
            );
                break;
        }
    }

    /**
     * The same mapping for the free set: indexes 0 to 7 use hclockN faces with the shared hands,
     * and any other index changes nothing.
     */
    private void setFreeClockDrawables(int selectedClock) {
        switch (selectedClock){
            case 0 :analogClock.setClockDrawables(
                    com.lannoren.R.drawable.hclock0,
                    com.lannoren.R.drawable.houree,
                    com.lannoren.R.drawable.minutee,
                    com.lannoren.R.drawable.secoand
            );
                break;
            case 1: analogClock.setClockDrawables(
                    com.lannoren.R.drawable.hclock1,
                    com.lannoren.R.drawable.houree,
                    com.lannoren.R.drawable.minutee,
                    com.lannoren.R.drawable.secoand
            );
                break;
            case 2:  analogClock.setClockDrawables(
                    com.lannoren.R.drawable.hclock2,
                    com.lannoren.R.drawable.houree,
                    com.lannoren.R.drawable.minutee,
                    com.lannoren.R.drawable.secoand
            );
                break;
            case 3:  analogClock.setClockDrawables(
                    com.lannoren.R.drawable.hclock3,
                    com.lannoren.R.drawable.houree,
                    com.lannoren.R.drawable.minutee,
                    com.lannoren.R.drawable.secoand
            );
                break;
            case 4:  analogClock.setClockDrawables(
                    com.lannoren.R.drawable.hclock4,
                    com.lannoren.R.drawable.houree,
                    com.lannoren.R.drawable.minutee,
                    com.lannoren.R.drawable.secoand
            );
                break;
            case 5:  analogClock.setClockDrawables(
                    com.lannoren.R.drawable.hclock5,
                    com.lannoren.R.drawable.houree,
                    com.lannoren.R.drawable.minutee,
                    com.lannoren.R.drawable.secoand
            );
                break;
            case 6:  analogClock.setClockDrawables(
                    com.lannoren.R.drawable.hclock6,
                    com.lannoren.R.drawable.houree,
                    com.lannoren.R.drawable.minutee,
                    com.lannoren.R.drawable.secoand
            );
                break;
            case 7:  analogClock.setClockDrawables(
                    com.lannoren.R.drawable.hclock7,
                    com.lannoren.R.drawable.houree,
                    com.lannoren.R.drawable.minutee,
                    com.lannoren.R.drawable.secoand
            );
                break;
        }
    }

    /**
     * Dispatches every click wired in initViews, matching on the view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.lannoren.R.id.apply:
                // Colors are read from the views first, so the store gets what the pickers last
                // set.
                readCurrentColors();
                savedClocks = SaveAmoldRepository.getThemeByPosition(clockType,selectedClock);

                // An existing row for this key is updated and a new one is inserted; an insert
                // takes the memo the card shows, since the memo editor can only update a row.
                if (savedClocks.size() == 0) {
                    SaveAmoldRepository.insertTheme(clockType,selectedClock, mainBgColor,dateTextColor,batteryTextColor,0,memoText.getText().toString(),null);
                } else {
                    SaveAmoldRepository.updateTheme(clockType,selectedClock, mainBgColor,dateTextColor,batteryTextColor,0,null);
                }
                    // These keys let display mode find the same row: it reads selectedFragmentKey
                    // back as clockType.
                    prefs.putString2(PrefKeys.selectedFragmentKey, String.valueOf(clockType));
                    prefs.putString2(PrefKeys.selectedClockKey, String.valueOf(selectedClock));
                    prefs.putString2(PrefKeys.amoledDisplayKey, "1");
                Toast.makeText(this, "Your setting successfully applied", Toast.LENGTH_LONG).show();
                break;
            // The date and battery pickers receive cardView and the background picker receives
            // mainBackground. Each handler then closes the menu.
            case com.lannoren.R.id.changedatecolor:
                ClockUtils.showColorPicker(this, cardView, dateText,true, batteryImage, false);
                closeFabMenu();
                break;
            case com.lannoren.R.id.changebgcolor:
                ClockUtils.showColorPicker(this, mainBackground,dateText,false, batteryImage, false);
                closeFabMenu();
                break;
            case com.lannoren.R.id.changebatrycolor:
                ClockUtils.showColorPicker(this, cardView,batteryText,false, batteryImage, true);
                closeFabMenu();
                break;
            // The same button toggles the menu, based on fabMenuOpen.
            case com.lannoren.R.id.fab:
                if (!fabMenuOpen)openFabMenu();
                else closeFabMenu();
                break;
            // Tapping the backdrop outside the mini buttons closes the menu.
            case com.lannoren.R.id.fabBGLayout:
                closeFabMenu();
                break;
            // Starts a new instance of this activity in preview mode, carrying the colors, set,
            // index and memo now on screen. Nothing is stored.
            case com.lannoren.R.id.viewamoled:

                Intent intent = new Intent(this, ShowAnalogFg.class);
                readCurrentColors();
                intent.putExtra("ShowAmoldData", true);
                intent.putExtra("datetextColor", dateTextColor);
                intent.putExtra("batrycolor", batteryTextColor);
                intent.putExtra("Mainbgcolor", mainBgColor);
                intent.putExtra("freeclock",freeClock);
                intent.putExtra("paidclock",paidClock);
                intent.putExtra("SelectedClock",selectedClock);
                intent.putExtra("memoText", memoText.getText().toString());
                launchActivity(this,intent);
                break;
            case com.lannoren.R.id.writtext:
                // Passes the storage key pair and the memo view to the memo editor.
                MessageDialogs.instance.showMemoEditor(this, selectedClock,clockType, memoText);
                break;
        }
    }
    /**
     * The mode flags are read before setContentView because a window feature must be requested
     * before content is set. The full-screen modes also keep the screen on and show over the lock
     * screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showAmoldScreen = getIntent().getBooleanExtra("ShowAmoldScreen", false);
        showAmoldDataFlag = getIntent().getBooleanExtra("ShowAmoldData", false);
        boolean isAmoled = showAmoldScreen || showAmoldDataFlag;
        if (isAmoled) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
        setContentView(com.lannoren.R.layout.show_analog);
        // Editor mode and the two full-screen modes use different card views from the same layout,
        // and initViews depends on which one is chosen.
        if (!showAmoldScreen && !showAmoldDataFlag)cardView = findViewById(com.lannoren.R.id.cardview);
        else cardView = findViewById(com.lannoren.R.id.showcardview);
        initViews();
    }
    private AppCompatButton applyButton;
    FloatingActionButton  fabMenu, viewAmoldFab, changeDateColorFab, changeBgColorFab, writeTextFab, changeBatteryColorFab;
    private NativeBannerAd bannerAd;
    private InterstitialAd interstitialAd;
    /**
     * localBroadcaster is set only in display mode, which is why the null check comes before
     * unregistering.
     */
    @Override
    public void onDestroy() {
        if (bannerAd != null) {
            bannerAd.unregisterView();
            bannerAd.destroy();
        }
        if (localBroadcaster != null) localBroadcaster.unregisterReceiver(closeReceiver);
        if (interstitialAd != null) interstitialAd.destroy();
        super.onDestroy();
    }

    /**
     * Undoes the onResume registration under the same test, so the notification receiver listens
     * only while the display is in the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (showAmoldScreen) {
            if (prefs.getString2(PrefKeys.notificationKey).contains("1"))
                unregisterReceiver(notificationReceiver);
        }
    }

    /**
     * Registers for notification broadcasts only in display mode with the notification option on.
     * A new receiver is created if the field is null; the filter action comes from PrefKeys.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (showAmoldScreen) {
            if (prefs.getString2(PrefKeys.notificationKey).contains("1")) {
                if (notificationReceiver == null)
                    notificationReceiver = new NotificationReceiver();
                registerReceiver(notificationReceiver, new IntentFilter(PrefKeys.notificationPackage));
            }
        }
    }

    /**
     * Writes a log line, then starts the activity; a null intent returns without starting
     * anything.
     */
    public static void launchActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    /**
     * Adds one icon per distinct package. Each broadcast carries the package name and small icon
     * id, and a package whose label is already in the list is skipped. For example, with labels a
     * and b listed, a broadcast for b sets ignoreNextNotification, adds nothing, and the flag is
     * cleared for the next broadcast.
     */
    public class NotificationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    String packageName = bundle.getString("package");

                    int icon = bundle.getInt(Notification.EXTRA_SMALL_ICON);
                    // An empty list has nothing to compare against, so the item is added straight
                    // away.
                    if (icons.size() >= 1) {
                        for (int i = 0; i < icons.size(); i++) {
                            if (packageName.equals(icons.get(i).getLabel()))
                                ignoreNextNotification = true;
                        }
                        if (!ignoreNextNotification) {
                            currentIcon = new ItemInfo();
                            currentIcon.setLabel(packageName);
                            currentIcon.setType(icon);
                            icons.add(currentIcon);
                            iconAdapter.notifyDataSetChanged();
                        } else ignoreNextNotification = false;
                    } else {
                        currentIcon = new ItemInfo();
                        currentIcon.setLabel(packageName);
                        currentIcon.setType(icon);
                        icons.add(currentIcon);
                        iconAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Duplicate marker for the current broadcast. It is set during the scan and cleared right
     * after, so it is false between broadcasts.
     */
    Boolean ignoreNextNotification = false;

    /**
     * Finishes the activity when the close action arrives. Only registerCloseReceiver registers
     * it, so it acts only in display mode.
     */
    BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.example.action.close"))
                finish();
        }
    };
}
