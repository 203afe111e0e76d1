package com.fenvinia.polymall.ui.widget.listviewhelper;

/**
 * 数据加载回调
 *
 */
public interface IDataSourceCallback<DATA> {

    /**
     * 表示成功
     *
     * @param data        最新的数据
     * @param isMoreData  是否有更多数据
     */
    void onSuccess(DATA data, boolean isMoreData);

    /**
     * 表示失败
     */
    void onFailure();
}
