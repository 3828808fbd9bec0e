/*
 * Keeps each FileRecord2 as its own JSON file, named by the record id plus ".json", inside the
 * app-private directory "fileslist". saveRecord stamps the record's modified date, serializes it
 * with toJson and writes it. It clears the record's modified flag only when the write succeeds.
 * loadAll reads every file in that directory back into one JSONArray of raw objects, and
 * deleteRecord removes the file for a record. Reading and writing use the same directory lookup
 * and the same default charset, so a written file reads back unchanged.
 */
package ua.com.belvalor.woodcalculator;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ua.com.belvalor.woodcalculator.Objects.FileRecord2;

public class FileRecordStorage {

    private static String directoryName = "fileslist";

    /**
     * Each file in the directory becomes one element of the array. A file whose text fails to
     * parse as JSON is logged and left out, so the array can be shorter than the file count.
     */
    public static JSONArray loadAll(Context context) {
        Collection<JSONObject> result = new ArrayList<JSONObject>();
        File dir = context.getDir(directoryName, Context.MODE_PRIVATE);
        for (String f : dir.list()) {
            String data = null;
            try {
                data = readFile(context, f);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            try {
                result.add(new JSONObject(data));
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        return new JSONArray(result);
    }

    private static String readFile(Context context, String fileName) throws IOException {
        File dir = context.getDir(directoryName, Context.MODE_PRIVATE);
        String fullFileName = dir.getPath() + File.separator + fileName;
        return readStream(new FileInputStream(fullFileName));
    }

    /**
     * Lines are joined with no separator, which keeps the JSON intact because writeFile produces
     * single-line text. Closing the reader also closes the stream passed in.
     */
    public static String readStream(InputStream stream) throws IOException {
        InputStreamReader isr = new InputStreamReader(stream);
        BufferedReader reader = new BufferedReader(isr);
        StringBuilder builder = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
                builder.append(line);
        }
        reader.close();
        return builder.toString();
    }

    private static void writeFile (Context context, String fileName, JSONObject json) throws IOException {
        File dir = context.getDir(directoryName, Context.MODE_PRIVATE);
        String fullFileName = dir.getPath() + File.separator + fileName;
        FileOutputStream fileStream = new FileOutputStream(fullFileName);
        OutputStreamWriter writer = new OutputStreamWriter(fileStream);
        BufferedWriter buf = new BufferedWriter(writer);
        // The finally block closes the writer even when write throws. Closing is also what flushes
        // the buffer; without it the buffered text might never reach the file.
        try {
            buf.write(json.toString());
        } finally {
            buf.close();
        }
    }

    public static void saveRecord(Context context, FileRecord2 record) {
        // touch runs first so that the stored "modified" timestamp is the time of this save.
        record.touch();
        JSONObject json = null;
        try {
            json = record.toJson();
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        try {
            writeFile(context, record.id + ".json", json);
        } catch (IOException ex) {
            ex.printStackTrace();
            // Nothing was saved, so the record stays modified.
            return;
        }

        record.setModified(false);
    }

    public static void deleteRecord(Context context, FileRecord2 record) {
        String fileName = record.id + ".json";
        File dir = context.getDir(directoryName, Context.MODE_PRIVATE);
        String fullFileName = dir.getPath() + File.separator + fileName;
        File file = new File(fullFileName);
        file.delete();
    }
}
