/*
 * Shows one order as a card and offers the next action on it. onFinishInflate binds the child
 * views, so the view must come from XML before resetView(OrderSummary) stores the summary.
 * resetView then fills in the order number, amount, one row per product and the operation button.
 * mOperationType, set while drawing, decides what a button tap does: open OrderPayActivity for the
 * order, or confirm receipt through LogicService.orderManager() and redraw from the updated
 * summary.
 */
package com.fenvinia.polymall.ui.order;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvinia.polymall.R;
import com.fenvinia.polymall.logic.LogicService;
import com.fenvinia.polymall.logic.base.RequestDataCallback;
import com.fenvinia.polymall.logic.order.OrderSummary;
import com.fenvinia.polymall.ui.BaseActivity;
import com.fenvinia.polymall.ui.widget.UrlImageView;

public class OrderSummaryView extends LinearLayout {

    /**
     * With NONE a button tap does nothing; it is used both for the grey finished button and when
     * the button is hidden.
     */
    public static final int OPERATION_TYPE_NONE = 0;

    /* 支付 */
    public static final int OPERATION_TYPE_PAY = 1;
    /* 确认收货 */
    public static final int OPERATION_TYPE_RECEIVED = 2;

    /* 订单概要 */
    OrderSummary mOrderSummary;

    /* 订单ID */
    TextView mIdTv;
    /* 订单金额 */
    TextView mPayCountTv;

    /* 产品列表 */
    LinearLayout mProductLayout;

    /* 操作按钮 */
    Button mOperationBtn;

    /* 按钮功能 */
    int mOperationType = OPERATION_TYPE_NONE;

    public OrderSummaryView(Context context) {
        super(context);
    }

    public OrderSummaryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mIdTv = (TextView) findViewById(R.id.order_summary_id_text);
        mPayCountTv = (TextView) findViewById(R.id.order_summary_pay_count_tv);
        mProductLayout = (LinearLayout) findViewById(R.id.order_summary_product_layout);

        mOperationBtn = (Button) findViewById(R.id.order_summary_operation_btn);
        mOperationBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // do operation
                onClickOperation();
            }

        });
    }

    /**
     * Receipt is confirmed only after the user accepts the dialog; 取消 just closes it.
     */
    protected void onClickOperation() {
        if (mOperationType == OPERATION_TYPE_PAY) {
            goPayOrder();
        } else if (mOperationType == OPERATION_TYPE_RECEIVED) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setMessage("确认已经收到商品？");
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    receivedOrder();
                }
            });
            builder.setNegativeButton("取消", null);
            builder.show();
        }
    }

    public void resetView(OrderSummary orderSummary) {
        mOrderSummary = orderSummary;
        resetView();
    }

    /**
     * Does nothing until a summary is set. It can be called again, as receivedOrder does, to
     * redraw after the summary changes.
     */
    protected void resetView() {
        if (mOrderSummary != null) {
            mIdTv.setText(String.format("订单号：%d", mOrderSummary.getmOrderId()));
            // order pay amount
            mPayCountTv.setText(String.format("￥%.2f", mOrderSummary.getmPayAmount()));
            // add product views
            String[] productNames = mOrderSummary.getmProductNames().split("\\|\\|");
            // Names are split on || and image URLs on commas, then paired by index. For example,
            // names "A||B||C" with images "a.png,b.png" give three rows, and the third keeps the
            // layout's default image. An empty names string still splits into one blank row.
            String[] productImages = mOrderSummary.getmProductImages().split(",");
            if (productNames != null) {
                // Clearing first keeps repeated calls from stacking duplicate product rows.
                mProductLayout.removeAllViews();

                for (int i = 0; i < productNames.length; i++) {
                    View productView = LayoutInflater.from(getContext()).inflate(
                            R.layout.view_order_summary_product, null);
                    
                    UrlImageView productIv = (UrlImageView) productView
                            .findViewById(R.id.order_summary_product_image);
                    TextView productTv = (TextView) productView
                            .findViewById(R.id.order_summary_product_name);

                    if (i < productImages.length) {
                        productIv.setImageUrl(productImages[i]);
                    }
                    productTv.setText(productNames[i]);

                    mProductLayout.addView(productView);
                }

                // reset operation button
                if (mOrderSummary.getmPayStatus() == 1) {
                    // Branches are checked in order, so pay status 1 shows the pay button whatever
                    // the deliver status. Pay status 2 with finished delivery falls through to the
                    // grey completed button, and any other combination hides the button.
                    mOperationType = OPERATION_TYPE_PAY;
                    mOperationBtn.setVisibility(VISIBLE);
                    mOperationBtn.setBackgroundResource(R.color.green_light);
                    mOperationBtn.setText("支付订单");
                } else if (mOrderSummary.getmPayStatus() == 2 && mOrderSummary.getmDeliverStatus() != OrderSummary.STATUS_FINISHED) {
                    mOperationType = OPERATION_TYPE_RECEIVED;
                    mOperationBtn.setVisibility(VISIBLE);
                    mOperationBtn.setBackgroundResource(R.color.green_light);
                    mOperationBtn.setText("确认收货");
                } else if (mOrderSummary.getmDeliverStatus() == OrderSummary.STATUS_FINISHED) {
                    mOperationType = OPERATION_TYPE_NONE;
                    mOperationBtn.setVisibility(VISIBLE);
                    mOperationBtn.setBackgroundResource(R.color.gray_cacaca);
                    mOperationBtn.setText("订单完成");
                } else {
                    mOperationType = OPERATION_TYPE_NONE;
                    mOperationBtn.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * 支付订单：go to pay<br>
     * 
     */
    protected void goPayOrder() {
        // go to pay order
        Intent intent = new Intent(getContext(), OrderPayActivity.class);
        // Sends only the single order ID; OrderPayActivity falls back to it because no
        // KEY_ORDER_ID_LIST extra is set.
        intent.putExtra("KEY_ORDER_ID", mOrderSummary.getmOrderId());
        getContext().startActivity(intent);
    }

    /**
     * 收货：do order received<br>
     * 
     */
    protected void receivedOrder() {
        ((BaseActivity) getContext()).showProgress();

        // getContext() must be a BaseActivity, since the progress here and the toasts in both
        // callbacks go through casts of it.
        LogicService.orderManager().orderReceived(mOrderSummary.getmOrderId(),
                new RequestDataCallback() {

                    @Override
                    public void onSuccess() {
                        ((BaseActivity) getContext()).hideProgress();
                        ((BaseActivity) getContext()).showToast("确认收货成功");
                        
                        // refresh current order view
                        mOrderSummary.setmDeliverStatus(OrderSummary.STATUS_FINISHED);
                        // Success updates the held summary locally instead of reloading it. The
                        // redraw then reaches the finished branch, so the button turns grey and
                        // further taps do nothing.
                        resetView();
                    }

                    // Failure leaves the summary and button unchanged, so the user can try again.
                    @Override
                    public void onFailure(String errMsg) {
                        ((BaseActivity) getContext()).hideProgress();
                        ((BaseActivity) getContext()).showToast(errMsg);
                    }
                });
    }
    

}
