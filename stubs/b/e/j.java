// Stand-in for jxl's WritableFont: b_6 is Arial, g bold and f not bold.
package b.e;

import jxl.write.WritableFont;

public class j extends WritableFont {
    public static final FontName b_6 = ARIAL;
    public static final boolean g = true;
    public static final boolean f = false;

    public j(FontName name, int size) {
        super(name, size);
    }

    public j(FontName name, int size, boolean bold) {
        super(name, size, bold ? BOLD : NO_BOLD);
    }
}
