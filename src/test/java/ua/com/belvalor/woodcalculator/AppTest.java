/*
 * Base for the Robolectric test classes. Builders create timber and lumber records, savedFile
 * stores a file through FileRecordStorage, and start with withFile opens a screen with a file in
 * its EXTRA_FILE extra. Then started, longPress, answer and resultFile read back or drive what a
 * screen did. Tests chain these steps: save or build a file, start a screen with it, act, then
 * inspect the next started intent or the result file.
 */
package ua.com.belvalor.woodcalculator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import ua.com.belvalor.woodcalculator.Objects.CategoryPrice;
import ua.com.belvalor.woodcalculator.Objects.CustomRecord;
import ua.com.belvalor.woodcalculator.Objects.FileRecord2;
import ua.com.belvalor.woodcalculator.Objects.LumberRecord;
import ua.com.belvalor.woodcalculator.Objects.StandardRegistry;
import ua.com.belvalor.woodcalculator.Objects.TimberRecord;

/**
 * Shared steps of the app's tests: files saved as the app saves them, screens started as the app
 * starts them, and the answers to its dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * The Robolectric application context, used for storage, standards and intents alike.
     */
    protected final Context context = RuntimeEnvironment.getApplication();

    protected FileRecord2 savedFile(String name, int standard, CustomRecord... records) {
        FileRecord2 file = new FileRecord2();
        file.setName(name);
        file.setStandard(standard);
        for (CustomRecord record : records) {
            // Each record's volume is computed against the file's standard before the record is
            // attached, so saved files carry real volumes and totals; for example, a 6.0 m log of
            // diameter 20, count 2, comes out at 0.498 under standard 0.
            record.calculateVolume(StandardRegistry.getStandard(context, standard));
            file.setRecord(record);
        }
        // Stored through the app's own storage, so screens that load the files list find this
        // file.
        FileRecordStorage.saveRecord(context, file);
        return file;
    }

    /** A file with prices by category and one price, 100 for category A, described as pine. */
    protected static FileRecord2 pricedFile(CustomRecord... records) {
        // Unlike savedFile, this file is not stored and its records keep whatever volume they
        // already had; the price's category is left at its default, which the tests read back as
        // A.
        FileRecord2 file = new FileRecord2();
        file.setName("Yard");
        file.setPricesByCategories(true);
        CategoryPrice pine = new CategoryPrice();
        pine.setPriceText("100");
        pine.setDescription("pine");
        file.setPrice(pine);
        for (CustomRecord record : records) {
            file.setRecord(record);
        }
        return file;
    }

    protected static TimberRecord log(double length, int diameter, int count, double price) {
        TimberRecord record = new TimberRecord();
        record.setLength(length);
        record.setDiameter(diameter);
        record.setCount(count);
        record.setPrice(price);
        return record;
    }

    protected static LumberRecord board(int width, int height, double length, int count, double price) {
        LumberRecord record = new LumberRecord();
        record.setWidth(width);
        record.setHeight(height);
        record.setLength(length);
        record.setCount(count);
        record.setPrice(price);
        return record;
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() runs the full start-up, so menus and views are ready when the caller gets the
        // activity.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected Intent withFile(Class<?> screen, FileRecord2 file) {
        // EXTRA_FILE is also the key that resultFile reads results back under.
        return new Intent(context, screen).putExtra("EXTRA_FILE", file);
    }

    /** The screen that the activity started last, cleared from its queue. */
    protected static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static void longPress(android.widget.ListView list, int position) {
        // Calls the listener directly, with a null view and the position as id, so no row view is
        // needed; a list with no long-click listener throws NullPointerException.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
    }

    protected static void answer(int button) {
        // A dialog must have been shown first; with none, getLatestAlertDialog gives null and the
        // next line throws.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        // Idling the main looper runs whatever the click posted to the main thread before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void yes() {
        answer(DialogInterface.BUTTON_POSITIVE);
    }

    protected static FileRecord2 resultFile(Activity activity) {
        // Reads the file the activity put in its result; this throws if the activity set no result
        // intent.
        return shadowOf(activity).getResultIntent().getParcelableExtra("EXTRA_FILE");
    }
}
