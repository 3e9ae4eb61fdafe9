/*
 * Provides the settings screen for tap switches, notification access, screen brightness, a
 * charging value and which power state the display stays on in. Each control writes to
 * PreferenceStore as soon as it changes or when a save button is pressed. onCreate restores those
 * values into the widgets after their listeners are attached, so restoring a checked state fires
 * the same handlers again. Notification access is granted outside the app; onActivityResult brings
 * the switch and the stored flag in line with the real permission. The three collapsible sections
 * are toggled by their arrow images.
 */
package com.lannoren.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Toast;

import app.ads.PreferenceStore;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeBannerAd;
import com.lannoren.R;
import com.lannoren.Utils.PermissionUtils;
import com.lannoren.Utils.PrefKeys;

/**
 * One object serves as the listener for switches, clicks, the radio group and the seek bar; every
 * handler tells the widgets apart by view id.
 */
public class SettingScreen extends BaseAdActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener {
    ImageView displayArrow, chargingArrow, brightnessArrow;
    RadioGroup radioGroup;
    SwitchCompat singleTapSwitch, doubleTapSwitch, notificationSwitch;
    RadioButton alwaysActiveRadio, alwaysOnChargingRadio, alwaysOnDischargingRadio;
    View chargingLayout, brightnessLayout;
    AppCompatTextView brightnessText;
    AppCompatSeekBar brightnessBar;
    AppCompatButton saveBrightnessButton, saveChargingButton;
    PreferenceStore preferences;
    AppCompatEditText chargingValueInput;
    /**
     * Brightness on a 0 to 255 scale; onProgressChanged never lets it drop below 10. It stays 0
     * until a saved value or the seek bar sets it.
     */
    private int brightnessLevel;
    /**
     * Cached in onCreate so onStopTrackingTouch can change this window's brightness.
     */
    private Window window;
    private InterstitialAd interstitialAd;
    private NativeBannerAd nativeBannerAd;
    /**
     * onCreate never calls setContentView itself, so this layout is the one its findViewById calls
     * search.
     */
    @Override
    protected int getLayoutResource() {
        return R.layout.setting_screen;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Showing the result must not count as a tap on the switch, which reopens the settings.
        notificationSwitch.setOnCheckedChangeListener(null);
        // The stored flag follows the actual permission, whatever the request code was and
        // whatever the user did in the system settings.
        if (PermissionUtils.isNotificationListenerEnabled(this)) {
            preferences.putString2(PrefKeys.notificationKey, "1");
            notificationSwitch.setChecked(true);

        } else {
            preferences.putString2(PrefKeys.notificationKey, "0");
            notificationSwitch.setChecked(false);


        }
        notificationSwitch.setOnCheckedChangeListener(this);

    }

