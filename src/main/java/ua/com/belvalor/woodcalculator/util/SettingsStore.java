/*
 * Both static methods have empty bodies, so calling them changes nothing.
 */
package ua.com.belvalor.woodcalculator.util;

import android.content.Context;

public class SettingsStore {
    public static void setStoredFlag(Context context, boolean flag) {

    }

    public static void clearStoredFlag(Context context, boolean flag) {

    }
}
