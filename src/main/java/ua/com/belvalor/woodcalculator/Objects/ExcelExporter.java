/*
 * Writes one FileRecord2 into a single-sheet Excel workbook with the jxl library. exportRecord
 * creates the workbook and picks one of two sheet layouts by the record's standard, then writes
 * and closes it. Both layouts fill the same blocks in order: name and metadata in rows 1–4, an
 * item table with headers in row 7 and data from row 8, a bold totals row, and then a grouped
 * summary table with its own totals. Small helpers build a new font and format for every cell.
 * They differ only in size, boldness and border.
 */
package ua.com.belvalor.woodcalculator.Objects;

import android.content.Context;

import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.write.Label;
import jxl.write.Number;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import ua.com.belvalor.woodcalculator.free.R;

/**
 * Exports records to an Excel workbook
 */
public class ExcelExporter {

    /**
     * Used only to read string resources and to look up the standard's display name.
     */
    private Context  context;

    public ExcelExporter(Context context){
        this.context = context;
    }

    /**
     * Numeric data cell. It is not bold, and it gets the same cellFormat.setBorder(...) call as header and
     * value cells, which total cells do not get.
     */
    private void writeNumberCell(WritableSheet sheet, int pos_column, int pos_row, double d) throws WriteException {
        // A new font and format is built for each cell. No formats are shared between cells.
        WritableFont wf = new WritableFont(WritableFont.ARIAL,10);
        WritableCellFormat cellFormat = new WritableCellFormat(wf);
        cellFormat.setBorder(Border.ALL, BorderLineStyle.THIN);

        Number cellValue = new Number(pos_column, pos_row, d, cellFormat);
        sheet.addCell(cellValue);
    }

    /**
     * Section titles use size 14 and get no cellFormat.setBorder(...) call.
     */
    private void writeTitleCell(WritableSheet sheet, int pos_column, int pos_row, String value) throws WriteException {
        WritableFont wf = new WritableFont(WritableFont.ARIAL,14);
        WritableCellFormat cellFormat = new WritableCellFormat(wf);
        Label cellValue = new Label(pos_column, pos_row,value, cellFormat);
        sheet.addCell(cellValue);
    }

    private void writeLabelCell(WritableSheet sheet, int pos_column, int pos_row, String value,
                                int size, boolean bold) throws WriteException {
        writeStyledLabelCell(sheet, pos_column, pos_row, value, size, bold, false);
    }

    /**
     * A bold label passes WritableFont.BOLD and a plain one passes WritableFont.NO_BOLD. writeHeaderCell and writeTotalNumber
     * also use WritableFont.BOLD.
     */
    private void writeStyledLabelCell(WritableSheet sheet, int pos_column, int pos_row, String value,
                                int size, boolean bold, boolean alignTop) throws WriteException {
        // font size is always 10, whatever size is passed
        WritableFont wf = new WritableFont(WritableFont.ARIAL, 10, bold? WritableFont.BOLD : WritableFont.NO_BOLD);
        WritableCellFormat cellFormat = new WritableCellFormat(wf);

        Label cellValue = new Label(pos_column, pos_row, value, cellFormat);
        sheet.addCell(cellValue);
    }

