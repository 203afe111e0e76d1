/*
 * Row view for one address, bound by AddressListAdapter through resetView. onFinishInflate looks
 * up the child views once and wires the edit icon to open AddressEditActivity for the bound
 * address's id. It uses AddressListActivity's request code, so the list screen handles the result.
 * The text shows the name, the mobile number and an address line joined from four parts.
 */
package com.fenvinia.polymall.ui.address;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvinia.polymall.R;
import com.fenvinia.polymall.logic.address.AddressInfo;
import com.fenvinia.polymall.ui.BundleKeyConstant;

public class AddressListItemView extends RelativeLayout {

    TextView mNameTv;
    TextView mMobileTv;
    TextView mAddrTv;
    ImageView mEditImage;

    /**
     * Set by resetView(AddressInfo). The edit click reads it at click time, so it opens the
     * address bound most recently.
     */
    protected AddressInfo mAddressInfo;

    public AddressListItemView(Context context) {
        super(context);
    }

    public AddressListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AddressListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // These views exist only after inflation completes, which is why the lookups happen here
        // rather than in the constructors.
        mNameTv = (TextView) findViewById(R.id.address_item_name_tv);
        mMobileTv = (TextView) findViewById(R.id.address_item_mobile_tv);
        mAddrTv = (TextView) findViewById(R.id.address_item_address_tv);
        mEditImage = (ImageView) findViewById(R.id.address_item_edit_image);

        mEditImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), AddressEditActivity.class);
                intent.putExtra(BundleKeyConstant.KEY_ADDRESS_ID, mAddressInfo.getmId());
                // For a result, so a save refreshes the list in onActivityResult.
                ((Activity) getContext()).startActivityForResult(intent, AddressListActivity.REQUEST_CODE_EDIT);
            }
        });
    }

    public void resetView(AddressInfo addressInfo) {
        mAddressInfo = addressInfo;
        resetView();
    }

    protected void resetView() {
        if (mAddressInfo != null) {
            mNameTv.setText(mAddressInfo.getmUserName());
            mMobileTv.setText(mAddressInfo.getmMobile());
            // Parts are joined with no separator; for example, "Zhejiang", "Hangzhou", "Xihu" and
            // "No. 1 Road" become "ZhejiangHangzhouXihuNo. 1 Road". Java string concatenation
            // turns a null part into the text "null".
            mAddrTv.setText(mAddressInfo.getmProvince() + mAddressInfo.getmCity() + mAddressInfo.getmDistrict() + mAddressInfo.getmAddress());
        }
    }
}
