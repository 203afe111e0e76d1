/*
 * Links a PullToRefreshListView to a data source and a data adapter. Pulling, refresh() and the
 * load view's retry click all run refresh. Reaching the last row and the footer's click both run
 * loadMore. Only one LoadCallback counts at a time: starting a refresh replaces it, and any answer
 * from an older callback is ignored. setAdapter and setDataSource must come before the first
 * refresh or loadMore, because both dereference them. The footer loads more only after a
 * successful load has reported that there is more data.
 */
package com.fenvinia.polymall.ui.widget.listviewhelper;

import android.view.View;
import android.widget.ListView;

import com.fenvinia.polymall.ui.widget.listviewhelper.imp.DeFaultLoadViewFactory;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * Drives a pull-to-refresh list from a data source: pull or refresh() reloads it, reaching the
 * list end loads more while the source has more, and the load views show loading, empty and
 * failure.
 */
public class ListViewHelper<DATA> {

    private PullToRefreshListView mPullToRefreshListView;
    private ListView mListView;
    private IDataAdapter<DATA> mAdapter;
    private IDataSource<DATA> mDataSource;
    private ILoadViewFactory.ILoadView mLoadView;
    private ILoadViewFactory.ILoadMoreView mLoadMoreView;
    // The load in progress, null when idle.
    private LoadCallback mLoadCallback;
    /**
     * False at the start, so loadMore does nothing before the first successful load.
     */
    private boolean mHasMore;

    public ListViewHelper(PullToRefreshListView pullToRefreshListView) {
        mPullToRefreshListView = pullToRefreshListView;
        mListView = pullToRefreshListView.getRefreshableView();
        // Pulling works only from the top; more rows come from the last-item listener instead.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh();
            }
        });
        pullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                loadMore();
            }
        });

        // The load-more footer is added here, before the list gets its adapter.
        ILoadViewFactory loadViewFactory = new DeFaultLoadViewFactory();
        mLoadView = loadViewFactory.madeLoadView();
        // The load view's retry click reloads from the start.
        mLoadView.init(mListView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        mLoadMoreView = loadViewFactory.madeLoadMoreView();
        mLoadMoreView.init(mListView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
    }

    public void setAdapter(IDataAdapter<DATA> adapter) {
        mAdapter = adapter;
        // The same adapter is handed to ListView.setAdapter, so it must also be a ListAdapter.
        mListView.setAdapter(adapter);
    }

    public void setDataSource(IDataSource<DATA> dataSource) {
        mDataSource = dataSource;
    }

    /**
     * Reloads from the start; a load still running is dropped, so a changed source shows.
     */
    public void refresh() {
        // The full-screen loading view appears only with no rows; otherwise the rows already shown
        // stay visible.
        if (mAdapter.isEmpty()) {
            mLoadView.showLoading();
        }
        // Replacing the callback makes the running one stale; its answer is then dropped.
        mLoadCallback = new LoadCallback(true);
        mDataSource.refresh(mLoadCallback);
    }

    public void loadMore() {
        // Skipped while any load, a refresh included, is running, or after the last answer said
        // there is no more.
        if (mLoadCallback != null || !mHasMore) {
            return;
        }
        mLoadMoreView.showLoading();
        mLoadCallback = new LoadCallback(false);
        mDataSource.loadMore(mLoadCallback);
    }

    private class LoadCallback implements IDataSourceCallback<DATA> {
        private final boolean mIsRefresh;

        LoadCallback(boolean isRefresh) {
            mIsRefresh = isRefresh;
        }

        @Override
        public void onSuccess(DATA data, boolean isMoreData) {
            // A load that was replaced has its answer dropped.
            if (mLoadCallback != this) {
                return;
            }
            // Cleared first, so the next refresh or loadMore is free to start.
            mLoadCallback = null;
            mHasMore = isMoreData;
            // The sources hand over the whole list, and the adapters do not notify themselves.
            mAdapter.setData(data, mIsRefresh);
            mAdapter.notifyDataSetChanged();
            if (mAdapter.isEmpty()) {
                mLoadView.showEmpty();
            } else {
                mLoadView.restore();
            }
            if (isMoreData) {
                mLoadMoreView.showNormal();
            } else {
                mLoadMoreView.showNomore();
            }
            // Ends the pull header's spinner even when the load did not start with a pull.
            mPullToRefreshListView.onRefreshComplete();
        }

        @Override
        public void onFailure() {
            if (mLoadCallback != this) {
                return;
            }
            mLoadCallback = null;
            // A load-more failure shows only in the footer. A failed refresh shows the full fail
            // view over an empty list, or a short tip when rows are already shown, and leaves the
            // rows in place.
            if (!mIsRefresh) {
                mLoadMoreView.showFail();
            } else if (mAdapter.isEmpty()) {
                mLoadView.showFail();
            } else {
                mLoadView.tipFail();
            }
            mPullToRefreshListView.onRefreshComplete();
        }
    }
}
