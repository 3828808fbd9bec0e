/*
 * Checks the standards StandardRegistry returns by index, using the context and the log and board
 * builders from AppTest. Indexes 0 and 1 need length and diameter to match table entries, and
 * index 2 takes lengths with up to two decimals. Each rejected size here comes back as -1.
 */
package ua.com.belvalor.woodcalculator.Objects;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import ua.com.belvalor.woodcalculator.AppTest;

public class StandardsTest extends AppTest {

    @Test
    public void gostTableLooksUpExactSizesWithinItsRange() {
        Standard gost = StandardRegistry.getStandard(context, 0);
        assertEquals(4.0, gost.getMinLength(), 0);
        assertEquals(6.5, gost.getMaxLength(), 0);
        assertEquals(14, gost.getMinDiameter(6.0), 0);
        assertEquals(40, gost.getMaxDiameter(6.0), 0);
        assertEquals(0.249, gost.calculateArea(20, 6.0), 0);
        assertEquals(0.271, gost.calculateArea(21, 6.0), 0);
        // 41 exceeds the 40 maximum for 6.0, 6.05 sits inside the length range but has no entry,
        // and 7.0 exceeds 6.5.
        assertEquals(-1, gost.calculateArea(41, 6.0), 0);
        assertEquals(-1, gost.calculateArea(20, 6.05), 0);
        assertEquals(-1, gost.calculateArea(20, 7.0), 0);
        assertEquals(-1, gost.getMinDiameter(3.5), 0);
    }

    @Test
    public void isoTablesAreSearchedByTheirLengthRanges() {
        Standard iso = StandardRegistry.getStandard(context, 1);
        assertEquals(3.0, iso.getMinLength(), 0);
        assertEquals(6.5, iso.getMaxLength(), 0);
        assertEquals(0.109, iso.calculateArea(20, 3.0), 0);
        assertEquals(0.249, iso.calculateArea(20, 6.0), 0);
        assertEquals(0.271, iso.calculateArea(21, 6.0), 0);
        // 4.95 lies between 3.0 and 6.5 yet gives -1, so being inside the overall range is not
        // enough.
        assertEquals(-1, iso.calculateArea(20, 4.95), 0);
        assertEquals(-1, iso.getMaxDiameter(2.0), 0);
    }

    private static double logVolume(Standard standard, double length, int diameter, int count) {
        TimberRecord record = log(length, diameter, count, 0);
        record.calculateVolume(standard);
        return record.getVolume();
    }

    @Test
    public void roundStockInterpolatesTwoDecimalLengthsOnly() {
        Standard formula = StandardRegistry.getStandard(context, 2);
        assertEquals(0.282, logVolume(formula, 4.5, 20, 2), 1e-9);
        // Two 4.55 m logs give 0.285 while one shows 0.142 in RecordEditorTest, so the count is
        // applied before the result is cut to thousandths.
        assertEquals(0.285, logVolume(formula, 4.55, 20, 2), 1e-9);
        assertEquals(-1, logVolume(formula, 4.555, 20, 2), 0);
        assertEquals(-1, logVolume(formula, 0.95, 20, 1), 0);
        assertEquals(-1, logVolume(formula, 10.05, 20, 1), 0);
        assertEquals(0.312, logVolume(formula, 9.95, 20, 1), 1e-9);
    }

    @Test
    public void tableVolumesAreMultipliedByTheCountWithoutLosingAThousandth() {
        Standard gost = StandardRegistry.getStandard(context, 0);
        // With a 1e-9 tolerance, multiplying the table value by ten must land on 0.86 and not be
        // floored to 0.859.
        assertEquals(0.86, logVolume(gost, 4.2, 14, 10), 1e-9);
        assertEquals(-1, logVolume(gost, 6.0, 41, 3), 0);
    }

    private static double lumberVolume(int width, int height, double length, int count) {
        LumberRecord record = board(width, height, length, count, 0);
        record.calculateVolume(null);
        return record.getVolume();
    }

    @Test
    public void lumberVolumeIsFlooredToThousandths() {
        assertEquals(0.45, lumberVolume(150, 50, 6.0, 10), 1e-9);
        // 0.125 × 0.045 × 3.3 = 0.0185625, which is floored to 0.018 rather than rounded to 0.019.
        assertEquals(0.018, lumberVolume(125, 45, 3.3, 1), 1e-9);
    }
}
