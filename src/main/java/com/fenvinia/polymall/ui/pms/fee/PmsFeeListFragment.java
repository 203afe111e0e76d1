/*
 * Shows one kind of fee list, overdue or all bills as chosen by the KEY_FEE_TYPE argument, in an
 * expandable list. It first fills the list from the pms manager's cached loadFeeList, then asks
 * for fresh data and reloads from that cache when the request succeeds. The pay button always
 * collects the overdue bills, whichever tab it sits on, joins their dates with commas and opens
 * FeePayActivity for a result. A RESULT_OK result triggers another fetch.
 */
package com.fenvinia.polymall.ui.pms.fee;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;

import com.fenvinia.polymall.R;
import com.fenvinia.polymall.logic.LogicService;
import com.fenvinia.polymall.logic.base.RequestDataListCallback;
import com.fenvinia.polymall.logic.pms.IPmsManager;
import com.fenvinia.polymall.logic.pms.model.FeeInfo;
import com.fenvinia.polymall.ui.BaseActivity;

import java.util.List;

public class PmsFeeListFragment extends Fragment {

    /**
     * Ties the result in onActivityResult to the FeePayActivity started by feePay.
     */
    protected static final int REQUEST_CODE_PAY = 200;
    
    protected PmsFeeListAdapter mAdapter;
    
    /**
     * Used when the arguments carry no KEY_FEE_TYPE.
     */
    protected int mType = IPmsManager.FEE_TYPE_OVERDUE;
    
    Button mPayBtn;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before loadFeeList so mType is already set; it reads getArguments, which
        // PmsFeeListActivity always supplies.
        initIntent();
        View view = inflater.inflate(R.layout.fragment_pms_fee_list, null);
        ExpandableListView listView = (ExpandableListView) view.findViewById(R.id.fee_lv);
        mAdapter = new PmsFeeListAdapter(getActivity());
        // Shows cached data straight away, before the network request below returns.
        List<FeeInfo> feeInfos = LogicService.pmsManager().loadFeeList(mType);
        mAdapter.setData(feeInfos, true);
        listView.setAdapter(mAdapter);

        mPayBtn = (Button) view.findViewById(R.id.fee_pay_btn);
        mPayBtn.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                feePay();
            }});
        
        // setUserVisibleHint also fetches each time the tab becomes visible, so one tab can
        // request its list more than once.
        requestFeeList();
        
        return view;
    }
    
    protected void initIntent(){
        if (getArguments().containsKey("KEY_FEE_TYPE")) {
            mType = getArguments().getInt("KEY_FEE_TYPE");
        }
    }
    
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            requestFeeList();
        } 
    }
    
    protected void requestFeeList(){
        LogicService.pmsManager().requestFeeList(mType, new RequestDataListCallback(){

            @Override
            public void onSuccess(boolean hasMore) {
                // The callback brings no list; the fresh data is read back from the manager's
                // cache for this fee type.
                List<FeeInfo> feeInfos = LogicService.pmsManager().loadFeeList(mType);
                mAdapter.setData(feeInfos, true);
                mAdapter.notifyDataSetChanged();
            }

            // No activity before the tab is attached, or once the user has left the screen.
            @Override
            public void onFailure(String msg) {
                if (getActivity() != null) {
                    ((BaseActivity)getActivity()).showToast(msg);
                }
            }});
    }
    
    protected void feePay(){
        // Uses the overdue list whatever mType is, so both tabs pay the same set of bills.
        List<FeeInfo> feeInfos = LogicService.pmsManager().loadFeeList(IPmsManager.FEE_TYPE_OVERDUE);
        if (feeInfos == null || feeInfos.size() == 0){
            ((BaseActivity)getActivity()).showToast("暂无欠费账单");
            return;
        }
        
        String dateString = "";
        for (FeeInfo feeInfo : feeInfos) {
            // The first date is added on its own and each later one gets a leading comma; for
            // dates d1, d2 and d3 the result is "d1,d2,d3".
            dateString = dateString + (TextUtils.isEmpty(dateString) ? feeInfo.getmDate() : ("," + feeInfo.getmDate()));
        }
        
        Intent intent =new Intent(getActivity(), FeePayActivity.class);
        intent.putExtra("KEY_DATES", dateString);
        startActivityForResult(intent, REQUEST_CODE_PAY);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes only for this fragment's pay request and only when FeePayActivity reported
        // success through showNextDialog.
        if (requestCode == REQUEST_CODE_PAY){
            if (resultCode == Activity.RESULT_OK) {
                requestFeeList();
            }
        }
    }
}
