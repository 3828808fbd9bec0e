/*
 * Holds one sawn-lumber entry, with width and height labelled in millimetres and length in metres,
 * and uses count, volume and changed from CustomRecord. The fields travel three ways: as JSON
 * through the JSON constructor and toJson, through a Parcel via the Parcel constructor and
 * writeToParcel, and as text through the set/get Text pairs that go via NumberFormatter. Setters
 * flag a change only when the value differs. calculateVolume derives the volume from the current
 * dimensions and count.
 */
package ua.com.belvalor.woodcalculator.Objects;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import ua.com.belvalor.woodcalculator.free.R;
import ua.com.belvalor.woodcalculator.NumberFormatter;

public class LumberRecord extends CustomRecord {
	private int width;
	private int height;
	private double length;
	/**
	 * Starts true, and within this class only the Parcel constructor assigns it. toJson always
	 * writes the key, so a record it saved is not multiplied by ten again when read back.
	 */
	private boolean useMM = true;

	public LumberRecord() {
		super();
	}
	
	/**
	 * Reads in exactly the order writeToParcel writes after the superclass fields: width, height,
	 * length, then useMM as one byte.
	 */
	protected LumberRecord(Parcel in) {
		super(in);
		width = in.readInt();
		height = in.readInt();
		length = in.readDouble();
		useMM = in.readByte() == 1;
	}
	
	/**
	 * A missing "width", "height" or "length" key throws JSONException. useMM keeps its default of
	 * true whether or not the key is present.
	 */
	public LumberRecord(JSONObject entry) throws JSONException {
		super(entry);
		width = entry.getInt("width");
		height = entry.getInt("height");
		length = entry.getDouble("length");
		// entries without the "useMM" flag have width and height scaled by 10
		if (!entry.has("useMM")){
			width = width * 10;
			height = height * 10;
		}
	}
	
	@Override
	public String getName(Context context){
		String result = String.format("%.2f", length) + context.getResources().getString(R.string.dim_m);
		result += " X ";
		result += String.format("%d", width) + context.getResources().getString(R.string.dim_mm);
		result += " X ";
		result += String.format("%d", height) + context.getResources().getString(R.string.dim_mm);
		result += " X ";
		result += String.format("%2d", count) + context.getResources().getString(R.string.dim_pc);
		return result;
	}
	
	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject result = super.toJson();
		result.put("width", width);
		result.put("height", height);
		result.put("length", length);
		result.put("useMM", useMM);
		return result;
	}

	/**
	 * The standard argument plays no part, because the lumber volume is the plain box product.
	 */
	@Override
	public void calculateVolume(Standard standard){
		// Width and height are divided by 1000 but length is not. Example: 150, 50, 6.0, count 10
		// gives 0.15*0.05*6*10 = 0.45. Floor to thousandths turns 0.4567 into 0.456; rounding to six
		// places first keeps a binary 449.99999... from losing a thousandth.
		volume = Math.floor(NumberFormatter.roundTo((double)width / 1000f * ((double)height / 1000f) * length * count * 1000f, 6))/1000f;
	}
	
	/**
	 * Assigning the same value leaves changed as it was, so only real edits mark the record.
	 */
	public void setLength(double value) {
		if (length != value) {
			length = value;
			changed = true;
		}
	}
	
	public void setWidthText(String text) {
		setWidth(NumberFormatter.parseInt(text));
	}
	
	public void setWidth(int value) {
		if (value != width){
			width = value;
			changed = true;
		}
	}
	
	public void setLengthText(String text) {
		setLength(NumberFormatter.parseDouble(text));
	}
	
	public void setHeight(int value) {
		if (height != value) {
			height = value;
			changed = true;
		}
	}
	
	public void setHeightText(String text) {
		setHeight(NumberFormatter.parseInt(text));
	}
	
	public int getWidth(){
		return this.width;
	}

	public double getLength(){
		return this.length;
	}

	public int getHeight(){
		return this.height;
	}
	
	public String getWidthText(){
		return NumberFormatter.formatCount(this.width);
	}
	
	public String getHeightText(){
		return NumberFormatter.formatCount(this.height);
	}

	public String getLengthText(){
		return NumberFormatter.formatAmount(this.length);
	}

	/**
	 * Rebuilds a LumberRecord from a Parcel. Arrays are typed as CustomRecord, so both record
	 * kinds share one Creator type.
	 */
	public static final Parcelable.Creator<CustomRecord> CREATOR = new Parcelable.Creator<CustomRecord>() {
		public CustomRecord createFromParcel( Parcel in ) {
			return new LumberRecord( in );
		}

		public CustomRecord[] newArray( int size ) {
			return new CustomRecord[size];
		}
	};

	/**
	 * The write order must stay in step with the Parcel constructor, or the fields read back
	 * shifted.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(width);
		dest.writeInt(height);
		dest.writeDouble(length);
		dest.writeByte((byte) (useMM ? 1 : 0));
	}
}
