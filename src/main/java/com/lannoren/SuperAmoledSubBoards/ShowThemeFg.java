/*
 * Shows a clock, date and battery readout over a theme background. It runs in one of two modes,
 * chosen by the "ShowAmoldScreen" intent extra. In display mode the window is set up to appear
 * over the keyguard with a stored brightness, and taps may close it. It also closes on a local
 * "close" broadcast and lists posting apps from notification broadcasts. In edit mode a floating
 * action menu opens color pickers for the three texts. Apply stores the chosen colors in the
 * repository and preferences, and another button previews them in ShowTheme. Both modes share the
 * views, the item list shown by the adapter and themeId.
 */
package com.lannoren.SuperAmoledSubBoards;

import android.support.v4.content.LocalBroadcastManager;

import android.animation.Animator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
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
import com.lannoren.Activities.ShowTheme;
import com.lannoren.R;
import com.lannoren.Utils.ClockUtils;
import com.lannoren.Utils.MessageDialogs;
import com.lannoren.Utils.PrefKeys;

import java.util.ArrayList;
import java.util.List;

public class ShowThemeFg extends AppCompatActivity implements View.OnClickListener {
    /**
     * Created in initViews and reused by onResume. It is registered and unregistered only in
     * display mode, and only when the notification preference contains "1".
     */
    protected NotificationReceiver notificationReceiver;
    private View themeView;
    PreferenceStore prefs;
    NotificationAdapter adapter;
    ArrayList<ItemInfo> items;
    ItemInfo currentItem;
    RecyclerView recyclerView;
    FloatingActionButton editFab, changeDateColorFab, changeTimeColorFab, viewAmoledFab, changeBatteryColorFab;
    LinearLayout layoutFab2, layoutFab3, layoutFab1;
    View fabBgLayout;
    View appbar;
    AppCompatButton applyButton;
    TextView dateText;
    TextView clockText;
    TextView batteryText;
    View showAmoledView;
    View editAmoledView;
    private View imageNotFoundView;
    private InterstitialAd interstitialAd;
    private NativeBannerAd nativeBannerAd;
    private int timeColor;
    private int dateColor;
    private int batteryColor;
    private ImageView batteryImage;
    private ImageView themeInfoButton;
    /**
     * Set by openFabMenu and cleared by closeFabMenu. The close animation reads it at its end, so
     * a menu reopened mid-close keeps its rows visible.
     */
    boolean fabMenuOpen = false;
    public Boolean showAmoldScreen = false;
    LocalBroadcastManager localBroadcaster;
    /**
     * Scratch flag for NotificationReceiver. It is set during the label scan and cleared again
     * once a duplicate has been skipped, so each broadcast starts from false.
     */
    Boolean duplicateFound = false;
    List<SaveAmold> savedThemes;
    private SaveAmoldRepository saveAmoldRepository;
    /**
     * Used both as the repository key for saved colors and as the drawable resource id for the
     * background. It defaults to 0 when the intent has no "themeid" extra.
     */
    int themeId = 0;
    /**
     * In edit mode this comes from the "simple" extra. Display mode overwrites it from the stored
     * preference. While false, the custom font is applied.
     */
    Boolean simpleMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        showAmoldScreen = getIntent().getBooleanExtra("ShowAmoldScreen", false);
        // The window feature must be requested before setContentView, so this block runs ahead of
        // inflation. The flags let the screen wake, stay on and show above the lock screen.
        if (showAmoldScreen) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                    | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                    | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_FULLSCREEN
                    | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        setContentView(R.layout.show_theme_fg);
        // The layout holds both a display subtree and an edit subtree. themeView picks one, and
        // the clock, date, battery and list views are then looked up inside it.
        if (showAmoldScreen) {
            themeView = findViewById(R.id.showthemeview);
        } else {
            themeView = findViewById(R.id.editthemeview);
        }