    /**
     * Single and double tap are stored as "1"/"0". The notification switch only stores "1" when
     * access already exists; every other change goes through the system settings.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {

            case R.id.singletaptrue:
                if (isChecked) {
                   preferences.putString2(PrefKeys.singleTapKey,"1");


                } else {
                  preferences.putString2(PrefKeys.singleTapKey,"0");

                }
                break;

            case R.id.doubletaptrue:
                if (isChecked) {
                    preferences.putString2(PrefKeys.doubleTapKey,"1");
                } else {
                    preferences.putString2(PrefKeys.doubleTapKey,"0");
                }
                break;
            case R.id.turnonnoti:
                if (isChecked) {
                    // Without access, the switch stays checked while the system settings open;
                    // onActivityResult then sets it to the real state.
                    if (!PermissionUtils.isNotificationListenerEnabled(SettingScreen.this)) {

                        Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);

                        startActivityForResult(intent, 2);


                    } else {
                        preferences.putString2(PrefKeys.notificationKey, "1");
                    }


                } else {
                    // Turning the switch off writes nothing here. The flag becomes "0" only in
                    // onActivityResult, after access has been revoked.
                    Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);

                    startActivityForResult(intent, 2);


                }

                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Listeners are attached before saved values are applied, so the setChecked and
        // setProgress calls below run the same handlers. A restored notification switch opens the
        // system settings again if access has been lost since.
        super.onCreate(savedInstanceState);
        notificationSwitch = (SwitchCompat) findViewById(R.id.turnonnoti);
        brightnessBar = (AppCompatSeekBar) findViewById(R.id.brightbar);
        brightnessBar.setOnSeekBarChangeListener(this);
        brightnessText = (AppCompatTextView) findViewById(R.id.brighttxt);
        notificationSwitch.setOnCheckedChangeListener(this);
        displayArrow = (ImageView) findViewById(R.id.controldisplay);
        window = getWindow();
        displayArrow.setOnClickListener(this);
        singleTapSwitch = (SwitchCompat) findViewById(R.id.singletaptrue);
        chargingLayout = findViewById(R.id.savelv);
        preferences = new PreferenceStore(this);
        chargingValueInput = (AppCompatEditText) findViewById(R.id.chargingvalue);
        singleTapSwitch.setOnCheckedChangeListener(this);
        brightnessArrow = (ImageView) findViewById(R.id.controllbright);
        saveBrightnessButton = (AppCompatButton) findViewById(R.id.savebrightness);
        brightnessLayout = findViewById(R.id.controlbr);
        saveBrightnessButton.setOnClickListener(this);
        brightnessArrow.setOnClickListener(this);
        displayArrow.setOnClickListener(this);
        chargingArrow = (ImageView) findViewById(R.id.controllcharging);
        chargingArrow.setOnClickListener(this);
        radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
        radioGroup.setOnCheckedChangeListener(this);
        saveChargingButton = (AppCompatButton) findViewById(R.id.savecharging);
        alwaysActiveRadio = (RadioButton) findViewById(R.id.alwaysactive);
        alwaysOnChargingRadio = (RadioButton) findViewById(R.id.alwaysoncharging);
        alwaysOnDischargingRadio = (RadioButton) findViewById(R.id.alwaysondischarging);
        saveChargingButton.setOnClickListener(this);
        doubleTapSwitch = (SwitchCompat) findViewById(R.id.doubletaptrue);
        doubleTapSwitch.setOnCheckedChangeListener(this);
        // The charging value is shown exactly as it was stored, with no parsing.
        chargingValueInput.setText(preferences.getString2(PrefKeys.chargingValueKey));
        if (preferences.getString2(PrefKeys.notificationKey).contains("1")) {
            notificationSwitch.setChecked(true);
        }
        if (preferences.getString2(PrefKeys.doubleTapKey).contains("1")) {
            doubleTapSwitch.setChecked(true);
        }
        if (preferences.getString2(PrefKeys.singleTapKey).contains("1")) {
            singleTapSwitch.setChecked(true);
        }
        if (!preferences.getString2(PrefKeys.btryBrightnessKey).isEmpty()) {
            // Only numeric text is ever stored under this key, from String.valueOf in onClick.
            // Example: 128 gives 128/255*100 = 50.2, shown as "50 %".
            brightnessLevel = Integer.parseInt(preferences.getString2(PrefKeys.btryBrightnessKey));
            float percent = (brightnessLevel / 255f) * 100f;
            brightnessText.setText((int) percent + " %");
            // setProgress also runs onProgressChanged, which recomputes the same text and raises
            // stored values below 10 to 10.
            brightnessBar.setProgress(brightnessLevel);
        }

        // The checks run in order always on, then charging, then discharging; if none holds "1",
        // no radio button is checked.
        if (preferences.getString2(PrefKeys.alwaysOnKey).contains("1")) {
            alwaysActiveRadio.setChecked(true);
        } else if (preferences.getString2(PrefKeys.onChargingKey).contains("1")) {
            alwaysOnChargingRadio.setChecked(true);
        } else if (preferences.getString2(PrefKeys.onDischargingKey).contains("1")) {
            alwaysOnDischargingRadio.setChecked(true);
        }

    }

    @Override
    public void onDestroy() {
        if (nativeBannerAd != null) {
            nativeBannerAd.unregisterView();
            nativeBannerAd.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Any progress from 0 to 10 maps to 10, so the screen never goes fully dark. Example:
        // progress 3 gives 10/255*100 = 3.9, shown as "3 %"; progress 200 shows "78 %".
        if ((progress <= 10)) {
            brightnessLevel = 10;
        } else {
            brightnessLevel = progress;
        }
        float percent = (brightnessLevel / 255f) * 100f;
        brightnessText.setText((int) percent + " %");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The window brightness changes only when the drag ends and only for this activity; the value
     * is stored only when the save button is pressed.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Maps 10 to 255 onto the 0 to 1 range of screenBrightness, e.g. 128 becomes about 0.50.
        layoutParams.screenBrightness = brightnessLevel / 255.0f;
        window.setAttributes(layoutParams);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.savebrightness:
                // Saves whatever level the seek bar last produced, or the value loaded in
                // onCreate.
                preferences.putString2(PrefKeys.btryBrightnessKey, String.valueOf(brightnessLevel));
                Toast.makeText(SettingScreen.this, "Your setting successfully applied", Toast.LENGTH_LONG).show();
                break;
            case R.id.controllcharging:
                // Each section toggles between GONE and VISIBLE, and its arrow points up while
                // open. Any other visibility leaves it unchanged.
                if (chargingLayout.getVisibility() == View.GONE) {
                    chargingArrow.setImageDrawable(getResources().getDrawable(R.drawable.baseline_keyboard_arrow_up_black_24));
                    chargingLayout.setVisibility(View.VISIBLE);
                } else if (chargingLayout.getVisibility() == View.VISIBLE) {
                    chargingArrow.setImageDrawable(getResources().getDrawable(R.drawable.baseline_keyboard_arrow_down_black_24));
                    chargingLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.controllbright:
                if (brightnessLayout.getVisibility() == View.GONE) {
                    brightnessArrow.setImageDrawable(getResources().getDrawable(R.drawable.baseline_keyboard_arrow_up_black_24));
                    brightnessLayout.setVisibility(View.VISIBLE);
                } else if (brightnessLayout.getVisibility() == View.VISIBLE) {
                    brightnessArrow.setImageDrawable(getResources().getDrawable(R.drawable.baseline_keyboard_arrow_down_black_24));
                    brightnessLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.savecharging:
                // The raw text is stored with no checks, so an empty or non-numeric value is saved
                // as typed.
                preferences.putString2(PrefKeys.chargingValueKey, chargingValueInput.getText().toString());
                Toast.makeText(SettingScreen.this, "Your setting successfully applied", Toast.LENGTH_LONG).show();
                break;
            case R.id.controldisplay:
                if (radioGroup.getVisibility() == View.GONE) {
                    radioGroup.setVisibility(View.VISIBLE);
                    displayArrow.setImageDrawable(getResources().getDrawable(R.drawable.baseline_keyboard_arrow_up_black_24));
                } else if (radioGroup.getVisibility() == View.VISIBLE) {
                    radioGroup.setVisibility(View.GONE);
                    displayArrow.setImageDrawable(getResources().getDrawable(R.drawable.baseline_keyboard_arrow_down_black_24));
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // All three keys are written each time, so exactly one of them holds "1".
        switch (checkedId) {
            case R.id.alwaysactive:
                preferences.putString2(PrefKeys.alwaysOnKey, "1");
                preferences.putString2(PrefKeys.onChargingKey, "0");
                preferences.putString2(PrefKeys.onDischargingKey, "0");
                break;
            case R.id.alwaysoncharging:
                preferences.putString2(PrefKeys.alwaysOnKey, "0");
                preferences.putString2(PrefKeys.onChargingKey, "1");
                preferences.putString2(PrefKeys.onDischargingKey, "0");
                break;
            // Any other id goes here, including alwaysondischarging and the -1 a cleared group
            // reports, and selects discharging.
            default:
                preferences.putString2(PrefKeys.alwaysOnKey, "0");
                preferences.putString2(PrefKeys.onChargingKey, "0");
                preferences.putString2(PrefKeys.onDischargingKey, "1");

        }
    }
}
