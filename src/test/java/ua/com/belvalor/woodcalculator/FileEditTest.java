/*
 * Drives FileEditActivity and the EditPriceActivity it opens. The checks cover setting the name,
 * standard and prices by category; adding, editing and deleting category prices; and that Done
 * returns the changed file. Each price editor is started from the intent the file editor queued,
 * and its result is fed back with receiveResult, so the two screens exchange data only through
 * intents.
 */
package ua.com.belvalor.woodcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import ua.com.belvalor.woodcalculator.Objects.CategoryPrice;
import ua.com.belvalor.woodcalculator.Objects.FileRecord2;
import ua.com.belvalor.woodcalculator.free.R;

public class FileEditTest extends AppTest {

    private FileEditActivity edit(FileRecord2 file) {
        return start(FileEditActivity.class, withFile(FileEditActivity.class, file));
    }

    private static ListView prices(Activity editor) {
        return (ListView) editor.findViewById(R.id.listViewPrices);
    }

    @Test
    public void editorSetsNameStandardAndPricesByCategory() {
        FileRecord2 file = new FileRecord2();
        file.setName("Yard");
        FileEditActivity editor = edit(file);
        ((EditText) editor.findViewById(R.id.editText)).setText("Boards");
        Spinner standard = (Spinner) editor.findViewById(R.id.spinnerStandard);
        assertTrue(standard.isEnabled());
        standard.setSelection(3);
        // Spinner selections are delivered through posted messages, so the looper is idled before
        // asserting.
        shadowOf(Looper.getMainLooper()).idle();
        // While prices by category are off, the price list is hidden; ticking the box shows it.
        assertEquals(View.GONE, prices(editor).getVisibility());
        ((CheckBox) editor.findViewById(R.id.checkBoxPricesByCategories)).setChecked(true);
        assertEquals(View.VISIBLE, prices(editor).getVisibility());

        // Done puts the edited file into the result intent.
        shadowOf(editor).clickMenuItem(R.id.action_done);
        FileRecord2 result = resultFile(editor);
        assertEquals("Boards", result.getName());
        assertEquals(3, result.getStandard());
        assertTrue(result.isPricesByCategories());
    }

    @Test
    public void doneRecomputesRecordsAtTheirCategoryPrices() {
        // The file already has a record, so its standard and its price mode are locked.
        FileEditActivity editor = edit(pricedFile(log(6.0, 20, 2, 0)));
        assertFalse(editor.findViewById(R.id.spinnerStandard).isEnabled());
        assertFalse(editor.findViewById(R.id.checkBoxPricesByCategories).isEnabled());

        shadowOf(editor).clickMenuItem(R.id.action_done);
        FileRecord2 result = resultFile(editor);
        // Done re-prices the record from category A's price: a price of 0 becomes 100, the volume
        // stays 0.498 for a 6.0 m log of diameter 20, count 2, and the sum is 0.498 × 100 = 49.8.
        assertEquals(100, result.records.get(0).getPrice(), 0);
        assertEquals(0.498, result.records.get(0).getVolume(), 1e-9);
        assertEquals(49.8, result.getSumm(), 1e-9);
    }

    @Test
    public void newPricePicksAFreeCategoryAndIsSavedByTheMenu() {
        FileEditActivity editor = edit(pricedFile());
        // The add icon starts the price editor; its intent is taken off the queue and the screen
        // is started by hand.
        editor.findViewById(R.id.imageViewAdd).performClick();
        Intent priceIntent = started(editor);
        EditPriceActivity priceEditor = start(EditPriceActivity.class, priceIntent);

        Spinner category = (Spinner) priceEditor.findViewById(R.id.spinnerCategory);
        assertTrue(category.isEnabled());
        // Ten categories exist and A already has a price, so nine remain and the first free one,
        // B, is preselected.
        assertEquals(9, category.getAdapter().getCount());
        assertEquals("B", category.getSelectedItem().toString());
        ((EditText) priceEditor.findViewById(R.id.editTextPrice)).setText("120.5");
        ((EditText) priceEditor.findViewById(R.id.editTextDescription)).setText("oak");
        shadowOf(priceEditor).clickMenuItem(R.id.action_save);

        // The price editor's result is fed to the file editor, which then lists two prices.
        shadowOf(editor).receiveResult(priceIntent, Activity.RESULT_OK, shadowOf(priceEditor).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, prices(editor).getAdapter().getCount());
        // The new price lands under category 1, which is B.
        CategoryPrice oak = resultFileAfterDone(editor).getPriceForCategory(1);
        assertEquals(120.5, oak.getPrice(), 0);
        assertEquals("oak", oak.getDescription());
    }

    private static FileRecord2 resultFileAfterDone(FileEditActivity editor) {
        shadowOf(editor).clickMenuItem(R.id.action_done);
        return resultFile(editor);
    }

    @Test
    public void existingPriceKeepsItsCategoryAndIsSavedByKeyboardDone() {
        FileEditActivity editor = edit(pricedFile());
        ListView prices = prices(editor);
        // Clicking the existing row opens that price for editing.
        prices.performItemClick(null, 0, 0);
        ActivityController<EditPriceActivity> controller =
                Robolectric.buildActivity(EditPriceActivity.class, started(editor)).setup();
        EditPriceActivity priceEditor = controller.get();

        Spinner category = (Spinner) priceEditor.findViewById(R.id.spinnerCategory);
        // An existing price keeps its category locked, and its amount is shown with two decimals.
        assertFalse(category.isEnabled());
        assertEquals("A", category.getSelectedItem().toString());
        assertEquals("100.00", ((EditText) priceEditor.findViewById(R.id.editTextPrice)).getText().toString());
        ((EditText) priceEditor.findViewById(R.id.editTextPrice)).setText("90");
        ((EditText) priceEditor.findViewById(R.id.editTextDescription)).onEditorAction(EditorInfo.IME_ACTION_DONE);

        // The price editor returns the whole file; it still holds one price, now 90, so an edit
        // replaces the price rather than adding one.
        FileRecord2 result = resultFile(priceEditor);
        assertEquals(1, result.getPrices().size());
        assertEquals(90, result.getPriceForCategory(0).getPrice(), 0);
        // The closing editor is paused with no view holding focus.
        controller.pause();
    }

    @Test
    public void priceIsDeletedOnlyWhileTheFileHasNoRecords() {
        FileEditActivity editor = edit(pricedFile(log(6.0, 20, 1, 0)));
        // With a record in the file, the long press only shows a message and the price stays.
        longPress(prices(editor), 0);
        assertEquals("A price cannot be deleted while the file has records.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(1, prices(editor).getAdapter().getCount());

        // Without records, the same press asks first, and yes removes the price.
        editor = edit(pricedFile());
        longPress(prices(editor), 0);
        yes();
        assertEquals(0, prices(editor).getAdapter().getCount());
    }
}
