// Stand-in for the support library's activity delegate: content views go to the activity's
// Window, menus to a platform MenuInflater; calls with nothing to drive here do nothing.
package android.support.v7.app;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

public class AppCompatDelegate {
    private final Activity activity;

    private AppCompatDelegate(Activity activity) {
        this.activity = activity;
    }

    /**
     * The callback is ignored here, unlike the support library, which reports action modes to it.
     */
    public static AppCompatDelegate create(Activity activity, Object callback) {
        return new AppCompatDelegate(activity);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onPostCreate(Bundle savedInstanceState) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void setTitle(CharSequence title) {
    }

    public MenuInflater getMenuInflater() {
        return new MenuInflater(activity);
    }

    public void setContentView(int resId) {
        activity.getWindow().setContentView(resId);
    }

    public void setContentView(View view) {
        activity.getWindow().setContentView(view);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        activity.getWindow().setContentView(view, params);
    }

    public void addContentView(View view, ViewGroup.LayoutParams params) {
        activity.getWindow().addContentView(view, params);
    }

    public void onStop() {
    }

    public void onPostResume() {
    }

    public void invalidateOptionsMenu() {
        activity.getWindow().invalidatePanelMenu(android.view.Window.FEATURE_OPTIONS_PANEL);
    }

    public void onDestroy() {
    }

    /**
     * Does nothing here; the support library installs a LayoutInflater factory.
     */
    public void installViewFactory() {
    }
}
