/*
 * Shows the saved invoice titles and lets the user pick, add or delete one. The list first shows
 * the order manager's cached bills, then asks the server for fresh ones and redraws from the cache
 * when that succeeds; adding and deleting both end in the same refetch. Picking a row returns the
 * bill id, its title and the store id this screen was opened with, so the caller can attach the
 * bill to that store.
 */
package com.fenvinia.polymall.ui.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.fenvinia.polymall.R;
import com.fenvinia.polymall.logic.LogicService;
import com.fenvinia.polymall.logic.base.RequestDataCallback;
import com.fenvinia.polymall.logic.order.BillInfo;
import com.fenvinia.polymall.ui.BaseActivity;
import com.fenvinia.polymall.ui.widget.NavigationBar;
import com.fenvinia.polymall.ui.widget.NavigationBarItemFactory;

import java.util.List;

public class BillListActivity extends BaseActivity implements View.OnClickListener, BillListAdapter.OnBillClickListener {

    /**
     * Request code for AddBillActivity; onActivityResult refetches only for this code together
     * with RESULT_OK.
     */
    static final int REQUEST_CODE_EDIT = 101;

    ListView mListview;
    BillListAdapter mListAdpter;
    Button mAddBtn;
    /**
     * Store id from the caller's KEY_STORE_ID extra, 0 when absent; it is not used here but is
     * echoed back with the picked bill.
     */
    int mStoreId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read before the layout is built, so mStoreId is set by the time any row can be clicked.
        initIntent();

        setContentView(R.layout.activity_bill_list);

        NavigationBar navigationBar = (NavigationBar)findViewById(R.id.navigationbar);
        navigationBar.setTitle("发票管理");
        navigationBar.setLeftButtonView(NavigationBarItemFactory.createNavigationItem(
                this,
                NavigationBarItemFactory.NavigationItemType.BACK_WHITE));
        navigationBar.setLeftButtonClickListener(NavigationBarItemFactory.createBackClickListener(this));

        mListview = (ListView)findViewById(R.id.bill_lv);
        mAddBtn = (Button)findViewById(R.id.bill_list_add_btn);
        mAddBtn.setOnClickListener(this);

        mListAdpter = new BillListAdapter(this, this);
        // Cached bills are shown at once, before the network request below finishes.
        List<BillInfo> billInfoList = LogicService.orderManager().loadBillList();
        mListAdpter.setData(billInfoList, true);
        mListview.setAdapter(mListAdpter);

        requestBillList();
    }

    protected void initIntent() {
        if (getIntent() != null) {
            mStoreId = getIntent().getIntExtra("KEY_STORE_ID", 0);
        }
    }

    protected void requestBillList() {
        // On success the adapter is refilled from the cache with refresh set to true, so the old
        // rows are replaced rather than duplicated, and notifyDataSetChanged redraws the list.
        LogicService.orderManager().requestBillList(new RequestDataCallback() {
            @Override
            public void onSuccess() {
                List<BillInfo> billInfoList = LogicService.orderManager().loadBillList();
                mListAdpter.setData(billInfoList, true);
                mListAdpter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String errMsg) {
                showToast(errMsg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bill_list_add_btn:
                addBill();
                break;
        }
    }

    private void addBill() {
        Intent intent = new Intent(this, AddBillActivity.class);
        startActivityForResult(intent, REQUEST_CODE_EDIT);
    }

    protected void deleteBill(int billId) {
        showProgress();
        // After a successful delete the list is refetched from the server instead of removing the
        // row locally.
        LogicService.orderManager().deleteBill(billId, new RequestDataCallback() {
            @Override
            public void onSuccess() {
                hideProgress();
                showToast("删除成功");
                requestBillList();
            }

            @Override
            public void onFailure(String errMsg) {
                hideProgress();
                showToast(errMsg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_EDIT && resultCode == RESULT_OK) {
            requestBillList();
        }
    }

    @Override
    public void onBillClick(BillInfo billInfo) {
        Intent intent = new Intent();
        if (billInfo != null) {
            intent.putExtra("KEY_BILL_ID", billInfo.getmId());
            intent.putExtra("KEY_BILL_TITLE", billInfo.getmTitle());
            intent.putExtra("KEY_STORE_ID", mStoreId);
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBillLongClick(BillInfo billInfo) {
        // The id is copied into a final local so the dialog's button listener can use it; deletion
        // runs only if the user confirms.
        final int billId = billInfo.getmId();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确认删除该发票抬头？");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteBill(billId);
            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();
    }
}
