/*
 * Builds a title bar in code with a left slot, a right slot and a centred title. Each slot is a
 * FrameLayout pinned to its edge and centred vertically. A button view put in a slot replaces
 * whatever the slot held before. Click listeners go on the slots, not on the button views, so they
 * stay in place when a button is swapped. The title is a white, single-line TextView centred in
 * the bar, and setTitle and getTitleTextView both reach it.
 */
package com.fenvinia.polymall.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Title bar of every screen: a left button, a centred title and a right button. A button view
 * set again replaces the one before.
 */
public class NavigationBar extends RelativeLayout {

    private FrameLayout mLeftLayout;
    private FrameLayout mRightLayout;
    private TextView mTitleTv;

    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Height and background come from the layout.
        mLeftLayout = new FrameLayout(context);
        RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Pins the slot to the left edge; the next rule centres it vertically.
        leftParams.addRule(ALIGN_PARENT_LEFT);
        leftParams.addRule(CENTER_VERTICAL);
        addView(mLeftLayout, leftParams);

        mRightLayout = new FrameLayout(context);
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        rightParams.addRule(CENTER_VERTICAL);
        addView(mRightLayout, rightParams);

        mTitleTv = new TextView(context);
        mTitleTv.setTextColor(Color.WHITE);
        mTitleTv.setTextSize(18);
        // One line at most 10 ems wide, cut off with an ellipsis at the end when the title is
        // longer.
        mTitleTv.setSingleLine();
        mTitleTv.setEllipsize(TextUtils.TruncateAt.END);
        mTitleTv.setMaxEms(10);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Centred on the whole bar, not between the two slots, so the title stays centred whatever
        // the buttons' widths are.
        titleParams.addRule(CENTER_IN_PARENT);
        addView(mTitleTv, titleParams);
    }

    public void setTitle(String title) {
        mTitleTv.setText(title);
    }

    public TextView getTitleTextView() {
        return mTitleTv;
    }

    public void setLeftButtonView(View view) {
        setButtonView(mLeftLayout, view);
    }

    /**
     * The listener goes on the button's frame, so it holds for whatever view is set in it.
     */
    public void setLeftButtonClickListener(View.OnClickListener listener) {
        mLeftLayout.setOnClickListener(listener);
    }

    public void setRightButtonView(View view) {
        setButtonView(mRightLayout, view);
    }

    public void setRightButtonClickListener(View.OnClickListener listener) {
        mRightLayout.setOnClickListener(listener);
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE; a later setRightButtonView makes the slot visible
     * again.
     */
    public void setRightButtonVisible(int visibility) {
        mRightLayout.setVisibility(visibility);
    }

    private void setButtonView(FrameLayout layout, View view) {
        // Clears the slot so it holds only the new view.
        layout.removeAllViews();
        // Android's addView fails if the view already has a parent, so pass a view that is not yet
        // in another layout.
        layout.addView(view);
        // Undoes an earlier hide, so setting a view always shows the slot.
        layout.setVisibility(View.VISIBLE);
    }
}
