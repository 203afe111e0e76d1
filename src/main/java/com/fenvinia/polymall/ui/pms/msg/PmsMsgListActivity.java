/*
 * Lists community notices in a pull-to-refresh list. The adapter is first filled with whatever
 * loadMsgList returns at that moment. A ListViewHelper is then wrapped around the list view, given
 * the adapter and a PmsMsgListDataSource, and asked to refresh. Later results reach the list
 * through that data source.
 */
package com.fenvinia.polymall.ui.pms.msg;

import android.os.Bundle;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenvinia.polymall.R;
import com.fenvinia.polymall.logic.LogicService;
import com.fenvinia.polymall.logic.pms.model.MsgInfo;
import com.fenvinia.polymall.ui.BaseActivity;
import com.fenvinia.polymall.ui.widget.NavigationBar;
import com.fenvinia.polymall.ui.widget.NavigationBarItemFactory;
import com.fenvinia.polymall.ui.widget.listviewhelper.ListViewHelper;

import java.util.List;

public class PmsMsgListActivity extends BaseActivity {

    protected NavigationBar mNavigationBar;
    /**
     * Typed with List<MsgInfo> so that it matches the callback type of PmsMsgListDataSource.
     */
    protected ListViewHelper<List<MsgInfo>> mListViewHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pms_msg_list);
        initNavigation();

        List<MsgInfo> msgInfos = LogicService.pmsManager().loadMsgList();
        PullToRefreshListView listView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_lv);
        mListViewHelper = new ListViewHelper<List<MsgInfo>>(listView);
        PmsMsgListAdapter msgListAdapter = new PmsMsgListAdapter(this);
        // Seeds the adapter with the list already held by the manager, so rows can appear while
        // the refresh request is running.
        msgListAdapter.setData(msgInfos, true);
        mListViewHelper.setAdapter(msgListAdapter);
        mListViewHelper.setDataSource(new PmsMsgListDataSource());
        // Called only after both the adapter and the data source are set, so the refresh has
        // somewhere to fetch from and somewhere to display.
        mListViewHelper.refresh();
    }

    protected void initNavigation() {
        mNavigationBar = (NavigationBar) findViewById(R.id.navigationbar);
        mNavigationBar.setLeftButtonView(NavigationBarItemFactory
                .createNavigationItem(this,
                        NavigationBarItemFactory.NavigationItemType.BACK_WHITE));
        mNavigationBar
                .setLeftButtonClickListener(NavigationBarItemFactory
                        .createBackClickListener(this));
        mNavigationBar.setTitle("社区公告");
    }
}
