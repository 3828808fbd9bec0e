/*
 * Shows a fixed array of strings, one per row, in a custom layout whose single text view has id
 * text1. The holder is created once per inflated row and kept in the row's tag for reuse.
 */
package ua.com.belvalor.woodcalculator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ua.com.belvalor.woodcalculator.free.R;

public class StringListAdapter extends ArrayAdapter<String> {
    int layoutResId;

    public StringListAdapter(Context context, int resource, String[] strings) {
        super(context, resource, strings);
        this.layoutResId = resource;
    }

    /**
     * Delegates to ArrayAdapter, which counts the array given to the constructor.
     */
    @Override
    public int getCount() {
        return super.getCount();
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

        String item = getItem(position);
        // A recycled row already carries its holder, so the same lookup serves both new and
        // recycled rows.
        holder = (RecordViewHolder) row.getTag();

        holder.label.setText(item);
        return row;
    }

    class RecordViewHolder {
        public TextView label;

        RecordViewHolder(View v) {
            this.label = (TextView) v.findViewById(R.id.text1);
        }
    }
}
