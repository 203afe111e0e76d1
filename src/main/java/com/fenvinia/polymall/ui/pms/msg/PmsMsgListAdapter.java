/*
 * Serves announcement rows to a list helper through IDataAdapter, which calls setData with the
 * data and reads it back through getData. Each row is a PmsMsgListItemView refreshed with its
 * message, and the adapter binds no click listener itself.
 */
package com.fenvinia.polymall.ui.pms.msg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fenvinia.polymall.R;
import com.fenvinia.polymall.logic.pms.model.MsgInfo;
import com.fenvinia.polymall.ui.widget.listviewhelper.IDataAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区公告列表; a PmsMsgListItemView opens its own message.
 */
public class PmsMsgListAdapter extends BaseAdapter implements IDataAdapter<List<MsgInfo>> {

    protected List<MsgInfo> mMsgList = new ArrayList<MsgInfo>();
    protected Context mContext;

    public PmsMsgListAdapter(Context context) {
        mContext = context;
    }

    @Override
    public void setData(List<MsgInfo> msgInfos, boolean isRefresh) {
        // The data source always hands over the whole list, so it replaces the rows.
        mMsgList = msgInfos;
    }

    @Override
    public List<MsgInfo> getData() {
        // Returns the held list itself, the same object setData received.
        return mMsgList;
    }

    @Override
    public int getCount() {
        // setData must not receive null, or this throws.
        return mMsgList.size();
    }

    @Override
    public Object getItem(int position) {
        return mMsgList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The root of view_pms_msg_list_item must be a PmsMsgListItemView or the cast below
            // fails.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_pms_msg_list_item, null);
        }
        ((PmsMsgListItemView) convertView).resetView(mMsgList.get(position));
        return convertView;
    }
}
