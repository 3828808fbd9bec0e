// Stand-in for jxl's Label: a text cell at (column, row) with a format.
package b.e;

import jxl.write.Label;

public class d extends Label {
    public d(int column, int row, String value, i format) {
        super(column, row, value, format);
    }
}
