/*
 * Shows a product's comments in a pull-to-refresh list. The product id read in onCreate is handed
 * to a ProductCommentListDataSource, and a ListViewHelper ties that source to a
 * ProductCommentListAdapter and starts the first load.
 */
package com.fenvinia.polymall.ui.product;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenvinia.polymall.R;
import com.fenvinia.polymall.logic.product.ProductComment;
import com.fenvinia.polymall.ui.widget.listviewhelper.ListViewHelper;

import java.util.List;

public class ProductCommentFragment extends Fragment {

    protected ListViewHelper<List<ProductComment>> mListViewHelper;
    protected int mProductId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This runs before onCreateView, so mProductId is set by the time the data source is
        // built; the source keeps the id it was given.
        initIntentData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_comment, null);

        PullToRefreshListView listView = (PullToRefreshListView) view.findViewById(R.id.pull_to_refresh_lv);
        mListViewHelper = new ListViewHelper<List<ProductComment>>(listView);
        mListViewHelper.setAdapter(new ProductCommentListAdapter(getActivity()));
        mListViewHelper.setDataSource(new ProductCommentListDataSource(mProductId));
        // Starts the first load as soon as the view is built.
        mListViewHelper.refresh();

        return view;
    }

    public void initIntentData() {
        if (getArguments().containsKey("KEY_PRODUCT_ID")) {
            mProductId = getArguments().getInt("KEY_PRODUCT_ID", 0);
        }
    }

}
