/*
 * Checks FileRecord2 and its records as data: JSON and Parcel round trips that keep each record's
 * kind and fields, the scaling of old lumber entries that lack useMM, and summaries grouped by
 * price or by category together with their totals.
 */
package ua.com.belvalor.woodcalculator.Objects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.json.JSONObject;
import org.junit.Test;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import ua.com.belvalor.woodcalculator.AppTest;

public class FileRecordTest extends AppTest {

    private static FileRecord2 parcelled(FileRecord2 file) {
        Parcel parcel = Parcel.obtain();
        file.writeToParcel(parcel, 0);
        // Reading must start from the beginning; without rewinding, the creator would read from
        // past the written data.
        parcel.setDataPosition(0);
        return FileRecord2.CREATOR.createFromParcel(parcel);
    }

    @Test
    public void jsonAndParcelKeepEachRecordsKind() throws Exception {
        FileRecord2 boards = savedFile("Boards", 3, board(150, 50, 6.0, 10, 100));
        boards.setPricesByCategories(true);
        CategoryPrice pine = new CategoryPrice();
        pine.setDescription("pine");
        boards.setPrice(pine);
        FileRecord2 logs = savedFile("Logs", 0, log(6.0, 20, 2, 100));

        // Both copies are checked the same way: the board stays a LumberRecord with width 150 and
        // volume 0.45, and the price mode and the one price survive.
        for (FileRecord2 copy : new FileRecord2[] {new FileRecord2(boards.toJson()), parcelled(boards)}) {
            LumberRecord board = (LumberRecord) copy.records.get(0);
            assertEquals(150, board.getWidth());
            assertEquals(0.45, board.getVolume(), 1e-9);
            assertTrue(copy.isPricesByCategories());
            assertEquals(1, copy.getPrices().size());
        }
        for (FileRecord2 copy : new FileRecord2[] {new FileRecord2(logs.toJson()), parcelled(logs)}) {
            // The log copy keeps its TimberRecord kind with diameter 20.
            assertEquals(20, ((TimberRecord) copy.records.get(0)).getDiameter());
            assertEquals("Logs", copy.getName());
        }
    }

    @Test
    public void oldLumberEntriesWithoutUseMMAreScaledByTen() throws Exception {
        JSONObject entry = board(15, 5, 6.0, 1, 0).toJson();
        // Without useMM the entry is read as an old one and its sizes are multiplied by 10: 15
        // becomes 150 and 5 becomes 50; with the key present, 15 stays 15.
        entry.remove("useMM");
        LumberRecord old = new LumberRecord(entry);
        assertEquals(150, old.getWidth());
        assertEquals(50, old.getHeight());
        assertEquals(15, new LumberRecord(board(15, 5, 6.0, 1, 0).toJson()).getWidth());
    }

    private static Map<String, String> groups(FileRecord2.Summary summary, boolean byCategory) {
        Map<String, String> result = new HashMap<>();
        for (FileRecord2.Group group : summary.getGroups()) {
            // Keys each group by category name or by trimmed price text; the value joins count,
            // volume and sum with spaces.
            result.put(byCategory ? group.getCategoryName() : group.getPriceText().trim(),
                    group.getCountText() + " " + group.getVolumeText().trim() + " " + group.getSummText().trim());
        }
        return result;
    }

    @Test
    public void summariesGroupByPriceOrByCategory() {
        TimberRecord oak = log(6.0, 20, 1, 50);
        // Category D at price 50: 0.249 × 50 = 12.45.
        oak.setCategoryId(3);
        FileRecord2 file = savedFile("Yard", 0, log(6.0, 20, 2, 100), log(4.0, 14, 1, 100), oak);

        FileRecord2.Summary byPrice = file.getPriceSummary();
        // A TreeMap sorts the keys so the string is stable; as text, "100.00" sorts before
        // "50.00".
        assertEquals("{100.00=3 0.578 57.80, 50.00=1 0.249 12.45}", new TreeMap<>(groups(byPrice, false)).toString());
        // Totals: 3 + 1 pieces, 0.578 + 0.249 = 0.827, and 57.80 + 12.45 = 70.25.
        assertEquals("4 0.827 70.25", byPrice.getCountText() + " " + byPrice.getVolumeText().trim() + " "
                + byPrice.getSummText().trim());

        FileRecord2.Summary byCategory = file.getCategorySummary();
        assertEquals("{A=3 0.578 57.80, D=1 0.249 12.45}", new TreeMap<>(groups(byCategory, true)).toString());
        // Grouping changes the rows but not the total sum.
        assertEquals(byPrice.getSummText(), byCategory.getSummText());
    }
}
