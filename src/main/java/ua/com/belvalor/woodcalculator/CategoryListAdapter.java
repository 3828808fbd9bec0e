/*
 * Shows a record's category prices in a list, reading every row straight from the FileRecord2's
 * price list while ArrayAdapter's own item storage stays empty. getCount, getView and
 * getCategoryPrice all index getPrices(), so removeCategory changes what is counted and drawn.
 * Nothing here calls notifyDataSetChanged, so the list redraws only when that is called on the
 * adapter.
 */
package ua.com.belvalor.woodcalculator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ua.com.belvalor.woodcalculator.Objects.CategoryPrice;
import ua.com.belvalor.woodcalculator.Objects.FileRecord2;
import ua.com.belvalor.woodcalculator.free.R;

public class CategoryListAdapter extends ArrayAdapter {

    private FileRecord2 fileRecord;
    private int layoutResId;

    /**
     * No items are handed to the superclass, because all data comes from fileRecord.
     */
    public CategoryListAdapter(Context context, int layoutResId, FileRecord2 fileRecord) {
        super(context, layoutResId);
        this.layoutResId = layoutResId;
        this.fileRecord = fileRecord;
    }

    /**
     * The position indexes getPrices().
     */
    public CategoryPrice getCategoryPrice(int position){
        return fileRecord.getPrices().get(position);
    }

    public void removeCategory(int position){
        // Removal goes through the record itself. Positions are the same as those of getPrices(),
        // which getView and getCount read.
        fileRecord.removePrice(position);
    }

    @Override
    public int getCount() {
        return fileRecord.getPrices().size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryViewHolder holder;
        // The first time a row is needed, its layout is inflated without attaching it to the
        // parent, because the list adds it itself. The holder is stored as the tag so recycled
        // rows skip the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater
                    .from(getContext())
                    .inflate(layoutResId, parent, false);
            holder = new CategoryViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CategoryViewHolder) convertView.getTag();
        }

        CategoryPrice object = fileRecord.getPrices().get(position);


        holder.nameView.setText(object.getCategoryName());
        holder.priceView.setText(object.getPriceText());
        holder.detailView.setText(object.getLabel());

        return convertView;
    }

    /**
     * Caches the row's three text views, in this order: category name, price text and label.
     */
    class CategoryViewHolder {

        public TextView nameView;
        public TextView priceView;
        public TextView detailView;

        CategoryViewHolder(View view) {
            nameView = (TextView) view.findViewById(R.id.text1);
            priceView = (TextView) view.findViewById(R.id.text2);
            detailView = (TextView) view.findViewById(R.id.text3);
        }

    }
}
