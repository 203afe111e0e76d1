/*
 * Makes the text buttons placed in NavigationBar slots and the listener that closes a screen.
 * createNavigationItem picks a label from the item type and puts it, white and centred, in a frame
 * inflated from view_navigation_btn. createBackClickListener closes the Activity it was given when
 * the button is clicked.
 */
package com.fenvinia.polymall.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenvinia.polymall.R;

/**
 * Makes the standard buttons of the NavigationBar and the back listener.
 */
public class NavigationBarItemFactory {

    public enum NavigationItemType {
        BACK_WHITE, SAVE, CANCEL, REFUND
    }

    /**
     * A navigation button with a white word on it.
     */
    public static View createNavigationItem(Context context, NavigationItemType type) {
        String text;
        switch (type) {
            case SAVE:
                text = "保存";
                break;
            case CANCEL:
                text = "取消订单";
                break;
            case REFUND:
                text = "申请退款";
                break;
            // Covers BACK_WHITE, and any type added later without its own case.
            default:
                text = "返回";
                break;
        }
        // Inflated with no parent, so the root's layout_ attributes are not applied; the
        // NavigationBar slot gives the layout.
        FrameLayout item = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.view_navigation_btn, null);
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(16);
        // The label is centred in the frame, whatever the frame's size.
        item.addView(textView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return item;
    }

    public static View.OnClickListener createBackClickListener(final Activity activity) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ends only the Activity captured when the listener was made.
                activity.finish();
            }
        };
    }
}
