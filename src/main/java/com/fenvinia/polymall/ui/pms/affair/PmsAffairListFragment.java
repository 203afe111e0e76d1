/*
 * One tab page listing affairs filtered by a status. On view creation it reads the status from its
 * arguments, fills the adapter from loadAffairList right away, then requests fresh data; on
 * success it loads the list again and notifies the adapter. It also requests again each time the
 * page becomes visible to the user, so one page can fetch more than once.
 */
package com.fenvinia.polymall.ui.pms.affair;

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

public class PmsAffairListFragment extends Fragment {

    /**
     * Default used when the arguments lack "KEY_EVENT_STATUS".
     */
    protected String mStatus = IPmsManager.EVENT_STATUS_ALL;

    protected PmsAffairListAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before loadAffairList, which filters by mStatus; getArguments must be non-null
        // or containsKey throws, and the list activity always supplies a Bundle.
        initIntent();

        View view = inflater.inflate(R.layout.fragment_pms_event_list, null);
        ListView listView = (ListView)view.findViewById(R.id.event_lv);

        mAdapter = new PmsAffairListAdapter(getActivity());
        // Stored data is shown at once, before the request below completes.
        List<EventInfo> eventInfoList = LogicService.pmsManager().loadAffairList(mStatus);
        mAdapter.setmEventList(eventInfoList);

        listView.setAdapter(mAdapter);

        requestAffairList();

        return view;
    }

    protected void initIntent() {
        if (getArguments().containsKey("KEY_EVENT_STATUS")) {
            mStatus = getArguments().getString("KEY_EVENT_STATUS");
        }
    }

    /**
     * Adds a refresh each time the pager marks this page visible; if this runs before
     * onCreateView, mStatus still holds the default all status.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            requestAffairList();
        }
    }

    protected void requestAffairList() {
        LogicService.pmsManager().requestAffairList(mStatus, new RequestDataCallback() {
            @Override
            public void onSuccess() {
                // The callback carries no data, so the list is read back from the manager for the
                // same status.
                List<EventInfo> eventInfoList = LogicService.pmsManager().loadAffairList(mStatus);
                mAdapter.setmEventList(eventInfoList);
                mAdapter.notifyDataSetChanged();
            }

            // With no house this fails at once, also from setUserVisibleHint before attach.
            @Override
            public void onFailure(String errMsg) {
                // The response can arrive after the fragment has been detached, when getActivity
                // returns null.
                if (getActivity() != null) {
                    ((BaseActivity)getActivity()).showToast(errMsg);
                }
            }
        });
    }
}
