/*
 * Models a saved wood calculation: its name, the index of the measuring standard, creation and
 * modification dates, a list of record lines, a list of per-category prices and cached totals summ
 * and volume. When rebuilding from JSON or a Parcel, the standard index decides the record
 * subclass: LumberRecord when StandardRegistry.isSimpleRoundIndex says so, TimberRecord otherwise.
 * updateRecords pushes category prices into the records, recomputes each volume under the standard
 * and refreshes the totals. summarize groups records by price or by category for reports. Setters
 * raise modified only on real changes, and FileRecordStorage.saveRecord clears it after writing.
 */
package ua.com.belvalor.woodcalculator.Objects;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ua.com.belvalor.woodcalculator.NumberFormatter;

public class FileRecord2 implements Parcelable {
    /**
     * FileRecordStorage uses this as the storage file name, so it must stay fixed once the record
     * has been saved.
     */
    public String id;
    private String name = "";
    /**
     * Cached totals refreshed by recalculate; summ is the unrounded sum of volume times price over
     * all records.
     */
    public double summ;
    public double volume;
    /**
     * Unsaved-changes flag. The setters that detect a change set it, and
     * FileRecordStorage.saveRecord clears it after a successful write.
     */
    private boolean modified = false;

    private int standard;
    private Date created = new Date();
    private Date modifiedDate = new Date();
    public ArrayList<CustomRecord> records;
    private ArrayList<CategoryPrice> prices;
    /**
     * When false, RecordListAdapter blanks the category name in each row.
     */
    private boolean pricesByCategories;

    public FileRecord2() {
        id = UUID.randomUUID().toString();
        standard = 0;
        records = new ArrayList<CustomRecord>();
        prices = new ArrayList<CategoryPrice>();
        pricesByCategories = false;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", id);
        json.put("name", name);
        json.put("summ", summ);
        json.put("volume", volume);
        json.put("standard", standard);
        json.put("created", created.getTime());
        json.put("modified", modifiedDate.getTime());
        json.put("pricesByCategories", pricesByCategories);

        JSONArray recordsJson = new JSONArray();
        for (CustomRecord r: records) {
            recordsJson.put(r.toJson());
        }
        json.put("records", recordsJson);

        JSONArray pricesJson = new JSONArray();
        for (CategoryPrice p: prices) {
            pricesJson.put(p.toJson());
        }
        json.put("prices", pricesJson);
        return json;
    }



