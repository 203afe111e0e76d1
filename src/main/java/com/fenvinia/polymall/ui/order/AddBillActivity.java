/*
 * Lets the user type a new invoice title and save it. The navigation bar's save button calls
 * saveBill, which sends the text to the order manager. On success the screen closes with RESULT_OK
 * so the calling list can refetch; on failure it stays open and shows the error message.
 */
package com.fenvinia.polymall.ui.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.fenvinia.polymall.R;
import com.fenvinia.polymall.logic.LogicService;
import com.fenvinia.polymall.logic.base.RequestDataCallback;
import com.fenvinia.polymall.ui.BaseActivity;
import com.fenvinia.polymall.ui.widget.NavigationBar;
import com.fenvinia.polymall.ui.widget.NavigationBarItemFactory;

public class AddBillActivity extends BaseActivity {

    /**
     * Bound in onCreate once the layout is set; saveBill reads it when the save button is clicked.
     */
    EditText mTitleEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bill);

        NavigationBar navigationBar = (NavigationBar)findViewById(R.id.navigationbar);
        navigationBar.setTitle("新建发票");
        navigationBar.setLeftButtonView(NavigationBarItemFactory.createNavigationItem(
                this,
                NavigationBarItemFactory.NavigationItemType.BACK_WHITE));
        navigationBar.setLeftButtonClickListener(NavigationBarItemFactory.createBackClickListener(this));

        navigationBar.setRightButtonView(NavigationBarItemFactory.createNavigationItem(
                this,
                NavigationBarItemFactory.NavigationItemType.SAVE));
        navigationBar.setRightButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveBill();
            }
        });

        mTitleEt = (EditText)findViewById(R.id.add_bill_et);
    }

    /**
     * Empty text only shows a prompt toast and sends no request; otherwise the progress indicator
     * stays shown until one of the two callbacks hides it.
     */
    protected void saveBill() {
        if (TextUtils.isEmpty(mTitleEt.getText())) {
            showToast("请输入发票抬头");
        } else {
            showProgress();
            LogicService.orderManager().addBill(mTitleEt.getText().toString(), new RequestDataCallback() {
                @Override
                public void onSuccess() {
                    hideProgress();
                    // BillListActivity refetches its list only when this result code comes back.
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void onFailure(String errMsg) {
                    hideProgress();
                    showToast(errMsg);
                }
            });
        }
    }
}
