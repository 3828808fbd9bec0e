/*
 * Decides when to open the advertisement screen and when to ask for a rating.
 * maybeShowAdvertisement keeps a launch counter in PreferenceStore and opens AdvertisementActivity
 * on every tenth call. maybeShowRatingPrompt checks RateConditions first, then sets up AppRate and
 * lets it decide on the dialog. isAdFree is a constant false, so the advertisement path is never
 * skipped.
 */
package ua.com.belvalor.woodcalculator.Objects;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import hotchemi.android.rate.AppRate;
import ua.com.belvalor.woodcalculator.AdvertisementActivity;
import ua.com.belvalor.woodcalculator.RateConditions;

public class AdHelper {

    public static void showAdvertisement(Context context){
        context.startActivity(new Intent(context, AdvertisementActivity.class));
    }

    public static boolean isAdFree(){
        return false;
    }

    /**
     * Returns true only when RateConditions allows asking and the final
     * AppRate.showRateDialogIfMeetsConditions(activity) call returns true. Otherwise it returns
     * false.
     */
    public static boolean maybeShowRatingPrompt(Activity activity){
        boolean showRate = false;

        if ( RateConditions.canAskForRating(activity) ){
            // The thresholds (3 install days, 10 launches, 3-day reminder) are set and monitor()
            // is called before the check on the next statement, so that check uses these values.
            AppRate.with(activity.getBaseContext())
                    .setInstallDays(3)
                    .setLaunchTimes(10)
                    .setRemindInterval(3)
                    .setShowLaterButton(true)
                    .setDebug(false)
                    .monitor();
            showRate = AppRate.showRateDialogIfMeetsConditions(activity);
        }
        return showRate;
    }

    public static boolean isDebugMode(){
        return false;
    }

    public static boolean maybeShowAdvertisement(Context context){
        if (isAdFree())
            return false;

        // The counter is saved before the modulo test, so the count keeps rising when the ad is
        // shown. For example, a stored 9 becomes 10, and 10 % 10 == 0 opens the screen.
        int shown = PreferenceStore.getProAdvertShown(context) + 1;
        PreferenceStore.setProAdvertShown(context, shown);
        if ((shown % 10) == 0) {
            showAdvertisement(context);
            return true;
        }

        return false;
    }
}
