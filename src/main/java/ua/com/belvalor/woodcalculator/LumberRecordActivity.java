/*
 * Edits one lumber record and recomputes its volume and sum on every change. The activity receives
 * a file and a record as intent extras and fills the input fields from the record. Each text
 * watcher, the category spinner and the +/- buttons write into the record and then call
 * refreshTotals. Saving happens from the Done menu item or the keyboard Done action on the count
 * field: the record goes into the file, a stored counter is bumped, and the file is returned with
 * RESULT_OK. Back and toolbar navigation go through confirmExit, and the ad banner follows the
 * activity's pause, resume and destroy.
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
import ua.com.belvalor.woodcalculator.Objects.LumberRecord;
import ua.com.belvalor.woodcalculator.Objects.PreferenceStore;
import ua.com.belvalor.woodcalculator.Objects.StandardRegistry;
import ua.com.belvalor.woodcalculator.ads.AdBanner;
import ua.com.belvalor.woodcalculator.free.R;

public class LumberRecordActivity extends Activity {
	private EditText widthEdit;
	private EditText heightEdit;
	private EditText lengthEdit;
	private EditText countEdit;
	private EditText priceEdit;

	private LinearLayout categoryLayout;
	private Spinner categorySpinner;
	private TextView priceView;

	private TextView volumeView;
	private TextView sumView;

	private Button incButton;
	private Button decButton;

	// cache for object, required for recalculations
	private FileRecord2 file;
	/**
	 * Every watcher and listener changes this object in place, but it reaches file only in
	 * saveRecord, so leaving without saving discards the edits.
	 */
	private LumberRecord record;

	/**
	 * Created in onCreate before populateViews attaches any listener, because every listener reads
	 * it on each change.
	 */
	private AppSettings settings;

	private AdBanner adBanner;

	/**
	 * The five field watchers share one shape: copy the new text into the record, recompute
	 * totals, then vibrate if enabled. Android also calls afterTextChanged for setText calls made
	 * in code, so the category listener and the +/- buttons run these watchers too.
	 */
	private class WidthWatcher implements TextWatcher {
		@Override
		public void afterTextChanged(Editable s) {
			record.setWidthText(s.toString());
			refreshTotals();

			if (settings.isVibrationEnabled())
				ActivityHelper.vibrate(getApplicationContext());

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}
	}

	private class HeightWatcher implements TextWatcher {
		@Override
		public void afterTextChanged(Editable s) {
			record.setHeightText(s.toString());
			refreshTotals();

			if (settings.isVibrationEnabled())
				ActivityHelper.vibrate(getApplicationContext());

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}
	}

	private class LengthWatcher implements TextWatcher {
		@Override
		public void afterTextChanged(Editable s) {
			record.setLengthText(s.toString());
			refreshTotals();

			if (settings.isVibrationEnabled())
				ActivityHelper.vibrate(getApplicationContext());
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}
	}

	private class CountWatcher implements TextWatcher {
		@Override
		public void afterTextChanged(Editable s) {
			record.setCountText(s.toString());
			refreshTotals();

			if (settings.isVibrationEnabled())
				ActivityHelper.vibrate(getApplicationContext());

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}
	}

	private class PriceWatcher implements TextWatcher {
		@Override
		public void afterTextChanged(Editable s) {
			record.setPriceText(s.toString());
			refreshTotals();

			if (settings.isVibrationEnabled())
				ActivityHelper.vibrate(getApplicationContext());

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}
	}

	/**
	 * Used only when the file prices by categories; otherwise the spinner row is hidden in
	 * populateViews.
	 */
	private class CategorySelectedListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// The adapter is a CategoryPriceAdapter built from the same file, and its items are
			// cast to CategoryPrice.
			CategoryPrice categoryPrice = ((CategoryPrice) parent.getAdapter().getItem(position));
			record.setCategoryId(categoryPrice.getCategoryId());
			record.setPrice(categoryPrice.getPrice());
			refreshTotals();

			// This setText also runs PriceWatcher, which writes the same price text back into the
			// record and recomputes a second time.
			priceEdit.setText(record.getPriceText());
			priceView.setText(record.getPriceText());

			if (settings.isVibrationEnabled())
				ActivityHelper.vibrate(getApplicationContext());

		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}

	}

	/**
	 * Attached only to countEdit, so pressing Done after typing the count saves the record. Other
	 * actions return false and are left to the default handling.
	 */
	private class DoneActionListener implements TextView.OnEditorActionListener {
		@Override
		public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
			if (actionId == EditorInfo.IME_ACTION_DONE) {
				saveRecord();
				return (true);
			}

			return (false);
		}
	}

	class DecrementClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			// The record owns the count arithmetic. The text is written back so the field matches
			// the record, and that setText also runs CountWatcher.
			record.addCount(-1);
			refreshTotals();
			countEdit.setText(record.getCountText());

			if (settings.isVibrationEnabled())
				ActivityHelper.vibrate(getApplicationContext());

		}
	}

	class IncrementClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			record.addCount(1);
			refreshTotals();
			countEdit.setText(record.getCountText());

			if (settings.isVibrationEnabled())
				ActivityHelper.vibrate(getApplicationContext());

		}
	}

	/**
	 * Order matters here. The fields are filled before the watchers are attached, so that initial
	 * text neither writes back into the record nor vibrates. The remembered length is set after
	 * the watchers are attached, so LengthWatcher copies it into the record and recomputes totals.
	 */
	private void populateViews(boolean isNewRecord) {

		widthEdit = (EditText) findViewById(R.id.editTextWidth);
		heightEdit = (EditText) findViewById(R.id.editTextHeight);
		lengthEdit = (EditText) findViewById(R.id.editTextLength);
		countEdit = (EditText) findViewById(R.id.editTextCount);
		priceEdit = (EditText) findViewById(R.id.editTextPrice);

		volumeView = (TextView) findViewById(R.id.textViewVolume);
		sumView = (TextView) findViewById(R.id.textViewSumm);

		priceView = (TextView) findViewById(R.id.textViewPrice);
		categoryLayout = (LinearLayout) findViewById(R.id.linearLayoutCategory);
		categorySpinner = (Spinner) findViewById(R.id.spinnerCategory);

		CategoryPriceAdapter adapter = new CategoryPriceAdapter(getBaseContext(), file);
		categorySpinner.setAdapter(adapter);
		// Preselects the spinner entry that matches the record's category id, using the adapter's
		// lookup.
		categorySpinner.setSelection(adapter.positionOfCategory(record.getCategoryId()));
		categorySpinner.setOnItemSelectedListener(new CategorySelectedListener());

		widthEdit.setText(record.getWidthText().trim());
		lengthEdit.setText(record.getLengthText().trim());
		heightEdit.setText(record.getHeightText().trim());
		countEdit.setText(record.getCountText().trim());
		priceEdit.setText(record.getPriceText().trim());

		widthEdit.addTextChangedListener(new WidthWatcher());
		heightEdit.addTextChangedListener(new HeightWatcher());
		lengthEdit.addTextChangedListener(new LengthWatcher());
		countEdit.addTextChangedListener(new CountWatcher());
		priceEdit.addTextChangedListener(new PriceWatcher());

		countEdit.setOnEditorActionListener(new DoneActionListener());

		// Applies only to new records. For example, a last saved length of "6" shows up in the
		// length field and is copied into the record by LengthWatcher.
		if (isNewRecord && settings.isRememberLastLength())
			lengthEdit.setText(PreferenceStore.getLastLengthLumber(this));

		decButton = (Button) findViewById(R.id.buttonDec);
		decButton.setOnClickListener(new DecrementClickListener());

		incButton = (Button) findViewById(R.id.buttonInc);
		incButton.setOnClickListener(new IncrementClickListener());

		// With category prices, the price comes from the spinner and is shown read-only in
		// priceView. Without them, the price is typed into priceEdit and the category row is
		// hidden.
		if (file.isPricesByCategories()) // when file contains categories
			priceEdit.setVisibility(View.GONE);
		else {
			categorySpinner.setClickable(false);
			priceView.setVisibility(View.GONE);
			categoryLayout.setVisibility(View.GONE);
		}

		// The initial totals are the record's values as received; they are not recomputed until
		// the first change.
		volumeView.setText(record.getVolumeText());
		sumView.setText(record.getSummText());
	}

	private void confirmExit() {
		// Asks only when the record reports a change. "Yes" leaves with RESULT_CANCELED and "No"
		// keeps editing; an unchanged record finishes without an explicit result, which Android
		// reports as RESULT_CANCELED.
		if (record.isChanged()) {
			new AlertDialog.Builder(LumberRecordActivity.this)
					.setMessage(getString(R.string.text_dismiss_question))
					.setPositiveButton(getString(android.R.string.yes), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							/* close activity without add */
							setResult(RESULT_CANCELED);
							finish();
						}
					}).setNegativeButton(getString(android.R.string.no), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// we do nothing
						}
					}).show();
		} else { // record don't change we can exit without question
			finish();
		}
	}

	/**
	 * Recomputes the record first, then copies its formatted volume and sum into the two views, so
	 * those views always show the record's own text.
	 */
	private void refreshTotals() {

		record.calculateVolume(null);
		volumeView.setText(record.getVolumeText());
		sumView.setText(record.getSummText());
	}

	/**
	 * Adds or updates the record in the file, then closes the activity
	 * and returns the file as the result.
	 */
	private void saveRecord() {

		file.setRecord(record);

		// A persisted counter read, increased by one and written back on each save.
		int proAdvertRecords = PreferenceStore.getProAdvertRecords(getBaseContext()) + 1;
		PreferenceStore.setProAdvertRecords(getBaseContext(), proAdvertRecords);

		// Stores the length field's current text, which populateViews reads back for the next new
		// record.
		if (settings.isRememberLastLength())
			PreferenceStore.setLastLengthLumber(this, lengthEdit.getText().toString());

		Intent i = new Intent();
		// Returns the whole updated file under the same key it arrived with.
		i.putExtra("EXTRA_FILE", file);
		setResult(RESULT_OK, i);
		finish();
	}

	/**
	 * Routes the hardware back key through the same unsaved-changes check as the toolbar arrow.
	 */
	@Override
	public void onBackPressed() {
		confirmExit();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lumber_record);

		settings = new AppSettings(this);
		if (settings.isKeepScreenOn())
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// populateViews uses both objects directly, so callers must supply EXTRA_FILE and
		// EXTRA_RECORD.
		file = (FileRecord2) getIntent().getParcelableExtra("EXTRA_FILE");
		record = (LumberRecord) getIntent().getParcelableExtra("EXTRA_RECORD");
		// Defaults to false, so the remembered length is applied only when the caller marks the
		// record as new.
		boolean isNewRecord = getIntent().getBooleanExtra("EXTRA_NEW_RECORD", false);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setActionBar(toolbar);
		toolbar.setNavigationIcon(R.drawable.ic_arrow_back_24dp);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmExit();
			}});
		toolbar.setSubtitle(StandardRegistry.getStandardName(getBaseContext(), file.getStandard()));

		// Runs after settings, file and record are set, because the views and listeners depend on
		// all three.
		populateViews(isNewRecord);

		// Created last; onPause, onResume and onDestroy forward to it.
		adBanner = new AdBanner(findViewById(R.id.adViewBottom));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_timber_record, menu);

		return (true);
	}

	@Override
	protected void onDestroy() {
		adBanner.destroy();
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The menu's Done item takes the same save path as the keyboard Done action.
		if (item.getItemId() == R.id.action_done) {
			saveRecord();
			return (true);
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		adBanner.pause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		adBanner.resume();
	}
}
