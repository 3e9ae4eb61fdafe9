/*
 * Runs the digital clock screen in two modes. onCreate reads both mode extras before
 * setContentView, because live mode must request its window features first. initViews then binds
 * the views, writes the date and battery level, and reveals one clock layout through showFontClock
 * or showClockStyle. In live mode it applies the stored brightness, installs a tap listener that
 * can finish the screen, and listens on LocalBroadcastManager for a close action. onResume and
 * onPause also register NotificationReceiver in live mode when notifications are enabled in
 * PreferenceStore, so incoming notifications add icons to the strip. In editor mode the strip gets
 * sample icons, and the apply button writes the choice to PreferenceStore.
 */
package com.lannoren.SuperAmoledSubBoards;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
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
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.NotificationAdapter;
import app.ads.PreferenceStore;
import app.model.ItemInfo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lannoren.R;
import com.lannoren.Utils.ClockUtils;
import com.lannoren.Utils.PrefKeys;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.CropSquareTransformation;

/**
 * Digital clock screen with two modes chosen in onCreate from intent extras: the live always-on
 * screen ("ShowAmoldScreen") or, without it, the editor whose apply button makes this clock the
 * one the display service opens. "SelectedClock" is the clock style (the DigitalClockAdapter row,
 * 0 to 5) or, with "fontdigital", the font number (the DigitalFontsClock row, 0 to 20).
 */
public class ShowDigitalFg extends AppCompatActivity implements View.OnClickListener {

    /**
     * The four clock views are each switched to VISIBLE by the style or font choice; the touch
     * area and the editor panel swap visibility in live mode.
     */
    View mainLayout, firstClock, secondClock, thirdClock, fourthClock, showAmoldTouchArea, editAmoldLayout;
    TextView dateText, batteryText, hourText, separatorText, minuteText;
    ImageView clockBackground;
    RecyclerView iconList;
    ArrayList<ItemInfo> icons;
    ItemInfo currentIcon;
    NotificationAdapter iconAdapter;
    /**
     * Created in initViews and recreated in onResume if null, so it exists whenever registration
     * happens.
     */
    protected NotificationReceiver notificationReceiver;
    PreferenceStore prefs;
    LocalBroadcastManager localBroadcaster;
    private AppCompatButton applyButton;
    /**
     * Set from "SelectedClock" in initViews and used both to pick what is shown and to store the
     * choice on apply.
     */
    public int selectedClock;
    /**
     * Assigned from getBooleanExtra in onCreate, so it is never null after that.
     */
    public Boolean showAmoldScreen = false;
    private Boolean fontDigital = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras default to false, so an intent with neither opens the editor with a style
        // clock.
        showAmoldScreen = getIntent().getBooleanExtra("ShowAmoldScreen", false);
        fontDigital = getIntent().getBooleanExtra("fontdigital", false);
        if (showAmoldScreen) {
            // requestWindowFeature only works before setContentView. The flags keep the screen on
            // and show it over the lock screen.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
        // One layout serves both modes; initViews decides which panels are visible.
        setContentView(R.layout.show_digital);
        initViews();
    }

