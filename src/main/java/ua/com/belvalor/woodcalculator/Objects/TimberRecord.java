/*
 * Holds one log entry, a diameter labelled in centimetres and a length in metres, and uses the
 * count, volume and changed flag from CustomRecord. It serializes through JSON and a Parcel in the
 * same way as LumberRecord. calculateVolume asks the chosen Standard for the volume of one piece:
 * metric standards get the length directly or interpolated between neighbouring tenths, and other
 * standards get the exact length. The per-piece volume is then scaled by count and floored to
 * thousandths, with -1 kept as the no-volume marker.
 */
package ua.com.belvalor.woodcalculator.Objects;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import ua.com.belvalor.woodcalculator.free.R;
import ua.com.belvalor.woodcalculator.NumberFormatter;
import ua.com.belvalor.woodcalculator.util.NumberUtils;

public class TimberRecord extends CustomRecord {
	private int diameter;
	private double length;

	public TimberRecord() {
		super();
	}

	/**
	 * The field order must match writeToParcel: diameter, then length, after the superclass
	 * fields.
	 */
	protected TimberRecord(Parcel in) {
		super(in);
		diameter = in.readInt();
		length = in.readDouble();
	}

	public TimberRecord(JSONObject entry) throws JSONException {
		super(entry);
		diameter = entry.getInt("diameter");
		length = entry.getDouble("length");
	}
	
	@Override
	public String getName(Context context){
		String result = String.format("%.2f", length) + context.getResources().getString(R.string.dim_m);
		result += " X ";
		result += String.format("%d", diameter) + context.getResources().getString(R.string.dim_cm);
		result += " X ";
		result += String.format("%2d", count) + context.getResources().getString(R.string.dim_pc);
		return result;
	}
	
	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject result = super.toJson();
		result.put("diameter", diameter);
		result.put("length", length);
		return result;
	}
	
	/**
	 * The Integer argument is unboxed for the comparison, and an equal value leaves changed
	 * untouched.
	 */
	public void setDiameter(Integer value) {
		if (diameter != value){
			diameter = value;
			changed = true;
		}
	}

	@Override
	public void calculateVolume(Standard standard) {
		double partVolume = 0;
		
		// The precision level of the length's decimal text, from NumberUtils, picks the branch:
		// level 1 passes the length through, level 2 interpolates, and any other level yields -1.
		if (standard.isMetric()) {
			int level = NumberUtils.getPrecisionLevel(String.valueOf(length));
			if (level == 1){
				partVolume = standard.calculateArea(diameter, length);
			} else if (level == 2) {
				double lowerLength = NumberUtils.truncateToTenth(String.valueOf(length));
				double upperLength = NumberUtils.roundUpToTenth(String.valueOf(length));
				// Both neighbouring lengths must lie within getMinLength to getMaxLength;
				// otherwise the piece gets -1.
				if((upperLength > standard.getMaxLength()) || (lowerLength < standard.getMinLength())){
					partVolume = -1;
				} else {
					// Example: with lowerLength 5.0, upperLength 5.1 and length 5.05, the fraction
					// is 0.5 and the result lies halfway between the two volumes.
					double lowerVolume = standard.calculateArea(diameter, lowerLength);
					double upperVolume = standard.calculateArea(diameter, upperLength);
					// linear interpolation between the volumes at lowerLength and upperLength
					partVolume = (length - lowerLength) / (upperLength - lowerLength) * (upperVolume - lowerVolume) + lowerVolume;
				}
			} else {
				partVolume = -1;
			}
		} else {
			// Table standards return -1 when the row for the exact length and diameter is missing,
			// and the check below carries that through.
			partVolume = standard.calculateArea(diameter, length);
		}
		
		// -1 means no volume. It is passed on as-is rather than multiplied by count. Rounding to six
		// places before the floor keeps a binary 859.99999... (0.086 x 10) from losing a thousandth.
		if(partVolume == -1){
			volume = -1;
		} else {
			volume = Math.floor(NumberFormatter.roundTo(partVolume * count * 1000f, 6))/1000f;
		}
	}
	
	public void setLength(double value) {
		if (length != value) {
			length = value;
			changed = true;
		}
	}
	
	/**
	 * Double.valueOf accepts only a dot as the decimal separator, so "4,5" fails, prints the
	 * exception and sets the length to 0.
	 */
	public void setLengthText(String text) {
		double tempLength = 0d;
		try{
			tempLength = Double.valueOf(text);
		} catch(NumberFormatException exception){
			exception.printStackTrace();
		}
		setLength(tempLength);
	}
	
	/**
	 * Text such as "20.5" is not an integer, so it fails and sets the diameter to 0.
	 */
	public void setDiameterText(String text) {
		int tempDiameter = 0;
		try{
			tempDiameter = Integer.valueOf(text);
		} catch(NumberFormatException exception){
			exception.printStackTrace();
		}
		setDiameter(tempDiameter);
	}
	
	public int getDiameter(){
		return this.diameter;
	}
	
	public String getDiameterText(){
		return NumberFormatter.formatCount(this.diameter);
	}
	
	public String getLengthText(){
		return NumberFormatter.formatAmount(this.length);
	}

	public double getLength(){
		return this.length;
	}
	
	/**
	 * Compares exactly. A failed parse in setLengthText leaves the length at 0, which this
	 * detects.
	 */
	public boolean isLengthZero(){
		return length == 0;
	}

	public static final Parcelable.Creator<CustomRecord> CREATOR = new Parcelable.Creator<CustomRecord>() {
		public CustomRecord createFromParcel( Parcel in ) {
			return new TimberRecord( in );
		}

		public CustomRecord[] newArray( int size ) {
			return new CustomRecord[size];
		}
	};

	/**
	 * Writes diameter, then length, after the superclass fields, matching the Parcel constructor.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(diameter);
		dest.writeDouble(length);
	}
}
