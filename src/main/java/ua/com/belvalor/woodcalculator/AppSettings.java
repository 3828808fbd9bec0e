/*
 * Reads the user's toggles from the default shared preferences, and each getter falls back to a
 * fixed default when its key is unset. initDefaults writes the defaults declared in the pref XML,
 * and with readAgain false it does nothing once they have been applied.
 */
package ua.com.belvalor.woodcalculator;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import ua.com.belvalor.woodcalculator.free.R;

public class AppSettings {

    private SharedPreferences prefs;

    public AppSettings(Context context){
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void initDefaults(Context context) {
        PreferenceManager.setDefaultValues(context, R.xml.pref, false);
    }

    public boolean isKeepScreenOn() {
        return prefs.getBoolean("wake_lock", true);
    }

    public boolean isVibrationEnabled() {
        return prefs.getBoolean("vibrate", true);
    }

    public boolean isRememberLastLength() {
        return prefs.getBoolean("remember_last_Length", false);
    }
}
