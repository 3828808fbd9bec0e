/*
 * Exercises FilesListActivity, the launcher screen. The checks cover listing stored files with
 * their totals, creating a new file through FileActivity and FileEditActivity up to its first
 * timber record, and opening and deleting files. They also cover the menus for rating, full
 * version, settings and help, and when the rating prompt starts to count launches. Each screen the
 * list starts is taken from the started-activity queue and started by hand, and results go back
 * with receiveResult.
 */
package ua.com.belvalor.woodcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import ua.com.belvalor.woodcalculator.Objects.FileRecord2;
import ua.com.belvalor.woodcalculator.Objects.PreferenceStore;
import ua.com.belvalor.woodcalculator.free.R;
import ua.com.belvalor.woodcalculator.tutorial.FileEditTutorActivity;
import ua.com.belvalor.woodcalculator.tutorial.FileTutorActivity;
import ua.com.belvalor.woodcalculator.tutorial.FilesTutorActivity;

public class FilesListTest extends AppTest {

    private FilesListActivity startList() {
        // Uses the launcher intent so the screen starts as it does from the home screen.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Robolectric.buildActivity(FilesListActivity.class, launch).setup().get();
    }

    private static ListView files(Activity list) {
        return (ListView) list.findViewById(R.id.listViewFiles);
    }

    @Test
    public void startListsSavedFilesWithTheirTotals() {
        FileRecord2 file = savedFile("Yard", 0, log(6.0, 20, 2, 100));
        ListView files = files(startList());

        assertEquals(1, files.getAdapter().getCount());
        // Row fields: name, volume 0.498, sum 49.80, the name of standard 0, then the modification
        // time, each field ending in the separator.
        assertEquals("Yard | 0.498 | 49.80 | GOST 2708-75 | " + file.getModifiedText() + " | ",
                AppStart.rowText(files.getAdapter().getView(0, null, files)));
    }

    @Test
    public void newFileGoesThroughItsEditorToItsFirstRecord() {
        FilesListActivity list = startList();
        // The + button starts FileActivity.
        list.findViewById(R.id.fab).performClick();
        Intent fileIntent = started(list);
        assertEquals(FileActivity.class.getName(), fileIntent.getComponent().getClassName());

        FileActivity fileScreen = start(FileActivity.class, fileIntent);
        // Started this way, the file screen opens its editor straight away.
        Intent editIntent = started(fileScreen);
        assertEquals(FileEditActivity.class.getName(), editIntent.getComponent().getClassName());

        FileEditActivity editor = start(FileEditActivity.class, editIntent);
        ((android.widget.EditText) editor.findViewById(R.id.editText)).setText("Forest 12");
        shadowOf(editor).clickMenuItem(R.id.action_done);
        // The editor's OK result is delivered back; the file screen then stores the file and asks
        // for its first record.
        shadowOf(fileScreen).receiveResult(editIntent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());

        // The file is stored under the name typed in the editor.
        assertEquals("Forest 12", new FileRecord2(FileRecordStorage.loadAll(context).optJSONObject(0)).getName());
        Intent recordIntent = started(fileScreen);
        assertEquals(TimberRecordActivity.class.getName(), recordIntent.getComponent().getClassName());
        // The record screen is told that the record is new.
        assertTrue(recordIntent.getBooleanExtra("EXTRA_NEW_RECORD", false));

        FileActivity cancelled = start(FileActivity.class, fileIntent);
        // If the editor is cancelled, the file screen finishes itself.
        shadowOf(cancelled).receiveResult(started(cancelled), Activity.RESULT_CANCELED, null);
        assertTrue(cancelled.isFinishing());
    }

    @Test
    public void savedFileOpensWithItsRecordsAndTotals() {
        savedFile("Yard", 0, log(6.0, 20, 2, 100), log(4.0, 14, 1, 100));
        FilesListActivity list = startList();
        ListView files = files(list);
        // Clicking the row queues the file screen for that file, which is then built from the
        // queued intent.
        files.performItemClick(files.getAdapter().getView(0, null, files), 0, 0);

        FileActivity fileScreen = start(FileActivity.class, started(list));
        ListView records = (ListView) fileScreen.findViewById(R.id.listViewRecords);
        assertEquals(2, records.getAdapter().getCount());
        assertEquals("Yard", ((android.widget.Toolbar) fileScreen.findViewById(R.id.toolbar)).getTitle());
        // 0.498 + 0.080 = 0.578, 49.80 + 8.00 = 57.80, and 2 + 1 pieces.
        assertEquals("0.578 m³    57.80$    3 pc",
                ((android.widget.Toolbar) fileScreen.findViewById(R.id.toolbarBottom)).getSubtitle());
    }

    @Test
    public void longPressAndYesDeletesAFile() {
        savedFile("Old", 0, log(6.0, 20, 1, 0));
        ListView files = files(startList());
        // A long press asks first; yes removes the file from the list and from storage.
        longPress(files, 0);
        yes();

        assertEquals(0, files.getAdapter().getCount());
        assertEquals(0, FileRecordStorage.loadAll(context).length());
    }

    @Test
    public void menusOpenSettingsStorePagesAndEachHelp() {
        FilesListActivity list = startList();
        shadowOf(list).clickMenuItem(R.id.action_rate);
        // Rate opens this app's own store page, and Get pro opens the .pro one.
        assertEquals("market://details?id=ua.com.belvalor.woodcalculator.free", started(list).getDataString());
        shadowOf(list).clickMenuItem(R.id.action_get_pro);
        assertEquals("market://details?id=ua.com.belvalor.woodcalculator.pro", started(list).getDataString());
        shadowOf(list).clickMenuItem(R.id.action_settings);
        assertEquals(SettingsActivity.class.getName(), started(list).getComponent().getClassName());

        // A stored file with no records, used to open the file screen and the editor screen.
        FileRecord2 file = savedFile("Yard", 0);
        Activity[] screens = {list, start(FileActivity.class, withFile(FileActivity.class, file)),
                start(FileEditActivity.class, withFile(FileEditActivity.class, file))};
        Class<?>[] helps = {FilesTutorActivity.class, FileTutorActivity.class, FileEditTutorActivity.class};
        int[] texts = {R.string.text_tutor_files, R.string.text_tutor_file, R.string.text_tutor_file_edit};
        for (int i = 0; i < screens.length; i++) {
            // Takes one earlier start, if any, off the queue, so that the next read returns the
            // help intent.
            started(screens[i]);
            shadowOf(screens[i]).clickMenuItem(R.id.action_help);
            Intent help = started(screens[i]);
            assertEquals(helps[i].getName(), help.getComponent().getClassName());
            ViewGroup content = start(helps[i].asSubclass(Activity.class), help).findViewById(android.R.id.content);
            // Each help screen's content is a single TextView that holds that screen's help text.
            assertEquals(context.getString(texts[i]), ((TextView) content.getChildAt(0)).getText().toString());
        }
    }

    @Test
    public void ratingCheckWaitsForTheFirstSavedRecord() {
        startList();
        // No record has been saved yet, so the prompt does not count this launch.
        assertEquals(0, launchesCounted());

        PreferenceStore.setProAdvertRecords(context, 1);
        startList();
        // With one saved record, asking is allowed: the next launch is counted and no dialog is
        // shown yet.
        assertEquals(1, launchesCounted());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** The launches that the rating prompt has counted since it began to watch. */
    private int launchesCounted() {
        // Reads the counter from the prompt's own preferences file; it is 0 when it was never
        // written.
        return context.getSharedPreferences("android_rate_pref_file", 0)
                .getInt("android_rate_launch_times", 0);
    }
}