    private void writeLumberSheet(WritableSheet sheet, FileRecord2 record) throws WriteException {
        // Only columns 0–5 get width 10. Columns 6–8, which hold price sum and category data in
        // this layout, keep the default width.
        for (int i = 0; i < 6; i++){
            sheet.setColumnView(i, 10); // set width to 10
        }

        // Row 0 stays empty. Column 0 holds bold captions and column 1 holds their plain values.
        writeTitleCell(sheet, 0, 1, record.getName());

        writeLabelCell(sheet, 0, 2,
                context.getString(R.string.text_standart), 10, true);
        writeTotalLabel(sheet, 1, 2,
                StandardRegistry.getStandardName(context, record.getStandard()));

        writeLabelCell(sheet, 0, 3,
                context.getString(R.string.text_created), 10, true);
        writeTotalLabel(sheet, 1, 3, record.getCreatedText());

        writeLabelCell(sheet, 0, 4,
                context.getString(R.string.text_modified), 10, true);
        writeTotalLabel(sheet, 1, 4, record.getModifiedText());

        writeTitleCell(sheet, 0, 6,
                context.getString(R.string.excel_header_lumber));

        writeHeaderCell(sheet, 0, 7,
                context.getString(R.string.text_width));

        writeHeaderCell(sheet, 1, 7,
                context.getString(R.string.text_height));

        writeHeaderCell(sheet, 2, 7,
                context.getString(R.string.text_length));

        writeHeaderCell(sheet, 3, 7,
                context.getString(R.string.text_count));

        writeHeaderCell(sheet, 4, 7,
                context.getString(R.string.text_volume));

        writeHeaderCell(sheet, 5, 7,
                context.getString(R.string.text_price));

        writeHeaderCell(sheet, 6, 7,
                context.getString(R.string.text_summa));

        // The category and description columns (7 and 8) appear only when prices are set per
        // category.
        if (record.isPricesByCategories()){
            writeHeaderCell(sheet, 7, 7,
                    context.getString(R.string.text_category));

            writeHeaderCell(sheet, 8, 7,
                    context.getString(R.string.text_description));

        }

        // Data rows start right under the header row, one row per item. For example, three items
        // fill rows 8–10 and the totals go in row 11.
        int row = 8;
        for (CustomRecord recItem : record.records){
            // Every item must be a LumberRecord here. Any other type throws ClassCastException and
            // aborts the export.
            LumberRecord rec = (LumberRecord) recItem;

            writeNumberCell(sheet, 0, row, rec.getWidth());
            writeNumberCell(sheet, 1, row, rec.getHeight());
            writeNumberCell(sheet, 2, row, rec.getLength());
            writeNumberCell(sheet, 3, row, recItem.getCount());
            writeNumberCell(sheet, 4, row, recItem.getVolume());
            writeNumberCell(sheet, 5, row, recItem.getPrice());
            writeNumberCell(sheet, 6, row, recItem.getSumm());

            if (record.isPricesByCategories()){
                writeValueCell(sheet, 7, row, recItem.getCategoryName());
                // The description is looked up from the record's price entry for this item's
                // category id.
                writeValueCell(sheet, 8, row,
                        record.getPriceForCategory(recItem.getCategoryId()).getDescription());
            }

            row++;
        }

        // Totals go only under count, volume and sum. The price column of the totals row stays
        // empty.
        writeTotalNumber(sheet, 3, row, record.getCount());
        writeTotalNumber(sheet, 4, row, record.getVolume());
        writeTotalNumber(sheet, 6, row, record.getSumm());

        // Two increments leave one blank row. With totals in row 11, the summary title lands in
        // row 13.
        row++;
        row++;

        // The resource is chosen once and reused for both the section title and the first summary
        // column header.
        int descrHeaderRes = R.string.excel_header2_prices;
        if (record.isPricesByCategories())
            descrHeaderRes = R.string.excel_header2_categories;

        writeTitleCell(sheet, 0, row, context.getString(descrHeaderRes));
        row++;

        writeHeaderCell(sheet, 0, row, context.getString(descrHeaderRes));
        writeHeaderCell(sheet, 1, row, context.getString(R.string.text_count));
        writeHeaderCell(sheet, 2, row, context.getString(R.string.text_volume));
        writeHeaderCell(sheet, 3, row, context.getString(R.string.text_summa));
        if (record.isPricesByCategories())
            writeHeaderCell(sheet, 4, row, context.getString(R.string.text_description));

        row++;
        // Rows are grouped by category when prices are per category, and by price value otherwise.
        FileRecord2.Summary summary = record.isPricesByCategories() ?
                record.getCategorySummary() : record.getPriceSummary();

        for (FileRecord2.Group group : summary.getGroups()) {
            // The first column holds the category name as text, or the group's price as a number.
            if (record.isPricesByCategories())
                writeValueCell(sheet, 0, row, group.getCategoryName());
            else
                writeNumberCell(sheet, 0, row, group.price);

            writeNumberCell(sheet, 1, row, group.count);
            writeNumberCell(sheet, 2, row, group.volume);
            writeNumberCell(sheet, 3, row, group.summ);

            if (record.isPricesByCategories()){
                writeValueCell(sheet, 4, row,
                        record.getPriceForCategory(group.getCategory()).getDescription());
            }

            row++;
        }

        // Summary totals sit directly under the last group. With no groups they sit right under
        // the header row.
        writeTotalNumber(sheet, 1, row, summary.getCount());
        writeTotalNumber(sheet, 2, row, summary.getVolume());
        writeTotalNumber(sheet, 3, row, summary.getSumm());

    }

