package com.fenvinia.polymall.ui.widget.listviewhelper;

/**
 * 状态监听
 *
 */
public interface OnStateChangeListener<DATA> {
    void onStartRefresh(IDataAdapter<DATA> adapt);

    /**
     * The end callbacks receive the adapter together with the loaded data.
     */
    void onEndRefresh(IDataAdapter<DATA> adapt, DATA dt);

    void onStartLoadMore(IDataAdapter<DATA> adapt);

    void onEndLoadMore(IDataAdapter<DATA> adapt, DATA dt);
}
