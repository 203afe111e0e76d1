/*
 * Supplies the rows of a store category list and highlights one selected row through its text and
 * background colors. Tapping a row stores its position as selected, redraws every row and passes
 * that category's id to the listener given at construction. setmCategoryList replaces the whole
 * list and refreshes the rows.
 */
package com.fenvinia.polymall.ui.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvinia.polymall.R;
import com.fenvinia.polymall.logic.store.StoreCategory;

import java.util.ArrayList;
import java.util.List;

public class StoreCategoryListAdapter extends BaseAdapter {
    List<StoreCategory> mCategoryList = new ArrayList<>();
    Context mContext;
    OnClickCategoryListener mListener;
    /**
     * Row index drawn as selected, 0 at first, so the first category starts highlighted.
     * setmCategoryList does not reset it, so the same index stays highlighted after the list is
     * replaced.
     */
    int mSelectedPosition = 0;

    public interface OnClickCategoryListener {
        void onClickCategory(int categoryId);
    }

    public StoreCategoryListAdapter(Context context, OnClickCategoryListener listener) {
        super();
        mContext = context;
        mListener = listener;
    }

    public void setmCategoryList(List<StoreCategory> categoryList) {
        // The list is stored as given, not copied, and getCount calls size() on it, so it must not
        // be null.
        mCategoryList = categoryList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mCategoryList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused as it is, and a new row is inflated only when none is
            // offered.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_store_category, null);
        }
        TextView titleTV = (TextView) convertView.findViewById(R.id.category_name_tv);
        titleTV.setText(mCategoryList.get(position).getmCatName());
        // Both colors are set on every bind, because a recycled row may still carry the colors of
        // its previous selected or unselected state.
        titleTV.setTextColor(mContext.getResources().getColor(
                (position == mSelectedPosition)
                        ? R.color.green_light
                        : R.color.gray_999999));
        convertView.setBackgroundColor(mContext.getResources().getColor(
                (position == mSelectedPosition)
                        ? R.color.white
                        : R.color.white_background));
        // A new listener is attached on every bind so that it captures the position the row shows
        // now.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSelectedPosition = position;
                // Redrawing before notifying removes the highlight from the previously selected
                // row, and the listener then receives the category id, not the position.
                notifyDataSetChanged();
                if(mListener!=null){
                    mListener.onClickCategory(mCategoryList.get(position).getmCatId());
                }
            }
        });
        return convertView;
    }
}
