/*
 * Callbacks around list refresh and load-more, each start and end call getting the adapter, with
 * the end call also passing data.
 */
package com.fenvinia.polymall.ui.widget.listviewhelper;

/**
 * 状态监听
 *
 */
public interface OnStateChangeListener<DATA> {
    void onStartRefresh(IDataAdapter<DATA> adapter);

    void onEndRefresh(IDataAdapter<DATA> adapter, DATA data);

    void onStartLoadMore(IDataAdapter<DATA> adapter);

    void onEndLoadMore(IDataAdapter<DATA> adapter, DATA data);
}
