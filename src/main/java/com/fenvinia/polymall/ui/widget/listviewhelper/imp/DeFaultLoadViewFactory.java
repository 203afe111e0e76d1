/*
 * Supplies the two pieces of list loading UI: a whole-list state view (loading, failure, empty)
 * swapped over the ListView through a VaryViewHelper, and a text footer appended to the ListView
 * for loading more. Each factory call builds a fresh helper. Each helper needs init called before
 * any show method, since init creates the VaryViewHelper or footer that the other methods use. The
 * refresh listener given to init is reattached wherever the user may retry.
 */
package com.fenvinia.polymall.ui.widget.listviewhelper.imp;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvinia.polymall.R;
import com.fenvinia.polymall.ui.widget.listviewhelper.ILoadViewFactory;
import com.fenvinia.polymall.ui.widget.vary.VaryViewHelper;

/**
 * 新建一个加载视图的工厂方法
 */
public class DeFaultLoadViewFactory implements ILoadViewFactory {

    /**
     * 每一次 会重建新的加载视图
     */
    public ILoadMoreView madeLoadMoreView() {
        return new LoadMoreHelper();
    }

    public ILoadView madeLoadView() {
        return new LoadViewHelper();
    }


    private class LoadViewHelper implements ILoadView {

        private VaryViewHelper helper;
        private View.OnClickListener onClickRefreshListener;
        private Context context;

        public void init(ListView listView, View.OnClickListener onClickRefreshListener) {
            helper = new VaryViewHelper(listView);
            // The application context is used only for the failure toast in tipFail.
            this.context = listView.getContext().getApplicationContext();
            this.onClickRefreshListener = onClickRefreshListener;
        }

        public void restore() {
            // Puts back the ListView's original display that showLayout replaced.
            helper.restoreView();
        }

        public void showLoading() {
            // The progress image's background in this layout must be an AnimationDrawable or the
            // cast below throws; the animation is started before the view is shown.
            View v = helper.inflate(R.layout.view_custom_lv_loading);
            ImageView iv = (ImageView) v.findViewById(R.id.iv_progress_dialog);
            // 通过ImageView对象拿到背景显示的AnimationDrawable
            AnimationDrawable animation = (AnimationDrawable) iv.getBackground();
            // 开始播放动画
            animation.start();
            helper.showLayout(v);
        }

        public void tipFail() {
            Toast.makeText(context, "网络加载失败", Toast.LENGTH_SHORT).show();
        }

        public void showFail() {
            View v = helper.inflate(R.layout.view_pull_load_error);
            TextView tv = (TextView) v.findViewById(R.id.textView1);
            tv.setText("网络加载失败");
            Button btn = (Button) v.findViewById(R.id.button1);
            btn.setText("重试");
            // The retry button gets the same listener that was passed to init.
            btn.setOnClickListener(onClickRefreshListener);
            helper.showLayout(v);
        }

        public void showEmpty() {
            View v = helper.inflate(R.layout.view_pull_load_empty);
            TextView tv = (TextView) v.findViewById(R.id.textView1);
            tv.setText("暂无内容");
            helper.showLayout(v);
        }
    }



    /**
     * Footer states differ only in text and in whether a tap fires the refresh listener: normal
     * and fail keep it clickable, while loading and no-more clear the listener so taps do nothing.
     */
    private class LoadMoreHelper implements ILoadMoreView {

        protected TextView footView;
        protected View.OnClickListener onClickRefreshListener;

        public void init(ListView listView, View.OnClickListener onClickRefreshListener) {
            // Inflated with the list as parent but attachToRoot false, so the list's layout params
            // apply while addFooterView does the attaching.
            footView = (TextView) LayoutInflater.from(listView.getContext()).inflate(R.layout.view_pull_listview_foot, listView, false);
            listView.addFooterView(footView);

            this.onClickRefreshListener = onClickRefreshListener;

            // The footer starts blank but clickable.
            showNormal();
        }

        public void showNormal() {
            footView.setText("");
            footView.setOnClickListener(onClickRefreshListener);
        }

        public void showLoading() {
            footView.setText("正在加载中..");
            footView.setOnClickListener(null);
        }

        public void showFail() {
            footView.setText("加载失败，点击重新加载");
            footView.setOnClickListener(onClickRefreshListener);
        }

        public void showNomore() {
            footView.setText("");
            footView.setOnClickListener(null);
        }

    }
}
