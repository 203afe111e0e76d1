/*
 * Shows the shopping cart as an expandable list grouped by store, keeps a running total that
 * includes per-store shipping, and handles select-all and checkout. onCreate shows the locally
 * loaded cart list at once, registers as a cart-list observer, then asks the server for a fresh
 * list. Each refresh path (server reply, observer callback, select-all) reloads the list through
 * loadCartList, re-expands every group and calls resetCount. Item rows and the adapter report back
 * through onCountChange and onCartDelete. mHasChecked and mIsCheckAll are rebuilt only by
 * resetCount, so it must run after any change to check flags, quantities or the list.
 */
package com.fenvinia.polymall.ui.cart;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvinia.polymall.R;
import com.fenvinia.polymall.logic.LogicService;
import com.fenvinia.polymall.logic.address.ShippingInfo;
import com.fenvinia.polymall.logic.base.RequestDataCallback;
import com.fenvinia.polymall.logic.cart.CartInfo;
import com.fenvinia.polymall.logic.cart.ICartManager;
import com.fenvinia.polymall.logic.cart.StoreCart;
import com.fenvinia.polymall.ui.BaseActivity;
import com.fenvinia.polymall.ui.order.CreateOrderActivity;
import com.fenvinia.polymall.ui.widget.NavigationBar;
import com.fenvinia.polymall.ui.widget.NavigationBarItemFactory;

import java.util.List;

