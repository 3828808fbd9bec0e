// Stand-in for the rating prompt's entry point, handing on to android-rate's AppRate.
package a.a.a;

import android.app.Activity;
import android.content.Context;

import hotchemi.android.rate.AppRate;

public class a_2 {
    private final AppRate appRate;

    private a_2(AppRate appRate) {
        this.appRate = appRate;
    }

    public static a_2 a(Context context) {
        return new a_2(AppRate.with(context));
    }

    public static boolean a(Activity activity) {
        return AppRate.showRateDialogIfMeetsConditions(activity);
    }

    public a_2 b(int installDays) {
        appRate.setInstallDays(installDays);
        return this;
    }

    public a_2 a(int launchTimes) {
        appRate.setLaunchTimes(launchTimes);
        return this;
    }

    public a_2 c(int remindIntervalDays) {
        appRate.setRemindInterval(remindIntervalDays);
        return this;
    }

    public a_2 a(boolean showLaterButton) {
        appRate.setShowLaterButton(showLaterButton);
        return this;
    }

    public a_2 b(boolean debug) {
        appRate.setDebug(debug);
        return this;
    }

    public void a() {
        appRate.monitor();
    }
}
