// Stand-in for jxl's Workbook factory: a(file, settings) creates a writable workbook through
// jxl.Workbook.createWorkbook.
package b;

import java.io.File;
import java.io.IOException;

import jxl.Workbook;

public class m {
    public static b.e.m a(File file, n settings) throws IOException {
        return new b.e.m(Workbook.createWorkbook(file, settings.settings));
    }
}
