/*
 * Reuses the report screen's text box and photo picking for a refund: the text becomes the reason,
 * the appointment-time row is hidden, and on submit the order id, reason and photo paths go to
 * orderManager().refundApply in one call. The progress dialog covers the request; success closes
 * the screen and failure shows the message and keeps the entries.
 */
package com.fenvinia.polymall.ui.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.fenvinia.polymall.R;
import com.fenvinia.polymall.logic.LogicService;
import com.fenvinia.polymall.logic.base.RequestDataCallback;
import com.fenvinia.polymall.ui.pms.event.PmsPostEventActivity;
import com.fenvinia.polymall.ui.widget.NavigationBar;
import com.fenvinia.polymall.ui.widget.NavigationBarItemFactory;

/**
 * 申请退款: a reason and up to four photos, picked as for a report, sent with the order id.
 */
public class RefundApplyActivity extends PmsPostEventActivity {

    protected long mOrderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without KEY_ORDER_ID the id is 0.
        mOrderId = getIntent().getLongExtra("KEY_ORDER_ID", 0);
        mContentEt.setHint("请填写退款原因");
        // The refund call takes no time, so the inherited appointment-time row is hidden.
        mAppointTimeLayout.setVisibility(View.GONE);
    }

    @Override
    protected void initNavigation() {
        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationbar);
        navigationBar.setLeftButtonView(NavigationBarItemFactory.createNavigationItem(this, NavigationBarItemFactory.NavigationItemType.BACK_WHITE));
        navigationBar.setLeftButtonClickListener(NavigationBarItemFactory.createBackClickListener(this));
        navigationBar.setTitle("申请退款");
    }

    // 图片随申请一起上传
    @Override
    protected void postEventIfUploaded() {
        String reason = mContentEt.getText().toString();
        // An empty reason only shows a toast; nothing is sent.
        if (TextUtils.isEmpty(reason)) {
            showToast("请填写退款原因");
            return;
        }
        showProgress();
        // mPhotoPathList goes along with the reason, so no separate photo upload comes first.
        LogicService.orderManager().refundApply(mOrderId, reason, mPhotoPathList, new RequestDataCallback() {
            @Override
            public void onSuccess() {
                // The dialog is hidden before finish.
                hideProgress();
                showToast("退款申请已提交");
                finish();
            }

            @Override
            public void onFailure(String errMsg) {
                // The screen stays open with its entries, so the user can submit again.
                hideProgress();
                showToast(errMsg);
            }
        });
    }
}
