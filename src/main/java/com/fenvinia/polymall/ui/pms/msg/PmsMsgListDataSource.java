/*
 * Connects the pms manager's list requests to the IDataSource interface that the list helper
 * drives. refresh and loadMore each start a request whose success callback carries only a hasMore
 * flag. On success, the list is read again with loadMsgList and passed on with that flag, so the
 * data travels through the manager's list rather than through the callback. The error text of a
 * failure is dropped, and only onFailure() is signalled.
 */
package com.fenvinia.polymall.ui.pms.msg;

import com.fenvinia.polymall.logic.LogicService;
import com.fenvinia.polymall.logic.base.RequestDataListCallback;
import com.fenvinia.polymall.logic.pms.model.MsgInfo;
import com.fenvinia.polymall.ui.widget.listviewhelper.IDataSource;
import com.fenvinia.polymall.ui.widget.listviewhelper.IDataSourceCallback;

import java.util.List;

public class PmsMsgListDataSource implements IDataSource<List<MsgInfo>> {
    @Override
    public void refresh(final IDataSourceCallback<List<MsgInfo>> callback) {
        LogicService.pmsManager().requestMsgList(new RequestDataListCallback() {
            @Override
            public void onSuccess(boolean hasMore) {
                List<MsgInfo> msgInfos = LogicService.pmsManager().loadMsgList();
                callback.onSuccess(msgInfos, hasMore);
            }

            @Override
            public void onFailure(String errMsg) {
                callback.onFailure();
            }
        });
    }

    @Override
    public void loadMore(final IDataSourceCallback<List<MsgInfo>> callback) {
        LogicService.pmsManager().requestMoreMsgList(new RequestDataListCallback() {
            @Override
            public void onSuccess(boolean hasMore) {
                // This is the same read as in refresh. The helper receives whatever loadMsgList
                // returns, not a separate page of new items.
                List<MsgInfo> msgInfos = LogicService.pmsManager().loadMsgList();
                callback.onSuccess(msgInfos, hasMore);
            }

            @Override
            public void onFailure(String errMsg) {
                callback.onFailure();
            }
        });
    }
}
