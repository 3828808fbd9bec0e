package ua.com.belvalor.woodcalculator;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Vibrator;

public class ActivityHelper {

    /**
     * A short vibration, given on each value change while vibration is on.
     */
    public static void vibrate(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(50);
    }

    /**
     * Whether this app is debuggable.
     */
    public static boolean isDebuggable(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
