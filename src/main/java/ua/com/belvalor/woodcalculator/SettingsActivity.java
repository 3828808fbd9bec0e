/*
 * Shows the settings screen, whose preference list is inflated in full from the pref XML resource.
 */
package ua.com.belvalor.woodcalculator;

import android.os.Bundle;

import ua.com.belvalor.woodcalculator.free.R;

public class SettingsActivity extends AppCompatPreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.pref);
    }
}
