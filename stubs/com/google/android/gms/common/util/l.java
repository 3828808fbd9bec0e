// Stand-in for Play services' platform version check: b() is true from API 12 on.
package com.google.android.gms.common.util;

import android.os.Build;

public class l {
    public static boolean b() {
        return Build.VERSION.SDK_INT >= 12;
    }
}
