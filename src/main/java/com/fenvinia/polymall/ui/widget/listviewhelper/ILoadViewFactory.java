/*
 * Factory for the two views that show a list's loading state: one for the whole list (loading,
 * empty, failed) and one for loading more items. Each view gets the ListView and a click listener
 * through init.
 */
package com.fenvinia.polymall.ui.widget.listviewhelper;

import android.view.View;
import android.widget.ListView;

/**
 * load view ui control
 */
public interface ILoadViewFactory {

    ILoadView madeLoadView();

    ILoadMoreView madeLoadMoreView();

    interface ILoadView {
        void init(ListView listView, View.OnClickListener clickListener);

        void restore();

        void showLoading();

        void showEmpty();

        void showFail();

        void tipFail();
    }

    interface ILoadMoreView {
        void init(ListView listView, View.OnClickListener clickListener);

        void showNormal();

        void showNomore();

        void showLoading();

        void showFail();
    }
}
