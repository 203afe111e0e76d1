/*
 * Builds the order confirmation screen from the cart and submits the order. On start it shows the
 * default or chosen address, collects the checked cart ids from the cart manager's cached cart,
 * and asks the server for the order view of those items; resetView then draws one block per store
 * and adds up item count, price and coupons into fields. The address row and each store's invoice
 * row open picker screens whose results update mAddrId and mBillMap. The submit button sends these
 * values to the order manager and, on success, replaces this screen with the payment screen.
 */
package com.fenvinia.polymall.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvinia.polymall.R;
import com.fenvinia.polymall.logic.LogicService;
import com.fenvinia.polymall.logic.address.AddressInfo;
import com.fenvinia.polymall.logic.base.RequestDataCallback;
import com.fenvinia.polymall.logic.cart.CartInfo;
import com.fenvinia.polymall.logic.cart.StoreCart;
import com.fenvinia.polymall.logic.order.CreateOrderCallback;
import com.fenvinia.polymall.logic.order.TranInfo;
import com.fenvinia.polymall.ui.BaseActivity;
import com.fenvinia.polymall.ui.address.AddressListActivity;
import com.fenvinia.polymall.ui.widget.NavigationBar;
import com.fenvinia.polymall.ui.widget.NavigationBarItemFactory;
import com.fenvinia.polymall.ui.widget.UrlImageView;
import com.fenvinia.polymall.utils.SystemInfoUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CreateOrderActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Request codes for the address and invoice pickers; onActivityResult tells the two results
     * apart by these values.
     */
    public static final int REQUEST_CODE_PICK_ADDRESS = 101;
    public static final int REQUEST_CODE_PICK_BILL = 201;

    protected NavigationBar mNavigationBar;
    protected RelativeLayout mAddrLayout;
    protected TextView mUserNameTv;
    protected TextView mMobileTv;
    protected TextView mAddressTv;
    protected TextView mShippingNameTv;
    protected TextView mPayNumTv;
    protected TextView mPayPriceTv;
    protected Button mConfirmBtn;

    /**
     * Id of the delivery address to use; 0 means none chosen yet, in which case resetAddressView
     * falls back to the default address.
     */
    protected int mAddrId;
    /**
     * Sent with every order; nothing on this screen changes it.
     */
    protected int mShippingId = 1;

    /**
     * Cart ids, item count and total price of the checked items, added up in resetView and read by
     * createOrder and the summary texts.
     */
    protected List<Integer> mPayCartIds = new ArrayList<>();
    protected int mPayNum;
    protected double mPayPrice;

    /**
     * Starts empty so the first coupon added in resetView gets no leading comma.
     */
    String mCouponIds = "";
    /**
     * Invoice chosen per store, keyed by store id with the bill id as value; only stores the user
     * picked an invoice for have an entry.
     */
    Map<Integer,Integer> mBillMap = new HashMap<>();
    /**
     * Invoice title text view of each store block, keyed by store id, so a picked invoice's title
     * can be shown in the right block.
     */
    Map<Integer,TextView> mBillTvMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_order);
        mNavigationBar = (NavigationBar)findViewById(R.id.navigationbar);
        mNavigationBar.setTitle("填写订单");
        mNavigationBar.setLeftButtonView(NavigationBarItemFactory.createNavigationItem(
                this,
                NavigationBarItemFactory.NavigationItemType.BACK_WHITE));
        mNavigationBar.setLeftButtonClickListener(NavigationBarItemFactory.createBackClickListener(this));

        mAddrLayout = (RelativeLayout)findViewById(R.id.order_addr_layout);
        mAddrLayout.setOnClickListener(this);
        mUserNameTv = (TextView)findViewById(R.id.order_user_name);
        mMobileTv = (TextView)findViewById(R.id.order_user_mobile);
        mAddressTv = (TextView)findViewById(R.id.order_user_address);
        mPayPriceTv = (TextView)findViewById(R.id.create_order_pay_price_tv);
        mPayNumTv = (TextView)findViewById(R.id.create_order_pay_price_title);
        mConfirmBtn = (Button)findViewById(R.id.create_order_submit_btn);
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createOrder();
            }
        });

        // The address is shown before the cart request is sent, from data the address manager
        // already holds.
        resetAddressView();

        requestCartList();
    }

    /**
     * Only checked items of the cached cart are sent; on success resetView draws the returned
     * order cart, while on failure only a toast is shown and no store blocks are drawn.
     */
    protected void requestCartList() {
        List<StoreCart> cartList = LogicService.cartManager().loadCartList();
        List<Integer> cartIds = new ArrayList<>();
        for (StoreCart cart : cartList) {
            for (CartInfo cartInfo : cart.getmCartList()) {
                if (cartInfo.ismIsChecked()) {
                    cartIds.add(cartInfo.getmCartId());
                }
            }
        }

        LogicService.cartManager().requestOrderCartList(cartIds, new RequestDataCallback() {
            @Override
            public void onSuccess() {
                resetView();
            }

            @Override
            public void onFailure(String errMsg) {
                showToast(errMsg);
            }
        });
    }

    /**
     * Each call appends store blocks and adds to mPayCartIds, mPayNum, mPayPrice and mCouponIds
     * without clearing them; it runs after each successful cart request.
     */
    protected void resetView() {
        List<StoreCart> cartList = LogicService.cartManager().loadOrderCartList();
        for (StoreCart cart : cartList) {
            addStoreCart(cart);
            for (CartInfo cartInfo : cart.getmCartList()) {
                if (cartInfo.ismIsChecked()) {
                    mPayCartIds.add(cartInfo.getmCartId());
                    mPayNum += cartInfo.getmBuyNum();
                }
            }
            if (cart.getmCoupon() != null) {
                // Coupons are joined as "storeId:couponId" pairs separated by commas
                String couponString = cart.getmStoreInfo().getmStoreId() + ":" + cart.getmCoupon().getmCouponId();
                // For store 5 with coupon 12 followed by store 7 with coupon 3, the string becomes
                // "5:12" and then "5:12,7:3".
                mCouponIds = mCouponIds + (mCouponIds.isEmpty() ? "" : ",") + couponString;
            }

            // The total is the sum of each store's pay amount as the server returned it, not
            // computed here from item prices.
            mPayPrice += cart.getmStorePayAmount();
        }

        // For example, 3 items and a total of 59.5 show as 共3件，实付款： and ￥59.50.
        mPayNumTv.setText(String.format("共%d件，实付款：", mPayNum));
        mPayPriceTv.setText(String.format("￥%.2f", mPayPrice));
    }

    /**
     * Inflates one block per store with its name, shipping, pay amount and optional coupon, adds a
     * row per cart item, then appends the block to the activity's cart container.
     */
    protected void addStoreCart(StoreCart storeCart) {
        LinearLayout layout = (LinearLayout)findViewById(R.id.order_cart_layout);
        View view = LayoutInflater.from(CreateOrderActivity.this).inflate(R.layout.view_order_store_cart, null);

        TextView storeNameTv = (TextView)view.findViewById(R.id.order_store_cart_name);
        TextView shippingTv = (TextView)view.findViewById(R.id.order_store_shipping_tv);
        TextView couponNameTv = (TextView)view.findViewById(R.id.order_coupon_name_tv);
        TextView couponAmountTv = (TextView)view.findViewById(R.id.order_coupon_amount_tv);
        RelativeLayout couponLayout = (RelativeLayout)view.findViewById(R.id.order_coupon_layout);
        TextView amountTv = (TextView)view.findViewById(R.id.order_store_cart_amount_tv);
        TextView numTv = (TextView)view.findViewById(R.id.order_store_cart_num_tv);
        RelativeLayout billLayout = (RelativeLayout)view.findViewById(R.id.order_store_cart_bill_layout);
        TextView billTv = (TextView)view.findViewById(R.id.order_store_cart_bill_tv);


        storeNameTv.setText(storeCart.getmStoreInfo().getmName());
        shippingTv.setText(String.format("￥%.2f", storeCart.getmStoreShippingAmount()));
        amountTv.setText(String.format("￥%.2f", storeCart.getmStorePayAmount()));
        numTv.setText(String.format("合计：", storeCart.getmCartList().size()));

        // The store id ties this block's invoice row to mBillTvMap and to the picker result that
        // comes back later.
        final int storeId = storeCart.getmStoreInfo().getmStoreId();
        mBillTvMap.put(storeId, billTv);
        billLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBillList(storeId);
            }
        });

        // The coupon row is visible only when the server attached a coupon to this store.
        if (storeCart.getmCoupon() != null) {
            couponLayout.setVisibility(View.VISIBLE);
            couponNameTv.setText("【" + storeCart.getmCoupon().getmCouponName() + "】");
            couponAmountTv.setText(String.format("￥%.2f", storeCart.getmStoreCouponAmount()));
        } else {
            couponLayout.setVisibility(View.GONE);
        }

        for (CartInfo cartInfo : storeCart.getmCartList()) {
            addCart(view, cartInfo);
        }
        layout.addView(view);
    }

    protected void addCart(View storeView, CartInfo cartInfo) {
        // This looks up order_cart_layout inside the store block, not the activity, so items land
        // in their own store's block.
        LinearLayout layout = (LinearLayout)storeView.findViewById(R.id.order_cart_layout);
        View view = LayoutInflater.from(CreateOrderActivity.this).inflate(R.layout.view_order_cart_item, null);
        UrlImageView image = (UrlImageView)view.findViewById(R.id.cart_product_image);
        TextView name = (TextView)view.findViewById(R.id.cart_product_name);
        TextView price = (TextView)view.findViewById(R.id.cart_product_price);
        TextView buyNum = (TextView)view.findViewById(R.id.cart_buy_num_text);

        image.setImageUrl(cartInfo.getmProductImageSmall());
        name.setText(cartInfo.getmProductName());
        price.setText(cartInfo.getmAttrPriceString());
        buyNum.setText(String.format("  x  %d", cartInfo.getmBuyNum()));

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A 1dp top margin separates consecutive item rows.
        layoutParams.setMargins(0, SystemInfoUtil.dip2px(this, 1), 0, 0);

        layout.addView(view, layoutParams);
    }

    /**
     * An id already chosen is looked up directly; otherwise the default address is used and its id
     * adopted into mAddrId. If no address is found, the views and mAddrId are left as they were.
     */
    protected void resetAddressView() {
        AddressInfo addressInfo;
        if (mAddrId != 0) {
            addressInfo = LogicService.addressManager().loadAddressInfo(mAddrId);
        } else {
            addressInfo = LogicService.addressManager().loadDefaultAddress();
        }

        if (addressInfo != null) {
            mAddrId = addressInfo.getmId();
            mUserNameTv.setText(addressInfo.getmUserName());
            mMobileTv.setText(addressInfo.getmMobile());
            mAddressTv.setText(addressInfo.getmProvince()
                                + addressInfo.getmCity()
                                + addressInfo.getmDistrict()
                                + addressInfo.getmAddress());
        }
    }

    /**
     * The store id is passed so BillListActivity can return it with the picked bill.
     */
    protected void goBillList(int storeId) {
        Intent intent = new Intent(this, BillListActivity.class);
        intent.putExtra("KEY_STORE_ID", storeId);
        startActivityForResult(intent, REQUEST_CODE_PICK_BILL);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_addr_layout:
                onClickAddress();
                break;
        }
    }

    protected void onClickAddress() {
        Intent intent = new Intent(this, AddressListActivity.class);
        intent.putExtra("KEY_PICK_ADDRESS", true);
        startActivityForResult(intent, REQUEST_CODE_PICK_ADDRESS);
    }

    /**
     * Sends the collected cart ids, address, shipping id, coupon string and per-store invoices;
     * the progress indicator stays up until either callback hides it.
     */
    protected void createOrder() {
        showProgress();
        LogicService.orderManager().createOrder(mPayCartIds, mAddrId, mShippingId, mCouponIds, mBillMap, new CreateOrderCallback() {
            @Override
            public void onSuccess(TranInfo tranInfo) {
                hideProgress();
                // Finishing first removes this screen from the back stack, so going back from the
                // payment screen does not return to a submitted order form.
                finish();
                goPayOrder(tranInfo.getmOrderIds());
            }

            @Override
            public void onFailure(String errMsg) {
                hideProgress();
                showToast(errMsg);
            }
        });
    }

    protected void goPayOrder(String orderIds) {
        Intent intent = new Intent(this, OrderPayActivity.class);
        intent.putExtra("KEY_ORDER_ID_LIST", orderIds);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An address result is used whenever it carries a non-zero id, whatever the result code;
        // otherwise the current address is kept.
        if (requestCode == REQUEST_CODE_PICK_ADDRESS) {
            if (data != null) {
                int addrId = data.getIntExtra("KEY_ADDRESS_ID", 0);
                if (addrId != 0) {
                    mAddrId = addrId;
                    resetAddressView();
                }
            }
        } else if (requestCode == REQUEST_CODE_PICK_BILL) {
            // A bill result needs RESULT_OK and non-zero store and bill ids. For storeId 5 and
            // billId 9, mBillMap maps 5 to 9 and store 5's invoice text shows the returned title;
            // picking again for store 5 overwrites that entry.
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    int storeId = data.getIntExtra("KEY_STORE_ID", 0);
                    int billId = data.getIntExtra("KEY_BILL_ID", 0);
                    String title = data.getStringExtra("KEY_BILL_TITLE");

                    if (storeId != 0 && billId != 0) {
                        mBillMap.put(storeId, billId);
                        TextView billTv = mBillTvMap.get(storeId);
                        if (billTv != null) {
                            billTv.setText(title);
                        }
                    }
                }
            }
        }
    }
}
