// Stand-in for the support library's activity delegate: content views go to the activity's
// Window, menus to a platform MenuInflater; calls with nothing to drive here do nothing.
package android.support.v7.a;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

public class f {
    private final Activity activity;

    private f(Activity activity) {
        this.activity = activity;
    }

    public static f a(Activity activity, Object callback) {
        return new f(activity);
    }

    public void a(Bundle savedInstanceState) {
    }

    public void b(Bundle savedInstanceState) {
    }

    public void a(Configuration newConfig) {
    }

    public void a(CharSequence title) {
    }

    public MenuInflater b() {
        return new MenuInflater(activity);
    }

    public void b(int resId) {
        activity.getWindow().setContentView(resId);
    }

    public void a(View view) {
        activity.getWindow().setContentView(view);
    }

    public void a(View view, ViewGroup.LayoutParams params) {
        activity.getWindow().setContentView(view, params);
    }

    public void b(View view, ViewGroup.LayoutParams params) {
        activity.getWindow().addContentView(view, params);
    }

    public void c() {
    }

    public void d() {
    }

    public void e() {
        activity.getWindow().invalidatePanelMenu(android.view.Window.FEATURE_OPTIONS_PANEL);
    }

    public void f() {
    }

    public void g() {
    }
}
