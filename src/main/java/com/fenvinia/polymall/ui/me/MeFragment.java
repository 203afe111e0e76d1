/*
 * Empty activity that only extends BaseActivity and adds nothing.
 */
package com.fenvinia.polymall.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvinia.polymall.R;
import com.fenvinia.polymall.logic.LogicService;
import com.fenvinia.polymall.logic.account.IAccountManager;
import com.fenvinia.polymall.logic.account.PmsHouseInfo;
import com.fenvinia.polymall.logic.account.UserInfo;
import com.fenvinia.polymall.logic.base.RequestDataCallback;
import com.fenvinia.polymall.ui.address.AddressListActivity;
import com.fenvinia.polymall.ui.cart.CartListActivity;
import com.fenvinia.polymall.ui.coupon.CouponListActivity;
import com.fenvinia.polymall.ui.home.HouseListActivity;
import com.fenvinia.polymall.ui.order.OrderListActivity;
import com.fenvinia.polymall.ui.pms.affair.PmsAffairListActivity;
import com.fenvinia.polymall.ui.pms.event.PmsEventListActivity;
import com.fenvinia.polymall.ui.widget.NavigationBar;
import com.fenvinia.polymall.ui.widget.UrlImageView;

public class MeFragment extends Fragment implements View.OnClickListener,
        IAccountManager.IUserInfoObserver {

    protected NavigationBar mNavigationBar;

    protected TextView mNameTv;
    protected TextView mMobileTv;

    /**
     * Shows the large avatar URL; tapping it, the name or the mobile number opens the profile
     * editor.
     */
    protected UrlImageView mHeadImage;

    /**
     * Menu rows; each has this fragment as its click listener and is told apart by id in onClick.
     */
    protected RelativeLayout mCartLayout;
    protected RelativeLayout mAddressLayout;
    protected RelativeLayout mCouponLayout;
    protected RelativeLayout mOrderLayout;
    protected RelativeLayout mEventLayout;
    protected RelativeLayout mAffairLayout;
    protected RelativeLayout mHouseLayout;

    /**
     * Last UserInfo read from the account manager cache by resetView; null before the first redraw
     * or when no user is cached.
     */
    protected UserInfo mUserInfo;

    /**
     * The ids bound here must match the cases in onClick, since every click comes back to this one
     * listener.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me, null);

        mHeadImage = (UrlImageView) view.findViewById(R.id.me_head_image);
        mHeadImage.setRounderRadius(1000);// 设为圆形
        mNameTv = (TextView) view.findViewById(R.id.me_name_tv);
        mMobileTv = (TextView) view.findViewById(R.id.me_mobile_tv);
        mNameTv.setOnClickListener(this);
        mMobileTv.setOnClickListener(this);
        mHeadImage.setOnClickListener(this);

        mHouseLayout = (RelativeLayout) view.findViewById(R.id.me_house_layout);
        mCouponLayout = (RelativeLayout) view.findViewById(R.id.me_coupon_layout);
        mCartLayout = (RelativeLayout) view.findViewById(R.id.me_cart_layout);
        mOrderLayout = (RelativeLayout) view.findViewById(R.id.me_order_layout);
        mAddressLayout = (RelativeLayout) view.findViewById(R.id.me_address_layout);
        mEventLayout = (RelativeLayout) view.findViewById(R.id.me_event_layout);
        mAffairLayout = (RelativeLayout) view.findViewById(R.id.me_affair_layout);

        mHouseLayout.setOnClickListener(this);
        mCouponLayout.setOnClickListener(this);
        mCartLayout.setOnClickListener(this);
        mAddressLayout.setOnClickListener(this);
        mOrderLayout.setOnClickListener(this);
        mEventLayout.setOnClickListener(this);
        mAffairLayout.setOnClickListener(this);

        // The fetched data is not read here: onSuccess only triggers resetView, which reads the
        // cache again. Failure is ignored, so the views keep their inflated defaults until a later
        // change notification.
        LogicService.accountManager().requestUserInfo(new RequestDataCallback() {
            @Override
            public void onSuccess() {
                resetView();
            }

            @Override
            public void onFailure(String errMsg) {

            }
        });
        // Registered on every view creation and removed in onDestroyView.
        LogicService.accountManager().addUserInfoObserver(this);

        return view;
    }

    /**
     * Does nothing when no user is cached. The name falls back to the current house's customer
     * name: with an empty nickname and house info present, the customer name is shown; with an
     * empty nickname and no house info, the nickname is shown as it is.
     */
    protected void resetView(){
        mUserInfo = LogicService.accountManager().loadUserInfo();
        if (mUserInfo != null) {
            String userName = mUserInfo.getmNickName();
            PmsHouseInfo houseInfo = LogicService.accountManager().loadCurrentPmsHouseInfo();
            if (TextUtils.isEmpty(userName) && houseInfo != null){
                userName = houseInfo.getmCustomerName();
            }

            mHeadImage.setImageUrl(mUserInfo.getmAvatarBig());
            mNameTv.setText(userName);
            mMobileTv.setText(mUserInfo.getmMobile());
        }
    }

    /**
     * The three header views share one action, each menu row opens its own screen, and ids not
     * listed fall through with no effect.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.me_head_image:
            case R.id.me_name_tv:
            case R.id.me_mobile_tv:
                goUpdateProfile();
                break;
            case R.id.me_address_layout:
                goAddress();
                break;
            case R.id.me_coupon_layout:
                goCoupon();
                break;
            case R.id.me_order_layout:
                goOrder();
                break;
            case R.id.me_cart_layout:
                goCart();
                break;
            case R.id.me_event_layout:
                goEvent();
                break;
            case R.id.me_affair_layout:
                goAffair();
                break;
            case R.id.me_house_layout:
                goHouse();
                break;
        }
    }

    /**
     * Each go method starts its target screen from the host activity with a bare Intent and no
     * extras.
     */
    protected void goHouse(){
        Intent intent = new Intent(getActivity(), HouseListActivity.class);
        getActivity().startActivity(intent);
    }

    protected void goCoupon(){
        Intent intent = new Intent(getActivity(), CouponListActivity.class);
        getActivity().startActivity(intent);
    }

    protected void goUpdateProfile() {
        Intent intent = new Intent(getActivity(), UpdateProfileActivity.class);
        getActivity().startActivity(intent);
    }

    protected void goAddress() {
        Intent intent = new Intent(getActivity(), AddressListActivity.class);
        getActivity().startActivity(intent);
    }

    protected void goCart(){
        Intent intent = new Intent(getActivity(), CartListActivity.class);
        getActivity().startActivity(intent);
    }

    protected void goOrder(){
        Intent intent = new Intent(getActivity(), OrderListActivity.class);
        getActivity().startActivity(intent);
    }

    protected void goEvent(){
        Intent intent = new Intent(getActivity(), PmsEventListActivity.class);
        getActivity().startActivity(intent);
    }

    protected void goAffair(){
        Intent intent = new Intent(getActivity(), PmsAffairListActivity.class);
        getActivity().startActivity(intent);
    }

    /**
     * Undoes the registration made in onCreateView, so the account manager stops notifying this
     * fragment once its view is being destroyed.
     */
    @Override
    public void onDestroyView() {
        LogicService.accountManager().removeUserInfoObserver(this);
        super.onDestroyView();
    }

    /**
     * Redraws from the cache whenever the account manager reports a user info change.
     */
    @Override
    public void onUserInfoChanged() {
        resetView();
    }

    /**
     * Left empty; the first fetch result is handled by the RequestDataCallback in onCreateView
     * instead.
     */
    @Override
    public void onUserInfoGot() {

    }
}
