package ua.com.belvalor.woodcalculator;

import android.app.Activity;

import ua.com.belvalor.woodcalculator.Objects.PreferenceStore;

public class RateConditions {

    /**
     * Rating is asked for only once at least one record has been saved.
     */
    public static boolean canAskForRating(Activity activity) {
        return PreferenceStore.getProAdvertRecords(activity) > 0;
    }
}
