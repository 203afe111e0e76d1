/*
 * Shows the coupon batches offered by one store, identified by an intent extra. onCreate binds
 * whatever batch list the coupon manager already holds and then calls requestStoreBatchList to
 * fetch and rebind. CouponBatchItemView calls the same method after a successful draw, so rows
 * bound from the reloaded list show the coupon as drawn.
 */
package com.fenvinia.polymall.ui.coupon;

import android.os.Bundle;
import android.widget.ListView;

import com.fenvinia.polymall.R;
import com.fenvinia.polymall.logic.LogicService;
import com.fenvinia.polymall.logic.base.RequestDataCallback;
import com.fenvinia.polymall.logic.coupon.BatchInfo;
import com.fenvinia.polymall.ui.BaseActivity;
import com.fenvinia.polymall.ui.widget.NavigationBar;
import com.fenvinia.polymall.ui.widget.NavigationBarItemFactory;

import java.util.List;

/**
 * 描述:(店铺优惠)
 */
public class StoreCouponBatchActivity extends BaseActivity {
    protected NavigationBar mNavigationBar;

    /**
     * 店铺Id
     */
    protected int mStoreId;
    protected ListView mListview;
    protected StoreCouponBatchAdapter mListAdapter;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only reads the intent, so it can run before super.onCreate.
        initIntent();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_coupon_batch);
        initNavigation();

        mListview = (ListView) findViewById(R.id.batch_lv);
        mListAdapter = new StoreCouponBatchAdapter(this);
        List<BatchInfo> batchInfoList = LogicService.couponManager().loadStoreBatchList(mStoreId);
        // The cached list is shown at once, so the screen isn't empty while the network request is
        // in flight.
        mListAdapter.setmBatchList(batchInfoList);
        mListview.setAdapter(mListAdapter);

        requestStoreBatchList();
    }

    /**
     * 功能描述:(初始化Intent)
     */
    protected void initIntent() {
        if (getIntent() != null) {
            // Falls back to store id 0 when the extra is missing.
            mStoreId = getIntent().getIntExtra("KEY_STORE_ID", 0);
        }
    }

    /**
     * 功能描述:(初始化导航栏)
     */
    protected void initNavigation() {
        mNavigationBar = (NavigationBar) findViewById(R.id.navigationbar);
        mNavigationBar.setLeftButtonView(NavigationBarItemFactory.createNavigationItem(this, NavigationBarItemFactory.NavigationItemType.BACK_WHITE));
        mNavigationBar.setLeftButtonClickListener(NavigationBarItemFactory.createBackClickListener(this));
        mNavigationBar.setTitle("商家优惠");


    }

    /**
     * 功能描述:(请求商家的批次列表)
     */
    protected void requestStoreBatchList() {
        // Both the initial load and the reload after a draw go through here.
        LogicService.couponManager().requestStoreBatchList(mStoreId, new RequestDataCallback() {
            @Override
            public void onSuccess() {
                List<BatchInfo> batchInfoList = LogicService.couponManager().loadStoreBatchList(mStoreId);
                mListAdapter.setmBatchList(batchInfoList);
                mListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String errMsg) {
                // On failure the list already shown is kept and only a toast appears.
                showToast(errMsg);
            }
        });
    }
}