    /**
     * A JSONException stops reading at the failing key. Fields assigned before it keep the values
     * read, and later ones keep their declaration defaults. Keys checked with has are optional;
     * id, name, summ, volume and records are required.
     */
    public FileRecord2(JSONObject json) {
        try {
            id = json.getString("id");
            name = json.getString("name");
            summ = json.getDouble("summ");
            volume = json.getDouble("volume");

            if (json.has("standard")) {
                this.standard = json.getInt("standard");
            } else {
                this.standard = 0;
            }

            if (json.has("created")) {
                this.created = new Date(json.getLong("created"));
            } else {
                this.created = new Date();
            }

            if (json.has("modified")) {
                this.modifiedDate = new Date(json.getLong("modified"));
            } else {
                this.modifiedDate = new Date();
            }

            if (json.has("pricesByCategories")) {
                pricesByCategories = json.getBoolean("pricesByCategories");
            } else {
                pricesByCategories = false;
            }

            // standard has already been read above, which is what lets the loop pick the record
            // subclass.
            records = new ArrayList<CustomRecord>();
            JSONArray recordsJson = json.getJSONArray("records");
            for (int i=0; i < recordsJson.length(); i++) {
                CustomRecord record = StandardRegistry.isSimpleRoundIndex(standard)
                    ? new LumberRecord(recordsJson.getJSONObject(i))
                    : new TimberRecord(recordsJson.getJSONObject(i));
                records.add(record);
            }

            prices = new ArrayList<>();
            if (json.has("prices")) {
                JSONArray pricesJson = json.getJSONArray("prices");

                for (int i = 0; i < pricesJson.length(); i++) {
                    CategoryPrice price = new CategoryPrice(pricesJson.getJSONObject(i));
                    prices.add(price);
                }
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Order mirrors writeToParcel. standard is read before records because it chooses which
     * CREATOR rebuilds them, and the boolean travels as 1 or 0.
     */
    protected FileRecord2(Parcel in) {
        name = in.readString();
        summ = in.readDouble();
        volume = in.readDouble();
        id = in.readString();
        standard = in.readInt();
        created = new Date(in.readLong());
        modifiedDate = new Date(in.readLong());
        prices = in.createTypedArrayList(CategoryPrice.CREATOR);
        pricesByCategories = in.readInt() == 1;

        if (StandardRegistry.isSimpleRoundIndex(standard)) {
            records = in.createTypedArrayList(LumberRecord.CREATOR);
        } else {
            records = in.createTypedArrayList(TimberRecord.CREATOR);
        }
    }

    /**
     * Changing the standard does not recompute volumes by itself; updateRecords does that.
     */
    public void setStandard(int newValue) {
        if (this.standard != newValue) {
            this.standard = newValue;
            modified = true;
        }
    }

    /**
     * Each record takes its category's price from this file (0.0 when none is listed) and
     * recomputes its volume under the current standard. The totals are summed again after every
     * record, so they are complete once the loop ends.
     */
    public void updateRecords(Context context) {
        for (CustomRecord record: records) {
            record.setPrice(priceOf(record.getCategoryId()));
            Standard standard = StandardRegistry.getStandard(context, this.standard);
            record.calculateVolume(standard);
            recalculate();
        }
    }

    /**
     * The first matching entry wins: with two prices for one category, the earlier one in the list
     * is used.
     */
    private double priceOf(int categoryId) {
        double result = 0.0;
        for (CategoryPrice price : prices) {
            if (price.getCategoryId() == categoryId) {
                result = price.getPrice();
                break;
            }
        }
        return result;
    }

    public void setName(String value) {
        if (!this.name.equals(value)) {
            this.name = value;
            modified = true;
        }
    }

    /**
     * Matches by UUID, so an edited entry replaces the old one at the same position. Only an
     * appended entry raises modified here.
     */
    public void setPrice(CategoryPrice newPrice) {
        boolean found = false;
        for (int i = 0; i < prices.size(); i++) {
            CategoryPrice listPrice = prices.get(i);
            if (listPrice.isSameAs(newPrice)) {
                prices.set(i, newPrice);
                found = true;
                break;
            }
        }

        if (!found) {
            prices.add(newPrice);
            modified = true;
        }
    }

    /**
     * Example: records with volume 0.5 at price 100 and volume 0.25 at price 80 give summ 70.0 and
     * volume 0.75.
     */
    private void recalculate() {
        summ = 0;
        volume = 0;
        for (CustomRecord r: records) {
            summ += r.getVolume() * r.getPrice();
            volume += r.getVolume();
        }
    }

    /**
     * Replaces or appends by UUID, like setPrice. Both paths refresh the totals, while modified is
     * raised only on append.
     */
    public void setRecord(CustomRecord record) {
        boolean found = false;
        for (int i=0; i < records.size(); i++) {
            CustomRecord item = records.get(i);
            if (item.isSameAs(record)) {
                records.set(i, record);
                found = true;
                recalculate();
                break;
            }
        }

        if (!found) {
            records.add(record);
            recalculate();
            modified = true;
        }
    }

    public void setModified(boolean value) {
        this.modified = value;
    }

    public int getStandard() {
        return standard;
    }

    public void setPricesByCategories(boolean pricesByCategories) {
        if (this.pricesByCategories != pricesByCategories) {
            this.pricesByCategories = pricesByCategories;
            modified = true;
        }
    }

    /**
     * Looks up by category id, whereas hasPrice looks up by UUID.
     */
    public boolean hasPriceForCategory(int categoryId) {
        boolean result = false;
        for (CategoryPrice price : prices) {
            if (price.getCategoryId() == categoryId) {
                result = true;
                break;
            }
        }
        return result;
    }

    public boolean hasPrice(CategoryPrice newPrice) {
        boolean result = false;

        for (CategoryPrice price : prices) {
            if (price.isSameAs(newPrice)) {
                result = true;
                break;
            }
        }

        return result;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Returns null when no entry has this category.
     */
    public CategoryPrice getPriceForCategory(int categoryId) {
        CategoryPrice result = null;
        for (CategoryPrice price: prices) {
            if (price.getCategoryId() == categoryId) {
                result = price;
                break;
            }
        }
        return result;
    }

    public double getSumm() {
        return summ;
    }

    /**
     * pos is the list index as RecordListAdapter shows it; an index outside the list throws
     * IndexOutOfBoundsException from ArrayList.
     */
    public void removeRecord(int pos) {
        records.remove(pos);
        recalculate();
        modified = true;
    }

    /**
     * Returns the field's list itself, not a copy.
     */
    public ArrayList<CategoryPrice> getPrices() {
        return prices;
    }

    public double getVolume() {
        return volume;
    }

    /**
     * Removing a price leaves record prices unchanged until updateRecords runs.
     */
    public void removePrice(int pos) {
        prices.remove(pos);
        modified = true;
    }

    public boolean isModified() {
        return modified;
    }

    public String getVolumeText() {
        return NumberFormatter.formatFixed(volume, 10, 3);
    }

    public String getSummText() {
        return NumberFormatter.formatFixed(summ, 10, 2);
    }

    // получение количества бревен
    public int getCount() {
        int result = 0;
        for (CustomRecord r: records) {
            result += r.getCount();
        }
        return result;
    }

    public String getCountText() {
        return String.valueOf(getCount());
    }

    /**
     * Uses the default locale's date style.
     */
    public String getCreatedText() {
        return SimpleDateFormat.getDateInstance().format(created);
    }

    public String getModifiedText() {
        return SimpleDateFormat.getDateInstance().format(modifiedDate);
    }

    /**
     * FileRecordStorage.saveRecord calls this just before serializing, so "modified" in the JSON
     * records the save time.
     */
    public void touch() {
        this.modifiedDate = new Date();
    }

    /**
     * Accumulator for one report row. An instance is keyed either by price or by category, and the
     * other key stays 0. As an inner class, it needs a FileRecord2 instance to be created.
     */
    public class Group {
        double price = 0.0;
        int category = 0;
        double volume = 0.0;
        double summ = 0.0;
        int count = 0;

        public Group(double price) {
            this.price = price;
        }

        public Group(int category) {
            this.category = category;
        }

        public int getCategory() {
            return category;
        }

        public String getPriceText() {
            return NumberFormatter.formatFixed(price, 10, 2);
        }

        public String getSummText() {
            return NumberFormatter.formatFixed(summ, 10, 2);
        }

        public String getVolumeText() {
            return NumberFormatter.formatFixed(volume, 10, 3);
        }

        public String getCategoryName() {
            return Catalog.getCategoryName(category);
        }

        public String getCountText() {
            return String.valueOf(count);
        }
    }

    public enum GroupMode {
        PRICE,
        CATEGORY
    }

    /**
     * Totals are added up from the groups, whose sums come from each record's getSumm rounded to
     * cents, so they can differ from summ. For example, one record of volume 0.125 at price 100.5
     * gives 12.56 here but 12.5625 in summ.
     */
    public Summary summarize(GroupMode mode) {
        List<Group> groups = mode == GroupMode.CATEGORY
                ? this.groupByCategory()
                : this.groupByPrice();

        double volume = 0.0;
        double summ = 0.0;
        int count = 0;

        for (Group g : groups) {
            volume += g.volume;
            summ += g.summ;
            count += g.count;
        }
        return new Summary(groups, volume, summ, count);
    }

    /**
     * Groups by exact double value: 100.0 and 100.0 share a group, but 100.0 and 100.001 do not.
     * HashMap gives no order, so the rows are not sorted by price.
     */
    private List<Group> groupByPrice() {
        HashMap<Double, Group> map = new HashMap<Double, Group>();
        for (CustomRecord record: records) {
            double recordPrice = record.getPrice();
            if (!map.containsKey(recordPrice)) {
                Group group = new Group(recordPrice);
                map.put(recordPrice, group);
            }
            Group group = map.get(recordPrice);
            group.volume += record.getVolume();
            group.summ += record.getSumm();
            group.count += record.getCount();
        }
        return new ArrayList<Group>(map.values());
    }

    /**
     * Same accumulation as groupByPrice but keyed by category id; row order again follows the
     * HashMap.
     */
    public List<Group> groupByCategory() {
        HashMap<Integer, Group> map = new HashMap<Integer, Group>();
        for (CustomRecord record: records) {
            int categoryId = record.getCategoryId();
            if (!map.containsKey((categoryId))) {
                Group group = new Group(categoryId);
                map.put(categoryId, group);
            }
            Group group = map.get(categoryId);
            group.volume += record.getVolume();
            group.summ += record.getSumm();
            group.count += record.getCount();
        }
        return new ArrayList<Group>(map.values());
    }

    /**
     * Holds the grand totals together with the rows they were summed from.
     */
    public class Summary {
        private final double volume;
        private final double summ;
        private final int count;
        List<Group> groups;

        public Summary(List<Group> groups, double volume, double summ, int count) {
            this.groups = groups;
            this.volume = volume;
            this.summ = summ;
            this.count = count;
        }

        public double getVolume() {
            return volume;
        }

        public double getSumm() {
            return summ;
        }

        /**
         * Returns the int count widened to double.
         */
        public double getCount() {
            return count;
        }

        public String getVolumeText() {
            return NumberFormatter.formatFixed(volume, 10, 3);
        }

        public String getSummText() {
            return NumberFormatter.formatFixed(summ, 10, 2);
        }

        public String getCountText() {
            return String.valueOf(count);
        }

        public List<Group> getGroups() {
            return groups;
        }
    }

    public boolean isPricesByCategories() {
        return pricesByCategories;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Summary getPriceSummary() {
        return summarize(GroupMode.PRICE);
    }

    public Summary getCategorySummary() {
        return summarize(GroupMode.CATEGORY);
    }

    public static final Creator<FileRecord2> CREATOR = new Creator<FileRecord2>() {
        @Override
        public FileRecord2 createFromParcel(Parcel in) {
            return new FileRecord2(in);
        }

        @Override
        public FileRecord2[] newArray(int size) {
            return new FileRecord2[size];
        }
    };

    /**
     * Order must match the Parcel constructor. records go last, after standard, because reading
     * them depends on it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeDouble(summ);
        dest.writeDouble(volume);
        dest.writeString(id);
        dest.writeInt(standard);
        dest.writeLong(created.getTime());
        dest.writeLong(modifiedDate.getTime());
        dest.writeTypedList(prices);
        dest.writeInt(pricesByCategories ? 1 : 0);
        dest.writeTypedList(records);
    }

    @Override
    public String toString() {
        // Produces three lines: the name, then volume and sum prefixed with "V " and "$ ",
        // separated by the platform line separator.
        String br = System.getProperty("line.separator");
        StringBuilder builder = new StringBuilder();
        builder
                .append(name)
                .append(br)
                .append("V " + getVolumeText())
                .append(br)
                .append("$ " + getSummText());
        return builder.toString();
    }
}
