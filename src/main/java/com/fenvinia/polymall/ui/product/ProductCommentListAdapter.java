/*
 * Adapts a list of product comments to a ListView. ListViewHelper hands it each loaded list
 * through setData, and getView fills one ProductCommentView per row.
 */
package com.fenvinia.polymall.ui.product;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fenvinia.polymall.R;
import com.fenvinia.polymall.logic.product.ProductComment;
import com.fenvinia.polymall.ui.widget.listviewhelper.IDataAdapter;

import java.util.ArrayList;
import java.util.List;

public class ProductCommentListAdapter extends BaseAdapter implements IDataAdapter<List<ProductComment>>{

    Context mContext;
    List<ProductComment> mProductComments = new ArrayList<ProductComment>();

    public ProductCommentListAdapter(Context context) {
        mContext = context;
    }

    @Override
    public void setData(List<ProductComment> data, boolean isRefresh) {
        // The whole list is replaced by the one given and isRefresh is not consulted, so whatever
        // list is passed is exactly what the rows show.
        mProductComments = data;
    }

    @Override
    public List<ProductComment> getData() {
        return mProductComments;
    }

    @Override
    public int getCount() {
        return mProductComments.size();
    }

    @Override
    public Object getItem(int position) {
        return mProductComments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast below needs view_comment_item to have a ProductCommentView as its root.
        // Recycled rows are not re-inflated, only refilled with the comment at this position.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_comment_item, null);
        }

        ((ProductCommentView) convertView).resetView(mProductComments.get(position));

        return convertView;
    }

}
