// Stand-in for the ads SDK's banner view. Ads are not rebuilt here: an empty view that never
// loads an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(c_2 request) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
