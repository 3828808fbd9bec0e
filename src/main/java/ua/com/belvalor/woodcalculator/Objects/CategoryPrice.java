/*
 * Holds one price entry for a wood category, identified by a random UUID rather than by its
 * category, so several entries may share a category. The same four fields travel through JSON
 * (toJson and the JSONObject constructor) and through Parcel (writeToParcel and the Parcel
 * constructor), each pair in matching order. compareTo sorts entries by category name as Catalog
 * returns it.
 */
package ua.com.belvalor.woodcalculator.Objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import ua.com.belvalor.woodcalculator.NumberFormatter;

public class CategoryPrice implements Parcelable, Comparable {
    @Override
    public int compareTo(Object o) {
        return compareCategory((CategoryPrice)o);
    }

    private String uuid;
    private int categoryId;
    private double price;
    private String description;

    /**
     * A new entry starts with a fresh UUID, the catalog's default category, a price of 0.0 and no
     * description.
     */
    public CategoryPrice() {
        uuid = UUID.randomUUID().toString();
        categoryId = Catalog.getDefaultCategoryId();
    }

    public CategoryPrice(JSONObject json) throws JSONException {
        uuid = json.getString("id");
        categoryId = json.getInt("category");
        price = json.getDouble("price");
        description = json.getString("description");
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", uuid);
        json.put("category", categoryId);
        json.put("price", price);
        json.put("description", description);
        return json;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: uuid, category, price,
     * description. Changing one side without the other scrambles the values.
     */
    protected CategoryPrice(Parcel in) {
        uuid = in.readString();
        categoryId = in.readInt();
        price = in.readDouble();
        description = in.readString();
    }

    public int getCategoryId() {
        return categoryId;
    }

    /**
     * Any parse failure, such as non-numeric text, resets the price to 0.0 rather than keeping the
     * previous value.
     */
    public void setPriceText(String value) {
        try {
            price = Double.valueOf(value);
        } catch (Exception e) {
            e.printStackTrace();
            price = 0.0;
        }
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * FileRecord2 uses this identity test to replace an edited entry in place. Two entries with
     * the same category but different UUIDs are not the same.
     */
    public boolean isSameAs(CategoryPrice other) {
        return uuid.equals(other.uuid);
    }

    public String getPriceText() {
        return NumberFormatter.formatFixed(price, 10, 2);
    }

    public String getCategoryName() {
        return Catalog.getCategoryName(categoryId);
    }

    public double getPrice() {
        return price;
    }

    public String getLabel() {
        return description;
    }

    /**
     * Compares names, not ids, so sort order follows the alphabetical order of Catalog's names.
     * compareTo casts its argument, so passing anything other than a CategoryPrice throws
     * ClassCastException.
     */
    public int compareCategory(CategoryPrice other) {
        String s1 = Catalog.getCategoryName(this.categoryId);
        String s2 = Catalog.getCategoryName(other.categoryId);
        return s1.compareTo(s2);
    }

    @Override
    public String toString() {
        return getCategoryName();
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public static final Creator<CategoryPrice> CREATOR = new Creator<CategoryPrice>() {
        @Override
        public CategoryPrice createFromParcel(Parcel in) {
            return new CategoryPrice(in);
        }

        @Override
        public CategoryPrice[] newArray(int size) {
            return new CategoryPrice[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uuid);
        dest.writeInt(categoryId);
        dest.writeDouble(price);
        dest.writeString(description);
    }
}
