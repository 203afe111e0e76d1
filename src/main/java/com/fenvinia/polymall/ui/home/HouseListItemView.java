/*
 * Draws one house row: the address text and a check image that shows as selected only when the
 * house's property id equals that of the current house from the account manager. The child views
 * are looked up in onFinishInflate, so resetView works only on a view inflated from a layout that
 * holds both ids.
 */
package com.fenvinia.polymall.ui.home;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvinia.polymall.R;
import com.fenvinia.polymall.logic.LogicService;
import com.fenvinia.polymall.logic.account.PmsHouseInfo;

public class HouseListItemView extends RelativeLayout {

    protected PmsHouseInfo mHouseInfo;

    TextView mAddrTv;
    ImageView mCheckImage;


    public HouseListItemView(Context context) {
        super(context);

    }

    public HouseListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public HouseListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // If either id is missing from the layout, the field stays null and resetView throws.
        mAddrTv = (TextView)findViewById(R.id.address_item_address_tv);
        mCheckImage = (ImageView)findViewById(R.id.address_item_check_image);
    }

    public void resetView(PmsHouseInfo houseInfo){
        mHouseInfo = houseInfo;
        resetView();
    }

    protected void resetView(){
        // A null house changes nothing, so a recycled row keeps the text and image of its earlier
        // house.
        if (mHouseInfo != null){
            mAddrTv.setText(mHouseInfo.getmAddress());

            // The current house is loaded again on each bind, so a redraw reflects a new choice
            // without any state kept here.
            PmsHouseInfo currentHouseInfo = LogicService.accountManager().loadCurrentPmsHouseInfo();
            // When no current house is stored, every row shows the normal image.
            if (currentHouseInfo != null && currentHouseInfo.getmPropertyId() == mHouseInfo.getmPropertyId()) {
                mCheckImage.setImageResource(R.drawable.ic_check_selected);
            }
            else {
                mCheckImage.setImageResource(R.drawable.ic_check_normal);
            }
        }
    }

}
