// Stand-in for jxl's Border: b is all borders.
package b.c;

import jxl.format.Border;

public class b_2 {
    public static final Border b = Border.ALL;
}
