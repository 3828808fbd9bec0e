/*
 * Shows the records of one FileRecord2 as list rows. The adapter holds no items of its own:
 * getCount and getView read fileRecord.records directly. removeRecord deletes through the
 * FileRecord2 so that its totals and modified flag update. Rows use the view-holder pattern,
 * finding the text views once per inflated row and reusing them when Android passes a recycled
 * view.
 */
package ua.com.belvalor.woodcalculator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ua.com.belvalor.woodcalculator.Objects.CustomRecord;
import ua.com.belvalor.woodcalculator.Objects.FileRecord2;
import ua.com.belvalor.woodcalculator.free.R;

public class RecordListAdapter extends ArrayAdapter {
    int layoutResId;
    FileRecord2 fileRecord;

    public RecordListAdapter(Context context, int resource, FileRecord2 fileRecord) {
        super(context, resource);
        this.layoutResId = resource;
        this.fileRecord = fileRecord;
    }

    public CustomRecord getRecord(int pos) {
        return fileRecord.records.get(pos);
    }

    public void removeRecord(int pos) {
        fileRecord.removeRecord(pos);
    }

    /**
     * Overrides the base ArrayAdapter's empty item list so that the row count equals the record
     * count.
     */
    @Override
    public int getCount() {
        return fileRecord.records.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        RecordViewHolder holder = null;
        if (row == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            row = inflater.inflate(this.layoutResId, parent, false);
            holder = new RecordViewHolder(row);
            row.setTag(holder);
        }

        CustomRecord record = fileRecord.records.get(position);
        // Read from the tag for both new and recycled rows, since a recycled row already carries
        // the holder made when it was inflated.
        holder = (RecordViewHolder)row.getTag();
        // Row numbers are shown 1-based.
        holder.positionView.setText(String.valueOf(position + 1));

        holder.nameView.setText(record.getName(getContext()));
        // Formatted texts are right-aligned to a fixed width, so trim removes the padding before
        // the unit is added. A zero volume or sum shows as just the unit.
        holder.volumeView.setText(String.format("%s m%s", record.getVolumeText().trim(), Character.toString((char) 0xB3)));
        holder.sumView.setText(String.format("%s $", record.getSummText().trim()));

        String categoryName = record.getCategoryName();

        // the category is only shown when prices are set per category
        if (!fileRecord.isPricesByCategories()) {
            categoryName = "";
        }

        holder.categoryView.setText(categoryName);

        return row;
    }

    class RecordViewHolder {
        public TextView positionView;
        public TextView nameView;
        public TextView categoryView;
        public TextView volumeView;
        public TextView sumView;

        RecordViewHolder(View v) {
            positionView = (TextView)v.findViewById(R.id.fileListItemPos);
            nameView = (TextView)v.findViewById(R.id.fileListItemName);
            categoryView = (TextView)v.findViewById(R.id.fileListItemCategory);
            volumeView = (TextView)v.findViewById(R.id.fileListItemVolume);
            sumView = (TextView)v.findViewById(R.id.fileListItemSumm);
        }
    }
}
