package com.fenvinia.polymall.ui.widget.listviewhelper;

import android.widget.ListAdapter;

/**
 * List数据适配器接口
 *
 */
public interface IDataAdapter<DATA> extends ListAdapter {

    /**
     * 通过setData方法设置进来的数据源
     *
     * @return
     */
    DATA getData();

    /**
     * 设置数据源，isMoreData代表数据源是否还有更多数据(没有更多数据就不能继续加载更多)
     *
     * @param data
     * @param isMoreData
     */
    void setData(DATA data, boolean isMoreData);

    /**
     * 刷新界面
     */
    void notifyDataSetChanged();
}
