/*
 * Reports whether the named package's ApplicationInfo carries FLAG_STOPPED, checked only when
 * l.b() holds; a() always returns false, so the package-name exclusion never blocks the check.
 */
package com.google.android.gms.common.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.google.android.gms.b.nr;

public class b_2
{
    public static boolean a() {
        return false;
    }

    @TargetApi(12)
    public static boolean a(final Context context, final String s) {
        boolean result = false;
        if (l.b() && (!"com.google.android.gms".equals(s) || !a())) {
            // An unknown package raises NameNotFoundException, which is swallowed, leaving the
            // result false.
            try {
                if ((ApplicationInfo.FLAG_STOPPED & nr.b(context).a(s, 0).flags) != 0) {
                    result = true;
                }
            }
            catch (PackageManager.NameNotFoundException ex) {
            }
        }
        return result;
    }
}
