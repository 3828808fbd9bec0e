/*
 * Finds the launcher screen from the package manager's launch intent, takes it through its full
 * Robolectric start-up and dumps its visible state to standard output. FilesListTest also uses
 * rowText, to compare list rows.
 */
package ua.com.belvalor.woodcalculator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toolbar;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ua.com.belvalor.woodcalculator.free.R;

/**
 * Starts the app under Robolectric as the launcher would and prints its first screen: the
 * toolbar's title and each row of the files list. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launch intent names the launcher class only as a string, so the class is loaded by
        // name and narrowed to Activity; a class that is not an Activity throws ClassCastException
        // here.
        Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class);
        // setup() drives the activity through its start-up, so its views and list adapter exist
        // before they are read.
        Activity activity = Robolectric.buildActivity(screen, launch).setup().get();

        System.out.println("== " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle() + " ==");
        ListView list = (ListView) activity.findViewById(R.id.listViewFiles);
        ListAdapter adapter = list.getAdapter();
        // An empty list prints a hint instead of rows, so the output is never just the title.
        if (adapter.getCount() == 0) {
            System.out.println("(no files yet: the + button starts one)");
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing null as convertView makes the adapter inflate a fresh row for each position.
            System.out.println(rowText(adapter.getView(i, null, list)));
        }
    }

    static String rowText(View row) {
        // Reads five fields in a fixed order (name, volume, sum, standard, modified), trims each
        // one and ends every field with " | ", the last one included; a row without one of these
        // ids throws NullPointerException.
        int[] ids = {R.id.fileListItemName, R.id.fileListItemVolume, R.id.fileListItemSumm,
                R.id.fileListItemStandard, R.id.fileListItemModified};
        StringBuilder text = new StringBuilder();
        for (int id : ids) {
            text.append(((TextView) row.findViewById(id)).getText().toString().trim()).append(" | ");
        }
        return text.toString();
    }
}
