/*
 * Covers FileActivity on files stored through savedFile: deleting records and the bottom-bar
 * totals, saving from the menu, and the question asked on leaving unsaved changes. It also covers
 * the quick report grouped by category or by price, the piece count, the full-version offer behind
 * Send, and the Excel export read back with jxl. Two logs recur: 6.0 m by 20 with 2 pieces at 100
 * gives 0.498 and 49.80, 4.0 m by 14 with 1 piece gives 0.080 and 8.00, together 0.578, 57.80 and
 * 3 pieces.
 */
package ua.com.belvalor.woodcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toolbar;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import jxl.Sheet;
import jxl.Workbook;
import ua.com.belvalor.woodcalculator.Objects.CustomRecord;
import ua.com.belvalor.woodcalculator.Objects.ExcelExporter;
import ua.com.belvalor.woodcalculator.Objects.FileRecord2;
import ua.com.belvalor.woodcalculator.Objects.TimberRecord;
import ua.com.belvalor.woodcalculator.free.R;

public class FileScreenTest extends AppTest {

    private FileActivity open(FileRecord2 file) {
        return start(FileActivity.class, withFile(FileActivity.class, file));
    }

    private static CharSequence totals(Activity screen) {
        // The bottom toolbar's subtitle carries the volume, the sum and the piece count.
        return ((Toolbar) screen.findViewById(R.id.toolbarBottom)).getSubtitle();
    }

    private static void bottomAction(Activity screen, int id) {
        ((Toolbar) screen.findViewById(R.id.toolbarBottom)).getMenu().performIdentifierAction(id, 0);
    }

    private int storedRecords() throws Exception {
        // Counts the records of the first stored file as persisted, not as shown on screen.
        return FileRecordStorage.loadAll(context).getJSONObject(0).getJSONArray("records").length();
    }

    private FileActivity openAndDeleteFirst() {
        FileActivity screen = open(savedFile("Yard", 0, log(6.0, 20, 2, 100), log(4.0, 14, 1, 100)));
        // Deletes the 6.0 m log, leaving the 4.0 m one, and answers yes to the confirmation.
        longPress((ListView) screen.findViewById(R.id.listViewRecords), 0);
        yes();
        return screen;
    }

    @Test
    public void deletedRecordLeavesTheTotals() {
        FileActivity screen = openAndDeleteFirst();
        assertEquals(1, ((ListView) screen.findViewById(R.id.listViewRecords)).getAdapter().getCount());
        // Only the 4.0 m log is left: 0.080 m³, 8.00 and 1 piece.
        assertEquals("0.080 m³    8.00$    1 pc", totals(screen));
    }

