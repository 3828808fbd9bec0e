package ua.com.belvalor.woodcalculator.ads;

import android.view.View;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;

import ua.com.belvalor.woodcalculator.Objects.AdHelper;

/**
 * The banner in a screen's adViewBottom slot. It loads an ad unless the app is ad free.
 */
public class AdBanner {
    private AdView adView;

    public AdBanner(View view) {
        adView = (AdView) view;
        if (!AdHelper.isAdFree()) {
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("android_studio:ad_template").build();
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
