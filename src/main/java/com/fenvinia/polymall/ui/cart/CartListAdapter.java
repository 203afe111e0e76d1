/*
 * Feeds the cart's expandable list: one group per store and, under it, one row per cart item
 * followed by one extra shipping-fee row. Two child view types keep recycled item rows and
 * shipping rows apart, so getChildView can cast an item row to CartListItemView. Item rows forward
 * quantity and check changes to the count listener given in the constructor, and a confirmed
 * long-press delete to the delete listener. Tapping a store name, a coupon label or an item opens
 * the matching store, coupon or product screen with an id extra.
 */
package com.fenvinia.polymall.ui.cart;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.fenvinia.polymall.R;
import com.fenvinia.polymall.logic.address.ShippingInfo;
import com.fenvinia.polymall.logic.cart.CartInfo;
import com.fenvinia.polymall.logic.cart.StoreCart;
import com.fenvinia.polymall.ui.coupon.StoreCouponBatchActivity;
import com.fenvinia.polymall.ui.product.ProductDetailActivity;
import com.fenvinia.polymall.ui.store.StoreProductActivity;
import com.fenvinia.polymall.ui.widget.UrlImageView;

import java.util.ArrayList;
import java.util.List;

public class CartListAdapter extends BaseExpandableListAdapter {

    protected Context mContext;
    /**
     * Starts empty so the count methods work before setData is first called; setData then keeps
     * the caller's list object itself.
     */
    protected List<StoreCart> mStoreCartList = new ArrayList<>();

    public interface OnCartDeleteListener {
        void onCartDelete(int cartId);
    }

    /**
     * Handed to every item row on each bind; the activity passes itself here.
     */
    CartListItemView.OnCountChangeListener mOnCountChangeListener;
    /**
     * May be null; the delete dialog checks it before calling.
     */
    OnCartDeleteListener mOnCartDeleteListener;

    public CartListAdapter(Context context, CartListItemView.OnCountChangeListener listener) {
        mContext = context;
        mOnCountChangeListener = listener;
    }

    public void setData(List<StoreCart> storeCarts) {
        mStoreCartList = storeCarts;
        notifyDataSetChanged();
    }

    public void setmOnCartDeleteListener(OnCartDeleteListener mOnCartDeleteListener) {
        this.mOnCartDeleteListener = mOnCartDeleteListener;
    }

    @Override
    public int getGroupCount() {
        return mStoreCartList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // One extra child per store for the shipping row; e.g. a store with 3 items has 4
        // children, the last being the shipping row.
        return mStoreCartList.get(groupPosition) != null ? mStoreCartList.get(groupPosition).getmCartList().size() + 1 : 0;
    }

