// Stand-in for jxl's WorkbookSettings; a(locale) sets the locale.
package b;

import java.util.Locale;

import jxl.WorkbookSettings;

public class n {
    final WorkbookSettings settings = new WorkbookSettings();

    public void a(Locale locale) {
        settings.setLocale(locale);
    }
}