public class CartListActivity extends BaseActivity implements CartListItemView.OnCountChangeListener
        , View.OnClickListener, CartListAdapter.OnCartDeleteListener, ICartManager.ICartListObserver {

    protected NavigationBar mNavigationBar;

    //底部布局
    protected ImageView mCheckAllBtn;
    protected TextView mCountTv;
    protected Button mSummitBtn;

    //列表
    protected ExpandableListView mListView;
    CartListAdapter mAdapter;

    //选中状态，全选数据
    boolean mIsCheckAll = false;
    /**
     * True once resetCount finds at least one checked item; summitCart reads it to decide whether
     * checkout may start.
     */
    boolean mHasChecked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart_list);
        //初始化界面
        initNavigation();
        initBottomLayout();

        //构造listView
        mListView = (ExpandableListView) findViewById(R.id.cart_list_view);
        mAdapter = new CartListAdapter(this, this);
        mAdapter.setmOnCartDeleteListener(this);
        mListView.setAdapter(mAdapter);
        // The locally cached list is shown straight away, before the server request made at the
        // end of onCreate returns.
        List<StoreCart> cartList = LogicService.cartManager().loadCartList();
        mAdapter.setData(cartList);
        //默认展开
        for (int i=0;i<mAdapter.getGroupCount();i++) {
            mListView.expandGroup(i);
        }
        // Returning true consumes the group click, so a store group can never be collapsed by the
        // user.
        mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        resetCount();

        //加入购物车store observer
        LogicService.cartManager().addCartListObserver(this);

        //从服务器更新
        requestCartList();
    }

    @Override
    protected void onDestroy() {
        //移除购物车store observer
        LogicService.cartManager().removeCartListObserver(this);
        super.onDestroy();
    }

    protected void initNavigation() {
        mNavigationBar = (NavigationBar) findViewById(R.id.navigationbar);
        mNavigationBar.setLeftButtonView(NavigationBarItemFactory.createNavigationItem(this, NavigationBarItemFactory.NavigationItemType.BACK_WHITE));
        mNavigationBar.setLeftButtonClickListener(NavigationBarItemFactory.createBackClickListener(this));
        mNavigationBar.setTitle("购物车");
    }

    protected void initBottomLayout() {
        mCheckAllBtn = (ImageView) findViewById(R.id.cart_list_check_btn);
        mCountTv = (TextView) findViewById(R.id.cart_list_count_tv);
        mSummitBtn = (Button) findViewById(R.id.cart_list_submit_btn);

        mCheckAllBtn.setOnClickListener(this);
        mSummitBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cart_list_check_btn:
                checkAll();
                break;
            case R.id.cart_list_submit_btn:
                summitCart();
                break;
            default:
                break;
        }
    }

    protected void requestCartList() {
        // onSuccess carries no data, so the list is read again through loadCartList; on failure
        // the cached list stays on screen and only a toast appears.
        LogicService.cartManager().requestCartList(new RequestDataCallback() {
            @Override
            public void onSuccess() {
                List<StoreCart> cartList = LogicService.cartManager().loadCartList();
                mAdapter.setData(cartList);
                //默认展开
                for (int i=0;i<mAdapter.getGroupCount();i++) {
                    mListView.expandGroup(i);
                }
                resetCount();
            }

            @Override
            public void onFailure(String errMsg) {
                showToast(errMsg);
            }
        });
    }

    /**
     * Every item in every store is set to the new select-all state, not to the inverse of its own
     * flag; e.g. with two of three items checked and mIsCheckAll false, one tap checks all three.
     */
    protected void checkAll() {
        //先修改本地
        mIsCheckAll = !mIsCheckAll;
        mCheckAllBtn.setImageResource(mIsCheckAll ? R.drawable.ic_check_selected : R.drawable.ic_check_normal);
        List<StoreCart> cartList = LogicService.cartManager().loadCartList();
        for (StoreCart cart : cartList) {
            for (CartInfo cartInfo : cart.getmCartList()) {
                cartInfo.setmIsChecked(mIsCheckAll);
            }
        }
        //更新列表状态
        mAdapter.setData(cartList);
        //重新设置总金额
        resetCount();
    }

    /**
     * Sums price times quantity of checked items per store, adds that store's shipping fee when
     * needed, and rebuilds both check flags. Example: checked items 30×2 and 15×1 give 75; with a
     * free-shipping threshold of 99 and a fee of 10 the store adds 85 to the total.
     */
    protected void resetCount() {
        boolean isAllChecked = true;
        mHasChecked = false;
        double countNum = 0;
        List<StoreCart> cartList = LogicService.cartManager().loadCartList();
        for (StoreCart cart : cartList) {
            double storeCount = 0;
            for (CartInfo cartInfo : cart.getmCartList()) {
                if (cartInfo.ismIsChecked()) {
                    storeCount += cartInfo.getmAttrPrice() * cartInfo.getmBuyNum();
                    mHasChecked = true;
                }
                else {
                    isAllChecked = false;
                }
            }
            //判断运费
            if (cart.getmStoreShippingList().size() > 0) {
                ShippingInfo shippingInfo = cart.getmStoreShippingList().get(0);
                // Only the first shipping entry is used. A store with nothing checked (subtotal 0)
                // gets no fee, and a subtotal equal to or above the threshold ships free.
                if (storeCount > 0 && storeCount < shippingInfo.getmShippingFreePrice()) {
                    storeCount += shippingInfo.getmShippingAmount();
                }
            }

            countNum += storeCount;
        }
        //设置全选状态
        mIsCheckAll = mHasChecked ? isAllChecked : false;
        //设置总金额
        mCountTv.setText(String.format("￥%.2f", countNum));
        mCheckAllBtn.setImageResource(mIsCheckAll ? R.drawable.ic_check_selected : R.drawable.ic_check_normal);
    }

    @Override
    public void onCountChange() {
        resetCount();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCartDelete(int cartId) {
        showProgress();
        LogicService.cartManager().deleteCart(cartId, new RequestDataCallback() {
            @Override
            public void onSuccess() {
                hideProgress();
            }

            @Override
            public void onFailure(String errMsg) {
                hideProgress();
                showToast(errMsg);
            }
        });
    }

    /**
     * The order screen is started with no extras, so no selection data is passed through the
     * intent.
     */
    protected void summitCart() {
        //判断是否有选中产品
        if (!mHasChecked) {
            showToast("无可结算的商品");
        }
        //跳转到订单界面
        else {
            Intent intent = new Intent(this, CreateOrderActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onCartListUpdate() {
        List<StoreCart> cartList = LogicService.cartManager().loadCartList();
        mAdapter.setData(cartList);
        //默认展开
        for (int i=0;i<mAdapter.getGroupCount();i++) {
            mListView.expandGroup(i);
        }
        resetCount();
    }
}
