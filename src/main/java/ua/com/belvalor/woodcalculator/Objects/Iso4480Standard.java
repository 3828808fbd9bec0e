/*
 * Loads two JSON tables, each an array of rows with integer diameter "d", length "l" and volume
 * "v", into two size groups and answers the Standard queries from them. The constructor adds the
 * groups in resource order. Every per-length query walks the groups in that order and takes the
 * first whose inclusive length range covers the length, so where ranges overlap, the first table
 * wins. Volumes are exact table lookups, never computed, and isMetric is false.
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

public class Iso4480Standard extends Standard {
	private ArrayList<Iso4480SizeGroup> sizeGroups = new ArrayList<Iso4480SizeGroup>();
	/**
	 * Set by the first getInstance call, after which the tables read through that Context serve
	 * every caller.
	 */
	private static Iso4480Standard instance = null;
	
	private Double[] values;
	
	public Iso4480Standard(Context context) {
		// The order of these two calls fixes the group order that getMinDiameter, getMaxDiameter
		// and calculateArea search.
		loadResource(context, R.raw.iso4480_1_1);
		loadResource(context, R.raw.iso4480_2_1);

		ArrayList<Double> temp = new ArrayList<Double>();
		for(Iso4480SizeGroup group: sizeGroups){
			group.collectLengths(temp);
		}
		values = new Double[temp.size()];
		for(int i = 0; i < temp.size(); i++){
			values[i] = temp.get(i);
		}
	}
	
	public static Iso4480Standard getInstance(Context context){
		if(instance == null){
			instance = new Iso4480Standard(context);
		}
		
		return instance;
	}
	
	/**
	 * Each call parses one resource into one new group appended at the end of sizeGroups. An
	 * exception from reading, parsing or building is printed, and the next step runs with the null
	 * left behind.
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
		
		Iso4480SizeGroup group = null;
		try {
			group = new Iso4480SizeGroup(dataArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		sizeGroups.add(group);
	}
	
	class Iso4480SizeGroup {
		private ArrayList<Iso4480Sample> samples;
		/**
		 * The starting values lose to the first positive sample value, so after parsing these hold
		 * the group's actual length and diameter bounds.
		 */
		private double minLength = Double.MAX_VALUE;
		private double maxLength = Double.MIN_VALUE;
		private double minDiameter = Double.MAX_VALUE;
		private double maxDiameter = Double.MIN_VALUE;
		private Integer[] diameters;
		
		/**
		 * Walks the array once, storing each row, widening the bounds and recording diameters
		 * without repeats in the order first seen. For example, rows with d 14, 16, 14 give {14,
		 * 16}.
		 */
		public Iso4480SizeGroup(JSONArray array) throws JSONException{
			ArrayList<Integer> diamList = new ArrayList<Integer>();
			
			samples = new ArrayList<Iso4480Sample>();
			for (int i = 0; i < array.length(); i++){
				JSONObject current = array.getJSONObject(i);
				Iso4480Sample sample = new Iso4480Sample(current);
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
		 * Returns the volume of the first row that matches both the diameter and the exact length,
		 * or -1.0. A length of 4.05 finds nothing in a table that has only 4.0 and 4.1 rows.
		 */
		public double getVolume(int diameter, double length){
			for(Iso4480Sample sample: samples){
				if((sample.diameter == diameter) && (sample.length == length)){
					return sample.volume;
				}
			}
			
			return -1.0;
		}
		
		/**
		 * Skips lengths already present, so a length shared by both groups appears once in the
		 * merged list.
		 */
		public void collectLengths(ArrayList<Double> arrayList){
			for(Iso4480Sample sample: samples){
				if(!arrayList.contains(sample.length)){
					arrayList.add(sample.length);
				}
			}
		}
		
		/**
		 * Compares against the bounds only, not against the stored lengths.
		 */
		public boolean containsLength(double length){
			return (minLength <= length) && (length <= maxLength);
		}
	}
	
	class Iso4480Sample {
		public int diameter;
		public double length;
		public double volume;
		
		public Iso4480Sample(JSONObject entry) throws JSONException {
			diameter = entry.getInt("d");
			length = entry.getDouble("l");
			volume = entry.getDouble("v");
		}
	}

	@Override
	public double getMinLength() {
		// Takes the minimum across the lower bounds of both groups.
		double result = Double.MAX_VALUE;
		for(Iso4480SizeGroup group: sizeGroups){
			result = (group.minLength < result) ? group.minLength : result;
		}
		
		return result;
	}

	@Override
	public double getMinDiameter(double length) {
		// Returns the minimum diameter of the covering group, not of the rows for that length; -1
		// if no group covers the length.
		for(Iso4480SizeGroup group: sizeGroups){
			if(group.containsLength(length)){
				return group.minDiameter;
			}
		}
		
		return -1;
	}

	@Override
	public double calculateArea(int diameter, double length) {
		// The first covering group answers, even if a later group holds the exact row; -1 if no
		// group covers the length.
		for(Iso4480SizeGroup group: sizeGroups){
			if(group.containsLength(length)){
				return group.getVolume(diameter, length);
			}
		}
		
		return -1;
	}
	
	@Override
	public double getMaxLength() {
		// Takes the maximum across the upper bounds of the groups.
		double result = Double.MIN_VALUE;
		for(Iso4480SizeGroup group: sizeGroups){
			result = (group.maxLength > result) ? group.maxLength : result;
		}
		
		return result;
	}

	@Override
	public double getMaxDiameter(double length) {
		for(Iso4480SizeGroup group: sizeGroups){
			if(group.containsLength(length)){
				return group.maxDiameter;
			}
		}
		
		return -1;
	}
	
	@Override
	public boolean isMetric(){
		// False, the same as the base default, so TimberRecord looks up the entered length without
		// interpolating.
		return false;
	}
}
