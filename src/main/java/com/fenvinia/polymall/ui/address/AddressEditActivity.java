/*
 * Form screen for creating or editing a shipping address. The intent's address id decides whether
 * the fields are prefilled from the address manager, with 0 meaning a new address. Save checks
 * that all six fields are filled, builds an AddressInfo carrying the same id and passes it to the
 * address manager asynchronously. On success the screen returns RESULT_OK and closes, which the
 * list screen uses to reload; on failure it shows the error and stays open for another try.
 */
package com.fenvinia.polymall.ui.address;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fenvinia.polymall.R;
import com.fenvinia.polymall.logic.LogicService;
import com.fenvinia.polymall.logic.address.AddressInfo;
import com.fenvinia.polymall.logic.base.RequestDataCallback;
import com.fenvinia.polymall.ui.BaseActivity;
import com.fenvinia.polymall.ui.BundleKeyConstant;
import com.fenvinia.polymall.ui.widget.NavigationBar;
import com.fenvinia.polymall.ui.widget.NavigationBarItemFactory;

public class AddressEditActivity extends BaseActivity {
    EditText mNameEt;
    EditText mMobileEt;
    EditText mProvinceEt;
    EditText mCityEt;
    EditText mDistrictEt;
    EditText mAddressEt;
    Button mSaveBtn;

    /**
     * 0 marks a new address. Any other value is the id being edited and is copied unchanged into
     * the AddressInfo that gets saved.
     */
    protected int mAddressId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_edit);

        // Must run before resetView, which reads mAddressId to decide whether to prefill.
        initIntent();

        NavigationBar bar = (NavigationBar) findViewById(R.id.navigationbar);
        bar.setTitle("编辑地址");
        bar.setLeftButtonView(NavigationBarItemFactory.createNavigationItem(this, NavigationBarItemFactory.NavigationItemType.BACK_WHITE));
        bar.setLeftButtonClickListener(NavigationBarItemFactory.createBackClickListener(this));

        mNameEt = (EditText) findViewById(R.id.address_edit_name_et);
        mMobileEt = (EditText) findViewById(R.id.address_edit_mobile_et);
        mProvinceEt = (EditText) findViewById(R.id.address_edit_province_et);
        mCityEt = (EditText) findViewById(R.id.address_edit_city_et);
        mDistrictEt = (EditText) findViewById(R.id.address_edit_district_et);
        mAddressEt = (EditText) findViewById(R.id.address_edit_address_et);
        mSaveBtn = (Button) findViewById(R.id.address_edit_save_btn);

        mSaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAddress();
            }
        });

        resetView();
    }

    protected void initIntent() {
        if (getIntent() != null) {
            // A missing extra yields 0, so a screen started without the key behaves as a create
            // form.
            mAddressId = getIntent().getIntExtra(BundleKeyConstant.KEY_ADDRESS_ID, 0);
        }
    }

    protected void resetView() {
        if (mAddressId != 0) {
            // Synchronous lookup through the address manager. A null result leaves the form blank,
            // just as a new address would.
            AddressInfo addressInfo = LogicService.addressManager().loadAddressInfo(mAddressId);

            if (addressInfo != null) {
                mNameEt.setText(addressInfo.getmUserName());
                mMobileEt.setText(addressInfo.getmMobile());
                mProvinceEt.setText(addressInfo.getmProvince());
                mCityEt.setText(addressInfo.getmCity());
                mDistrictEt.setText(addressInfo.getmDistrict());
                mAddressEt.setText(addressInfo.getmAddress());
            }
        }
    }

    protected void saveAddress() {
        String name = mNameEt.getText().toString();
        String mobile = mMobileEt.getText().toString();
        String province = mProvinceEt.getText().toString();
        String city = mCityEt.getText().toString();
        String district = mDistrictEt.getText().toString();
        String address = mAddressEt.getText().toString();

        // TextUtils.isEmpty only checks length, so a field that holds only spaces counts as
        // filled.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(mobile) || TextUtils.isEmpty(province)
                || TextUtils.isEmpty(city) || TextUtils.isEmpty(district) || TextUtils.isEmpty(address)) {
            showToast("请完善所有信息");
            return;
        }

        AddressInfo addressInfo = new AddressInfo(mAddressId);
        addressInfo.setmUserName(name);
        addressInfo.setmMobile(mobile);
        addressInfo.setmProvince(province);
        addressInfo.setmCity(city);
        addressInfo.setmDistrict(district);
        addressInfo.setmAddress(address);

        // Progress is shown before the asynchronous save, and both callbacks hide it again.
        showProgress();
        LogicService.addressManager().saveAddress(addressInfo, new RequestDataCallback() {
            @Override
            public void onSuccess() {
                hideProgress();
                // RESULT_OK is what AddressListActivity.onActivityResult checks before it reloads
                // the list.
                AddressEditActivity.this.setResult(RESULT_OK);
                AddressEditActivity.this.finish();
            }

            @Override
            public void onFailure(String errMsg) {
                hideProgress();
                // The message comes from the address manager's failure callback. The form keeps
                // its text so the user can retry.
                showToast(errMsg);
            }
        });
    }
}
