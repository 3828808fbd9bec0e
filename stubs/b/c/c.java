// Stand-in for jxl's BorderLineStyle: b is a thin line.
package b.c;

import jxl.format.BorderLineStyle;

public class c {
    public static final BorderLineStyle b = BorderLineStyle.THIN;
}
