/*
 * Rounds, parses and formats the numbers shown for volumes, counts and money. The parse methods
 * return zero instead of throwing on bad text, and the amount, volume and count formatters return
 * an empty string for zero.
 */
package ua.com.belvalor.woodcalculator;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class NumberFormatter {
    public static double roundTo(double value, int decimalPlaces) {
        if (decimalPlaces < 0) throw new IllegalArgumentException();

        // valueOf goes through the double's decimal string, so 2.345 rounds HALF_UP to 2.35 rather
        // than being pulled down by its binary value.
        BigDecimal bd = BigDecimal.valueOf(value);
        bd = bd.setScale(decimalPlaces, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }

    public static double parseDouble(String s) {
        double result = 0.0;
        try {
            result = Double.valueOf(s);
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }
        return result;
    }

    public static String formatAmount(double sum) {
        return sum == 0.0 ? "" : formatFixed(sum, 12, 2);
    }

    /**
     * Pads on the left to the given width. A locale that writes a decimal comma gives "1234,50",
     * which replace turns into "1234.50".
     */
    public static String formatFixed(double value, int width, int precision) {
        return String
                .format("%"+width+"."+precision+"f", value)
                .replace(",", ".");
    }

    public static String formatCount(int count) {
        return count == 0 ? "" : String.valueOf(count);
    }

    public static int parseInt(String s) {
        int result = 0;
        try {
            result = Integer.valueOf(s);
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }
        return result;
    }

    public static String formatVolume(double volume) {
        return volume == 0.0 ? "" : formatFixed(volume, 12, 3);
    }
}
