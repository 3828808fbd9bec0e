/*
 * Checks how NumberUtils reads decimal strings: trailing zeros don't count as decimals in use
 * ("6.50" has one), and tenths are cut toward zero or rounded away from zero, the same way for
 * negative values.
 */
package ua.com.belvalor.woodcalculator.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NumberUtilsTest {

    @Test
    public void precisionLevelCountsTheDecimalsInUse() {
        assertEquals(1, NumberUtils.getPrecisionLevel("6.50"));
        assertEquals(2, NumberUtils.getPrecisionLevel("6.55"));
        assertEquals(3, NumberUtils.getPrecisionLevel("6.555"));
    }

    @Test
    public void tenthsAreTruncatedOrRoundedAwayFromZero() {
        assertEquals(2.7, NumberUtils.truncateToTenth("2.79"), 0);
        assertEquals(2.8, NumberUtils.roundUpToTenth("2.71"), 0);
        assertEquals(-2.7, NumberUtils.truncateToTenth("-2.79"), 0);
        assertEquals(-2.8, NumberUtils.roundUpToTenth("-2.71"), 0);
    }
}
