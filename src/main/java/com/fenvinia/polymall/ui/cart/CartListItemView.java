/*
 * Renders one cart item row and lets the user toggle its check mark or change its quantity by one.
 * resetView binds the row to a CartInfo and is called on each adapter bind; the click handlers act
 * on that bound item. Toggling the check flips the item's flag locally, while a quantity change
 * first goes to the cart manager and changes the local count only on success. Both paths then call
 * the count listener so the screen can recompute totals.
 */
package com.fenvinia.polymall.ui.cart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvinia.polymall.R;
import com.fenvinia.polymall.logic.LogicService;
import com.fenvinia.polymall.logic.base.RequestDataCallback;
import com.fenvinia.polymall.logic.cart.CartInfo;
import com.fenvinia.polymall.ui.BaseActivity;
import com.fenvinia.polymall.ui.widget.UrlImageView;

public class CartListItemView extends RelativeLayout {

    UrlImageView mUrlImageView;
    TextView mNameTv;
    TextView mPriceTv;
    TextView mBuyNumTv;

    ImageView mBuySubBtn;
    ImageView mBuyAddBtn;
    ImageView mCheckBtn;

    /**
     * Null until resetView(CartInfo) runs; every click handler dereferences it, so a row must be
     * bound before it is clicked.
     */
    protected CartInfo mCartInfo;

    public interface OnCountChangeListener {
        void onCountChange();
    }

    OnCountChangeListener mOnCountChangeListener;

    public CartListItemView(Context context) {
        super(context);
    }

    public CartListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CartListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Child views exist only once inflation finishes, so lookups and listeners are set here rather
     * than in the constructors.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        //获取属性
        mUrlImageView = (UrlImageView) findViewById(R.id.cart_product_image);
        mNameTv = (TextView) findViewById(R.id.cart_product_name);
        mPriceTv = (TextView) findViewById(R.id.cart_product_price);
        mBuyNumTv = (TextView) findViewById(R.id.cart_buy_num_text);
        mCheckBtn = (ImageView) findViewById(R.id.cart_item_check_btn);
        mBuySubBtn = (ImageView) findViewById(R.id.cart_sub_btn);
        mBuyAddBtn = (ImageView) findViewById(R.id.cart_add_btn);
        //添加点击事件
        RelativeLayout checkLayout = (RelativeLayout) findViewById(R.id.cart_item_check_layout);
        // The check toggle changes only the local CartInfo, with no server call, then asks the
        // listener to recompute totals.
        checkLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mCartInfo.setmIsChecked(!mCartInfo.ismIsChecked());
                mCheckBtn.setImageResource(mCartInfo.ismIsChecked() ? R.drawable.ic_check_selected : R.drawable.ic_check_normal);
                //回调修改总数
                if (mOnCountChangeListener != null) {
                    mOnCountChangeListener.onCountChange();
                }
            }
        });
        mBuySubBtn.setOnClickListener(mClickBuySubListener);
        mBuyAddBtn.setOnClickListener(mClickBuyAddListener);
    }

    public void resetView(CartInfo cartInfo) {
        mCartInfo = cartInfo;
        resetView();
    }

    protected void resetView() {
        mUrlImageView.setImageUrl(mCartInfo.getmProductImageSmall());
        mNameTv.setText(mCartInfo.getmProductName());
        mPriceTv.setText(mCartInfo.getmCountPriceString());
        mBuyNumTv.setText("" + mCartInfo.getmBuyNum());
        // The check image is set from the flag on every bind, so a recycled row does not keep the
        // previous item's state.
        mCheckBtn.setImageResource(mCartInfo.ismIsChecked() ? R.drawable.ic_check_selected : R.drawable.ic_check_normal);
    }

    public void setmOnCountChangeListener(OnCountChangeListener mOnCountChangeListener) {
        this.mOnCountChangeListener = mOnCountChangeListener;
    }

    /**
     * Blocks a second quantity request from this row while one is pending; both callbacks clear
     * it.
     */
    boolean mBuyNumProcessing = false;

    /**
     * Decrements only while the count is above 1, so this button never takes it below 1. The new
     * count goes to the server first, and the local count changes only in onSuccess.
     */
    protected OnClickListener mClickBuySubListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!mBuyNumProcessing && mCartInfo.getmBuyNum() > 1) {
                //更新购买数量
                mBuyNumProcessing = true;
                // The row may be bound to another item when the reply comes.
                final CartInfo cartInfo = mCartInfo;

                LogicService.cartManager().updateCart(mCartInfo.getmCartId(), mCartInfo.getmBuyNum() - 1,
                        new RequestDataCallback() {
                            @Override
                            public void onSuccess() {
                                mBuyNumProcessing = false;
                                //更新数量
                                cartInfo.setmBuyNum(cartInfo.getmBuyNum() - 1);
                                mBuyNumTv.setText("" + mCartInfo.getmBuyNum());
                                mPriceTv.setText(mCartInfo.getmCountPriceString());
                                //回调修改主界面总数
                                if (mOnCountChangeListener != null) {
                                    mOnCountChangeListener.onCountChange();
                                }
                            }

                            @Override
                            public void onFailure(String errMsg) {
                                mBuyNumProcessing = false;
                                ((BaseActivity) getContext()).showToast(errMsg);
                            }
                        });
            }
        }
    };

    /**
     * Increments only while the count is below 99, so this button caps it at 99, using the same
     * server-first order as the decrement.
     */
    protected OnClickListener mClickBuyAddListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!mBuyNumProcessing && mCartInfo.getmBuyNum() < 99) {
                //更新购买数量
                mBuyNumProcessing = true;
                final CartInfo cartInfo = mCartInfo;

                LogicService.cartManager().updateCart(mCartInfo.getmCartId(), mCartInfo.getmBuyNum() + 1,
                new RequestDataCallback() {
                    @Override
                    public void onSuccess() {
                        // The flag is cleared before the count is changed, so a new tap is
                        // accepted once the reply has arrived.
                        mBuyNumProcessing = false;
                        //更新数量
                        cartInfo.setmBuyNum(cartInfo.getmBuyNum() + 1);
                        mBuyNumTv.setText("" + mCartInfo.getmBuyNum());
                        mPriceTv.setText(mCartInfo.getmCountPriceString());
                        //回调修改主界面总数
                        if (mOnCountChangeListener != null) {
                            mOnCountChangeListener.onCountChange();
                        }
                    }

                    @Override
                    public void onFailure(String errMsg) {
                        // On failure the local count is left unchanged; the toast needs the row's
                        // context to be a BaseActivity, or the cast throws.
                        mBuyNumProcessing = false;
                        ((BaseActivity) getContext()).showToast(errMsg);
                    }
                });
            }
        }
    };
}
