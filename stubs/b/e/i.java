// Stand-in for jxl's WritableCellFormat: a cell format from a font; a(border, lineStyle) sets a
// border.
package b.e;

import b.e.a.at;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.write.WritableCellFormat;
import jxl.write.WriteException;

public class i extends WritableCellFormat {
    public i(j font) {
        super(font);
    }

    public void a(Border border, BorderLineStyle lineStyle) throws at {
        try {
            setBorder(border, lineStyle);
        } catch (WriteException ex) {
            throw new at(ex);
        }
    }
}
