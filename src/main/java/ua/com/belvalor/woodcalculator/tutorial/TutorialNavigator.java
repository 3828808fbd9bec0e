/*
 * Starts a given activity class from a running activity through an explicit intent.
 */
package ua.com.belvalor.woodcalculator.tutorial;

import android.app.Activity;
import android.content.Intent;

public class TutorialNavigator {

    public static void startActivity(Activity activity, Class<?> activityClass) {
        // The application context only supplies the package for the intent; the launch goes
        // through the given activity.
        activity.startActivity(new Intent(activity.getApplicationContext(), activityClass));
    }
}
