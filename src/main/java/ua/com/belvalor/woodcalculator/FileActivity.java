/*
 * Shows one file's list of measurement records and serves as the hub for editing them. The file
 * arrives as an EXTRA_FILE parcel; each child editor gets it as an extra and sends a changed file
 * back under EXTRA_FILE, which replaces the field and is saved through FileRecordStorage. Request
 * code 2 covers record editors and 3 the file editor. A file opened with EXTRA_NEW_FILE goes first
 * to the file editor and then straight to a record editor. The list adapter is rebuilt from the
 * current file on every resume, and leaving calls an interstitial ad after finish().
 */
package ua.com.belvalor.woodcalculator;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;

import ua.com.belvalor.woodcalculator.Objects.AdHelper;
import ua.com.belvalor.woodcalculator.Objects.CustomRecord;
import ua.com.belvalor.woodcalculator.Objects.ExcelExporter;
import ua.com.belvalor.woodcalculator.Objects.FileRecord2;
import ua.com.belvalor.woodcalculator.Objects.LumberRecord;
import ua.com.belvalor.woodcalculator.Objects.StandardRegistry;
import ua.com.belvalor.woodcalculator.Objects.TimberRecord;
import ua.com.belvalor.woodcalculator.ads.InterstitialAdManager;
import ua.com.belvalor.woodcalculator.free.R;
import ua.com.belvalor.woodcalculator.tutorial.FileTutorActivity;
import ua.com.belvalor.woodcalculator.tutorial.TutorialNavigator;

public class FileActivity extends Activity {
    /**
     * The working copy of the file; onActivityResult swaps in a new object, so the list adapter
     * must be rebuilt afterwards, which onResume does.
     */
    private FileRecord2 file;
    private CoordinatorLayout rootLayout;
    private InterstitialAdManager adManager;
    private ListView recordList;
    private RecordListAdapter recordsAdapter;
    private Toolbar toolbar;
    private Toolbar bottomToolbar;
    /**
     * Set from the launching intent and cleared once the first file edit succeeds; it decides
     * whether a result from the file editor opens a record editor or closes this activity.
     */
    private boolean newFile;

    /**
     * Shows or hides the toolbar's save action; the options handler hides it after an explicit
     * save.
     */
    private void setSaveButtonVisible(boolean visible){
        toolbar.getMenu().findItem(R.id.action_save);
        toolbar.getMenu().findItem(R.id.action_save).setVisible(visible);
    }

    private void updateTitle(){
        toolbar.setTitle(file.getName());
        toolbar.setSubtitle(StandardRegistry.getStandardName(getApplicationContext(), file.getStandard()));
    }

    /**
     * Joins the trimmed volume text plus its unit, the trimmed sum plus a dollar sign, and the
     * count plus its unit, each group separated by four spaces.
     */
    private void updateSubtitle(){
        bottomToolbar.setSubtitle(file.getVolumeText().trim() + getString(R.string.text_volume_min)
                + "    " + file.getSummText().trim() + "$" + "    " + file.getCountText() + getString(R.string.text_count_min));
    }

