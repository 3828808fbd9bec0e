/*
 * Edits one FileRecord2 taken from the "EXTRA_FILE" intent extra: its name, its standard, whether
 * prices are kept by category, and its list of category prices. The record lives in the file
 * field, and each control's listener writes straight into it. Price edits go to EditPriceActivity
 * under request code 4, and the returned record replaces the field. The done action sends the
 * record back with RESULT_OK. Back navigation goes through confirmExit, which asks before dropping
 * a modified record. Once the file holds records, the standard and category controls are locked
 * and price deletion is refused.
 */
package ua.com.belvalor.woodcalculator;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Collections;

import ua.com.belvalor.woodcalculator.Objects.CategoryPrice;
import ua.com.belvalor.woodcalculator.Objects.FileRecord2;
import ua.com.belvalor.woodcalculator.Objects.StandardRegistry;
import ua.com.belvalor.woodcalculator.ads.AdBanner;
import ua.com.belvalor.woodcalculator.free.R;
import ua.com.belvalor.woodcalculator.tutorial.FileEditTutorActivity;
import ua.com.belvalor.woodcalculator.tutorial.TutorialNavigator;

public class FileEditActivity extends Activity {
    /**
     * The record being edited; onActivityResult replaces it wholesale, so code must always read it
     * through this field and never keep an older reference.
     */
    FileRecord2 file;
    private EditText editText;
    private Spinner standardSpinner;
    private ListView pricesList;
    private ImageView addButton;
    private Toolbar toolbar;
    private CheckBox pricesByCategoriesCheck;
    /**
     * Rebuilt in every onResume over the current file, so after a price edit it wraps the record
     * the editor returned.
     */
    private CategoryListAdapter pricesAdapter;
    private AdBanner adController;

