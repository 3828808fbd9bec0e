/*
 * Opens Play Store pages by package name: either the running app's own page, for rating, or the
 * full version's page.
 */
package ua.com.belvalor.woodcalculator.ads;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class RateAppHelper {

    public static void rateApp(Activity activity) {
        openStorePage(activity, activity.getPackageName());
    }

    /**
     * The full version's package is this one with ".free" replaced by ".pro".
     */
    public static void openProVersion(Activity activity) {
        openStorePage(activity, activity.getPackageName().replace(".free", ".pro"));
    }

    private static void openStorePage(Activity activity, String packageName) {
        // The market: scheme is handed to ACTION_VIEW; if no app handles it, startActivity throws
        // ActivityNotFoundException, and nothing here catches it.
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + packageName)));
    }
}
