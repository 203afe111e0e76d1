/*
 * An order row with status, name and time text and a marker image whose look follows the view's
 * selected state. onFinishInflate finds the child views, so the row must be inflated from a layout
 * with those ids before setSelected or the getters are used. The getters hand out the text views
 * so callers can fill them.
 */
package com.fenvinia.polymall.ui.pms.event;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvinia.polymall.R;

/*
 * 我的订单Item的View
 */
public class PmsEventOrderItemView extends LinearLayout {

    TextView mStatusTv;
    TextView mNameTv;
    TextView mTimeTv;
    ImageView mSelectedImage;

    public PmsEventOrderItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PmsEventOrderItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PmsEventOrderItemView(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mStatusTv = (TextView) findViewById(R.id.order_status_tv);
        mNameTv = (TextView) findViewById(R.id.order_user_name_tv);
        mTimeTv = (TextView) findViewById(R.id.order_time_tv);
        mSelectedImage = (ImageView) findViewById(R.id.order_selected_image);
    }

    public TextView getmStatusTv() {
        return mStatusTv;
    }

    public TextView getmNameTv() {
        return mNameTv;
    }

    public TextView getmTimeTv() {
        return mTimeTv;
    }

    /**
     * Sets the base selected state too; passing false restores the layout's look.
     */
    @Override
    public void setSelected(boolean selected) {
        // The base call keeps isSelected and the state-based drawables in step with the colours
        // set below.
        super.setSelected(selected);
        if (selected) {
            mStatusTv.setBackgroundResource(R.drawable.corner_text_bg_green);
            mStatusTv.setTextColor(getResources().getColor(R.color.white));

            mSelectedImage.setBackgroundResource(R.drawable.corner_image_green);
        } else {
            // No background and the name's text colour, as the layout has them, and a grey marker.
            mStatusTv.setBackgroundResource(0);
            // Copies the whole ColorStateList from the name view, so unselected status text takes
            // the name's colour however the layout defines it.
            mStatusTv.setTextColor(mNameTv.getTextColors());

            mSelectedImage.setBackgroundResource(R.color.gray_cacaca);
        }
    }
}
