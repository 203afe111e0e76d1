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
     * 设置数据源，isRefresh代表这次数据是否来自刷新(否则来自加载更多)
     *
     * @param data
     * @param isRefresh
     */
    void setData(DATA data, boolean isRefresh);

    /**
     * 刷新界面
     */
    void notifyDataSetChanged();
}
