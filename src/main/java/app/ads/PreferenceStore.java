/*
 * Reads and writes string values in the app's default SharedPreferences, fetching them again on
 * each call. A missing key reads as an empty string, and writes are applied asynchronously.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceStore {
    Context context;
    SharedPreferences.Editor editor;

    public PreferenceStore(Context context) {
        this.context = context;
    }

    private SharedPreferences prefs;

    public String getString2(String key) {
        prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        return this.prefs.getString(key, "");
    }

    public void putString2(String key, String value) {
        prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        editor = this.prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }
}
