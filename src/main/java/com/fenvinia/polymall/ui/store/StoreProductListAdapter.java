/*
 * Feeds a list of product summaries to a list view, drawing each row with a ProductSummaryView
 * that is rebound when the list hands back a recycled row. The list helper pushes loaded data in
 * through setData and reads it back through getData, and the count, item and view lookups all read
 * that same list field.
 */
package com.fenvinia.polymall.ui.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fenvinia.polymall.R;
import com.fenvinia.polymall.logic.product.ProductSummary;
import com.fenvinia.polymall.ui.product.ProductSummaryView;
import com.fenvinia.polymall.ui.widget.listviewhelper.IDataAdapter;

import java.util.ArrayList;
import java.util.List;

public class StoreProductListAdapter extends BaseAdapter implements IDataAdapter<List<ProductSummary>> {

    protected Context mContext;

    /**
     * Starts empty, so getCount returns zero before any data has been set.
     */
    protected List<ProductSummary> mProductSummaryList = new ArrayList<ProductSummary>();

    public StoreProductListAdapter(Context context) {
        super();
        this.mContext = context;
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
        // Row ids are only positions, so an id follows the slot and not the product once the list
        // is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            // The inflated root must be a ProductSummaryView because the cast below assumes it;
            // recycled rows skip inflation and are only rebound.
            convertView = inflater.inflate(R.layout.view_product_summary, null);
        }
        ProductSummaryView summaryView = (ProductSummaryView) convertView;
        summaryView.resetView(mProductSummaryList.get(position));
        return summaryView;
    }

    @Override
    public void setData(List<ProductSummary> productSummaries, boolean isRefresh) {
        // Keeps the given list by reference and ignores isRefresh, so every call replaces the
        // whole list.
        this.mProductSummaryList = productSummaries;
    }

    @Override
    public List<ProductSummary> getData() {
        return mProductSummaryList;
    }
}
