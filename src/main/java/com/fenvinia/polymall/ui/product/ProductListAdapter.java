/*
 * Backs the category list with product summaries. The list helper hands it data through setData,
 * and getView binds each row to one summary.
 */
package com.fenvinia.polymall.ui.product;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fenvinia.polymall.R;
import com.fenvinia.polymall.logic.product.ProductSummary;
import com.fenvinia.polymall.ui.widget.listviewhelper.IDataAdapter;

import java.util.ArrayList;
import java.util.List;

public class ProductListAdapter extends BaseAdapter implements IDataAdapter<List<ProductSummary>> {

    protected List<ProductSummary> mProductSummaryList = new ArrayList<ProductSummary>();
    protected Context mContext;

    public ProductListAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return mProductSummaryList.size();
    }

    @Override
    public Object getItem(int position) {
        return mProductSummaryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row's position is also used as its id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates a new row only when there is none to reuse. The layout's root must be a
            // ProductSummaryView, as the cast below assumes.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_product_summary, null);
        }
        ProductSummaryView summaryView = (ProductSummaryView) convertView;
        summaryView.resetView(mProductSummaryList.get(position));
        return convertView;
    }

    public void setData(List<ProductSummary> productSummaries, boolean isRefresh) {
        // The given list replaces the held one outright, for refresh and load-more alike, and
        // nothing is appended here. The data source passes the manager's full stored list each
        // time.
        mProductSummaryList = productSummaries;
    }

    public List<ProductSummary> getData() {
        return mProductSummaryList;
    }
}