    /**
     * An unmodified file finishes at once with the default result; otherwise only Yes finishes,
     * with RESULT_CANCELED, while No merely closes the dialog and leaves the editor open.
     */
    private void confirmExit() {
        if (!file.isModified()) {
            finish();
            return;
        }

        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.text_dismiss_question))
                .setPositiveButton(getString(android.R.string.yes),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                setResult(RESULT_CANCELED);
                                finish();
                            }
                        })
                .setNegativeButton(getString(android.R.string.no),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {

                            }
                        })
                .show();
    }

    /**
     * Sends the whole file plus a fresh CategoryPrice, which asks for a new category; the result
     * comes back under request code 4, the same code used when editing an existing price, so
     * onActivityResult treats both alike.
     */
    private void openPriceEditor() {
        Intent editPriceIntent = new Intent(getBaseContext(), EditPriceActivity.class);
        editPriceIntent.putExtra("EXTRA_FILE", file);
        editPriceIntent.putExtra("EXTRA_PRICE", new CategoryPrice());
        startActivityForResult(editPriceIntent, 4);
    }

    private void saveAndFinish() {
        // Takes the name from the field once more, so the returned record matches the visible text
        // even without a watcher event.
        file.setName(editText.getText().toString());

        // With category pricing on, updateRecords is called with a context; with it off the price
        // list is emptied, so a file switched off category pricing returns no leftover prices.
        if (file.isPricesByCategories()) {
            file.updateRecords(getBaseContext());
        } else {
            file.getPrices().clear();
        }

        Intent result = new Intent();
        result.putExtra("EXTRA_FILE", file);

        setResult(RESULT_OK, result);
        finish();
    }

    /**
     * Loads each control from the file's current values and attaches the listeners that write
     * changes back.
     */
    private void setupViews() {
        editText = (EditText) findViewById(R.id.editText);
        editText.setText(file.getName());
        editText.addTextChangedListener(new NameTextWatcher());

        standardSpinner = (Spinner) findViewById(R.id.spinnerStandard);
        StringListAdapter standardArrayAdapter = new StringListAdapter(getBaseContext(),
                R.layout.spinner_item,
                StandardRegistry.getStandardNames(getBaseContext()));
        standardSpinner.setAdapter(standardArrayAdapter);
        standardSpinner.setOnItemSelectedListener(new StandardSelectedListener());
        // The spinner position and the file's standard share one index, so the order of
        // getStandardNames must match the standard numbering; the listener is already attached, so
        // a selection event only writes the same value back.
        standardSpinner.setSelection(file.getStandard());
        // Once the file holds any record, the standard can no longer be changed here.
        if (file.records.size() > 0) {
            standardSpinner.setEnabled(false);
        }

        TextView textViewCreated = (TextView) findViewById(R.id.textViewCreated);
        TextView textViewModified = (TextView) findViewById(R.id.textViewModified);

        textViewCreated.setText(file.getCreatedText());
        textViewModified.setText(file.getModifiedText());

        pricesByCategoriesCheck = (CheckBox) findViewById(R.id.checkBoxPricesByCategories);
        pricesByCategoriesCheck.setChecked(file.isPricesByCategories());
        pricesByCategoriesCheck.setOnCheckedChangeListener(new CategoriesCheckListener());
        // The category check box is locked under the same condition as the standard spinner.
        if (file.records.size() > 0) {
            pricesByCategoriesCheck.setEnabled(false);
        }

        addButton = (ImageView) findViewById(R.id.imageViewAdd);
        addButton.setOnClickListener(new AddPriceClickListener());

        pricesList = (ListView) findViewById(R.id.listViewPrices);
        pricesList.setOnItemClickListener(new PriceClickListener());
        pricesList.setOnItemLongClickListener(new PriceLongClickListener());
    }

    /**
     * Called from onCreateOptionsMenu, onResume and the check box listener, so the list, the add
     * button and the add menu item always follow the file's category flag.
     */
    private void updateVisibility() {
        boolean show = file.isPricesByCategories();

        if (show) {
            pricesList.setVisibility(View.VISIBLE);
            addButton.setVisibility(View.VISIBLE);
        } else {
            pricesList.setVisibility(View.GONE);
            addButton.setVisibility(View.GONE);
        }

        MenuItem addRecordItem = toolbar.getMenu().findItem(R.id.action_add);
        // The toolbar menu may not be inflated yet when this runs from onResume or the check box,
        // so the item can be null and is then skipped.
        if (addRecordItem != null) {
            addRecordItem.setVisible(show);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 4 is handled. On RESULT_OK the whole record is replaced by the
        // editor's copy and marked modified, so confirmExit will ask; a cancel leaves the field as
        // it was. onResume runs afterwards and rebuilds the adapter over the new record.
        if (requestCode == 4) {
            if (resultCode == RESULT_OK) {
                file = data.getParcelableExtra("EXTRA_FILE");
                file.setModified(true);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_edit);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmExit();
            }
        });

        Intent intent = getIntent();
        // Must be read before setupViews, which reads every value from the record.
        file = intent.getParcelableExtra("EXTRA_FILE");

        setupViews();

        adController = new AdBanner(findViewById(R.id.adViewBottom));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit_file, menu);
        // Applies visibility now that action_add exists, so it shows only when category pricing is
        // on.
        updateVisibility();
        return true;
    }

    @Override
    protected void onDestroy() {
        adController.destroy();

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        boolean handled = true;

        if (id == R.id.action_done) {
            saveAndFinish();
        } else if (id == R.id.action_add) {
            openPriceEditor();
        } else if (id == R.id.action_help) {
            TutorialNavigator.startActivity(this, FileEditTutorActivity.class);
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    protected void onPause() {
        adController.pause();

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        adController.resume();

        // Sorts the price list in place on each resume, using CategoryPrice's natural order,
        // before the adapter is built over it.
        Collections.sort(file.getPrices());
        pricesAdapter = new CategoryListAdapter(getBaseContext(), R.layout.spinner_dropdown_item, file);
        pricesList.setAdapter(pricesAdapter);
        updateVisibility();
    }

    private class AddPriceClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            openPriceEditor();
        }
    }

    private class NameTextWatcher implements TextWatcher {
        @Override
        public void afterTextChanged(Editable s) {
            // Keeps the record's name in step with every edit to the text field.
            file.setName(s.toString());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    }

    class PriceLongClickListener implements AdapterView.OnItemLongClickListener {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // While the file holds records, deletion is refused; the OK button has no listener and
            // only dismisses.
            if (file.records.size() > 0) {
                new AlertDialog.Builder(FileEditActivity.this)
                        .setMessage(getString(R.string.text_dialog_no_delete))
                        .setPositiveButton(getString(android.R.string.ok), null)
                        .show();
            } else {
                new AlertDialog.Builder(FileEditActivity.this)
                        .setMessage(getString(R.string.text_delete_question))
                        .setPositiveButton(getString(android.R.string.yes), new DeletePriceConfirmListener(position))
                        .setNegativeButton(getString(android.R.string.no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .show();
            }
            // Returning true consumes the long press, so the ordinary click that opens the price
            // editor does not also fire.
            return true;
        }

        /**
         * Captures the list position at long-press time; it is used only if the user confirms.
         */
        public class DeletePriceConfirmListener implements DialogInterface.OnClickListener {
            private int position;

            public DeletePriceConfirmListener(int position) {
                this.position = position;
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Removes through the adapter, refreshes the list, then marks the file modified so
                // leaving without saving asks first.
                pricesAdapter.removeCategory(position);
                pricesAdapter.notifyDataSetChanged();

                file.setModified(true);
            }
        }
    }

    class CategoriesCheckListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Reads the check box itself, which holds the same state as isChecked, then reapplies
            // visibility at once.
            file.setPricesByCategories(pricesByCategoriesCheck.isChecked());
            updateVisibility();
        }
    }

    class PriceClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Same as openPriceEditor, but passes the existing CategoryPrice at the tapped
            // position so the editor changes it instead of adding one.
            Intent editPriceIntent = new Intent(getBaseContext(), EditPriceActivity.class);
            editPriceIntent.putExtra("EXTRA_FILE", file);
            editPriceIntent.putExtra("EXTRA_PRICE", pricesAdapter.getCategoryPrice(position));

            startActivityForResult(editPriceIntent, 4);
        }
    }

    private class StandardSelectedListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // The spinner position is stored directly as the standard index.
            file.setStandard(position);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }
}
