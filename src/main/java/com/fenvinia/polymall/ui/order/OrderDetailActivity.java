/*
 * Shows one order's details from the order manager's cached copy and refreshes them from the
 * network. onCreate reads the order id from the intent and binds the views. It then renders
 * whatever is already cached through resetView and requests fresh data, whose success callback
 * calls resetView again. resetView is the only method that fills the views, and it rebuilds the
 * product and refund lists from scratch each time. The right navigation button and the pay bar
 * depend on the order status; they lead to cancelling after a confirm dialog, to a refund
 * application, or to payment, the last two by starting another screen with the same order id
 * extra.
 */
package com.fenvinia.polymall.ui.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvinia.polymall.R;
import com.fenvinia.polymall.logic.LogicService;
import com.fenvinia.polymall.logic.address.AddressInfo;
import com.fenvinia.polymall.logic.base.RequestDataCallback;
import com.fenvinia.polymall.logic.order.OrderApply;
import com.fenvinia.polymall.logic.order.OrderDetail;
import com.fenvinia.polymall.logic.order.OrderInfo;
import com.fenvinia.polymall.logic.order.OrderProduct;
import com.fenvinia.polymall.ui.BaseActivity;
import com.fenvinia.polymall.ui.widget.NavigationBar;
import com.fenvinia.polymall.ui.widget.NavigationBarItemFactory;
import com.fenvinia.polymall.ui.widget.UrlImageView;
import com.fenvinia.polymall.utils.SystemInfoUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class OrderDetailActivity extends BaseActivity {

    protected NavigationBar mNavigationBar;
    protected TextView mOrderIdTv;
    protected TextView mOrderTimeTv;
    protected TextView mOrderCountTv;
    protected TextView mOrderStatusTv;
    protected TextView mUserNameTv;
    protected TextView mMobileTv;
    protected TextView mAddressTv;

    LinearLayout mProductLayout;
    LinearLayout mRefundLayout;
    LinearLayout mRefundItemLayout;

    RelativeLayout mPayLayout;
    protected TextView mPayNumTv;
    protected TextView mPayPriceTv;
    protected Button mConfirmBtn;

    /**
     * Id of the order shown; it is 0 when the intent carries no KEY_ORDER_ID extra. Every request
     * and both follow-up screens use this id.
     */
    protected long mOrderId;
    /**
     * The last detail that resetView read from the manager's store; it is null while nothing is
     * stored for mOrderId.
     */
    protected OrderDetail mOrderDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);

        // This must run before resetView and requestOrderDetail, because both are keyed on
        // mOrderId.
        initIntent();

        mNavigationBar = (NavigationBar)findViewById(R.id.navigationbar);
        mNavigationBar.setTitle("订单详情");
        mNavigationBar.setLeftButtonView(NavigationBarItemFactory.createNavigationItem(this,
                NavigationBarItemFactory.NavigationItemType.BACK_WHITE));
        mNavigationBar.setLeftButtonClickListener(NavigationBarItemFactory.createBackClickListener(this));

        mOrderIdTv = (TextView)findViewById(R.id.order_id_tv);
        mOrderTimeTv = (TextView)findViewById(R.id.order_time_tv);
        mOrderCountTv = (TextView)findViewById(R.id.order_count_tv);
        mOrderStatusTv = (TextView)findViewById(R.id.order_status_tv);

        mUserNameTv = (TextView)findViewById(R.id.order_user_name);
        mMobileTv = (TextView)findViewById(R.id.order_user_mobile);
        mAddressTv = (TextView)findViewById(R.id.order_user_address);

        mPayPriceTv = (TextView)findViewById(R.id.create_order_pay_price_tv);
        // Despite its id, this view holds the item count text that resetView builds.
        mPayNumTv = (TextView)findViewById(R.id.create_order_pay_price_title);

        mProductLayout = (LinearLayout)findViewById(R.id.order_cart_layout);
        mPayLayout = (RelativeLayout)findViewById(R.id.create_order_bottom_layout);
        mRefundLayout = (LinearLayout)findViewById(R.id.order_refund_flow_layout);
        mRefundItemLayout = (LinearLayout)findViewById(R.id.order_refund_flow_item_layout);

        mConfirmBtn = (Button)findViewById(R.id.create_order_submit_btn);
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goPayOrder();
            }
        });

        // Renders any cached detail at once, so the screen is filled while the request below is in
        // flight. If nothing is cached, the views stay as the layout defines them.
        resetView();
        requestOrderDetail();
    }

    protected void initIntent() {
        if (getIntent() != null) {
            mOrderId = getIntent().getLongExtra("KEY_ORDER_ID", 0);
        }
    }

    //Request data
    protected void requestOrderDetail() {
        // The callback carries no data; success only signals that the manager now holds the
        // detail, which resetView reads back with loadOrderDetail.
        LogicService.orderManager().requestOrderDetail(mOrderId, new RequestDataCallback() {
            @Override
            public void onSuccess() {
                resetView();
            }

            @Override
            public void onFailure(String errMsg) {
                // On failure the screen keeps showing whatever was rendered before.
                showToast(errMsg);
            }
        });
    }

    //View
    protected void resetView() {
        // Reads from the manager's store rather than the network, so it can be called again after
        // every request or cancel.
        mOrderDetail = LogicService.orderManager().loadOrderDetail(mOrderId);
        if (mOrderDetail != null) {
            // An unpaid order gets a cancel button and the pay bar; undelivered, unreceived and
            // finished ones get a refund button; any other status keeps whatever right button was
            // set before.
            if (mOrderDetail.getmOrderInfo().getmOrderStatus() == OrderInfo.ORDER_STATUS_UNPAID) {
                mNavigationBar.setRightButtonView(NavigationBarItemFactory.createNavigationItem(this,
                        NavigationBarItemFactory.NavigationItemType.CANCEL));
                mNavigationBar.setRightButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showCancelDialog();
                    }
                });
            }
            else if (mOrderDetail.getmOrderInfo().getmOrderStatus() == OrderInfo.ORDER_STATUS_UNDELIVERED
                    || mOrderDetail.getmOrderInfo().getmOrderStatus() == OrderInfo.ORDER_STATUS_UNRECEIVED
                    || mOrderDetail.getmOrderInfo().getmOrderStatus() == OrderInfo.ORDER_STATUS_FINISHED) {
                mNavigationBar.setRightButtonView(NavigationBarItemFactory.createNavigationItem(this,
                        NavigationBarItemFactory.NavigationItemType.REFUND));
                mNavigationBar.setRightButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goRefundApply();
                    }
                });
            }

            // The pay bar, whose confirm button opens the payment screen, is visible only for
            // unpaid orders.
            if (mOrderDetail.getmOrderInfo().getmOrderStatus() == OrderInfo.ORDER_STATUS_UNPAID) {
                mPayLayout.setVisibility(View.VISIBLE);
            }
            else {
                mPayLayout.setVisibility(View.GONE);
            }

            mOrderIdTv.setText(String.format("订单号：%d", mOrderDetail.getmOrderInfo().getmOrderId()));
            // The add time is multiplied by 1000 to give the milliseconds Date takes, so 3,600
            // becomes 3,600,000 ms; the apply and check times below are scaled the same way.
            long time = mOrderDetail.getmOrderInfo().getmAddTime()*1000L;
            Date date=new Date(time);
            // This formatter is reused for the refund apply and check times further down.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String timeStr = format.format(date);
            mOrderTimeTv.setText(String.format("下单时间：%s", timeStr));
            mOrderCountTv.setText(String.format("订单金额：￥%.2f", mOrderDetail.getmOrderInfo().getmOrderAmount()));
            mOrderStatusTv.setText(String.format("订单状态：%s", mOrderDetail.getmOrderInfo().getmStatusString()));

            AddressInfo addressInfo = mOrderDetail.getmOrderAddress();
            // Without an address, the name, mobile and address views keep whatever text they had
            // before.
            if (addressInfo != null) {
                mUserNameTv.setText(addressInfo.getmUserName());
                mMobileTv.setText(addressInfo.getmMobile());

                mAddressTv.setText(addressInfo.getmProvince() + addressInfo.getmCity() +
                        addressInfo.getmDistrict() + addressInfo.getmAddress());
            }

            List<OrderProduct> productList = mOrderDetail.getmProductList();
            // Clearing first stops product rows from piling up when resetView runs again after the
            // request succeeds.
            mProductLayout.removeAllViews();
            int num = 0;
            for (OrderProduct product : productList) {
                addProduct(product);
                // num totals the buy counts, not the number of products: two products bought 2 and
                // 3 times give 5 in the pay bar title.
                num += product.getmBuyNum();
            }

            TextView shippingTv = (TextView)findViewById(R.id.order_store_shipping_tv);
            TextView couponNameTv = (TextView) findViewById(R.id.order_coupon_name_tv);
            TextView couponAmountTv = (TextView) findViewById(R.id.order_coupon_amount_tv);
            RelativeLayout couponLayout = (RelativeLayout) findViewById(R.id.order_coupon_layout);
            shippingTv.setText(String.format("￥%.2f", mOrderDetail.getmOrderInfo().getmShippingAmount()));
            // A discount of exactly 0 hides the coupon row; any other amount shows the row with
            // the discount description in brackets.
            if (mOrderDetail.getmOrderInfo().getmDiscountAmount() != 0) {
                couponLayout.setVisibility(View.VISIBLE);
                couponNameTv.setText("【" + mOrderDetail.getmOrderInfo().getmDiscountDesc() + "】");
                couponAmountTv.setText(String.format("￥%.2f", mOrderDetail.getmOrderInfo().getmDiscountAmount()));
            }
            else {
                couponLayout.setVisibility(View.GONE);
            }

            mPayNumTv.setText(String.format("共%d件，实付款：", num));
            mPayPriceTv.setText(String.format("￥%.2f", mOrderDetail.getmOrderInfo().getmPayAmount()));

            // Refund applications are rebuilt on every render, like the product rows; with none,
            // the whole refund section is hidden.
            if (mOrderDetail.getmOrderApplyList().size() > 0) {
                mRefundLayout.setVisibility(View.VISIBLE);
                mRefundItemLayout.removeAllViews();
                for (int i = 0; i < mOrderDetail.getmOrderApplyList().size(); i++) {
                    OrderApply orderApply = mOrderDetail.getmOrderApplyList().get(i);
                    View itemView = LayoutInflater.from(this).inflate(R.layout.view_order_detail_refund_item, null);

                    TextView statusTv = (TextView)itemView.findViewById(R.id.order_status_tv);
                    TextView applyDescTv = (TextView)itemView.findViewById(R.id.order_user_name_tv);
                    TextView applyTimeTv = (TextView)itemView.findViewById(R.id.order_time_tv);

                    TextView reviewDescTv = (TextView)itemView.findViewById(R.id.order_review_tv);
                    TextView reviewTimeTv = (TextView)itemView.findViewById(R.id.order_review_time_tv);

                    statusTv.setText(orderApply.getStatusString());
                    applyDescTv.setText("申请理由：" + orderApply.getmApplyDesc());

                    time = orderApply.getmApplyTime()*1000L;
                    applyTimeTv.setText("申请时间：" + format.format(new Date(time)));

                    // The review text and time are filled only once the apply has been checked. An
                    // empty check description or a zero check time leaves those views as the
                    // inflated layout has them.
                    if (!TextUtils.isEmpty(orderApply.getmCheckDesc())) {
                        reviewDescTv.setVisibility(View.VISIBLE);
                        reviewDescTv.setText("审核理由：" + orderApply.getmCheckDesc());
                    }

                    if (orderApply.getmCheckTime() != 0) {
                        time = orderApply.getmCheckTime()*1000L;
                        reviewTimeTv.setText("审核时间：" + format.format(new Date(time)));
                    }

                    mRefundItemLayout.addView(itemView);
                }
            }
            else {
                mRefundLayout.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Inflates one product row, fills its image, name, price and count, and appends it to
     * mProductLayout with a 1dp top margin converted to pixels, which keeps rows apart.
     */
    protected void addProduct(OrderProduct orderProduct) {
        View itemView = LayoutInflater.from(this).inflate(R.layout.view_order_cart_item, null);
        UrlImageView productIv = (UrlImageView)itemView.findViewById(R.id.cart_product_image);
        TextView productName = (TextView)itemView.findViewById(R.id.cart_product_name);
        TextView productPrice = (TextView)itemView.findViewById(R.id.cart_product_price);
        TextView buyNum = (TextView)itemView.findViewById(R.id.cart_buy_num_text);

        productIv.setImageUrl(orderProduct.getmImageSmall());
        productName.setText(orderProduct.getmName());
        productPrice.setText(orderProduct.getmPriceString());
        buyNum.setText(String.format("  x  %d", orderProduct.getmBuyNum()));

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, SystemInfoUtil.dip2px(this, 1), 0, 0);
        mProductLayout.addView(itemView, layoutParams);
    }

    /**
     * Appends a shipping-cost row to the product list in the same way as addProduct. It reads
     * mOrderDetail, so a detail must already be loaded.
     */
    protected void addShipping() {
        View itemView = LayoutInflater.from(this).inflate(R.layout.view_order_cart_shipping, null);
        TextView shippingTv = (TextView)itemView.findViewById(R.id.cart_shipping_tv);

        shippingTv.setText(String.format("￥%.2f", mOrderDetail.getmOrderInfo().getmShippingAmount()));

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, SystemInfoUtil.dip2px(this, 1), 0, 0);
        mProductLayout.addView(itemView, layoutParams);
    }

    //Listener
    protected void goPayOrder() {
        // The payment screen receives the same order id under the KEY_ORDER_ID extra.
        Intent intent = new Intent(this, OrderPayActivity.class);
        intent.putExtra("KEY_ORDER_ID", mOrderId);
        startActivity(intent);
    }

    protected void showCancelDialog() {
        // Only the positive button cancels the order; the negative button just dismisses the
        // dialog.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage("确认取消该订单？");
        dialog.setPositiveButton("确认",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(android.content.DialogInterface dialog,
                                        int which) {
                        cancelOrder();
                    }
                });
        dialog.setNegativeButton("取消", null);

        dialog.show();
    }

    protected void cancelOrder() {
        showProgress();
        // A progress indicator covers the request and is hidden in both outcomes.
        LogicService.orderManager().cancelOrder(mOrderId, new RequestDataCallback() {
            @Override
            public void onSuccess() {
                hideProgress();
                showToast("取消成功");
                // The cancel button is hidden straight away; the follow-up request then re-renders
                // the order with its new status through resetView.
                mNavigationBar.setRightButtonVisible(View.GONE);
                requestOrderDetail();
            }

            @Override
            public void onFailure(String errMsg) {
                hideProgress();
                showToast(errMsg);
            }
        });
    }

    protected void goRefundApply() {
        // The refund screen is keyed by the same order id extra as the payment screen.
        Intent intent = new Intent(this, RefundApplyActivity.class);
        intent.putExtra("KEY_ORDER_ID", mOrderId);
        startActivity(intent);
    }
}
