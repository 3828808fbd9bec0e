/*
 * Main screen that lists saved files. Tapping the button creates a new file, and tapping a row
 * opens a file; both launch FileActivity with the record in "EXTRA_FILE". A confirmed long press
 * deletes a record from storage and from the list. The list adapter is recreated on every resume.
 * onCreate also stores a flag, sets default settings and, outside debug mode, may show a rating
 * prompt.
 */
package ua.com.belvalor.woodcalculator;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import ua.com.belvalor.woodcalculator.Objects.AdHelper;
import ua.com.belvalor.woodcalculator.Objects.FileRecord2;
import ua.com.belvalor.woodcalculator.ads.RateAppHelper;
import ua.com.belvalor.woodcalculator.free.R;
import ua.com.belvalor.woodcalculator.tutorial.FilesTutorActivity;
import ua.com.belvalor.woodcalculator.tutorial.TutorialNavigator;
import ua.com.belvalor.woodcalculator.util.SettingsStore;

public class FilesListActivity extends Activity {

    private ListView listView;
    private FileRecordAdapter fileListAdapter;
    private Toolbar toolbar;
    private String logTag = "DEBUG:" + this.getClass().getSimpleName();

    /**
     * The new record gets the default empty-file name, and "EXTRA_NEW_FILE" set to true tells
     * FileActivity it is new; no result is expected back.
     */
    private void createNewFile() {
        FileRecord2 record = new FileRecord2();
        record.setName(getBaseContext().getResources().getString(R.string.text_file_empty_name));

        Intent fileIntent = new Intent(getBaseContext(), FileActivity.class);
        fileIntent.putExtra("EXTRA_FILE", record);
        fileIntent.putExtra("EXTRA_NEW_FILE", true);
        startActivity(fileIntent);
    }

    /**
     * The index is a list position and is resolved through the current adapter, so it must come
     * from the list now shown.
     */
    public void openFile(int fileIndex) {
        FileRecord2 record = fileListAdapter.getRecord(fileIndex);
        Intent fileIntent = new Intent(getApplicationContext(), FileActivity.class);
        fileIntent.putExtra("EXTRA_FILE", record);
        startActivity(fileIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_files_list);

        // Records whether the app is debuggable before the rest of the setup runs.
        SettingsStore.setStoredFlag(this, ActivityHelper.isDebuggable(this));

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setActionBar(toolbar);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new NewFileClickListener());

        listView = (ListView) findViewById(R.id.listViewFiles);
        listView.setOnItemClickListener(new FileClickListener());
        listView.setOnItemLongClickListener(new FileLongClickListener());

        AppSettings.initDefaults(this);

        // Outside debug mode, whether the prompt was shown is passed on to clearStoredFlag.
        if (!AdHelper.isDebugMode()) {
            if (AdHelper.maybeShowRatingPrompt(this)) {
                SettingsStore.clearStoredFlag(this, true);
            } else {
                SettingsStore.clearStoredFlag(this, false);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_files_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();

        boolean handled = true;

        if (id == R.id.action_settings) {
            Intent intent = new Intent(getApplicationContext(), SettingsActivity.class);
            startActivity(intent);
            // Returns at once, with the same true result the other handled actions give.
            return true;
        } else if (id == R.id.action_rate) {
            RateAppHelper.rateApp(this);
        } else if (id == R.id.action_help) {
            TutorialNavigator.startActivity(this, FilesTutorActivity.class);
        } else if (id == R.id.action_get_pro) {
            RateAppHelper.openProVersion(this);
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    public class FileClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            openFile(position);
        }
    }

    public class FileLongClickListener implements AdapterView.OnItemLongClickListener {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            new AlertDialog.Builder(FilesListActivity.this)
                    .setMessage(getString(R.string.text_delete_question))
                    .setPositiveButton(getString(android.R.string.yes), new FileDeleteConfirmListener(position))
                    .setNegativeButton(getString(android.R.string.no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .show();
            return true;
        }

        /**
         * Holds the position chosen at long-press time. The record is fetched before removal,
         * because deleting from the adapter shifts later positions. Storage is deleted first, then
         * the adapter row, and then the list is refreshed.
         */
        public class FileDeleteConfirmListener implements DialogInterface.OnClickListener {
            private int position;

            public FileDeleteConfirmListener(int position) {
                this.position = position;
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                FileRecord2 record = fileListAdapter.getRecord(position);
                FileRecordStorage.deleteRecord(getApplicationContext(), record);
                fileListAdapter.deleteRecord(position);
                fileListAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new adapter, built from just a context and a layout, is created on each resume, so
        // positions used by the click listeners always refer to this adapter.
        fileListAdapter = new FileRecordAdapter(getBaseContext(), R.layout.file_list_item2);
        listView.setAdapter(fileListAdapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    public class NewFileClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            createNewFile();
        }
    }
}
