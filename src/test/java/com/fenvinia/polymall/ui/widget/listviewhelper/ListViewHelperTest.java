/*
 * Checks ListViewHelper's paging against an in-memory source and adapter that answer
 * synchronously. A refresh fills the adapter, a load-more appends to it, and once the source
 * reports no more pages, later load-more calls no longer reach the source. A failed first refresh
 * detaches the ListView and shows a view with a retry button; clicking retry refreshes again and
 * puts the list back. JUnit creates a new test instance for each method, so every test starts with
 * a fresh source, adapter and helper.
 */
package com.fenvinia.polymall.ui.widget.listviewhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvinia.polymall.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListViewHelperTest {

    private PullToRefreshListView mPtrListView;
    private ListViewHelper<List<String>> mHelper;
    private PagedSource mSource = new PagedSource();
    private StringAdapter mAdapter = new StringAdapter();

    @Before
    public void setUp() {
        mPtrListView = new PullToRefreshListView(RuntimeEnvironment.getApplication());
        // The helper wraps the pull-to-refresh view and is given its adapter and source before any
        // refresh.
        mHelper = new ListViewHelper<List<String>>(mPtrListView);
        mHelper.setAdapter(mAdapter);
        mHelper.setDataSource(mSource);
    }

    @Test
    public void stopsLoadingMoreWhenTheSourceHasNoMore() {
        // The refresh yields a and b with its flag true. The first loadMore adds c and passes
        // false, so the second loadMore never reaches the source: one call, and the adapter holds
        // three items.
        mHelper.refresh();
        mHelper.loadMore();
        mHelper.loadMore();

        assertEquals(1, mSource.mLoadMoreCalls);
        assertEquals(3, mAdapter.getCount());
    }

    @Test
    public void showsTheFailViewWhenTheFirstLoadFails() {
        mSource.mFail = true;
        mHelper.refresh();

        ListView listView = mPtrListView.getRefreshableView();
        // After the failed refresh the ListView has no parent, and a view with id button1 is now
        // inside the container.
        assertNull(listView.getParent());
        View retry = mPtrListView.findViewById(R.id.button1);
        assertNotNull(retry);

        // Retry loads again and brings the list back.
        mSource.mFail = false;
        retry.performClick();
        assertNotNull(listView.getParent());
        // The successful retry is a plain refresh, so the adapter holds only a and b.
        assertEquals(2, mAdapter.getCount());
    }

    /** Two items on refresh, one more page after that. */
    private static class PagedSource implements IDataSource<List<String>> {
        /**
         * When set, refresh reports failure and leaves mItems untouched.
         */
        boolean mFail;
        int mLoadMoreCalls;
        List<String> mItems = new ArrayList<String>();

        @Override
        public void refresh(IDataSourceCallback<List<String>> callback) {
            if (mFail) {
                callback.onFailure();
                return;
            }
            mItems.clear();
            mItems.add("a");
            mItems.add("b");
            // Hands over a copy, so the adapter's list and mItems stay separate objects.
            callback.onSuccess(new ArrayList<String>(mItems), true);
        }

        @Override
        public void loadMore(IDataSourceCallback<List<String>> callback) {
            mLoadMoreCalls++;
            mItems.add("c");
            // Each call appends one more item and passes false as the second argument.
            callback.onSuccess(new ArrayList<String>(mItems), false);
        }
    }

    private static class StringAdapter extends BaseAdapter implements IDataAdapter<List<String>> {
        List<String> mData = new ArrayList<String>();

        @Override
        public List<String> getData() {
            return mData;
        }

        @Override
        public void setData(List<String> data, boolean isRefresh) {
            // Replaces the data whole and ignores isRefresh, which works here because the source
            // always sends the full accumulated list.
            mData = data;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView = new TextView(parent.getContext());
            textView.setText(mData.get(position));
            return textView;
        }
    }
}
