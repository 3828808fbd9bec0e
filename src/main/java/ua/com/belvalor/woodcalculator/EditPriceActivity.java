/*
 * Edits one price entry of a file record. The file and the price arrive as parcelable intent
 * extras. The user sets the category, price text and description, and the updated file goes back
 * as EXTRA_FILE with RESULT_OK, or the activity finishes with RESULT_CANCELED from the back arrow.
 * Saving runs from either the save menu item or the keyboard's Done action on the description
 * field.
 */
package ua.com.belvalor.woodcalculator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import ua.com.belvalor.woodcalculator.Objects.CategoryPrice;
import ua.com.belvalor.woodcalculator.Objects.FileRecord2;
import ua.com.belvalor.woodcalculator.free.R;

public class EditPriceActivity extends Activity{

    private Spinner categorySpinner;
    private EditText priceField;
    private EditText descriptionField;
    /**
     * The price being edited; saveEdit changes it in place and then hands it to file, so only file
     * is returned to the caller.
     */
    private CategoryPrice price;
    private FileRecord2 file;

    /**
     * Finishes without result data, so the caller's onActivityResult sees RESULT_CANCELED.
     */
    private void cancelEdit(){
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Reads the category id from the spinner's current selection and the raw text of both fields
     * into price, stores price into file through setPrice, and returns the whole file under
     * EXTRA_FILE.
     */
    private void saveEdit(){
        CategoryPrice selectedCategory = (CategoryPrice) categorySpinner.getSelectedItem();
        price.setCategoryId(selectedCategory.getCategoryId());
        price.setPriceText(priceField.getText().toString());
        price.setDescription(descriptionField.getText().toString());
        file.setPrice(price);
        Intent data = new Intent();
        data.putExtra("EXTRA_FILE", file);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_price);
        getIntent();
        // Both extras must be present, since file and price are used below without null checks.
        file = getIntent().getParcelableExtra("EXTRA_FILE");
        price = getIntent().getParcelableExtra("EXTRA_PRICE");

        // an existing price keeps its category; a new one may pick a free category
        boolean isExistingPrice = file.hasPrice(price);
        CategoryPriceAdapter.PriceMode mode = isExistingPrice ? CategoryPriceAdapter.PriceMode.ALL : CategoryPriceAdapter.PriceMode.FREE_CATEGORIES;
        categorySpinner = (Spinner)findViewById(R.id.spinnerCategory);
        CategoryPriceAdapter priceAdapter = new CategoryPriceAdapter(getBaseContext(),
                file,
                mode);
        categorySpinner.setAdapter( priceAdapter );
        // A disabled spinner keeps an existing price's category fixed; the selection set next is
        // the one saveEdit reads back.
        categorySpinner.setEnabled(!isExistingPrice);
        if(isExistingPrice) {
            int index = priceAdapter.positionOfPrice(price);
            categorySpinner.setSelection(index);
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelEdit();
            }
        });
        priceField = (EditText)findViewById(R.id.editTextPrice);
        descriptionField = (EditText)findViewById(R.id.editTextDescription);
        // A zero price shows an empty field instead of its text; any other value shows its trimmed
        // getPriceText().
        String priceText = price.getPrice() == 0.0 ? "" : price.getPriceText().trim();
        priceField.setText(priceText);
        descriptionField.setText(price.getLabel());
        // Pressing Done on the description keyboard saves, just like the toolbar save action.
        descriptionField.setOnEditorActionListener(new DoneActionListener());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit_price, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true consumes the save action; other items fall through to the default
        // handling.
        if (item.getItemId() == R.id.action_save){
            saveEdit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Hides the soft keyboard when the activity leaves the foreground; the window token comes from
     * the focused view, so nothing is done when no view has focus.
     */
    @Override
    protected void onPause() {
        super.onPause();
        InputMethodManager imm = (InputMethodManager)getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * Returning false for actions other than Done leaves them to the default editor handling.
     */
    class DoneActionListener implements TextView.OnEditorActionListener{
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                saveEdit();
                return true;
            }
            return false;
        }
    }
}