    private void initViews() {
        // Created first because the brightness, tap and receiver code all read settings through
        // it.
        prefs = new PreferenceStore(this);

        applyButton = findViewById(R.id.apply);
        // The activity is the click listener, and onClick handles only the apply id.
        applyButton.setOnClickListener(this);

        mainLayout = findViewById(R.id.mainlv);
        firstClock = findViewById(R.id.firstclock);
        secondClock = findViewById(R.id.seconadclock);
        thirdClock = findViewById(R.id.thirdclock);
        fourthClock = findViewById(R.id.fourclock);
        clockBackground = findViewById(R.id.clockbg4);
        hourText = findViewById(R.id.hour3);
        separatorText = findViewById(R.id.separator3);
        minuteText = findViewById(R.id.minute3);
        dateText = findViewById(R.id.date);
        batteryText = findViewById(R.id.batrytxt);

        iconList = findViewById(R.id.rv);
        icons = new ArrayList<>();
        iconList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The adapter shares the icons list, so every addition is followed by
        // notifyDataSetChanged.
        iconAdapter = new NotificationAdapter(this, icons);
        iconList.setAdapter(iconAdapter);
        notificationReceiver = new NotificationReceiver();

        showAmoldTouchArea = findViewById(R.id.showamoldlv);
        editAmoldLayout = findViewById(R.id.editamoledlv);

        ClockUtils.setDate(dateText);
        batteryText.setText(String.valueOf(ClockUtils.getBatteryLevel(this)) + "%");

        // For example, 7 with "fontdigital" loads fonts/7.ttf, while 7 without it falls to the
        // default one-line clock.
        selectedClock = getIntent().getIntExtra("SelectedClock", 0);
        if (fontDigital)
            showFontClock(selectedClock);
        else
            showClockStyle(selectedClock);

        if (showAmoldScreen) {
            // Live-mode setup: brightness, tap handling and the close listener are set up only
            // here, and the editor panel is hidden.
            setupBrightnessAndTouch();
            registerCloseReceiver();
            editAmoldLayout.setVisibility(View.GONE);
            showAmoldTouchArea.setVisibility(View.VISIBLE);
            mainLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else {
            // Only the editor gets sample icons; in live mode the strip is filled by
            // NotificationReceiver alone.
            addAppIcons();
        }
    }

    /**
     * Shows the style of DigitalClockAdapter's row: 1 hour above minute, 2 hour and minute in two
     * colours, 3 and 4 the time over a round or a square picture. 0, and any other value (row 5
     * shows no clock of its own), shows the one-line time.
     */
    private void showClockStyle(int style) {
        switch (style) {
            case 1:
                secondClock.setVisibility(View.VISIBLE);
                break;
            case 2:
                thirdClock.setVisibility(View.VISIBLE);
                break;
            case 3:
                fourthClock.setVisibility(View.VISIBLE);
                // Glide loads the background asynchronously, so the picture can appear after the
                // clock layout is already visible.
                Glide.with(this).load(R.drawable.clockbg1)
                        .apply(RequestOptions.circleCropTransform())
                        .into(clockBackground);
                break;
            case 4:
                fourthClock.setVisibility(View.VISIBLE);
                Glide.with(this).load(R.drawable.clockbg2)
                        .apply(RequestOptions.bitmapTransform(new CropSquareTransformation()))
                        .into(clockBackground);
                break;
            default:
                firstClock.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Shows the hour and minute in font number font, loaded as DigitalFontsClock loads it: 0 to
     * 16 are fonts/N.ttf, 17 to 20 fonts/N.otf. A font that cannot be loaded leaves the default.
     */
    private void showFontClock(int font) {
        thirdClock.setVisibility(View.VISIBLE);
        // 16 gives fonts/16.ttf and 17 gives fonts/17.otf; a missing asset makes createFromAsset
        // throw, which the catch absorbs.
        String fontPath = "fonts/" + font + (font <= 16 ? ".ttf" : ".otf");
        try {
            Typeface typeface = Typeface.createFromAsset(getAssets(), fontPath);
            hourText.setTypeface(typeface);
            separatorText.setTypeface(typeface);
            minuteText.setTypeface(typeface);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sample icons for the editor; only the drawable is set.
     */
    private void addAppIcons() {
        // Only the drawable is set and no label, so these samples carry no package name.
        currentIcon = new ItemInfo();
        currentIcon.setValue(R.drawable.whatsapp);
        icons.add(currentIcon);
        currentIcon = new ItemInfo();
        currentIcon.setValue(R.drawable.fb);
        icons.add(currentIcon);
        currentIcon = new ItemInfo();
        currentIcon.setValue(R.drawable.insta);
        icons.add(currentIcon);
        iconAdapter.notifyDataSetChanged();
    }

    private void registerCloseReceiver() {
        // LocalBroadcastManager delivers only within this app's process.
        localBroadcaster = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        // Sent through LocalBroadcastManager by AmoldDisplayService when a call rings.
        intentFilter.addAction("com.example.action.close");
        localBroadcaster.registerReceiver(closeReceiver, intentFilter);
    }

    private void setupBrightnessAndTouch() {
        // The stored brightness is a string on a 0–255 scale and the window expects 0–1.
        String brightness = prefs.getString2(PrefKeys.btryBrightnessKey);
        // An empty string means no brightness is stored, and the window keeps its default; "128"
        // becomes about 0.502.
        if (!brightness.isEmpty()) {
            Window w = getWindow();
            WindowManager.LayoutParams lp = w.getAttributes();
            lp.screenBrightness = Integer.parseInt(brightness) / 255.0f;
            w.setAttributes(lp);
        }
        // single or double tap closes the screen when enabled in the settings
        showAmoldTouchArea.setOnTouchListener(new View.OnTouchListener() {
            // Created when the listener is built on the main thread, so the delayed close also
            // runs there.
            Handler handler = new Handler();

            // The tap state lives in this listener, one per live screen, and survives across
            // touches.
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
                        // Any new release cancels a pending double-tap close, so only exactly two
                        // taps count.
                        handler.removeCallbacksAndMessages(null);

                        // A press held longer than the tap timeout is not a tap.
                        if ((System.currentTimeMillis() - downTime) > ViewConfiguration.getTapTimeout()) {
                            tapCount = 0;
                            lastTapTime = 0;
                            break;
                        }

                        // For example, a release 200 ms after the previous one, within a 300 ms
                        // double-tap timeout, makes tapCount 2; a third quick tap makes it 3,
                        // which matches neither branch below.
                        if (tapCount > 0 && (System.currentTimeMillis() - lastTapTime) < ViewConfiguration.getDoubleTapTimeout())
                            tapCount++;
                        else
                            tapCount = 1;

                        // Updated on every accepted tap, so each interval is measured from the
                        // previous release.
                        lastTapTime = System.currentTimeMillis();

                        if (tapCount == 1) {
                            // The single-tap close fires at once on the first release, so when it
                            // is enabled a second tap never arrives.
                            if (prefs.getString2(PrefKeys.singleTapKey).contains("1"))
                                finish();
                        } else if (tapCount == 2) {
                            // The close waits one more double-tap timeout so that a third tap can
                            // cancel it.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The double-tap setting is read when the delayed close runs,
                                    // not when the second tap lands.
                                    if (prefs.getString2(PrefKeys.doubleTapKey).contains("1"))
                                        finish();
                                }
                            }, ViewConfiguration.getDoubleTapTimeout());
                        }
                        break;
                }
                // Consuming every event keeps the ACTION_UP that follows each ACTION_DOWN coming.
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.apply:
                // Live mode later reads these to open this screen: fragment 1 is a digital style,
                // 11 a digital font, with selectedClock as the style or font number. The last one
                // enables the AMOLED display.
                if (fontDigital) {
                    // In font mode the font number is written under both fontDigitalKey and
                    // selectedClockKey.
                    prefs.putString2(PrefKeys.selectedFragmentKey, "11");
                    prefs.putString2(PrefKeys.fontDigitalKey, String.valueOf(selectedClock));
                } else {
                    prefs.putString2(PrefKeys.selectedFragmentKey, "1");
                }
                prefs.putString2(PrefKeys.selectedClockKey, String.valueOf(selectedClock));
                prefs.putString2(PrefKeys.amoledDisplayKey, "1");
                // Settings are only stored here; the screen stays open after applying.
                Toast.makeText(this, "Your setting successfully applied", Toast.LENGTH_LONG).show();
                break;
        }
    }

    @Override
    public void onDestroy() {
        // The close receiver is registered only in live mode.
        if (localBroadcaster != null) localBroadcaster.unregisterReceiver(closeReceiver);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Same conditions as onResume, so each registration has exactly one unregistration.
        if (showAmoldScreen) {
            // Unregisters only when the same preference check that guarded registration in
            // onResume passes.
            if (prefs.getString2(PrefKeys.notificationKey).contains("1"))
                unregisterReceiver(notificationReceiver);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (showAmoldScreen) {
            if (prefs.getString2(PrefKeys.notificationKey).contains("1")) {
                if (notificationReceiver == null)
                    notificationReceiver = new NotificationReceiver();
                // The receiver listens for the action held in PrefKeys.notificationPackage.
                registerReceiver(notificationReceiver, new IntentFilter(PrefKeys.notificationPackage));
            }
        }
    }

    /**
     * Adds one icon per posting package to the strip shown on the live screen. Repeats from a
     * package already in the list are dropped.
     */
    public class NotificationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    String packageName = bundle.getString("package");
                    // Broadcasts without a package name are ignored.
                    if (packageName == null)
                        return;
                    // Bundle.getInt returns 0 when "android.icon" is absent, and that value is
                    // stored through setType.
                    int icon = bundle.getInt("android.icon");
                    // Linear scan by label: a second notification from the same package finds its
                    // label and is dropped.
                    for (int i = 0; i < icons.size(); i++) {
                        if (packageName.equals(icons.get(i).getLabel()))
                            return;
                    }
                    currentIcon = new ItemInfo();
                    currentIcon.setLabel(packageName);
                    currentIcon.setType(icon);
                    icons.add(currentIcon);
                    // The adapter shares this list, so the new icon shows after
                    // notifyDataSetChanged.
                    iconAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Built with the activity, so onDestroy can always pass the same instance that was registered.
     */
    BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Checking the action guards against any other intent delivered to this receiver.
            if ("com.example.action.close".equals(intent.getAction()))
                finish();
        }
    };
}
