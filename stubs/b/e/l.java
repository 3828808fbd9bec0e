// Stand-in for jxl's WritableSheet: adds cells and sets column widths.
package b.e;

import b.e.a.at;
import jxl.write.WritableCell;
import jxl.write.WritableSheet;
import jxl.write.WriteException;

public class l {
    private final WritableSheet sheet;

    l(WritableSheet sheet) {
        this.sheet = sheet;
    }

    public void a(WritableCell cell) throws at {
        try {
            sheet.addCell(cell);
        } catch (WriteException ex) {
            throw new at(ex);
        }
    }

    public void b(int column, int width) {
        sheet.setColumnView(column, width);
    }
}
