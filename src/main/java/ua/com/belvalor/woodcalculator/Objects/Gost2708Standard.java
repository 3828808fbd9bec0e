/*
 * Loads a single JSON table of rows, each with an integer diameter "d", a length "l" and a volume
 * "v", into one size group and answers the Standard queries from it. The constructor fills
 * sizeGroups through loadResource before any query can run. While parsing, each group records its
 * length and diameter bounds, and those bounds choose the group that a query uses. Volumes come
 * from an exact table match, not a formula. Because isMetric returns false, callers get the table
 * value for the exact length they pass.
 */
package ua.com.belvalor.woodcalculator.Objects;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ua.com.belvalor.woodcalculator.free.R;
import ua.com.belvalor.woodcalculator.FileRecordStorage;

public class Gost2708Standard extends Standard {
	private ArrayList<Gost2708SizeGroup> sizeGroups = new ArrayList<Gost2708SizeGroup>();
	/**
	 * Created by the first getInstance call and reused afterwards, so the resource is parsed only
	 * once while this field holds it.
	 */
	private static Gost2708Standard instance = null;
	
	private Double[] values;
	
	public Gost2708Standard(Context context) {
		// Must run before the lengths are gathered, because collectLengths reads the groups this
		// call adds.
		loadResource(context, R.raw.gost2708);

		ArrayList<Double> temp = new ArrayList<Double>();
		for(Gost2708SizeGroup group: sizeGroups){
			group.collectLengths(temp);
		}
		values = new Double[temp.size()];
		for(int i = 0; i < temp.size(); i++){
			values[i] = temp.get(i);
		}
	}
	
	/**
	 * Only the Context passed on the first call is used; once instance is set, later arguments are
	 * ignored.
	 */
	public static Gost2708Standard getInstance(Context context){
		if(instance == null){
			instance = new Gost2708Standard(context);
		}
		
		return instance;
	}
	
	/**
	 * Reads the raw resource as text, parses it as a JSON array and wraps it in one size group
	 * appended to sizeGroups. An exception at any step is printed, and the next step runs with the
	 * null that the failed step left behind.
	 */
	private void loadResource(Context context, int resourceID){
		InputStream file = context.getResources().openRawResource(resourceID);
		
		String rawJsonText = null;
		try {
			rawJsonText = FileRecordStorage.readStream(file);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		
		JSONArray dataArray = null;
		try {
			dataArray = new JSONArray(rawJsonText);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		Gost2708SizeGroup group = null;
		try {
			group = new Gost2708SizeGroup(dataArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		sizeGroups.add(group);
	}
	
	class Gost2708SizeGroup {
		private ArrayList<Gost2708Sample> samples;
		/**
		 * The bounds start at extreme values, so any positive sample value replaces them on the
		 * first comparison.
		 */
		private double minLength = Double.MAX_VALUE;
		private double maxLength = Double.MIN_VALUE;
		private double minDiameter = Double.MAX_VALUE;
		private double maxDiameter = Double.MIN_VALUE;
		private Integer[] diameters;
		
		/**
		 * Parses each array element into a sample in order, widens the four bounds as it goes and
		 * collects each distinct diameter once, in first-seen order. An element that lacks "d",
		 * "l" or "v", or holds the wrong type, throws JSONException out of the constructor.
		 */
		public Gost2708SizeGroup(JSONArray array) throws JSONException{
			ArrayList<Integer> diamList = new ArrayList<Integer>();
			
			samples = new ArrayList<Gost2708Sample>();
			for (int i = 0; i < array.length(); i++){
				JSONObject current = array.getJSONObject(i);
				Gost2708Sample sample = new Gost2708Sample(current);
				samples.add(sample);
				
				if(minLength > sample.length){
					minLength = sample.length;
				}
				
				if(maxLength < sample.length){
					maxLength = sample.length;
				}
				
				if(minDiameter > sample.diameter){
					minDiameter = sample.diameter;
				}
				
				if(maxDiameter < sample.diameter){
					maxDiameter = sample.diameter;
				}
				
				if(!diamList.contains(sample.diameter)){
					diamList.add(sample.diameter);
				}
			}
			
			diameters = new Integer[diamList.size()];
			for (int i = 0; i < diamList.size(); i++){
				diameters[i] = diamList.get(i);
			}
		}
		
		/**
		 * Scans linearly for the first sample whose diameter and length are both exactly equal to
		 * the arguments. For length 4.0, only a row stored as 4.0 matches, and no match yields
		 * -1.0.
		 */
		public double getVolume(int diameter, double length){
			for(Gost2708Sample sample: samples){
				if((sample.diameter == diameter) && (sample.length == length)){
					return sample.volume;
				}
			}
			
			return -1.0;
		}
		
		/**
		 * Appends each length not already in the list, so calling it for several groups builds one
		 * list without duplicates.
		 */
		public void collectLengths(ArrayList<Double> arrayList){
			for(Gost2708Sample sample: samples){
				if(!arrayList.contains(sample.length)){
					arrayList.add(sample.length);
				}
			}
		}
		
		/**
		 * Tests the bounds only, inclusively. A length inside the range may still have no row, in
		 * which case getVolume returns -1.
		 */
		public boolean containsLength(double length){
			return (minLength <= length) && (length <= maxLength);
		}
	}
	
	class Gost2708Sample {
		public int diameter;
		public double length;
		public double volume;
		
		public Gost2708Sample(JSONObject entry) throws JSONException {
			diameter = entry.getInt("d");
			length = entry.getDouble("l");
			volume = entry.getDouble("v");
		}
	}

	@Override
	public double getMinLength() {
		// Takes the smallest minLength over all groups; with no groups it stays Double.MAX_VALUE.
		double result = Double.MAX_VALUE;
		for(Gost2708SizeGroup group: sizeGroups){
			result = (group.minLength < result) ? group.minLength : result;
		}
		
		return result;
	}

	@Override
	public double getMinDiameter(double length) {
		// The first group whose length range covers the argument wins; -1 when none does.
		for(Gost2708SizeGroup group: sizeGroups){
			if(group.containsLength(length)){
				return group.minDiameter;
			}
		}
		
		return -1;
	}

	@Override
	public double calculateArea(int diameter, double length) {
		// Delegates to the exact lookup of the covering group, so a length outside every range and
		// a missing diameter-and-length row both give -1.
		for(Gost2708SizeGroup group: sizeGroups){
			if(group.containsLength(length)){
				return group.getVolume(diameter, length);
			}
		}
		
		return -1;
	}
	
	@Override
	public double getMaxLength() {
		// Takes the largest maxLength over all groups.
		double result = Double.MIN_VALUE;
		for(Gost2708SizeGroup group: sizeGroups){
			result = (group.maxLength > result) ? group.maxLength : result;
		}
		
		return result;
	}

	@Override
	public double getMaxDiameter(double length) {
		for(Gost2708SizeGroup group: sizeGroups){
			if(group.containsLength(length)){
				return group.maxDiameter;
			}
		}
		
		return -1;
	}
	
	@Override
	public boolean isMetric(){
		// False makes TimberRecord pass the entered length straight to calculateArea instead of
		// interpolating between tenths.
		return false;
	}
}
