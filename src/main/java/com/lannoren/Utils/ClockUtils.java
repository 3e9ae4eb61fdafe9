/*
 * Reads device state for the clock screens from system services (the sticky battery broadcast and
 * the connectivity manager), formats today's date, turns a picked image Uri into a file path and
 * shows a modal colour picker. The battery and network helpers keep no state and recompute on
 * every call, so callers may poll them. getImagePath sends every content lookup through
 * queryDataColumn, which owns the cursor and closes it. showColorPicker builds one dialog per call
 * from PICKER_COLORS and writes the picked colour straight into the views it was given, so nothing
 * is returned or stored.
 */
package com.lannoren.Utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.widget.ImageViewCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Battery, network and date helpers shared by the clock screens and lists, the image path lookup
 * for picked pictures, and the colour picker of the editors.
 */
public class ClockUtils {

    /**
     * The swatches the colour picker offers, four to a row.
     */
    private static final int[] PICKER_COLORS = {
            Color.WHITE, Color.parseColor("#BDBDBD"), Color.parseColor("#616161"), Color.BLACK,
            Color.parseColor("#F44336"), Color.parseColor("#E91E63"), Color.parseColor("#9C27B0"), Color.parseColor("#3F51B5"),
            Color.parseColor("#2196F3"), Color.parseColor("#00BCD4"), Color.parseColor("#009688"), Color.parseColor("#4CAF50"),
            Color.parseColor("#CDDC39"), Color.parseColor("#FFEB3B"), Color.parseColor("#FF9800"), Color.parseColor("#795548")
    };

    /**
     * With 16 swatches this gives four full rows. Picker indices count along the rows, so index 4
     * starts the second row and is the "#F44336" swatch the tests call RED; reordering
     * PICKER_COLORS changes which colour each index picks.
     */
    private static final int PICKER_COLUMNS = 4;

    /**
     * Battery level in percent, read from the sticky ACTION_BATTERY_CHANGED broadcast. Returns 0
     * when no battery state is known.
     */
    public static int getBatteryLevel(Context context) {
        // A null receiver registers nothing and only returns the last sticky battery Intent, so
        // nothing needs unregistering; the result is null when no such broadcast has been sent
        // yet.
        Intent batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (batteryStatus == null)
            return 0;
        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // A missing extra yields the -1 default. A zero scale is rejected too, so the division
        // below can never divide by zero.
        if (level < 0 || scale <= 0)
            return 0;
        // Multiplying before dividing keeps the integer result exact enough: level 45 of scale 50
        // gives 4500 / 50 = 90, and level 1 of scale 3 gives 33, rounded down.
        return level * 100 / scale;
    }

    /**
     * True while the battery is charging or full on the charger, from the same sticky broadcast.
     */
    public static boolean isCharging(Context context) {
        Intent batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (batteryStatus == null)
            return false;
        // The -1 default for a missing status matches neither constant, so it reads as not
        // charging.
        int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        return status == BatteryManager.BATTERY_STATUS_CHARGING
                || status == BatteryManager.BATTERY_STATUS_FULL;
    }

    /**
     * True when the active network is connected.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null)
            return false;
        // getActiveNetworkInfo is null with no default network, which returns false; a network
        // that exists but is still connecting also returns false.
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Writes today's date into textView, e.g. "Mon, 05 Aug".
     */
    public static void setDate(TextView textView) {
        // Day and month names follow the device locale, so the text differs between languages; a
        // new formatter is made on each call.
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM", Locale.getDefault());
        textView.setText(dateFormat.format(new Date()));
    }

    /**
     * File path of a picked image: the path of a file: Uri, or the MediaStore DATA column of a
     * content: Uri (a media document Uri is looked up by its id). Null when there is none.
     */
    public String getImagePath(Uri uri, Context context) {
        if (uri == null)
            return null;
        String scheme = uri.getScheme();
        // Scheme checks ignore case. A Uri with no scheme matches neither check and returns null,
        // as does any scheme other than file and content.
        if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(scheme))
            return uri.getPath();
        if (!ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(scheme))
            return null;

        // Media document Uris are resolved by row id against the MediaStore images table instead
        // of being queried directly. isDocumentUri needs API 19, so the version check is evaluated
        // first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && DocumentsContract.isDocumentUri(context, uri)
                && "com.android.providers.media.documents".equals(uri.getAuthority())) {
            // A media document id reads "image:123"; the number is the MediaStore row id.
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            // An id without a colon splits into one element and gives no row id to look up.
            if (split.length < 2)
                return null;
            // The id is bound through the ? placeholder rather than concatenated into the
            // selection.
            return queryDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Images.Media._ID + " = ?", new String[]{split[1]});
        }
        // Any other content Uri, including other document providers, is queried directly with no
        // selection.
        return queryDataColumn(context, uri, null, null);
    }

    private String queryDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        try {
            // Only the DATA column is requested. With a null selection every row of uri matches,
            // and only the first row is read.
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                // getColumnIndex returns -1 when the column is absent from the result, which falls
                // through to the null at the end.
                if (index >= 0)
                    return cursor.getString(index);
            }
        } catch (Exception e) {
            // A provider without a DATA column, or one that refuses the query, gives no path.
            e.printStackTrace();
        } finally {
            // The finally block closes the cursor on every path, including the early return of a
            // found path.
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    /**
     * Shows a grid of colour swatches. The picked colour goes to textView's text and the battery
     * icon's tint when isBattery is set, to textView's text when text is set, and otherwise to
     * view's background.
     */
    public static void showColorPicker(Activity activity, final View view, final TextView textView,
                                       final boolean text, final ImageView battery, final boolean isBattery) {
        float density = activity.getResources().getDisplayMetrics().density;
        // Sizes are given in dp and scaled to pixels: at density 2.0 a swatch is 96 px across, the
        // margin is 12 px and the grid padding is 24 px.
        int swatchSize = (int) (48 * density);
        int margin = (int) (6 * density);

        GridLayout grid = new GridLayout(activity);
        grid.setColumnCount(PICKER_COLUMNS);
        grid.setPadding(margin * 2, margin * 2, margin * 2, margin * 2);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Choose a colour");
        builder.setView(grid);
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // The dialog is created before the swatches so that each click listener can capture it and
        // dismiss it after applying its colour.
        final AlertDialog dialog = builder.create();

        for (final int color : PICKER_COLORS) {
            View swatch = new View(activity);
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(color);
            // The cast truncates, so at density 1.5 the grey ring is 1 px wide.
            shape.setStroke((int) density, Color.GRAY);
            swatch.setBackground(shape);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = swatchSize;
            params.height = swatchSize;
            params.setMargins(margin, margin, margin, margin);
            swatch.setLayoutParams(params);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isBattery is tested first, so when both flags are set the battery branch
                    // wins. textView must be non-null in both text branches, while battery may be
                    // null.
                    if (isBattery) {
                        textView.setTextColor(color);
                        if (battery != null)
                            ImageViewCompat.setImageTintList(battery, ColorStateList.valueOf(color));
                    } else if (text) {
                        textView.setTextColor(color);
                    } else {
                        // Only this branch uses view, so a call that recolours text can pass null
                        // for it.
                        view.setBackgroundColor(color);
                    }
                    // Every swatch closes the picker after applying its colour; Cancel only
                    // dismisses it.
                    dialog.dismiss();
                }
            });
            grid.addView(swatch);
        }

        // A finishing activity gets no dialog, and the built dialog is simply dropped.
        if (!activity.isFinishing())
            dialog.show();
    }
}
