/*
 * Lists the events of one status inside a tab. onCreateView reads the status from the fragment
 * arguments and fills the list from what the manager already holds. It then asks the manager for
 * fresh data. On success the callback reads the same status back through loadEventList and
 * refreshes the adapter, and the same request runs again each time the fragment becomes visible to
 * the user.
 */
package com.fenvinia.polymall.ui.pms.event;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fenvinia.polymall.R;
import com.fenvinia.polymall.logic.LogicService;
import com.fenvinia.polymall.logic.base.RequestDataCallback;
import com.fenvinia.polymall.logic.pms.IPmsManager;
import com.fenvinia.polymall.logic.pms.model.EventInfo;
import com.fenvinia.polymall.ui.BaseActivity;

import java.util.List;

/*
 * 报事列表页面
 */
public class PmsEventListFragment extends Fragment {

    protected PmsEventListAdapter mAdapter;

    /**
     * Used when the arguments carry no status.
     */
    protected String mStatus = IPmsManager.EVENT_STATUS_ALL;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // init intent
        initIntent();

        View view = inflater.inflate(R.layout.fragment_pms_event_list, null);

        // init list view
        ListView listView = (ListView) view.findViewById(R.id.event_lv);
        mAdapter = new PmsEventListAdapter(getActivity());
        // Gives the list whatever the manager has before the request below answers, so the screen
        // need not wait for the network.
        List<EventInfo> eventInfoList = LogicService.pmsManager().loadEventList(mStatus);
        mAdapter.setmEventList(eventInfoList);
        listView.setAdapter(mAdapter);

        // request data
        requestEventList();

        return view;
    }

    protected void initIntent() {
        // Expects arguments to have been set, as PmsEventListActivity does for each tab it adds.
        if (getArguments().containsKey("KEY_EVENT_STATUS")) {
            mStatus = getArguments().getString("KEY_EVENT_STATUS");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads each time this tab is shown, so switching back to a tab refreshes it.
        if (isVisibleToUser) {
            requestEventList();
        }
    }

    protected void requestEventList() {
        LogicService.pmsManager().requestEventList(mStatus, new RequestDataCallback() {

            @Override
            public void onSuccess() {
                // The success callback carries no data, so the list is read back from the manager
                // for the same status.
                List<EventInfo> eventInfos = LogicService.pmsManager().loadEventList(mStatus);
                mAdapter.setmEventList(eventInfos);
                mAdapter.notifyDataSetChanged();

            }

            @Override
            public void onFailure(String errMsg) {
                // With no house this fails at once, also from setUserVisibleHint before attach.
                if (getActivity() != null) {
                    ((BaseActivity) getActivity()).showToast(errMsg);
                }
            }
        });
    }
}
