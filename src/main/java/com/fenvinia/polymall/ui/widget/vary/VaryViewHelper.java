package com.fenvinia.polymall.ui.widget.vary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shows another view in the place of the given one, in the same parent and with the same layout
 * params, and puts the given one back on restoreView.
 */
public class VaryViewHelper implements IVaryViewHelper {

    private View mView;
    private ViewGroup mParentView;
    private int mViewIndex;
    private ViewGroup.LayoutParams mParams;
    private View mCurrentView;

    /**
     * The view must be in a parent by the first showLayout, when its place is read.
     */
    public VaryViewHelper(View view) {
        mView = view;
        mCurrentView = view;
    }

    @Override
    public Context getContext() {
        return mView.getContext();
    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public View getCurrentLayout() {
        return mCurrentView;
    }

    @Override
    public void restoreView() {
        showLayout(mView);
    }

    @Override
    public void showLayout(View view) {
        // The place is taken on first use, when the view sits in its parent.
        if (mParentView == null) {
            mParentView = (ViewGroup) mView.getParent();
            mViewIndex = mParentView.indexOfChild(mView);
            mParams = mView.getLayoutParams();
        }
        // Showing the view already in place only records it as current.
        if (mParentView.getChildAt(mViewIndex) != view) {
            // A view can have one parent only, so it is taken out of any other first.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            mParentView.removeViewAt(mViewIndex);
            // The shown view takes the original's index and layout params, so it fills the same
            // space.
            mParentView.addView(view, mViewIndex, mParams);
        }
        mCurrentView = view;
    }

    @Override
    public void showLayout(int layoutId) {
        showLayout(inflate(layoutId));
    }

    @Override
    public View inflate(int layoutId) {
        // Inflated with no parent, so the root's layout_ attributes are dropped; showLayout gives
        // it the saved params instead.
        return LayoutInflater.from(mView.getContext()).inflate(layoutId, null);
    }
}