    @Test
    public void menuSavesTheFile() throws Exception {
        FileActivity screen = openAndDeleteFirst();
        shadowOf(screen).clickMenuItem(R.id.action_save);
        // After the save the stored file holds only the one remaining record.
        assertEquals(1, storedRecords());
        // Once saved, the file has no changes, so the save action is hidden.
        assertFalse(((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_save).isVisible());

        // A save that cannot write leaves the file changed, so leaving it still asks.
        FileRecord2 file = savedFile("Yard", 0, log(6.0, 20, 2, 100));
        File stored = new File(context.getDir("fileslist", Context.MODE_PRIVATE), file.id + ".json");
        // The file's JSON in the fileslist directory is replaced by a directory of the same name,
        // so the next save cannot write it.
        assertTrue(stored.delete() && stored.mkdir());
        screen = open(file);
        longPress((ListView) screen.findViewById(R.id.listViewRecords), 0);
        yes();
        shadowOf(screen).clickMenuItem(R.id.action_save);
        screen.onBackPressed();
        // The screen stays open, so leaving still waits on the question.
        assertFalse(screen.isFinishing());
    }

    /** Leaves a file with a deleted record, answers the question and counts the stored records. */
    private int leaveAnswering(int button) throws Exception {
        FileActivity screen = openAndDeleteFirst();
        // Leaving with an unsaved deletion asks first; either answer then closes the screen.
        screen.onBackPressed();
        answer(button);
        assertTrue(screen.isFinishing());
        return storedRecords();
    }

    @Test
    public void leavingAChangedFileWithYesDropsTheChange() throws Exception {
        // The positive answer leaves the stored file with both records.
        assertEquals(2, leaveAnswering(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void leavingAChangedFileWithNoSavesIt() throws Exception {
        // The negative answer stores the deletion, so one record is left.
        assertEquals(1, leaveAnswering(DialogInterface.BUTTON_NEGATIVE));
    }

    private static String[] row(TableLayout table, int index) {
        TableRow row = (TableRow) table.getChildAt(index);
        String[] cells = new String[row.getChildCount()];
        for (int i = 0; i < cells.length; i++) {
            // Each cell's text is trimmed before comparing.
            cells[i] = ((TextView) row.getChildAt(i)).getText().toString().trim();
        }
        return cells;
    }

    @Test
    public void quickReportGroupsByCategoryOrByPrice() {
        TimberRecord unpriced = log(6.0, 20, 1, 0);
        // Category 3 is D; the other records keep the default, A.
        unpriced.setCategoryId(3);
        FileRecord2 file = pricedFile();
        // The records come from savedFile, so their volumes are computed, and then go into the
        // priced file, which has A priced at 100 as pine.
        for (CustomRecord record : savedFile("Yard", 0, log(6.0, 20, 2, 100), log(4.0, 14, 1, 100), unpriced).records) {
            file.setRecord(record);
        }
        FileActivity screen = open(file);
        bottomAction(screen, R.id.action_report);
        TableLayout table = (TableLayout) start(QuickReportActivity.class, started(screen)).findViewById(R.id.tableReport);
        // Header row, one row per group, then a total row.
        assertEquals(4, table.getChildCount());
        // A: 3 pieces, 0.578, 57.80, with its price's description in brackets.
        assertEquals("[A, 3, 0.578, 57.80, (pine)]", Arrays.toString(row(table, 1)));
        // D has no price, so its sum is 0.00 and its description is empty.
        assertEquals("[D, 1, 0.249, 0.00, ]", Arrays.toString(row(table, 2)));
        // Totals: 4 pieces, 0.827 = 0.578 + 0.249, and a sum of 57.80.
        assertEquals("[4, 0.827, 57.80]", Arrays.toString(row(table, 3)));

        file.setPricesByCategories(false);
        table = (TableLayout) start(QuickReportActivity.class, withFile(QuickReportActivity.class, file))
                .findViewById(R.id.tableReport);
        // Grouped by price, the first header cell reads Price.
        assertEquals("Price", row(table, 0)[0]);
        // The two group rows are compared as a set, so their order is not checked.
        assertEquals(new HashSet<>(Arrays.asList("[100.00, 3, 0.578, 57.80, ]", "[0.00, 1, 0.249, 0.00, ]")),
                new HashSet<>(Arrays.asList(Arrays.toString(row(table, 1)), Arrays.toString(row(table, 2)))));
    }

    @Test
    public void bottomBarCountsThePieces() {
        bottomAction(open(savedFile("Yard", 0, log(6.0, 20, 2, 100), log(4.0, 14, 1, 100))), R.id.action_count);
        // 2 + 1 pieces from the two logs.
        assertEquals("Count = 3", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sendOpensTheFullVersionScreen() {
        FileActivity screen = open(savedFile("Yard", 0, log(6.0, 20, 2, 100)));
        // Send leads to the full-version offer rather than to sending.
        bottomAction(screen, R.id.action_send);
        AdvertisementActivity offer = start(AdvertisementActivity.class, started(screen));
        offer.findViewById(R.id.buttonGetPro).performClick();
        // The offer button opens the store page of the package name with .free replaced by .pro.
        assertEquals("market://details?id=ua.com.belvalor.woodcalculator.pro", started(offer).getDataString());
    }

    @Test
    public void exporterWritesLogAndLumberWorkbooks() throws Exception {
        File logs = File.createTempFile("logs", ".xls");
        new ExcelExporter(context).exportRecord(logs, savedFile("Logs", 0, log(6.0, 20, 2, 100)));
        // Cells are read as getCell(column, row): the file name is in row 1, the headers in row 7,
        // the first record in row 8 and the volume total in the row below it.
        Sheet sheet = Workbook.getWorkbook(logs).getSheet("Volume");
        assertEquals("Logs", sheet.getCell(0, 1).getContents());
        assertEquals("Length", sheet.getCell(0, 7).getContents());
        // Length 6, diameter 20, count 2, volume 0.498, price 100, sum 49.8.
        assertEquals("[6, 20, 2, 0.498, 100, 49.8]", rowOf(sheet, 8, 6));
        assertEquals("0.498", sheet.getCell(3, 9).getContents());

        File boards = File.createTempFile("boards", ".xls");
        // Boards at standard 3 get width and height columns instead: 0.150 × 0.050 × 6 × 10 =
        // 0.45, and 0.45 × 100 = 45.
        new ExcelExporter(context).exportRecord(boards, savedFile("Boards", 3, board(150, 50, 6.0, 10, 100)));
        sheet = Workbook.getWorkbook(boards).getSheet("Volume");
        assertEquals("Width", sheet.getCell(0, 7).getContents());
        assertEquals("[150, 50, 6, 10, 0.45, 100, 45]", rowOf(sheet, 8, 7));
    }

    private static String rowOf(Sheet sheet, int row, int cells) {
        String[] values = new String[cells];
        for (int i = 0; i < cells; i++) {
            // Reads each cell as its displayed text, so numbers compare as strings.
            values[i] = sheet.getCell(i, row).getContents();
        }
        return Arrays.toString(values);
    }
}
