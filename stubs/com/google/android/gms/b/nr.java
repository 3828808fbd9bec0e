// Stand-in for Play services' package manager wrapper, handing on to the platform PackageManager.
package com.google.android.gms.b;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class nr {
    private final Context context;

    private nr(Context context) {
        this.context = context;
    }

    public static nr b(Context context) {
        return new nr(context);
    }

    public ApplicationInfo a(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getApplicationInfo(packageName, flags);
    }
}
