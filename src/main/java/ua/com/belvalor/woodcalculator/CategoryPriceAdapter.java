/*
 * Fills a spinner with catalog categories in id order, picking them by mode. PRICE_ONLY keeps
 * categories the record has a price for, FREE_CATEGORIES keeps those without one (as blank
 * CategoryPrice placeholders carrying only the id), and ALL keeps both. The list is built once in
 * the constructor. The mode also picks the drop-down layout and decides whether price and label
 * views are bound. The closed spinner uses ArrayAdapter's default view.
 */
package ua.com.belvalor.woodcalculator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ua.com.belvalor.woodcalculator.Objects.Catalog;
import ua.com.belvalor.woodcalculator.Objects.CategoryPrice;
import ua.com.belvalor.woodcalculator.Objects.FileRecord2;
import ua.com.belvalor.woodcalculator.free.R;

public class CategoryPriceAdapter extends ArrayAdapter<CategoryPrice> {

    enum PriceMode {
        PRICE_ONLY,
        FREE_CATEGORIES,
        ALL
    }

    private int dropDownLayout;
    private PriceMode mode;

    public CategoryPriceAdapter(Context context, FileRecord2 record) {
        this(context, record, PriceMode.PRICE_ONLY);
    }

    public CategoryPriceAdapter(Context context, FileRecord2 record, PriceMode mode) {
        super(context, R.layout.spinner_item);
        // FREE_CATEGORIES uses the plain item layout in the drop-down, because only the name is
        // filled in that mode. The other modes use the drop-down layout with price and label
        // views.
        if (mode == PriceMode.FREE_CATEGORIES) {
            dropDownLayout = R.layout.spinner_item;
        } else {
            dropDownLayout = R.layout.spinner_dropdown_item;
        }
        this.mode = mode;
        // Empties the list first, so its items are exactly those the loop below adds.
        clear();
        // Example: with Catalog.count() of 3 and prices for ids 0 and 2, PRICE_ONLY gives [0, 2],
        // FREE_CATEGORIES gives [1], and ALL gives [0, 1, 2], where id 1 is a placeholder with no
        // price.
        for (int categoryId = 0; categoryId < Catalog.count(); categoryId++) {
            if (record.hasPriceForCategory(categoryId)) {
                if (mode != PriceMode.FREE_CATEGORIES) {
                    add(record.getPriceForCategory(categoryId));
                }
            } else {
                if (mode != PriceMode.PRICE_ONLY) {
                    CategoryPrice categoryPrice = new CategoryPrice();
                    categoryPrice.setCategoryId(categoryId);
                    add(categoryPrice);
                }
            }
        }
    }

    /**
     * Linear search by category id that falls back to 0. With items [0, 2], id 2 returns position
     * 1, while id 1 (not listed) or an empty adapter returns 0, which selects the first item.
     */
    public int positionOfCategory(int categoryId) {
        for (int i = 0; i < super.getCount(); i++) {
            if (getItem(i).getCategoryId() == categoryId) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Same search, but matching through isSameAs instead of the category id. An unmatched price
     * also lands on position 0.
     */
    public int positionOfPrice(CategoryPrice price) {
        for (int i = 0; i < getCount(); i++) {
            if (price.isSameAs(getItem(i))) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        DropDownViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater
                    .from(getContext())
                    .inflate(dropDownLayout, parent, false);
            holder = new DropDownViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (DropDownViewHolder) convertView.getTag();
        }

        CategoryPrice object = getItem(position);

        holder.nameView.setText(object.getCategoryName());
        // In FREE_CATEGORIES mode the holder never looked up the price and label views, so only
        // the name is set.
        if (mode == PriceMode.PRICE_ONLY || mode == PriceMode.ALL) {
            holder.priceView.setText(object.getPriceText().trim());
            holder.detailView.setText(object.getLabel());
        }

        return convertView;
    }

    class DropDownViewHolder {

        public TextView nameView;
        public TextView priceView;
        public TextView detailView;

        /**
         * The same mode test as in getDropDownView decides the lookups, so priceView and
         * detailView stay null exactly when they are never written.
         */
        DropDownViewHolder(View view) {
            nameView = (TextView) view.findViewById(R.id.text1);
            if (mode == PriceMode.PRICE_ONLY || mode == PriceMode.ALL) {
                priceView = (TextView) view.findViewById(R.id.text2);
                detailView = (TextView) view.findViewById(R.id.text3);
            }
        }

    }
}
