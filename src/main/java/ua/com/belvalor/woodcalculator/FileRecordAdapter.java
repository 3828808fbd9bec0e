/*
 * Lists the saved files, one row per FileRecord2, showing name, volume, sum, standard name and
 * modification text. The records are loaded once, in the constructor, from FileRecordStorage into
 * a RecordList the adapter keeps. getCount, getView and getRecord all index that list, while
 * ArrayAdapter's own storage stays empty. deleteRecord changes only that list and does not notify,
 * so a redraw needs notifyDataSetChanged.
 */
package ua.com.belvalor.woodcalculator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ua.com.belvalor.woodcalculator.Objects.FileRecord2;
import ua.com.belvalor.woodcalculator.Objects.RecordList;
import ua.com.belvalor.woodcalculator.Objects.StandardRegistry;
import ua.com.belvalor.woodcalculator.free.R;

public class FileRecordAdapter extends ArrayAdapter {

    int layoutResId;
    RecordList records;

    public FileRecordAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
        this.layoutResId = layoutResId;
        // This is the only place records is assigned, so records saved later show up only in a
        // newly built adapter.
        records = new RecordList(FileRecordStorage.loadAll(context));
    }

    public FileRecord2 getRecord(int position){
        return records.getRecord(position);
    }

    /**
     * Uses the same index space as getRecord and getView, which is the list positions.
     */
    public void deleteRecord(int index) {
        records.removeRecord(index);
    }

    @Override
    public int getCount() {
        return records.count();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FileRecordViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater
                    .from(getContext())
                    .inflate(layoutResId, parent, false);
            holder = new FileRecordViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (FileRecordViewHolder) convertView.getTag();
        }

        FileRecord2 object = records.getRecord(position);

        holder.nameView.setText(object.getName());
        holder.volumeView.setText(object.getVolumeText());
        holder.sumView.setText(object.getSummText());
        // The stored standard id is turned into a display name through the context, while the
        // other columns come as ready text from the record.
        holder.standardView.setText(StandardRegistry.getStandardName(getContext(), object.getStandard()));
        holder.modifiedView.setText(object.getModifiedText());

        return convertView;
    }

    /**
     * Finals are looked up once per inflated row and reused whenever that row is recycled.
     */
    class FileRecordViewHolder {

        public final TextView nameView;
        public final TextView volumeView;
        public final TextView sumView;
        public final TextView standardView;
        public final TextView modifiedView;

        FileRecordViewHolder(View view) {
            nameView = (TextView) view.findViewById(R.id.fileListItemName);
            volumeView = (TextView) view.findViewById(R.id.fileListItemVolume);
            sumView = (TextView) view.findViewById(R.id.fileListItemSumm);
            standardView = (TextView) view.findViewById(R.id.fileListItemStandard);
            modifiedView = (TextView) view.findViewById(R.id.fileListItemModified);
        }

    }
}
