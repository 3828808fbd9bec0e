/*
 * Edits one timber entry (count, price, length, diameter and category) of a FileRecord2 that
 * arrives in the intent, and returns the updated FileRecord2 as the activity result. Text watchers
 * copy each edit into the TimberRecord and recompute volume and sum against the file's Standard.
 * Length and diameter are range-checked when their field loses focus and again on save. A save
 * stores the entry in the file, bumps a PreferenceStore counter, may remember the length, and
 * finishes with RESULT_OK. Back and the toolbar arrow ask before discarding changes.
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
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import ua.com.belvalor.woodcalculator.Objects.CategoryPrice;
import ua.com.belvalor.woodcalculator.Objects.FileRecord2;
import ua.com.belvalor.woodcalculator.Objects.PreferenceStore;
import ua.com.belvalor.woodcalculator.Objects.StandardRegistry;
import ua.com.belvalor.woodcalculator.Objects.Standard;
import ua.com.belvalor.woodcalculator.Objects.TimberRecord;
import ua.com.belvalor.woodcalculator.ads.AdBanner;
import ua.com.belvalor.woodcalculator.free.R;
import ua.com.belvalor.woodcalculator.util.NumberUtils;

public class TimberRecordActivity extends Activity {

    /**
     * record is the entry being edited. fileRecord holds it and is what gets sent back.
     */
    private TimberRecord record;
    private FileRecord2 fileRecord;

    private EditText countEdit;
    private EditText priceEdit;
    private EditText lengthEdit;
    private EditText diameterEdit;
    private TextView volumeView;
    private TextView sumView;
    private TextView priceView;

    /**
     * Set in initViews before any listener is attached, so watcher calls caused by initViews' own
     * setText calls already see it.
     */
    private Standard dimensions = null;
    private AppSettings settings;
    private AdBanner adController;

    /**
     * A min of -1 means the standard has no range, and that gives an empty string, which leaves
     * hints blank. Otherwise min 3.0 and max 6.5 give "3.0 - 6.5".
     */
    private String formatRange(double min, double max) {
        if (min == -1){
            return "";
        } else {
            return min + " - " + max;
        }
    }

    /**
     * The result is dimension name, then error text, then range. The range part may be empty.
     */
    private String formatDimensionError(int dimensionId, double min, double max){
        return getString(dimensionId) + getString(R.string.text_error_dim) + formatRange(min,max);
    }

    /**
     * Empty text is read as "0" and unparseable text as 0, so both go through the range test as
     * zero. A precision level above 2 for metric standards, or above 1 otherwise, is rejected with
     * the range message before the range is checked.
     */
    private boolean validateLength(EditText view) {
        double length;
        String string = view.getText().toString();
        if (string.equals("")) string = "0";
        boolean result = true;
        try {
            length = Double.valueOf(string);
        } catch (NumberFormatException e) {
            length = 0;
            e.printStackTrace();
        }

        int pointTest = NumberUtils.getPrecisionLevel(string);
        if (dimensions.isMetric()){
            if (pointTest > 2){
                view.setError(formatDimensionError(R.string.text_length, dimensions.getMinLength(), dimensions.getMaxLength()));
                return false;
            }
        } else {
            if (pointTest > 1){
                view.setError(formatDimensionError(R.string.text_length, dimensions.getMinLength(), dimensions.getMaxLength()));
                return false;
            }
        }

        // Either bound failing sets the error. A valid length clears the error on the diameter
        // field, whose limits come from the length.
        if (length < dimensions.getMinLength() || length > dimensions.getMaxLength()) {
            result = false;
            view.setError(formatDimensionError(R.string.text_length, dimensions.getMinLength(), dimensions.getMaxLength()));
        } else {
            diameterEdit.setError(null); //Clear error on length changed
        }
        return result;
    }

    /**
     * Listeners are attached before the setText calls below. Those calls therefore run the
     * watchers, which copy the values into record and recompute volume. The spinner is in
     * PRICE_ONLY mode, so only categories that have a price are offered.
     */
    private void initViews(boolean isNewRecord) {
        Spinner spinner = (Spinner) findViewById(R.id.spinnerCategory);
        countEdit = (EditText) findViewById(R.id.editTextCount);
        priceEdit = (EditText) findViewById(R.id.editTextPrice);
        lengthEdit = (EditText) findViewById(R.id.editTextLength);
        diameterEdit = (EditText) findViewById(R.id.editTextDiameter);
        volumeView = (TextView) findViewById(R.id.textViewVolume);
        sumView = (TextView) findViewById(R.id.textViewSumm);
        priceView = (TextView) findViewById(R.id.textViewPrice);
        LinearLayout categoryLayout = (LinearLayout) findViewById(R.id.linearLayoutCategory);

        dimensions = StandardRegistry.getStandard(getApplicationContext(), fileRecord.getStandard());

        CategoryPriceAdapter adapter = new CategoryPriceAdapter(getBaseContext(), fileRecord);
        spinner.setAdapter(adapter);
        spinner.setSelection(adapter.positionOfCategory(record.getCategoryId()));
        spinner.setOnItemSelectedListener(new CategorySelectedListener());
        countEdit.addTextChangedListener(new CountWatcher());
        countEdit.setOnEditorActionListener(new EditorActionListener());
        priceEdit.addTextChangedListener(new PriceWatcher());
        lengthEdit.addTextChangedListener(new LengthWatcher());
        diameterEdit.addTextChangedListener(new DiameterWatcher());
        lengthEdit.setOnFocusChangeListener(new LengthFocusListener());
        diameterEdit.setOnFocusChangeListener(new DiameterFocusListener());


        // A new record with the remember option gets the last saved length. LengthWatcher is
        // already attached, so this also sets the diameter hint.
        if (isNewRecord && settings.isRememberLastLength()) {
            lengthEdit.setText(PreferenceStore.getLastLengthTimber(this));
        }

        ((Button) findViewById(R.id.buttonDec)).setOnClickListener(new DecrementClickListener());
        ((Button) findViewById(R.id.buttonInc)).setOnClickListener(new IncrementClickListener());
        countEdit.setText(record.getCountText().trim());
        priceEdit.setText(record.getPriceText().trim());
        // Length and diameter are filled only for an existing record. A new record leaves them
        // empty, apart from any remembered length.
        if (!isNewRecord) {
            lengthEdit.setText(record.getLengthText().trim());
        }
        if (!isNewRecord) {
            diameterEdit.setText(record.getDiameterText().trim());
        }
        // Volume and sum are set directly from the record here, after the watcher runs above.
        volumeView.setText(record.getVolumeText().trim());
        sumView.setText(record.getSummText().trim());
        priceView.setText(record.getPriceText().trim());


        // With per-category prices the price follows the selected category, so the free-text price
        // field is hidden.
        if (fileRecord.isPricesByCategories()) {
            priceEdit.setVisibility(View.GONE);
        } else {
            //Only one price for all categories. Hide category price spinner
            spinner.setClickable(false);
            priceView.setVisibility(View.GONE);
            categoryLayout.setVisibility(View.GONE);
        }

        // The hint shows the allowed length range, or nothing when the standard has no minimum.
        lengthEdit.setHint(formatRange(dimensions.getMinLength(), dimensions.getMaxLength()));
    }

    /**
     * Parses an integer, so empty or decimal text keeps diameter at 0. The limits depend on
     * record.getLength(), the length last copied in by LengthWatcher. A min of -1 means the
     * standard gives no range for that length, which is reported as a length error. Example:
     * limits 10 to 40 with "45" sets an error ending "10.0 - 40.0".
     */
    private boolean validateDiameter(EditText view) {
        int diameter = 0;
        try {
            diameter = Integer.valueOf(view.getText().toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        boolean result = true;

        double min = dimensions.getMinDiameter(record.getLength());
        double max = dimensions.getMaxDiameter(record.getLength());

        if (min == -1) {
            view.setError(getString(R.string.text_error_wrong_length));
            result = false;
        } else {
            if (diameter < min || diameter > max) {
                result = false;
                view.setError(formatDimensionError(R.string.text_diameter, min, max));
            }
        }

        return result;
    }

    /**
     * A volume of -1 marks no valid result, and then both outputs are blanked instead of showing
     * numbers.
     */
    private void updateVolume() {
        record.calculateVolume(dimensions);
        if (record.getVolume() == -1) {
            volumeView.setText("");
            sumView.setText("");
        } else {
            volumeView.setText(record.getVolumeText());
            sumView.setText(record.getSummText());
        }
    }

    /**
     * && stops after a failed length, so the diameter is checked only once the length is valid.
     * The field texts are copied again so the stored record matches the screen exactly, and
     * nothing changes or finishes unless both checks pass.
     */
    private void saveRecord() {
        if (validateLength(lengthEdit) && validateDiameter(diameterEdit)) {
            record.setDiameterText(diameterEdit.getText().toString());
            record.setLengthText(lengthEdit.getText().toString());
            record.setCountText(countEdit.getText().toString());
            record.setPriceText(priceEdit.getText().toString());
            fileRecord.setRecord(record);

            // Read, add one, write back: each successful save raises the counter by one.
            int records = PreferenceStore.getProAdvertRecords(getBaseContext());
            PreferenceStore.setProAdvertRecords(getBaseContext(), ++records);

            //Remember last used length if enabled
            if (settings.isRememberLastLength()) {
                PreferenceStore.setLastLengthTimber(this, lengthEdit.getText().toString());
            }

            // The whole FileRecord2 goes back under EXTRA_FILE, the same key used to receive it.
            Intent intent = new Intent();
            intent.putExtra("EXTRA_FILE", fileRecord);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * The dialog appears only when record.isChanged(). "Yes" finishes with RESULT_CANCELED, and
     * "No" just closes the dialog and keeps editing. Without changes the activity finishes without
     * setting a result, which Android reports as RESULT_CANCELED.
     */
    public void confirmDiscard() {
        if (record.isChanged()) {
            new AlertDialog.Builder(this)
                    .setMessage(getString(R.string.text_dismiss_question))
                    .setPositiveButton(getString(android.R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            setResult(RESULT_CANCELED);
                            finish();
                        }
                    })
                    .setNegativeButton(getString(android.R.string.no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .show();
        } else {
            finish();
        }
    }

    /**
     * Super is not called, so the back key always goes through the discard prompt.
     */
    @Override
    public void onBackPressed() {
        confirmDiscard();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);

        settings = new AppSettings(this);
        if (settings.isKeepScreenOn()){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // EXTRA_RECORD must be present, because isLengthZero is called on it directly.
        fileRecord = getIntent().getParcelableExtra("EXTRA_FILE");
        record = getIntent().getParcelableExtra("EXTRA_RECORD");
        // A record with zero length counts as new. That controls whether stored length and
        // diameter are shown, or the remembered length is used.
        boolean isNewRecord = record.isLengthZero();

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_24dp);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDiscard();
            }
        });
        mToolbar.setSubtitle(StandardRegistry.getStandardName(getBaseContext(), fileRecord.getStandard()));
        initViews(isNewRecord);

        // The banner is paused, resumed and destroyed in step with this activity's lifecycle.
        View adView = findViewById(R.id.adViewBottom);
        adController = new AdBanner(adView);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_timber_record, menu);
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
        if (id == R.id.action_done) {
            saveRecord();
            return true;
        }
        return super.onOptionsItemSelected(item);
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
    }

    /**
     * Copies the chosen category's id and price into the record and shows its price text. Setting
     * priceEdit runs PriceWatcher, which stores the price text and recomputes volume. Spinner also
     * reports its initial selection this way.
     */
    class CategorySelectedListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            CategoryPrice price = (CategoryPrice) parent.getAdapter().getItem(position);
            record.setCategoryId(price.getCategoryId());
            record.setPrice(price.getPrice());
            String label = price.getPriceText().trim();
            priceEdit.setText(label);
            priceView.setText(label);
            if (settings.isVibrationEnabled()){
                ActivityHelper.vibrate(getApplicationContext());
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    /**
     * Runs on every change, including programmatic setText from initViews and the plus and minus
     * buttons.
     */
    class CountWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            record.setCountText(s.toString());
            updateVolume();
            if (settings.isVibrationEnabled()){
                ActivityHelper.vibrate(getApplicationContext());
            }
        }
    }

    /**
     * Used as the price source when prices are not split by category, because only then is
     * priceEdit visible.
     */
    class PriceWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            record.setPriceText(s.toString());
            updateVolume();
            if (settings.isVibrationEnabled()){
                ActivityHelper.vibrate(getApplicationContext());
            }
        }
    }

    class LengthWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        /**
         * Recomputes the diameter hint from the new length, since the diameter range depends on
         * it, and leaves the hint blank when the standard has no range.
         */
        @Override
        public void afterTextChanged(Editable s) {
            record.setLengthText(s.toString());
            diameterEdit.setHint(formatRange(dimensions.getMinDiameter(record.getLength()), dimensions.getMaxDiameter(record.getLength())));
            updateVolume();
            if (settings.isVibrationEnabled()){
                ActivityHelper.vibrate(getApplicationContext());
            }
        }
    }

    class DiameterWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            record.setDiameterText(s.toString());
            updateVolume();
            if (settings.isVibrationEnabled()){
                ActivityHelper.vibrate(getApplicationContext());
            }
        }
    }

    /**
     * Validates only when focus leaves the field, so no error appears while typing.
     */
    class LengthFocusListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                validateLength((EditText) v);
            }
        }
    }

    class DiameterFocusListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                validateDiameter((EditText) v);
            }
        }
    }

    /**
     * Attached to the count field: the keyboard's Done saves. Other actions return false and fall
     * through to default handling.
     */
    class EditorActionListener implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                saveRecord();
                return true;
            }
            return false;
        }
    }

    /**
     * After changing the count, the field is rewritten from the record, and that runs CountWatcher
     * as well. Any lower limit on the count is up to TimberRecord.addCount.
     */
    class DecrementClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            record.addCount(-1);
            updateVolume();
            countEdit.setText(record.getCountText());
            if (settings.isVibrationEnabled()){
                ActivityHelper.vibrate(getApplicationContext());
            }
        }
    }

    /**
     * Mirrors the decrement listener with +1.
     */
    class IncrementClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            record.addCount(1);
            updateVolume();
            countEdit.setText(record.getCountText());
            if (settings.isVibrationEnabled()){
                ActivityHelper.vibrate(getApplicationContext());
            }
        }
    }
}