        // Needs themeView to be set first, because most lookups in initViews search inside it.
        initViews();
    }

    /**
     * Called only in display mode. localBroadcaster is assigned only here, which is why onDestroy
     * unregisters only when it is non-null.
     */
    private void registerCloseReceiver() {
        localBroadcaster = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.example.action.close");
        localBroadcaster.registerReceiver(
                closeReceiver,
                filter
        );
    }

    BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter already limits delivery to this action. The check keeps finish() tied to
            // that one action if the filter is widened.
            if (intent.getAction().equals("com.example.action.close")) {
                finish();
            }
        }
    };

    /**
     * Captures the live text colors, which the color pickers may have changed since loading. Apply
     * and the preview both read them through here rather than from the repository.
     */
    private void readColors() {
        dateColor = dateText.getCurrentTextColor();
        batteryColor = batteryText.getCurrentTextColor();
        timeColor = clockText.getCurrentTextColor();
    }

    private void setupScreen() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The stored value is read as a 0–255 level and scaled into the window's 0.0–1.0 range;
        // for example, "128" gives 128 / 255 ≈ 0.502.
        layoutParams.screenBrightness = Integer
                .parseInt(prefs.getString2(PrefKeys.btryBrightnessKey)) / 255.0F;
        window.setAttributes(layoutParams);
        // A hand-rolled tap counter on the display view. A press counts as a tap only if it is
        // released within the tap timeout. Taps whose releases fall within the double-tap timeout
        // of the previous release add to the count.
        showAmoledView.setOnTouchListener(new View.OnTouchListener() {
            Handler handler = new Handler();

            int numberOfTaps = 0;
            long lastTapTimeMs = 0;
            long touchDownMs = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownMs = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_UP:
                        // Every release cancels a pending double-tap action. A third quick tap
                        // therefore stops the delayed finish, and the count of 3 matches neither
                        // branch.
                        handler.removeCallbacksAndMessages(null);

                        // A long press resets the sequence, so the next short tap starts again at
                        // 1.
                        if ((System.currentTimeMillis() - touchDownMs) > ViewConfiguration.getTapTimeout()) {
                            //it was not a tap

                            numberOfTaps = 0;
                            lastTapTimeMs = 0;
                            break;
                        }

                        // Example: releases at 0 ms and 150 ms with a double-tap timeout above 150
                        // give a count of 2. A gap longer than the timeout restarts the count at
                        // 1.
                        if (numberOfTaps > 0
                                && (System.currentTimeMillis() - lastTapTimeMs) < ViewConfiguration.getDoubleTapTimeout()) {
                            numberOfTaps += 1;
                        } else {
                            numberOfTaps = 1;
                        }

                        lastTapTimeMs = System.currentTimeMillis();

                        // The single-tap preference is checked on the first tap, immediately. If
                        // it contains "1" the activity finishes before a double tap can be
                        // counted.
                        if (numberOfTaps == 1) {
                            //handle single tap

                            if (prefs.getString2(PrefKeys.singleTapKey).contains("1")) {
                                finish();
                            }
                        } else if (numberOfTaps == 2) {
                            //handle double tap
                            //wait to see if a triple tap happens
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Runs one double-tap timeout after the second tap, unless a
                                    // further release cancelled it first. The double-tap
                                    // preference is read at that moment.
                                    if (prefs.getString2(PrefKeys.doubleTapKey).contains("1")) {
                                        finish();
                                    }
                                }
                            }, ViewConfiguration.getDoubleTapTimeout());

                        }
                        break;
                }


                // Consuming every event, ACTION_DOWN included, keeps the view receiving the
                // matching ACTION_UP that the counter depends on.
                return true;
            }
        });
    }

    /**
     * Reverses openFabMenu by rotating the main button back and sliding the three rows to their
     * resting position. The rows are hidden only after the slide ends.
     */
    private void closeFabMenu() {
        fabMenuOpen = false;
        fabBgLayout.setVisibility(View.GONE);
        editFab.animate().rotationBy(-180);
        layoutFab2.animate().translationY(0);
        layoutFab1.animate().translationY(0);
        // The listener sits on the third row's animation alone, and its end hides all three rows
        // together.
        layoutFab3.animate().translationY(0).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Skips hiding when the menu was reopened during the close animation. Without
                // this, rows just shown by openFabMenu would vanish.
                if (!fabMenuOpen) {
                    layoutFab2.setVisibility(View.GONE);
                    layoutFab3.setVisibility(View.GONE);
                    layoutFab1.setVisibility(View.GONE);

                }
            }


            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }

    private void initViews() {
        layoutFab2 = (LinearLayout) findViewById(R.id.fabLayout2);
        layoutFab3 = (LinearLayout) findViewById(R.id.fabLayout3);
        layoutFab1 = (LinearLayout) findViewById(R.id.fabLayout1);


        appbar = findViewById(R.id.appbar);
        applyButton = (AppCompatButton) appbar.findViewById(R.id.apply);
        applyButton.setOnClickListener(this);
        // Text and image views come from themeView so they belong to the active subtree. The
        // buttons, app bar and both mode containers come from the whole activity layout.
        clockText = (TextView) themeView.findViewById(R.id.clock);
        prefs = new PreferenceStore(this);
        editFab = (FloatingActionButton) findViewById(R.id.fab);
        editFab.setOnClickListener(this);
        changeDateColorFab = (FloatingActionButton) findViewById(R.id.changedatecolor);
        changeDateColorFab.setOnClickListener(this);
        changeBatteryColorFab = (FloatingActionButton) findViewById(R.id.changebatrycolor);
        changeBatteryColorFab.setOnClickListener(this);
        changeTimeColorFab = (FloatingActionButton) findViewById(R.id.changetimecolor);
        changeTimeColorFab.setOnClickListener(this);
        fabBgLayout = findViewById(R.id.fabBGLayout);
        fabBgLayout.setOnClickListener(this);
        viewAmoledFab = (FloatingActionButton) findViewById(R.id.viewamoled);
        viewAmoledFab.setOnClickListener(this);
        dateText = (TextView) themeView.findViewById(R.id.date);
        themeInfoButton = (ImageView) themeView.findViewById(R.id.themeinfo);
        themeInfoButton.setOnClickListener(this);
        batteryText = (TextView) themeView.findViewById(R.id.batrytxt);
        batteryImage = (ImageView) themeView.findViewById(R.id.batryimg);
        showAmoledView = findViewById(R.id.showamoldlv);
        imageNotFoundView = themeView.findViewById(R.id.imagenotfound);
        editAmoledView = findViewById(R.id.editamoledlv);
        dateText.setTextSize(40);
        batteryText.setTextSize(40);
        clockText.setTextSize(80);
        // Read here so that edit mode has a value before the branch below. In display mode it is
        // replaced by the stored preference.
        simpleMode = getIntent().getBooleanExtra("simple", false);
        recyclerView = (RecyclerView) themeView.findViewById(R.id.rv);
        items = new ArrayList<ItemInfo>();
        saveAmoldRepository = new SaveAmoldRepository();
        // The horizontal layout shows notification items side by side. The adapter holds the same
        // items list that addDefaultItems and the receiver append to.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new NotificationAdapter(this, items);
        recyclerView.setAdapter(adapter);
        notificationReceiver = new NotificationReceiver();
        ClockUtils.setDate(dateText);
        themeId = getIntent().getIntExtra("themeid", 0);

        batteryText.setText(String.valueOf(ClockUtils.getBatteryLevel(this)) + "%");


        // Display mode must call setupScreen before the tap listener and brightness can apply. It
        // also registers the close receiver and swaps which container is visible.
        if (showAmoldScreen) {
            setupScreen();
            registerCloseReceiver();
            editAmoledView.setVisibility(View.GONE);
            showAmoledView.setVisibility(View.VISIBLE);
            loadTheme();
            themeView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            // Boolean.valueOf yields true only for the text "true", ignoring case, so any other
            // stored value means the font is applied.
            simpleMode = Boolean.valueOf(prefs.getString2(PrefKeys.rcSimpleKey));

            if (!simpleMode) {
                Typeface font = Typeface.createFromAsset(getAssets(), "fonts/19.otf");
                clockText.setTypeface(font);
                dateText.setTypeface(font);
                batteryText.setTypeface(font);
            }

        } else {
            // Edit mode shows three placeholder icons in the list and the info button, but no live
            // notifications.
            loadTheme();
            addDefaultItems();
            themeInfoButton.setVisibility(View.VISIBLE);
            if (!simpleMode) {
                Typeface font = Typeface.createFromAsset(getAssets(), "fonts/19.otf");
                clockText.setTypeface(font);
                dateText.setTypeface(font);
                batteryText.setTypeface(font);
            }


        }


    }

    /**
     * Looks up saved entries for position 3 and this themeId. Colors are applied only when the
     * first entry's SelectedFragment is 3. The background is set from themeId in every branch.
     */
    private void loadTheme() {
        savedThemes = new ArrayList<SaveAmold>();
        savedThemes = saveAmoldRepository.getThemeByPosition(3, themeId);
        if (savedThemes.size() > 0) {
            if (savedThemes.get(0).SelectedFragment == 3) {
                clockText.setTextColor(savedThemes.get(0).TimeColor);
                batteryText.setTextColor(savedThemes.get(0).BattryColor);
                dateText.setTextColor(savedThemes.get(0).DateColor);
                // The battery icon is tinted with the battery text color so the two stay the same
                // color.
                ImageViewCompat.setImageTintList(batteryImage, ColorStateList.valueOf(savedThemes.get(0).BattryColor)); // Battery image initial setup


                themeView.setBackground(getResources().getDrawable(themeId));

            } else {
                themeView.setBackground(getResources().getDrawable(themeId));
            }

        } else {
            themeView.setBackground(getResources().getDrawable(themeId));
        }
    }

    /**
     * Makes the rows visible before animating, so they slide into view. The three dimensions stack
     * the rows above the main button at increasing heights.
     */
    private void openFabMenu() {
        fabMenuOpen = true;
        layoutFab2.setVisibility(View.VISIBLE);
        layoutFab3.setVisibility(View.VISIBLE);
        layoutFab1.setVisibility(View.VISIBLE);
        fabBgLayout.setVisibility(View.VISIBLE);
        editFab.animate().rotationBy(180);
        layoutFab2.animate().translationY(-getResources().getDimension(R.dimen.standard_100));
        layoutFab3.animate().translationY(-getResources().getDimension(R.dimen.standard_145));
        layoutFab1.animate().translationY(-getResources().getDimension(R.dimen.standard_55));
    }

    /**
     * Each placeholder carries only a drawable value, set through setValue. Items added by the
     * receiver instead carry a label and an icon.
     */
    private void addDefaultItems() {
        currentItem = new ItemInfo();
        currentItem.setValue(R.drawable.whatsapp);
        items.add(currentItem);
        currentItem = new ItemInfo();
        currentItem.setValue(R.drawable.fb);
        items.add(currentItem);
        currentItem = new ItemInfo();
        currentItem.setValue(R.drawable.insta);
        items.add(currentItem);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fab:
                if (!fabMenuOpen) {
                    openFabMenu();
                } else {
                    closeFabMenu();
                }

                break;
            case R.id.changetimecolor:
                // Each color button closes the menu right after opening its picker. Time and date
                // pass the flags as true, false, and battery passes false, true.
                ClockUtils.showColorPicker(this, themeView, clockText, true, batteryImage, false);

                closeFabMenu();
                break;
            case R.id.changedatecolor:
                ClockUtils.showColorPicker(this, themeView, dateText, true, batteryImage, false);
                closeFabMenu();
                break;
            case R.id.changebatrycolor:
                ClockUtils.showColorPicker(this, themeView, batteryText, false, batteryImage, true);
                closeFabMenu();
                break;
            case R.id.fabBGLayout:
                closeFabMenu();
                break;
            case R.id.apply:
                // Colors are read from the texts first, so whatever the pickers last set is what
                // gets saved.
                readColors();


                savedThemes = saveAmoldRepository.getThemeByPosition(3, themeId);
                // Inserts when no entry exists for (3, themeId) and otherwise updates it, keeping
                // at most one saved entry per theme from this screen.
                if (savedThemes.size() == 0) {

                    saveAmoldRepository.insertTheme(3, themeId, 0, dateColor, batteryColor, timeColor, "", null);

                } else {

                    saveAmoldRepository.updateTheme(3, themeId, 0, dateColor, batteryColor, timeColor, null);


                }

                // These keys record that fragment 3 with this themeId and simple flag is the
                // active display theme. The display path reads themeId from its intent, and
                // rcSimpleKey when it sets up its font.
                prefs.putString2(PrefKeys.selectedFragmentKey, "3");
                prefs.putString2(PrefKeys.amoledDisplayKey, "1");
                prefs.putString2(PrefKeys.themeIdKey, String.valueOf(themeId));
                prefs.putString2(PrefKeys.rcSimpleKey, String.valueOf(simpleMode));
                Toast.makeText(this, "Your setting successfully applied", Toast.LENGTH_LONG).show();
                break;
            case R.id.viewamoled:
                // The preview gets the current, possibly unsaved, colors through extras, so it can
                // be viewed without applying.
                Intent intentShowAmold = new Intent(this, ShowTheme.class);
                readColors();
                intentShowAmold.putExtra("ThemeId", themeId);
                intentShowAmold.putExtra("datetextColor", dateColor);
                intentShowAmold.putExtra("batrycolor", batteryColor);
                intentShowAmold.putExtra("timecolor", timeColor);
                intentShowAmold.putExtra("simple", simpleMode);
                safeStartActivity(this, intentShowAmold);
                break;
            case R.id.themeinfo:
                MessageDialogs.instance.showMessage(this, getResources().getString(R.string.themeinfo));
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors the condition in onResume so the receiver is unregistered only in the case where
        // it was registered.
        if (showAmoldScreen && prefs.getString2(PrefKeys.notificationKey).contains("1")) {

            unregisterReceiver(notificationReceiver);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver listens for the action named by PrefKeys.notificationPackage and appends
        // each new sender to the list.
        if (showAmoldScreen && prefs.getString2(PrefKeys.notificationKey).contains("1")) {
            if (notificationReceiver == null) {
                notificationReceiver = new NotificationReceiver();
            }
            registerReceiver(notificationReceiver, new IntentFilter(PrefKeys.notificationPackage));

        }
    }

    @Override
    public void onDestroy() {
        // Each ad object is null-checked before release. The local close receiver is removed only
        // if registerCloseReceiver ran.
        if (nativeBannerAd != null) {
            nativeBannerAd.unregisterView();
            nativeBannerAd.destroy();
        }
        if (localBroadcaster != null) {
            localBroadcaster.unregisterReceiver(closeReceiver);
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    // Logs the call and starts the activity only for a non-null intent
    public static void safeStartActivity(Activity activity, Intent intent) {
        // The debug line is written before the null check, so it is logged even when no activity
        // is started.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    /**
     * Adds one list entry per distinct "package" extra, using the "android.icon" extra as the
     * entry's type. It then refreshes the adapter so the new icon shows.
     */
    public class NotificationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    String packageName = bundle.getString("package");
                    int smallIcon = bundle.getInt("android.icon");

                    // An empty list needs no duplicate scan, so the entry is appended directly.
                    // Otherwise every existing label is compared before adding.
                    if (items.size() >= 1) {
                        // skip packages that are already listed
                        for (int i = 0; i < items.size(); i++) {
                            // The loop does not stop at the first match. It only sets the flag,
                            // and the flag alone decides below whether the package is skipped.
                            if (packageName.equals(items.get(i).getLabel())) {
                                duplicateFound = true;
                            }
                        }
                        if (!duplicateFound) {
                            currentItem = new ItemInfo();
                            currentItem.setLabel(packageName);
                            currentItem.setType(smallIcon);
                            items.add(currentItem);
                            adapter.notifyDataSetChanged();
                        } else {
                            // Clearing the flag here matters because it is a field. Left set, it
                            // would block the next, different package.
                            duplicateFound = false;
                        }
                    } else {
                        currentItem = new ItemInfo();
                        currentItem.setLabel(packageName);
                        currentItem.setType(smallIcon);
                        items.add(currentItem);
                        adapter.notifyDataSetChanged();
                    }

                }
            }

        }
    }
}
