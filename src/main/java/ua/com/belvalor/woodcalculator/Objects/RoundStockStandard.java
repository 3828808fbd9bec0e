/*
 * Describes round stock by formula rather than by table: length limits of 1.0 to 10.0, diameters
 * of 4 to 100, and volume as circle area times length. isMetric returns true, so TimberRecord
 * interpolates between tenths of a length, using calculateArea at each neighbouring tenth.
 */
package ua.com.belvalor.woodcalculator.Objects;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class RoundStockStandard extends Standard {
	private static RoundStockStandard instance = null;
	
	private Double[] lengthOptions;
	private Integer[] diameterOptions;
	
	private double minLength = 1.0f;
	private double maxLength = 10.0f;
	private double minDiameter;
	private double maxDiameter;
	
	public RoundStockStandard(Context context) {
		List<Double> lengths = new ArrayList<Double>();
		// Fills 1.00, 1.10 … 9.90, ninety options, because i stops below 1000.
		for(int i = 100; i<1000; i+=10){
			lengths.add(i / 100d);
		}
		lengthOptions = lengths.toArray(new Double[lengths.size()]);
		
		minDiameter = 4;
		maxDiameter = 100;
		List<Integer> diameters = new ArrayList<Integer>();
		// Inclusive, so there are 97 diameters from 4 to 100.
		for(int i = 4; i<=100; i++){
			diameters.add(i);
		}
		diameterOptions = diameters.toArray(new Integer[diameters.size()]);
	}
	
	public static RoundStockStandard getInstance(Context context){
		if(instance == null){
			instance = new RoundStockStandard(context);
		}
		
		return instance;
	}
	
	@Override
	public double getMinLength() {
		return minLength;
	}

	@Override
	public double getMinDiameter(double length) {
		return minDiameter;
	}

	@Override
	public double calculateArea(int diameter, double length) {
		// Divides the diameter, which TimberRecord labels in centimetres, by 100. For example, 20
		// becomes 0.2, giving π·0.2²/4 ≈ 0.031416, and at length 5.0 about 0.15708.
		double diam = (double)diameter / 100f;
		return ((diam * (Math.PI * diam))/4)*length;
	}
	
	@Override
	public double getMaxLength() {
		return maxLength;
	}

	@Override
	public double getMaxDiameter(double length) {
		return maxDiameter;
	}
	
	@Override
	public boolean isMetric(){
		return true;
	}
}
