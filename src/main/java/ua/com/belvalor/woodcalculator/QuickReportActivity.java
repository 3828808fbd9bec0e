/*
 * Shows a read-only summary table for a file passed as EXTRA_FILE. onCreate picks one of two
 * reports: per category when the file prices by categories, otherwise per price. Both reports
 * append one detail row per summary group to tableReport and finish with a total row built from
 * the summary's own totals. Every row is inflated from a layout and filled with text the summary
 * objects have already formatted, so no arithmetic happens here.
 */
package ua.com.belvalor.woodcalculator;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import ua.com.belvalor.woodcalculator.Objects.CategoryPrice;
import ua.com.belvalor.woodcalculator.Objects.FileRecord2;
import ua.com.belvalor.woodcalculator.ads.AdBanner;
import ua.com.belvalor.woodcalculator.free.R;

public class QuickReportActivity extends Activity {
    private AdBanner adBanner;

    FileRecord2 file;

    /**
     * Inflated without a parent; the caller adds the row to the table after the detail rows, so it
     * is always last.
     */
    private View createTotalRow(String volume, String summ, String count) {
        TableRow totalRow = (TableRow) this.getLayoutInflater().inflate(R.layout.quick_report_row_total, null);
        TextView textViewVolume = (TextView) totalRow.findViewById(R.id.textViewVolume);
        TextView textViewSumm = (TextView) totalRow.findViewById(R.id.textViewSumm);
        TextView textViewCount = (TextView) totalRow.findViewById(R.id.textViewCount);
        textViewVolume.setText(volume);
        textViewSumm.setText(summ);
        textViewCount.setText(count);

        return totalRow;
    }

    /**
     * The first column holds the category name in the category report and the price text in the
     * price report.
     */
    private View createDetailRow(String text, String volume, String summ, String count, String description) {
        TableRow newRow = (TableRow) this.getLayoutInflater().inflate(R.layout.quick_report_row, null);
        TextView textViewCategory = (TextView) newRow.findViewById(R.id.textViewDimension);
        TextView textViewVolume = (TextView) newRow.findViewById(R.id.textViewVolume);
        TextView textViewSumm = (TextView) newRow.findViewById(R.id.textViewSumm);
        TextView textViewCount = (TextView) newRow.findViewById(R.id.textViewCount);
        TextView textViewDescription = (TextView) newRow.findViewById(R.id.textViewDescription);
        textViewCategory.setText(text);
        textViewVolume.setText(volume);
        textViewSumm.setText(summ);
        textViewCount.setText(count);
        textViewDescription.setText(description);

        return (newRow);
    }

    /**
     * Lists one row per category group. The description holds the category's price label in
     * parentheses, for example "(A)" for label "A", and stays empty when the file has no price for
     * that category.
     */
    private void fillDetailReport() {
        FileRecord2.Summary summary = file.getCategorySummary();

        TableLayout tableReport = (TableLayout) findViewById(R.id.tableReport);
        TableRow headerRow = (TableRow) findViewById(R.id.rowHeader);

        for (FileRecord2.Group group : summary.getGroups()) {
            String alias = "";
            CategoryPrice price = file.getPriceForCategory(group.getCategory());

            if (price != null)
                alias = "(" + price.getLabel() + ")";

            TableRow newRow = (TableRow) createDetailRow(group.getCategoryName(), group.getVolumeText(), group.getSummText(), group.getCountText(), alias);
            tableReport.addView(newRow);
        }

        tableReport.addView(createTotalRow(summary.getVolumeText(), summary.getSummText(), summary.getCountText()));
    }

    /**
     * Groups the rows by price instead of category. The header's first column is retitled to
     * "price" to match, and the description column is left empty.
     */
    private void fillPriceReport() {
        FileRecord2.Summary summary = file.getPriceSummary();

        TableLayout tableReport = (TableLayout) findViewById(R.id.tableReport);
        TableRow headerRow = (TableRow) findViewById(R.id.rowHeader);
        TextView textViewDimension = (TextView) headerRow.findViewById(R.id.textViewDimension);
        textViewDimension.setText(R.string.text_price);

        for (FileRecord2.Group group : summary.getGroups()) {
            TableRow newRow = (TableRow) createDetailRow(group.getPriceText(), group.getVolumeText(), group.getSummText(), group.getCountText(), "");
            tableReport.addView(newRow);
        }

        // add total row
        tableReport.addView(createTotalRow(summary.getVolumeText(), summary.getSummText(), summary.getCountText()));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_report);

        // Read before the branch below, which depends on the file's pricing mode.
        file = (FileRecord2) getIntent().getParcelableExtra("EXTRA_FILE");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_24dp);
        // The toolbar arrow just finishes, because this screen has nothing to save.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }});

        // Uses the same flag the record editor uses to choose between the category spinner and a
        // typed price.
        if (file.isPricesByCategories())
            fillDetailReport();
        else
            fillPriceReport();

        // Created after the table is filled; the lifecycle methods below forward pause, resume and
        // destroy to it.
        adBanner = new AdBanner(findViewById(R.id.adViewBottom));
    }

    @Override
    protected void onDestroy() {
        adBanner.destroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        adBanner.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adBanner.resume();
    }
}
