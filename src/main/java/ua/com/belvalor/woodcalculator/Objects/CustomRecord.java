/*
 * Abstract base for one line of a calculation: a count of pieces, their volume, a unit price and a
 * category, with a UUID as identity. Subclasses fill in volume through calculateVolume and supply
 * their name through getName. This class derives the line sum as volume times price rounded to
 * cents and formats values for display. Setters raise the changed flag only when a value actually
 * differs, and the record round-trips through JSON and Parcel with the same five fields.
 */
package ua.com.belvalor.woodcalculator.Objects;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import ua.com.belvalor.woodcalculator.NumberFormatter;

public abstract class CustomRecord implements Parcelable {
    protected double volume;
    protected int count;
    protected double price;
    protected boolean changed;
    protected String uuid;
    protected int categoryId;

    /**
     * New records count one piece and start as changed; records rebuilt from JSON or a Parcel
     * leave changed at false.
     */
    public CustomRecord() {
        uuid = UUID.randomUUID().toString();
        count = 1;
        categoryId = Catalog.getDefaultCategoryId();
        changed = true;
    }

    /**
     * Field order must mirror writeToParcel: count, volume, price, uuid, category.
     */
    protected CustomRecord(Parcel in) {
        count = in.readInt();
        volume = in.readDouble();
        price = in.readDouble();
        uuid = in.readString();
        categoryId= in.readInt();
    }

    public CustomRecord(JSONObject json) throws JSONException {
        uuid = json.getString("id");
        count = json.getInt("count");
        volume = json.getDouble("volume");
        price = json.getDouble("price");
        // JSON without a "category" key falls back to the catalog default instead of failing.
        if (json.has("category")) {
            categoryId = json.getInt("category");
        } else {
            categoryId = Catalog.getDefaultCategoryId();
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", uuid);
        json.put("count", count);
        json.put("volume", volume);
        json.put("price", price);
        json.put("category", categoryId);
        return json;
    }

    public void setPrice(double price) {
        if (this.price != price) {
            this.price = price;
            this.changed = true;
        }
    }

    public abstract String getName(Context context);

    public abstract void calculateVolume(Standard standard);

    public void setCategoryId(int categoryId) {
        if (this.categoryId != categoryId) {
            this.categoryId = categoryId;
            this.changed = true;
        }
    }

    /**
     * Unparsable text becomes 0 through NumberFormatter.parseInt, which then shows as an empty
     * count cell.
     */
    public void setCountText(String s) {
        int newCount = NumberFormatter.parseInt(s);
        setCount(newCount);
    }

    public boolean isSameAs(CustomRecord other) {
        return uuid.equals(other.uuid);
    }

    public void setCount(int newCount) {
        if (this.count != newCount) {
            this.count = newCount;
            this.changed = true;
        }
    }

    public void setPriceText(String s) {
        double newPrice = NumberFormatter.parseDouble(s);
        setPrice(newPrice);
    }

    public boolean isChanged() {
        return changed;
    }

    public int getCategoryId() {
        return categoryId;
    }

    /**
     * Goes through setCount so the changed flag follows. A negative i lowers the count, and
     * nothing stops it from going below zero.
     */
    public void addCount(int i) {
        setCount(this.count + i);
    }

    public String getVolumeText() {
        // Negative volumes are shown as zero, and formatVolume turns zero into an empty string.
        double volume = this.volume < 0 ? 0 : this.volume;
        return NumberFormatter.formatVolume(volume);
    }

    public double getVolume() {
        return this.volume;
    }

    public String getCountText() {
        return NumberFormatter.formatCount(this.count);
    }

    public String getCategoryName() {
        return Catalog.getCategoryName(categoryId);
    }

    public int getCount() {
        return this.count;
    }

    public double getPrice() {
        return price;
    }

    public String getSummText() {
        return NumberFormatter.formatAmount(getSumm());
    }

    /**
     * Example: volume 0.125 and price 100.5 give 12.5625, which rounds HALF_UP to 12.56.
     */
    public double getSumm() {
        return NumberFormatter.roundTo(volume * price, 2);
    }

    public String getPriceText() {
        return NumberFormatter.formatAmount(this.price);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(count);
        dest.writeDouble(volume);
        dest.writeDouble(price);
        dest.writeString(uuid);
        dest.writeInt(categoryId);
    }
}
