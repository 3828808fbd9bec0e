// Stand-in for jxl's Number: a number cell at (column, row) with a format.
package b.e;

import jxl.write.Number;

public class e extends Number {
    public e(int column, int row, double value, i format) {
        super(column, row, value, format);
    }
}
