// Stand-in for jxl's WriteException, the exception that writing cells and closing the workbook
// throw; it carries jxl's own exception as its cause.
package b.e.a;

import jxl.write.WriteException;

public class at extends WriteException {
    public at(WriteException cause) {
        super(cause.getMessage());
        initCause(cause);
    }
}