    /**
     * A modified file prompts a question first: the positive button closes without saving, while
     * the negative button saves and then closes. An unmodified file closes at once.
     */
    private void confirmExit(){
        if(file.isModified()) {
            new AlertDialog.Builder(this)
                    .setMessage(getString(R.string.text_dismiss_question))
                    .setPositiveButton(getString(android.R.string.yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            closeFile();
                        }
                    })
                    .setNegativeButton(getString(android.R.string.no), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            saveFile();
                            closeFile();
                        }
                    }).show();
        }
        else{
            closeFile();
        }
    }

    /**
     * showAd is called after finish(), which only schedules this activity's teardown.
     */
    private void closeFile(){
        finish();
        adManager.showAd();
    }

    private void saveFile(){
        FileRecordStorage.saveRecord(getApplicationContext(), file);
    }

    /**
     * Picks the editor by the file's standard: simple-round standards get a blank LumberRecord and
     * LumberRecordActivity, all others a blank TimberRecord and TimberRecordActivity. The file and
     * EXTRA_NEW_RECORD=true travel with it, and the result arrives under request code 2.
     */
    private void addRecord(){
        Intent intent = new Intent();
        if(StandardRegistry.isSimpleRoundIndex(file.getStandard())) {
            LumberRecord record = new LumberRecord();
            intent.setClass(getApplicationContext(), LumberRecordActivity.class);
            intent.putExtra("EXTRA_RECORD", record);
        }
        else{
            TimberRecord record = new TimberRecord();
            intent.setClass(getApplicationContext(), TimberRecordActivity.class);
            intent.putExtra("EXTRA_RECORD", record);
        }
        intent.putExtra("EXTRA_FILE", file);
        intent.putExtra("EXTRA_NEW_RECORD", true);
        startActivityForResult(intent, 2);
    }

    /**
     * Opens the tapped record in the same editor that addRecord would choose for this standard,
     * marked as not new; its result also comes back under request code 2.
     */
    private class RecordClickListener implements AdapterView.OnItemClickListener{
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            CustomRecord record = recordsAdapter.getRecord(position);
            Intent intent = new Intent();
            if(StandardRegistry.isSimpleRoundIndex(file.getStandard())) {
                intent.setClass(getApplicationContext(), LumberRecordActivity.class);
            }
            else {
                intent.setClass(getApplicationContext(), TimberRecordActivity.class);
            }
            intent.putExtra("EXTRA_FILE", file);
            intent.putExtra("EXTRA_RECORD", record);
            intent.putExtra("EXTRA_NEW_RECORD", false);
            startActivityForResult(intent, 2);
        }
    }

    /**
     * Returning true consumes the long press, so the ordinary item click does not also open the
     * record; the negative button only closes the dialog.
     */
    public class RecordLongClickListener implements AdapterView.OnItemLongClickListener {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            new AlertDialog.Builder(FileActivity.this)
                    .setMessage(getString(R.string.text_delete_question))
                    .setPositiveButton(getString(android.R.string.yes), new DeleteConfirmListener(position))
                    .setNegativeButton(getString(android.R.string.no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    })
                    .show();
            return true;
        }

        /**
         * Holds the row position captured when the dialog opened, so removal applies to that row
         * only if the user confirms.
         */
        public class DeleteConfirmListener implements DialogInterface.OnClickListener {
            private int position;
            public DeleteConfirmListener(int position){
                this.position = position;
            }
            public void onClick(DialogInterface dialog, int which) {
                // The list and the bottom totals are refreshed right after removal so they match
                // the adapter's data.
                recordsAdapter.removeRecord(position);
                recordsAdapter.notifyDataSetChanged();
                updateSubtitle();
            }
        }
    }

    /**
     * Without ad-free status this only shows an advertisement and exports nothing. Otherwise it
     * writes the file to vol.xls in the app's external files directory, always at that same path,
     * and offers it through an ACTION_SEND chooser.
     */
    private void sendByEmail(){
        if (!AdHelper.isAdFree()) {
            AdHelper.showAdvertisement(this);
        }
        else {
            File workingDir = getExternalFilesDir(null);
            File outputFile = new File(workingDir, "vol.xls");
            ExcelExporter exporter = new ExcelExporter(getBaseContext());
            try {
                exporter.exportRecord(outputFile, file);
            } catch (Throwable e) {
                e.printStackTrace();
                return;
            }
            Uri uri = Uri.fromFile(outputFile);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("plain/text");
            if (AdHelper.isDebugMode()) {
                // The fixed recipient is added only when AdHelper.isDebugMode() is true.
                shareIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@mail.example"});
            }
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            // The subject joins the localized subject text and the file name with " : ", and the
            // body is the file's toString().
            String subject = getResources().getString(R.string.text_email_subject) + " : " + file.getName();
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            shareIntent.putExtra(Intent.EXTRA_TEXT, file.toString());
            startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.text_sending)));
        }
    }

    private void openReport(){
        Intent intent = new Intent(getBaseContext(), QuickReportActivity.class);
        intent.putExtra("EXTRA_FILE", file);
        startActivity(intent);
    }

    /**
     * Shows the file's count text in a long toast, prefixed by the localized count label.
     */
    private void showRecordCount(){
        String lumberCountString = getResources().getText(R.string.text_count)
                + " = " + file.getCountText();
        Toast.makeText(this, lumberCountString, Toast.LENGTH_LONG).show();
    }

    /**
     * Request code 3 routes the editor's result to the file-edit branch of onActivityResult.
     */
    private void editFile(){
        Intent intent = new Intent(getBaseContext(), FileEditActivity.class);
        intent.putExtra("EXTRA_FILE", file);
        startActivityForResult(intent, 3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An accepted record edit replaces file with the returned copy, marks it modified and
        // saves it at once; a cancelled edit leaves file as it was.
        if(requestCode == 2 ) {
            if(resultCode == RESULT_OK) {
                file = data.getParcelableExtra("EXTRA_FILE");
                file.setModified(true);
                saveFile();
            }
        }else if(requestCode == 3){
            // RESULT_OK must come with an EXTRA_FILE parcel; the returned file is saved and the
            // title refreshed.
            if(resultCode == RESULT_OK){
                file = data.getParcelableExtra("EXTRA_FILE");
                saveFile();
                updateTitle();
                // For a new file, the first successful edit leads straight into adding a record,
                // and newFile is cleared so later edits do not repeat this.
                if(newFile){
                    newFile = false;
                    addRecord();
                }
            }else{
                // Cancelling the initial edit of a new file closes this activity too.
                if(newFile)
                    finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file);
        // Only the presence of EXTRA_NEW_FILE matters, not its value.
        newFile = getIntent().hasExtra("EXTRA_NEW_FILE");
        file = getIntent().getParcelableExtra("EXTRA_FILE");
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        setActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmExit();
            }
        });

        bottomToolbar = (Toolbar)findViewById(R.id.toolbarBottom);
        bottomToolbar.inflateMenu(R.menu.menu_file_bottom);
        bottomToolbar.setOnMenuItemClickListener(new BottomMenuListener());

        recordList = (ListView)findViewById(R.id.listViewRecords);
        rootLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        recordList.setOnItemClickListener(new RecordClickListener());
        recordList.setOnItemLongClickListener(new RecordLongClickListener());

        // Created once per activity instance; onResume loads an ad and closeFile calls showAd on
        // it.
        adManager = new InterstitialAdManager(this);

        // A new file goes to the file editor before any records can be added; the request code 3
        // branch continues the flow.
        if(newFile){
            editFile();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_file, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // After an explicit save the save action is hidden.
        if (id == R.id.action_save) {
            saveFile();
            setSaveButtonVisible(false);
            return true;
        }
        else if (id == R.id.action_add){
            addRecord();
            return true;
        }
        else if (id == R.id.action_send){
            sendByEmail();
            return true;
        }
        else if (id == R.id.action_report){
            openReport();
            return true;
        }
        else if (id == R.id.action_edit_file){
            editFile();
            return true;
        }else if(id == R.id.action_help){
            TutorialNavigator.startActivity(this, FileTutorActivity.class);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dropped here and rebuilt in onResume, so the list never keeps an adapter tied to a
        // replaced file object.
        recordsAdapter = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onActivityResult runs before onResume, so this adapter is built from any file object
        // just returned by a child editor.
        recordsAdapter = new RecordListAdapter(getBaseContext(), R.layout.records_list_item, file);
        recordList.setAdapter(recordsAdapter);
        updateSubtitle();
        updateTitle();
        // Requests an ad on every resume, before any later showAd call from closeFile.
        adManager.loadAd();
    }

    /**
     * Handles the bottom toolbar: send and report match the options menu, and count shows the
     * toast. Unknown ids return false so they stay unhandled.
     */
    public class BottomMenuListener implements Toolbar.OnMenuItemClickListener{

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            int id = menuItem.getItemId();
            if (id == R.id.action_send){
                sendByEmail();
                return true;
            }
            else if (id == R.id.action_report) {
                openReport();
                return true;
            }
            else if (id == R.id.action_count) {
                showRecordCount();
                return true;
            }
            return false;
        }
    }
}
