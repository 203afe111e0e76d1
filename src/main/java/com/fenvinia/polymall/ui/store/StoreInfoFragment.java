/*
 * Shows a store's contact phone number, its free-shipping threshold and an entry to its coupons.
 * The data comes from the store detail that the store manager caches under the id in the
 * arguments. resetData fills in the texts and can be called again once the detail arrives; when
 * nothing is cached, it leaves the inflated views untouched. Tapping the contact row asks for
 * confirmation before placing a call, and tapping the coupon row opens the coupon batch screen for
 * the same store.
 */
package com.fenvinia.polymall.ui.store;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvinia.polymall.R;
import com.fenvinia.polymall.logic.LogicService;
import com.fenvinia.polymall.logic.store.StoreDetail;
import com.fenvinia.polymall.ui.coupon.StoreCouponBatchActivity;

public class StoreInfoFragment extends Fragment {
    /**
     * Store id from the arguments, or 0 when the key is absent. It serves both for the cache
     * lookup and as the extra passed to the coupon screen.
     */
    protected int mStoreId;
    RelativeLayout mContactLayout;
    TextView mContactTv;
    TextView mShippingTv;
    RelativeLayout mCouponLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The id must be read before resetData runs at the end of this method, because resetData
        // looks up the detail by mStoreId.
        initIntent();
        View view = inflater.inflate(R.layout.fragment_store_info, null);
        mContactLayout = (RelativeLayout) view.findViewById(R.id.store_info_mobile_layout);
        mContactTv = (TextView) view.findViewById(R.id.store_info_mobile_tv);
        mShippingTv = (TextView) view.findViewById(R.id.store_info_shipping_tv);
        mCouponLayout = (RelativeLayout) view.findViewById(R.id.store_info_coupon_layout);
        // The coupon row is clickable at once, while the contact row gets its listener only once a
        // detail exists.
        mCouponLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawCoupon();
            }
        });
        // The detail may have come before this view.
        resetData();
        return view;
    }

    public void initIntent() {
        if (getArguments().containsKey("KEY_STORE_ID")) {
            mStoreId = getArguments().getInt("KEY_STORE_ID", 0);
        }
    }

    /**
     * Writes into the views found in onCreateView, so it may only run after that method.
     */
    public void resetData() {
        StoreDetail store = LogicService.storeManager().loadStoreDetail(mStoreId);
        if (store != null) {
            // The number is final so that the click listener below captures the one shown now;
            // each call replaces the listener with the latest number.
            final String contact = store.getmInfo().getmContact();
            mContactTv.setText(String.format("商家电话：%s", contact));
            // The price is formatted with two decimals, so a threshold of 99.5 shows as
            // "满99.50元，免运费".
            mShippingTv.setText(String.format("满%.2f元，免运费",store.getmShippingInfo().getmShippingFreePrice()));
            mContactLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCallDialog(contact);
                }
            });
        }
    }

    protected void showCallDialog(final String contact) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("是否致电该商家？");
        // Cancel only dismisses the dialog, and only confirming places the call.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                callStore(contact);
            }
        });
        builder.show();
    }

    private void callStore(String contact) {
        Intent intent = new Intent();
        //设置拨出动作
        intent.setAction(Intent.ACTION_CALL);
        //设置电话号码
        Uri data = Uri.parse("tel:" + contact);
        intent.setData(data);
        // ACTION_CALL places the call directly instead of opening the dialer, and Android allows
        // it only when the app holds the CALL_PHONE permission.
        getActivity().startActivity(intent);
    }

    private void drawCoupon() {
        Intent intent = new Intent(getActivity(), StoreCouponBatchActivity.class);
        // The store id is passed on under the same key that the fragment itself reads.
        intent.putExtra("KEY_STORE_ID", mStoreId);
        startActivity(intent);
    }
}
