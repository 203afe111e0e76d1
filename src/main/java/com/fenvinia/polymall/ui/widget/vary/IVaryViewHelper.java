/*
 * Contract for swapping a host view with other layouts and restoring it; showLayout(int) inflates
 * through inflate and then shows the resulting view, and restoreView brings back the original.
 */
package com.fenvinia.polymall.ui.widget.vary;

import android.content.Context;
import android.view.View;

/**
 * 用来控制视图切换的视图基类
 */
public interface IVaryViewHelper {

    Context getContext();

    View getView();
    View getCurrentLayout();

    /**
     * 恢复最原始显示的视图
     */
    void restoreView();

    /**
     * 根据传进来的view，显示对应的视图
     */
    void showLayout(View view);

    /**
     * 通过 layoutId 生成的视图，最终也会调用 showLayout(View view)，也就是说最终显示都是通过视图对象显示
     */
    void showLayout(int layoutId);

    View inflate(int layoutId);

}
