/*
 * Backs the address ListView with an in-memory list and binds each row to an AddressListItemView.
 * Rows get a tap callback only when the host has set an OnAddressClickListener, while every row
 * gets a long-press that asks for confirmation and then deletes the address through the address
 * manager. After a successful delete the adapter reports the id to OnAddressDeletedListener rather
 * than removing the row itself, so the host has to reload. The context must be a BaseActivity,
 * because progress and toasts are routed through it.
 */
package com.fenvinia.polymall.ui.address;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fenvinia.polymall.R;
import com.fenvinia.polymall.logic.LogicService;
import com.fenvinia.polymall.logic.address.AddressInfo;
import com.fenvinia.polymall.logic.base.RequestDataCallback;
import com.fenvinia.polymall.ui.BaseActivity;
import com.fenvinia.polymall.ui.widget.listviewhelper.IDataAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址列表适配器
 */
public class AddressListAdapter extends BaseAdapter implements IDataAdapter<List<AddressInfo>> {

    /**
     * Called only after the server-side delete has succeeded.
     */
    public interface OnAddressDeletedListener {
        void onAddressDeleted(int addressId);
    }

    public interface OnAddressClickListener {
        void onAddressClick(int addressId);
    }

    protected Context mContext;

    /**
     * Owned by the adapter: setData copies elements into this list and does not keep the caller's
     * list object.
     */
    protected List<AddressInfo> mAddressList = new ArrayList<AddressInfo>();

    protected OnAddressDeletedListener mDeletedListener;

    protected OnAddressClickListener mAddressClickListener;

    public AddressListAdapter(Context context, OnAddressDeletedListener deletedListener) {
        this.mContext = context;
        this.mDeletedListener = deletedListener;
    }

    public void setmAddressClickListener(OnAddressClickListener mAddressClickListener) {
        this.mAddressClickListener = mAddressClickListener;
    }

    @Override
    public void setData(List<AddressInfo> addressInfos, boolean isRefresh) {
        if (isRefresh) {
            mAddressList.clear();
        }
        mAddressList.addAll(addressInfos);
        notifyDataSetChanged();
    }

    @Override
    public List<AddressInfo> getData() {
        return mAddressList;
    }

    @Override
    public int getCount() {
        return mAddressList.size();
    }

    @Override
    public Object getItem(int position) {
        return mAddressList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids shift when the list changes. The address id is
        // taken from the AddressInfo itself.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The layout's root must be an AddressListItemView, or the cast below fails.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_address_list_item, null);
        }

        AddressInfo info = mAddressList.get(position);

        AddressListItemView itemView = (AddressListItemView) convertView;
        itemView.resetView(info);

        // Recycled rows are rebound on every call, and the listeners below are replaced each time.
        // That way they always capture the address id of the row currently shown.
        final int addressId = info.getmId();

        // Skipped when no click listener has been set, so outside pick mode a tap does nothing.
        if (mAddressClickListener != null) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAddressClickListener.onAddressClick(addressId);
                }
            });
        }

        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage("确认删除该地址？");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        removeAddress(addressId);
                    }
                });
                builder.setNegativeButton("取消", null);
                builder.show();
                // Returning true consumes the long press, so a normal click does not also fire
                // when the finger lifts.
                return true;
            }
        });

        return convertView;
    }

    /**
     * The context is cast to BaseActivity here and in both callbacks, so the adapter only works
     * when hosted by one.
     */
    protected void removeAddress(final int addressId) {
        ((BaseActivity) mContext).showProgress();

        LogicService.addressManager().removeAddress(addressId, new RequestDataCallback() {
            @Override
            public void onSuccess() {
                ((BaseActivity) mContext).hideProgress();
                if (mDeletedListener != null) {
                    mDeletedListener.onAddressDeleted(addressId);
                }
            }

            @Override
            public void onFailure(String errMsg) {
                ((BaseActivity) mContext).hideProgress();
                ((BaseActivity) mContext).showToast(errMsg);
            }
        });
    }
}
