/*
 * Opens a screen with a back arrow and a single button: the arrow closes the screen, and the
 * button sends the user to the full version's store page through RateAppHelper.
 */
package ua.com.belvalor.woodcalculator;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import ua.com.belvalor.woodcalculator.ads.RateAppHelper;
import ua.com.belvalor.woodcalculator.free.R;

/**
 * Shown where a job of the full version is asked for: it offers the full version's store page.
 */
public class AdvertisementActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertisement);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow only finishes the screen and sets no result for the caller.
                finish();
            }
        });

        findViewById(R.id.buttonGetPro).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FileScreenTest checks that this click starts the market page of the package name
                // with .free replaced by .pro.
                RateAppHelper.openProVersion(AdvertisementActivity.this);
            }
        });
    }
}