    /**
     * Same blocks as writeLumberSheet, but the item table has length and diameter in place of
     * width, height and length. Every later column therefore sits one to the left: count is in 2,
     * sum in 5, and category and description in 6 and 7.
     */
    private void writeTimberSheet(WritableSheet sheet, FileRecord2 record) throws WriteException {
        for (int i = 0; i < 6; i++){
            sheet.setColumnView(i, 10); // set width to 10
        }

        writeTitleCell(sheet, 0, 1, record.getName());

        writeLabelCell(sheet, 0, 2,
                context.getString(R.string.text_standart), 10, true);
        writeTotalLabel(sheet, 1, 2,
                StandardRegistry.getStandardName(context, record.getStandard()));

        writeLabelCell(sheet, 0, 3,
                context.getString(R.string.text_created), 10, true);
        writeTotalLabel(sheet, 1, 3, record.getCreatedText());

        writeLabelCell(sheet, 0, 4,
                context.getString(R.string.text_modified), 10, true);
        writeTotalLabel(sheet, 1, 4, record.getModifiedText());

        writeTitleCell(sheet, 0, 6,
                context.getString(R.string.excel_header_timber));

        writeHeaderCell(sheet, 0, 7,
                context.getString(R.string.text_length));

        writeHeaderCell(sheet, 1, 7,
                context.getString(R.string.text_diameter));

        writeHeaderCell(sheet, 2, 7,
                context.getString(R.string.text_count));

        writeHeaderCell(sheet, 3, 7,
                context.getString(R.string.text_volume));

        writeHeaderCell(sheet, 4, 7,
                context.getString(R.string.text_price));

        writeHeaderCell(sheet, 5, 7,
                context.getString(R.string.text_summa));

        if (record.isPricesByCategories()){
            writeHeaderCell(sheet, 6, 7,
                    context.getString(R.string.text_category));

            writeHeaderCell(sheet, 7, 7,
                    context.getString(R.string.text_description));
        }

        int row = 8;
        for (CustomRecord recItem : record.records){
            // The standard decides the item type for each row. Under a simple-round standard items
            // are read as LumberRecord, with width filling the diameter column. Otherwise they are
            // read as TimberRecord.
            if (StandardRegistry.isSimpleRoundIndex(record.getStandard())) {
                LumberRecord rec = (LumberRecord) recItem;

                writeNumberCell(sheet, 0, row, rec.getLength());
                writeNumberCell(sheet, 1, row, rec.getWidth());
            } else {
                TimberRecord rec = (TimberRecord) recItem;

                writeNumberCell(sheet, 0, row, rec.getLength());
                writeNumberCell(sheet, 1, row, rec.getDiameter());
            }

            writeNumberCell(sheet, 2, row, recItem.getCount());
            writeNumberCell(sheet, 3, row, recItem.getVolume());
            writeNumberCell(sheet, 4, row, recItem.getPrice());
            writeNumberCell(sheet, 5, row, recItem.getSumm());

            if (record.isPricesByCategories()){
                writeValueCell(sheet, 6, row, recItem.getCategoryName());
                writeValueCell(sheet, 7, row,
                        record.getPriceForCategory(recItem.getCategoryId()).getDescription());
            }

            row++;
        }

        // Totals go under count (2), volume (3) and sum (5). The price column (4) stays empty.
        writeTotalNumber(sheet, 2, row, record.getCount());
        writeTotalNumber(sheet, 3, row, record.getVolume());
        writeTotalNumber(sheet, 5, row, record.getSumm());

        // Together with the increment before the title, this leaves one blank row, as in the
        // lumber layout.
        row++;


        int descrHeaderRes = R.string.excel_header2_prices;
        if (record.isPricesByCategories())
            descrHeaderRes = R.string.excel_header2_categories;

        row++;
        writeTitleCell(sheet, 0, row, context.getString(descrHeaderRes));
        row++;

        writeHeaderCell(sheet, 0, row, context.getString(descrHeaderRes));
        writeHeaderCell(sheet, 1, row, context.getString(R.string.text_count));
        writeHeaderCell(sheet, 2, row, context.getString(R.string.text_volume));
        writeHeaderCell(sheet, 3, row, context.getString(R.string.text_summa));
        if (record.isPricesByCategories())
            writeHeaderCell(sheet, 4, row, context.getString(R.string.text_description));

        row++;
        FileRecord2.Summary summary = record.isPricesByCategories() ?
                record.getCategorySummary() : record.getPriceSummary();

        for (FileRecord2.Group group : summary.getGroups()) {
            if (record.isPricesByCategories())
                writeValueCell(sheet, 0, row, group.getCategoryName());
            else
                writeNumberCell(sheet, 0, row, group.price);

            writeNumberCell(sheet, 1, row, group.count);
            writeNumberCell(sheet, 2, row, group.volume);
            writeNumberCell(sheet, 3, row, group.summ);

            if (record.isPricesByCategories()){
                writeValueCell(sheet, 4, row,
                        record.getPriceForCategory(group.getCategory()).getDescription());
            }

            row++;
        }

        writeTotalNumber(sheet, 1, row, summary.getCount());
        writeTotalNumber(sheet, 2, row, summary.getVolume());
        writeTotalNumber(sheet, 3, row, summary.getSumm());
    }

