/*
 * Lists the user's coupons of a single status. onCreateView reads that status from the arguments
 * and shows any list the coupon manager already holds. It then requests fresh data; on success the
 * list is reloaded from the manager and the adapter is refreshed.
 */
package com.fenvinia.polymall.ui.coupon;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fenvinia.polymall.R;
import com.fenvinia.polymall.logic.LogicService;
import com.fenvinia.polymall.logic.base.RequestDataCallback;
import com.fenvinia.polymall.logic.coupon.Coupon;
import com.fenvinia.polymall.ui.BaseActivity;

import java.util.List;

/**
 * 描述:(卡券列表页面)
 */
public class CouponListFragment extends Fragment {

    /**
     * Stays 0 when the arguments carry no status key.
     */
    protected int mStatus = 0;

    protected CouponListAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initIntent();
        // Inflating without a parent means the root's layout params are not applied until the
        // fragment container attaches the view.
        View view = inflater.inflate(R.layout.fragment_coupon_list, null);
        ListView listview = (ListView) view.findViewById(R.id.coupon_lv);

        mAdapter = new CouponListAdapter(getActivity());
        List<Coupon> couponList = LogicService.couponManager().loadCouponList(mStatus);
        // With an empty cached list the adapter gets no data here, and the list stays blank until
        // the request succeeds.
        if (couponList.size() > 0) {
            mAdapter.setData(couponList, true);
        }
        listview.setAdapter(mAdapter);
        // The request starts only after the adapter is attached, so the success callback always
        // finds mAdapter set.
        requestCouponList();

        return view;
    }

    /**
     * 功能描述:(初始化Intent)
     */
    protected void initIntent() {
        // Arguments must be present, because getArguments() is dereferenced directly;
        // CouponListActivity always passes a bundle.
        if (getArguments().containsKey("KEY_COUPON_STATUS")) {
            mStatus = getArguments().getInt("KEY_COUPON_STATUS", 0);
        }
    }

    /**
     * 功能描述:(请求卡券列表)
     */
    protected void requestCouponList() {
        LogicService.couponManager().requestCouponList(mStatus, new RequestDataCallback() {
            @Override
            public void onSuccess() {
                List<Coupon> couponList = LogicService.couponManager().loadCouponList(mStatus);
                // The callback may run after the fragment is detached; onFailure then drops the
                // error, as getActivity() is null.
                mAdapter.setData(couponList, true);
                // setData swaps in the list, and notifyDataSetChanged then makes the ListView
                // rebind its visible rows.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String errMsg) {
                if (getActivity() != null) {
                    ((BaseActivity) getActivity()).showToast(errMsg);
                }
            }
        });
    }
}
