// Stand-in for the ads SDK's interstitial ad. Ads are not rebuilt here: no ad ever loads, so
// a() is always false and b() has nothing to show.
package com.google.android.gms.ads;

import android.content.Context;

public class g {
    public g(Context context) {
    }

    public void a(String adUnitId) {
    }

    public void a(c_2 request) {
    }

    public boolean a() {
        return false;
    }

    public void b() {
    }
}