    /**
     * Total cells use WritableFont.BOLD, as bold labels do, and skip the cellFormat.setBorder(...) call made for data
     * cells.
     */
    private void writeTotalNumber(WritableSheet sheet, int pos_column, int pos_row, double d) throws WriteException {
        WritableFont wf = new WritableFont(WritableFont.ARIAL, 10, WritableFont.BOLD);
        WritableCellFormat cellFormat = new WritableCellFormat(wf);

        Number cellValue = new Number(pos_column, pos_row, d, cellFormat);
        sheet.addCell(cellValue);
    }

    /**
     * Plain size-10 text without a border, used for the metadata values next to bold captions.
     */
    private void writeTotalLabel(WritableSheet sheet, int pos_column, int pos_row, String s) throws WriteException {
        writeStyledLabelCell(sheet, pos_column, pos_row, s, 10, false, false);
    }

    /**
     * Bold text with a thin border on all sides. Used for every table header.
     */
    private void writeHeaderCell(WritableSheet sheet, int pos_column, int pos_row, String s) throws WriteException {
        WritableFont wf = new WritableFont(WritableFont.ARIAL, 10, WritableFont.BOLD);
        WritableCellFormat cellFormat = new WritableCellFormat(wf);
        cellFormat.setBorder(Border.ALL, BorderLineStyle.THIN);

        Label cellValue = new Label(pos_column, pos_row, s, cellFormat);
        sheet.addCell(cellValue);
    }

    /**
     * The text counterpart of writeNumberCell: plain size 10 with a thin border.
     */
    private void writeValueCell(WritableSheet sheet, int pos_column, int pos_row, String s) throws WriteException {
        WritableFont wf = new WritableFont(WritableFont.ARIAL, 10);
        WritableCellFormat cellFormat = new WritableCellFormat(wf);
        cellFormat.setBorder(Border.ALL, BorderLineStyle.THIN);
        Label cellValue = new Label(pos_column, pos_row, s, cellFormat);
        sheet.addCell(cellValue);
    }


    /**
     * The standard picks the layout: simple-round standards get writeLumberSheet and all others
     * get writeTimberSheet. An exception while writing skips workbook.write(), but workbook.close() still
     * closes the workbook.
     */
    public void exportRecord(File file, FileRecord2 record) throws WriteException, IOException {
        WorkbookSettings wbSettings = new WorkbookSettings();
        // Sets the workbook's locale to English, whatever the device locale is.
        wbSettings.setLocale(new Locale("en", "EN"));

        WritableWorkbook workbook = Workbook.createWorkbook(file, wbSettings);
        // The sheet is created at index 0 and then fetched back by that index to get the writable
        // handle.
        workbook.createSheet(context.getString(R.string.excel_sheet_title), 0);
        WritableSheet sheet = workbook.getSheet(0);

        try {
            if (StandardRegistry.isSimpleRoundIndex(record.getStandard()))
                writeLumberSheet(sheet, record);
            else
                writeTimberSheet(sheet, record);

            // Runs only after the whole layout has been written without error.
            workbook.write();
        } finally {
            workbook.close();
        }
    }
}
