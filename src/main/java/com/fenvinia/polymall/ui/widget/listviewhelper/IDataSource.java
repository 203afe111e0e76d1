package com.fenvinia.polymall.ui.widget.listviewhelper;

/**
 * List数据源
 *
 */
public interface IDataSource<DATA> {

    /**
     * 加载更多
     *
     * @param callback
     */
    void loadMore(IDataSourceCallback<DATA> callback);

    /**
     * 刷新
     *
     * @param callback
     */
    void refresh(IDataSourceCallback<DATA> callback);
}
