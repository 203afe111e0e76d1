package com.fenvinia.polymall.ui;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvinia.polymall.R;

/**
 * Base of every screen: toasts and one shared progress dialog, which views and adapters also
 * reach by casting their context.
 */
public class BaseActivity extends FragmentActivity {

    /**
     * Created on first showProgress and reused for the activity's life.
     */
    private ProgressDialog mProgressDialog;

    public void showToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the dialog once, however often it is called.
     */
    public void showProgress() {
        // A finishing activity gets no dialog.
        if (isFinishing()) {
            return;
        }
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage("加载中...");
            // Outside touches are ignored, but the back key can still cancel the dialog.
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    public void hideProgress() {
        // May be called when nothing was ever shown.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed here so the dialog's window is not left on a destroyed activity.
        hideProgress();
        super.onDestroy();
    }

    /** A tab indicator with the title, for the tab screens. */
    protected View getTabView(String tabTitle) {
        // All tabs share this layout. Its text view carries the title.
        View tabView = LayoutInflater.from(this).inflate(R.layout.view_order_list_tab, null);
        TextView textView = (TextView) tabView.findViewById(R.id.order_list_tab_text);
        textView.setText(tabTitle);
        return tabView;
    }
}
