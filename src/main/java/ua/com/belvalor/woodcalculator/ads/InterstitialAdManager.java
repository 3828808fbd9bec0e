package ua.com.belvalor.woodcalculator.ads;

import android.content.Context;

import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.g;

import ua.com.belvalor.woodcalculator.Objects.AdHelper;

public class InterstitialAdManager {
    private g interstitial;

    private String adUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    private Context  context;

    public InterstitialAdManager(Context context){
        this.context = context;

        if (!AdHelper.isAdFree()) {
            interstitial = new g(context);
            interstitial.a(adUnitId);
        }
    }

    /**
     * interstitial is used without a null check here. It was created in the constructor under the
     * same isAdFree() condition.
     */
    public void loadAd(){
        if (!AdHelper.isAdFree()) {

            c_2 adRequest = new c_2.a_2()
                    .c("android_studio:ad_template").a();

            interstitial.a(adRequest);
        }
    }

    public void showAd(){
        // The null check lets showAd be called even when the constructor skipped creating
        // interstitial.
        if (!AdHelper.isAdFree() && interstitial != null && interstitial.a()) {
            interstitial.b();
        }
    }
}
