/*
 * Static helpers that check and request runtime permissions, plus a test of whether this app's
 * NLService notification listener is switched on in system settings. None of them keep any state
 * between calls.
 */
package com.lannoren.Utils;

import android.app.Activity;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.lannoren.Services.NLService;

public final class PermissionUtils {

    public static boolean isNotificationListenerEnabled(Context context) {
        ComponentName cn = new ComponentName(context, NLService.class);
        // The secure setting lists the flattened component names of all enabled listeners in one
        // string. A null value means none are enabled and gives false; otherwise the result is a
        // substring search for NLService's name.
        String flat = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        return flat != null && flat.contains(cn.flattenToString());
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Stops at the first permission that is not granted. An empty argument list returns true.
     */
    public static boolean hasAllPermissions(Context context, String... permissions) {
        for (String permission : permissions)
            if (!hasPermission(context, permission))
                return false;
        return true;
    }

    /**
     * Only android.app.Fragment or an Activity triggers a request; any other requester, support
     * fragments included, is ignored.
     */
    public static void requestPermissions(Object requester, int requestId, String... permissions) {
        // requestId comes back unchanged in the onRequestPermissionsResult of whichever requester
        // issued the request.
        if (requester instanceof Fragment)
            ((Fragment) requester).requestPermissions(permissions, requestId);
        else if (requester instanceof Activity)
            ActivityCompat.requestPermissions((Activity) requester, permissions, requestId);
    }
}
