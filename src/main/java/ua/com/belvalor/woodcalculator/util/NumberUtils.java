/*
 * BigDecimal helpers that parse decimal strings. A string that is not a number makes the
 * BigDecimal constructor throw NumberFormatException.
 */
package ua.com.belvalor.woodcalculator.util;

import java.math.BigDecimal;

public class NumberUtils {

    /**
     * Returns 3 when there are digits past the 2nd decimal place, 1 when there are none past the
     * 1st, and 2 otherwise. Examples: "1.234" gives 3, "1.23" gives 2, "1.2" gives 1.
     */
    public static int getPrecisionLevel(String value){
        int level = 2;
        if (compareScaled(value, 2) > 0){
            level = 3;
        } else if (compareScaled(value, 1) <= 0){
            level = 1;
        }
        return level;
    }

    /**
     * Compares the value with itself truncated to scale digits. The result is 0 when nothing is
     * cut off. For positive input it is above 0 when digits are dropped, e.g. "1.234" against
     * 1.23.
     */
    private static int compareScaled(String value, int scale) {
        BigDecimal num = new BigDecimal(value);
        return num.compareTo(num.setScale(scale, BigDecimal.ROUND_DOWN)
                .setScale(scale + 1));
    }

    /**
     * Cuts toward zero, so "2.79" gives 2.7.
     */
    public static double truncateToTenth(String value){
        return new BigDecimal(value)
                .setScale(1, BigDecimal.ROUND_DOWN)
                .doubleValue();
    }

    /**
     * Rounds away from zero, so "2.71" gives 2.8.
     */
    public static double roundUpToTenth(String value){
        return new BigDecimal(value)
                .setScale(1, BigDecimal.ROUND_UP)
                .doubleValue();
    }

}
