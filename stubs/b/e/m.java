// Stand-in for jxl's WritableWorkbook: adds and gets sheets, writes and closes the workbook.
package b.e;

import java.io.IOException;

import b.e.a.at;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

public class m {
    private final WritableWorkbook workbook;

    public m(WritableWorkbook workbook) {
        this.workbook = workbook;
    }

    public l a(String name, int index) {
        return new l(workbook.createSheet(name, index));
    }

    public l c(int index) {
        return new l(workbook.getSheet(index));
    }

    public void c() throws IOException {
        workbook.write();
    }

    public void b() throws IOException, at {
        try {
            workbook.close();
        } catch (WriteException ex) {
            throw new at(ex);
        }
    }
}