    @Override
    public int getChildTypeCount() {
        return 2;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // Type 0 for positions inside the item list, 1 for the trailing shipping row; e.g. with 3
        // items, positions 0–2 are 0 and position 3 is 1. Matching getChildTypeCount of 2, this
        // lets the list hand back only a view of the same layout as convertView.
        return mStoreCartList.get(groupPosition) != null && childPosition < mStoreCartList.get(groupPosition).getmCartList().size() ? 0 : 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mStoreCartList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mStoreCartList.get(groupPosition) != null ? mStoreCartList.get(groupPosition).getmCartList().get(childPosition): null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds is false, so ids do not follow a store or item
        // when the list changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        //载入
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_cart_list_store, null);
        }
        //设置属性
        TextView nameTv = (TextView) convertView.findViewById(R.id.cart_item_store_name);
        nameTv.setText(mStoreCartList.get(groupPosition).getmStoreInfo().getmName());
        // Listeners are set on every call because group views are recycled; the captured
        // groupPosition makes the tap open the store now shown in this row.
        nameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到店铺详情
                int storeId = mStoreCartList.get(groupPosition).getmStoreInfo().getmStoreId();
                Intent intent = new Intent(mContext, StoreProductActivity.class);
                intent.putExtra("KEY_STORE_ID", storeId);
                mContext.startActivity(intent);
            }
        });

        UrlImageView imageVIew = (UrlImageView) convertView.findViewById(R.id.cart_item_store_image);
        imageVIew.setImageUrl(mStoreCartList.get(groupPosition).getmStoreInfo().getmIcon());
        TextView couponTv = (TextView) convertView.findViewById(R.id.cart_item_store_coupon_tv);
        couponTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到优惠券界面
                int storeId = mStoreCartList.get(groupPosition).getmStoreInfo().getmStoreId();
                Intent intent = new Intent(mContext, StoreCouponBatchActivity.class);
                intent.putExtra("KEY_STORE_ID", storeId);
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Positions below the item count are cart items; the one position past them is the
        // shipping row.
        if (childPosition < mStoreCartList.get(groupPosition).getmCartList().size()) {
            //载入
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.view_cart_list_item, null);
            }
            //设置属性
            CartInfo cartInfo = mStoreCartList.get(groupPosition).getmCartList().get(childPosition);
            ((CartListItemView) convertView).resetView(cartInfo);
            ((CartListItemView) convertView).setmOnCountChangeListener(mOnCountChangeListener);

            //缓存商品
            final int productId = cartInfo.getmProductId();
            final int cartId = cartInfo.getmCartId();

            //添加点击查看商品详情
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ProductDetailActivity.class);
                    intent.putExtra("KEY_PRODUCT_ID", productId);
                    mContext.startActivity(intent);
                }
            });
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    //弹框确认删除
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setMessage("确认删除该商品？");
                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The delete listener gets only the cart id; removing the row is left
                            // to the listener.
                            if (mOnCartDeleteListener != null) {
                                mOnCartDeleteListener.onCartDelete(cartId);
                            }
                        }
                    });
                    // A null listener on the negative button just closes the dialog.
                    builder.setNegativeButton("取消", null);
                    builder.show();

                    // Returning true consumes the long press so the normal click does not also
                    // open the product.
                    return true;
                }
            });
        } else {
            //载入
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.view_cart_list_shipping, null);
            }
            TextView shippingCountTv = (TextView) convertView.findViewById(R.id.cart_item_shipping_count_tv);
            TextView storeShippingTv = (TextView) convertView.findViewById(R.id.cart_item_store_shipping_amount_tv);
            TextView storeShippingFreeTv = (TextView) convertView.findViewById(R.id.cart_item_store_shipping_free_tv);

            // With no shipping entry both stay 0, so countNum < 0 is never true and the fee shown
            // is 0.
            double storeShippingPrice = 0;
            double storeShippingFreeCount = 0;

            StoreCart storeCart = mStoreCartList.get(groupPosition);

            if (storeCart.getmStoreShippingList().size() > 0) {
                ShippingInfo shippingInfo = storeCart.getmStoreShippingList().get(0);
                storeShippingPrice = shippingInfo.getmShippingAmount();
                storeShippingFreeCount = shippingInfo.getmShippingFreePrice();
            }

            double countNum = 0;
            for (CartInfo cartInfo : storeCart.getmCartList()) {
                if (cartInfo.ismIsChecked()) {
                    countNum += cartInfo.getmAttrPrice() * cartInfo.getmBuyNum();
                }
            }

            // Fee applies whenever the checked subtotal is below the threshold; e.g. a subtotal of
            // 50 with threshold 99 and fee 10 shows ￥10.00, while a subtotal of 120 shows ￥0.00.
            double shippingCount = (countNum < storeShippingFreeCount ? storeShippingPrice : 0);

            shippingCountTv.setText(String.format("￥%.2f", shippingCount));
            storeShippingTv.setText(String.format("邮费：￥%.2f", storeShippingPrice));
            storeShippingFreeTv.setText(String.format("满￥%.2f包邮", storeShippingFreeCount));
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows handle their own clicks, so the list itself never selects a child.
        return false;
    }
}
