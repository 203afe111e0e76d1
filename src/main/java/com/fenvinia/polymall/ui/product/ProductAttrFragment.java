/*
 * Shows a product's attribute name/value pairs as a vertical list of rows. onCreate takes the
 * product id from the fragment arguments. onCreateView inflates the container and fills it from
 * the product detail that the product manager returns for that id.
 */
package com.fenvinia.polymall.ui.product;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvinia.polymall.R;
import com.fenvinia.polymall.logic.LogicService;
import com.fenvinia.polymall.logic.product.ProductDetail;
import com.fenvinia.polymall.utils.SystemInfoUtil;

public class ProductAttrFragment extends Fragment {

    LinearLayout mContentView;

    ProductDetail mProductDetail;

    int mProductId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initIntentData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = (LinearLayout) inflater.inflate(R.layout.fragment_product_attr, null);

        resetData();

        return mContentView;
    }

    public void initIntentData() {
        // Without the key, the id stays at its default of 0.
        if (getArguments().containsKey("KEY_PRODUCT_ID")) {
            mProductId = getArguments().getInt("KEY_PRODUCT_ID", 0);
        }
    }

    public void resetData() {
        // The detail is read synchronously here. If it or its attribute list is null, the
        // container keeps whatever it already shows.
        mProductDetail = LogicService.productManager().loadProductDetail(mProductId);
        if (mProductDetail != null && mProductDetail.getmAttrValueList() != null) {
            // The container is cleared first, so calling resetData again does not duplicate rows.
            mContentView.removeAllViews();
            for (ProductDetail.ProductAttrValue productAttr : mProductDetail.getmAttrValueList()) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_product_attr_item, null);

                TextView key = (TextView) view.findViewById(R.id.product_attr_key);
                TextView value = (TextView) view.findViewById(R.id.product_attr_value);

                key.setText(String.format("%s  :  ", productAttr.getmAttrName()));
                value.setText(productAttr.getmAttrValue());

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Each row gets a 1dp bottom gap, converted to pixels for the current screen
                // density.
                params.setMargins(0, 0, 0, SystemInfoUtil.dip2px(getActivity(), 1));
                mContentView.addView(view, params);
            }
        }
    }

}
