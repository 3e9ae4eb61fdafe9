/*
 * Names under which settings and unlock flags are saved and read back. Writers and readers have to
 * use the same string, so changing a value here leaves data saved under the old name unread. Some
 * stored strings are spelled differently from their field names; amoledDisplayKey, for example, is
 * "AmoldDisplay". The fields are public static and not final, so any code can reassign them at
 * runtime.
 */
package com.lannoren.Utils;

public class PrefKeys {

    public static String themeIdKey = "ThemeId";
    public static String notificationPackage = "com.alwaysdisplay.notification";
    public static String selectedFragmentKey = "SelectedFragment";
    public static String selectedClockKey = "SelectedClock";
    public static String amoledDisplayKey = "AmoldDisplay";


    public static String notificationKey = "Notification";
    public static String chargingValueKey = "ChargingValue";
    public static String alwaysOnKey = "AlwaysOn";

    public static String onChargingKey = "OnCharging";
    public static String onDischargingKey = "OnDischarging";

    public static String singleTapKey = "SingleTap";
    public static String doubleTapKey = "DoubleTap";

    public static String oneTimeRunKey = "OneTimeRun";

    public static String btryBrightnessKey = "BtryBrightness";

    public static String imgUriKey = "ImgUri";

    public static String unlockAllAmoledKey = "unlock_all_amoled";
    public static String fontDigitalKey = "fontdigital";
    public static String rcUnlockFontsKey = "rcunlockfonts";
    public static String rcUnlockAmoledKey = "rcunlockamoled";
    public static String rcFunUnlockKey = "rcfununlock";
    public static String rcUnlockPhotoKey = "rcunlockphoto";
    public static String rcArtUnlockKey = "rcartunlock";
    public static String rcUnlockStoneKey = "rcunlockstone";
    public static String rcUnlockGoldAnalogKey = "rcunlockgoldanalog";
    public static String rc3dAmoledKey = "rc3damoled";
    public static String rcUnlockGoldKey = "rcunlockgold";
    public static String rcUnlockSilverKey = "rcunlocksilver";

    public static String rcSimpleKey = "RCsimple";

}
