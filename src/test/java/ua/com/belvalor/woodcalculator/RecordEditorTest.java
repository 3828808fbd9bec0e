/*
 * Drives the log and lumber editors through Robolectric as a user would. A file from savedFile is
 * opened in FileActivity, its add action gives the intent each editor starts from, and typed text
 * is read back from the volume and sum views. Saving is checked through the editor's result intent
 * and, once that intent is handed to the file screen, through what FileRecordStorage loads.
 * Preferences are written before an editor starts, and the next editor shows their effect.
 */
package ua.com.belvalor.woodcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;

import ua.com.belvalor.woodcalculator.Objects.FileRecord2;
import ua.com.belvalor.woodcalculator.Objects.LumberRecord;
import ua.com.belvalor.woodcalculator.Objects.PreferenceStore;
import ua.com.belvalor.woodcalculator.Objects.TimberRecord;
import ua.com.belvalor.woodcalculator.free.R;

public class RecordEditorTest extends AppTest {

    /** The file screen's add action, as the user starts a new record. */
    private Intent addRecord(FileActivity fileScreen) {
        shadowOf(fileScreen).clickMenuItem(R.id.action_add);
        // The editor starts from the very intent the file screen launched, so whatever the file
        // screen put into it reaches the editor.
        return started(fileScreen);
    }

    private TimberRecordActivity newLog(int standard) {
        return start(TimberRecordActivity.class, addRecord(start(FileActivity.class,
                withFile(FileActivity.class, savedFile("Yard", standard)))));
    }

    private static void type(Activity editor, int field, String text) {
        ((EditText) editor.findViewById(field)).setText(text);
    }

    private static String shown(Activity editor, int view) {
        return ((TextView) editor.findViewById(view)).getText().toString().trim();
    }

    private static void measure(Activity editor, String length, String diameter) {
        type(editor, R.id.editTextLength, length);
        type(editor, R.id.editTextDiameter, diameter);
    }

    @Test
    public void logEditorGivesTheVolumeUnderEachStandard() {
        TimberRecordActivity editor = newLog(0);
        measure(editor, "6.0", "20");
        type(editor, R.id.editTextPrice, "100");
        // Volume follows the fields as they are typed, with no save; 6.0 and 20 under standard 0
        // give the 0.249 table value.
        assertEquals("0.249", shown(editor, R.id.textViewVolume));
        editor.findViewById(R.id.buttonInc).performClick();
        assertEquals("2", shown(editor, R.id.editTextCount));
        assertEquals("0.498", shown(editor, R.id.textViewVolume));
        // The sum is volume times price, 0.498 × 100 = 49.80, shown with two decimals against
        // three for volume.
        assertEquals("49.80", shown(editor, R.id.textViewSumm));
        editor.findViewById(R.id.buttonDec).performClick();
        assertEquals("0.249", shown(editor, R.id.textViewVolume));

        editor = newLog(2);
        measure(editor, "4.55", "20");
        // The count starts at 1, as the single increment above showed 2, so this is one 4.55 m log
        // under standard 2.
        assertEquals("0.142", shown(editor, R.id.textViewVolume));
    }

    /**
     * Both the field error and the editor staying open are checked, so the save must be blocked,
     * not just flagged.
     */
    private static void assertRefused(TimberRecordActivity editor, int field) {
        shadowOf(editor).clickMenuItem(R.id.action_done);
        assertNotNull(((EditText) editor.findViewById(field)).getError());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void logEditorRefusesSizesOutsideTheStandard() {
        TimberRecordActivity editor = newLog(0);
        measure(editor, "7.0", "20");
        assertRefused(editor, R.id.editTextLength);

        editor = newLog(0);
        // 6.05 lies inside standard 0's length range but has no table entry, and the error still
        // goes on the length field.
        measure(editor, "6.05", "20");
        assertRefused(editor, R.id.editTextLength);

        editor = newLog(0);
        measure(editor, "6.0", "50");
        // Diameter 50 exceeds the 40 maximum for 6.0, so the error lands on the diameter field
        // instead.
        assertRefused(editor, R.id.editTextDiameter);
    }

    @Test
    public void savedLogGoesIntoTheStoredFile() throws Exception {
        FileActivity fileScreen = start(FileActivity.class, withFile(FileActivity.class, savedFile("Yard", 1)));
        Intent recordIntent = addRecord(fileScreen);
        TimberRecordActivity editor = start(TimberRecordActivity.class, recordIntent);
        measure(editor, "6.0", "20");
        ((EditText) editor.findViewById(R.id.editTextCount)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(editor.isFinishing());

        // Robolectric does not pass the result back by itself, so the editor's result intent is
        // handed to the file screen, after which the stored file holds the record.
        shadowOf(fileScreen).receiveResult(recordIntent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        FileRecord2 stored = new FileRecord2(FileRecordStorage.loadAll(context).getJSONObject(0));
        assertEquals(1, stored.records.size());
        assertEquals(0.249, ((TimberRecord) stored.records.get(0)).getVolume(), 1e-9);
        // Saving one record also raises the count read by getProAdvertRecords to 1.
        assertEquals(1, PreferenceStore.getProAdvertRecords(context));
    }

    @Test
    public void lumberEditorGivesTheVolumeAndSaves() {
        LumberRecordActivity editor = start(LumberRecordActivity.class, addRecord(start(FileActivity.class,
                withFile(FileActivity.class, savedFile("Boards", 3)))));
        type(editor, R.id.editTextWidth, "150");
        type(editor, R.id.editTextHeight, "50");
        type(editor, R.id.editTextLength, "6.0");
        type(editor, R.id.editTextCount, "10");
        type(editor, R.id.editTextPrice, "100");
        assertEquals("0.450", shown(editor, R.id.textViewVolume));
        assertEquals("45.00", shown(editor, R.id.textViewSumm));
        assertTrue(vibrated());

        shadowOf(editor).clickMenuItem(R.id.action_done);
        LumberRecord saved = (LumberRecord) resultFile(editor).records.get(0);
        assertEquals(150, saved.getWidth());
        assertEquals(0.45, saved.getVolume(), 1e-9);
    }

    private void set(String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).commit();
    }

    private static boolean screenKeptOn(Activity editor) {
        return (editor.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    private boolean vibrated() {
        return shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating();
    }

    @Test
    public void settingsShowAndTakeEffect() {
        SettingsActivity settings = start(SettingsActivity.class, new Intent(context, SettingsActivity.class));
        assertEquals(3, settings.getListView().getAdapter().getCount());

        TimberRecordActivity editor = newLog(0);
        // Before any preference is written, keep-screen-on and vibration are on.
        assertTrue(screenKeptOn(editor));
        type(editor, R.id.editTextDiameter, "20");
        assertTrue(vibrated());

        set("wake_lock", false);
        set("vibrate", false);
        set("remember_last_Length", true);
        // Preferences are committed before the next newLog so the new editor reads them, and the
        // vibrator shadow is reset so the earlier vibration is not counted.
        shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).reset();
        editor = newLog(0);
        assertFalse(screenKeptOn(editor));
        measure(editor, "5.5", "20");
        assertFalse(vibrated());
        shadowOf(editor).clickMenuItem(R.id.action_done);
        // With remember_last_Length on, the length 5.5 from the log saved above is filled into the
        // next new editor.
        assertEquals("5.5", shown(newLog(0), R.id.editTextLength));
    }
}
