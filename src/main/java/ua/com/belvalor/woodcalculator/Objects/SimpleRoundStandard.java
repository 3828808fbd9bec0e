/*
 * Uses the same limits and the same circle-area-times-length formula as RoundStockStandard, but
 * does not override isMetric, which stays false from Standard. TimberRecord therefore passes any
 * entered length straight to calculateArea with no interpolation between tenths. The formula
 * accepts any length, so no table row is needed.
 */
package ua.com.belvalor.woodcalculator.Objects;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class SimpleRoundStandard extends Standard {
    /**
     * Created once by getInstance. The constructor does not read its Context argument.
     */
    private static SimpleRoundStandard instance = null;

    private Double[] lengthOptions;
    private Integer[] diameterOptions;

    private double minLength = 1.0f;
    private double maxLength = 10.0f;
    private double minDiameter;
    private double maxDiameter;

    public SimpleRoundStandard(Context context) {
        List<Double> lengths = new ArrayList<Double>();
        // Length options run from 1.00 to 9.90 in steps of 0.10, 90 values.
        for(int i = 100; i<1000; i+=10){
            lengths.add(i / 100d);
        }
        lengthOptions = lengths.toArray(new Double[lengths.size()]);

        minDiameter = 4;
        maxDiameter = 100;
        List<Integer> diameters = new ArrayList<Integer>();
        // Diameter options run from 4 to 100 inclusive, 97 values.
        for(int i = 4; i<=100; i++){
            diameters.add(i);
        }
        diameterOptions = diameters.toArray(new Integer[diameters.size()]);
    }

    public static SimpleRoundStandard getInstance(Context context){
        if(instance == null){
            instance = new SimpleRoundStandard(context);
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
        // Example: diameter 30 gives 0.3 and area π·0.09/4 ≈ 0.070686, which times a length of
        // 4.25 is ≈ 0.30042. The length is used unrounded.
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
}
