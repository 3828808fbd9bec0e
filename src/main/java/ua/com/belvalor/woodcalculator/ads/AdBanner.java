package ua.com.belvalor.woodcalculator.ads;

import android.view.View;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.c_2;

import ua.com.belvalor.woodcalculator.Objects.AdHelper;

/**
 * The banner in a screen's adViewBottom slot. It loads an ad unless the app is ad free.
 */
public class AdBanner {
    private AdView adView;

    public AdBanner(View view) {
        adView = (AdView) view;
        if (!AdHelper.isAdFree()) {
            c_2 adRequest = new c_2.a_2()
                    .c("android_studio:ad_template").a();
            adView.loadAd(adRequest);
        }
    }

    public void pause() {
        adView.pause();
    }

    public void resume() {
        adView.resume();
    }

    public void destroy() {
        adView.destroy();
    }
}
