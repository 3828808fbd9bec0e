/*
 * Wraps one Google Mobile Ads interstitial. The constructor creates it and sets the ad unit id,
 * loadAd requests an ad, and showAd displays it only once it has loaded. loadAd has to be called
 * before showAd can ever show anything.
 */
package ua.com.belvalor.woodcalculator.ads;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import ua.com.belvalor.woodcalculator.Objects.AdHelper;

public class InterstitialAdManager {
    private InterstitialAd interstitial;

    /**
     * The ad unit id given to the interstitial in the constructor.
     */
    private String adUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    private Context  context;

    public InterstitialAdManager(Context context){
        this.context = context;

        if (!AdHelper.isAdFree()) {
            interstitial = new InterstitialAd(context);
            interstitial.setAdUnitId(adUnitId);
        }
    }

    public void loadAd(){
        if (!AdHelper.isAdFree()) {

            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("android_studio:ad_template").build();

            interstitial.loadAd(adRequest);
        }
    }

    public void showAd(){
        // If the ad is still loading, or never loaded, the call does nothing and the ad is not
        // queued for later.
        if (!AdHelper.isAdFree() && interstitial != null && interstitial.isLoaded()) {
            interstitial.show();
        }
    }
}
