/*
 * Lists the user's addresses and can also act as an address picker. It fills the adapter from the
 * address manager's stored list at once, then requests a fresh list and refills the adapter on
 * success. Adding opens the edit screen for a result; a RESULT_OK from that screen, or a deletion
 * reported by the adapter, triggers another request. When started with KEY_PICK_ADDRESS true,
 * tapping a row returns that address id as the result and closes the screen.
 */
package com.fenvinia.polymall.ui.address;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.fenvinia.polymall.R;
import com.fenvinia.polymall.logic.LogicService;
import com.fenvinia.polymall.logic.address.AddressInfo;
import com.fenvinia.polymall.logic.base.RequestDataCallback;
import com.fenvinia.polymall.ui.BaseActivity;
import com.fenvinia.polymall.ui.BundleKeyConstant;
import com.fenvinia.polymall.ui.widget.NavigationBar;
import com.fenvinia.polymall.ui.widget.NavigationBarItemFactory;

import java.util.List;

public class AddressListActivity extends BaseActivity implements View.OnClickListener, AddressListAdapter.OnAddressDeletedListener {

    /**
     * AddressListItemView also uses this code, so edits started from a row's edit icon come back
     * through onActivityResult here.
     */
    static final int REQUEST_CODE_EDIT = 101;

    // 表格
    ListView mListview;
    // 添加按钮
    Button mAddBtn;
    // 适配器
    AddressListAdapter mListAdpter;
    // 是否需要选定地址
    boolean mIsPick = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the pick flag, which decides further down whether rows get a click listener.
        initIntent();
        setContentView(R.layout.activity_address_list);

        NavigationBar bar = (NavigationBar) findViewById(R.id.navigationbar);
        bar.setTitle("我的地址");
        bar.setLeftButtonView(NavigationBarItemFactory.createNavigationItem(this, NavigationBarItemFactory.NavigationItemType.BACK_WHITE));
        bar.setLeftButtonClickListener(NavigationBarItemFactory.createBackClickListener(this));

        mListview = (ListView) findViewById(R.id.address_list_lv);
        mAddBtn = (Button) findViewById(R.id.address_list_add_btn);
        mAddBtn.setOnClickListener(this);

        mListAdpter = new AddressListAdapter(this, this);
        mListview.setAdapter(mListAdpter);

        // Shows whatever is already stored right away, so the list is not empty while the network
        // request is pending.
        List<AddressInfo> infos = LogicService.addressManager().loadAddressList();
        mListAdpter.setData(infos, true);

        requestAddressList();

        // Outside pick mode no click listener is ever set, so tapping a row does nothing.
        // Long-press delete and the edit icon work in both modes.
        if (mIsPick) {
            mListAdpter.setmAddressClickListener(new AddressListAdapter.OnAddressClickListener() {
                @Override
                public void onAddressClick(int addressId) {
                    // The caller reads the chosen id from this result intent under KEY_ADDRESS_ID.
                    Intent intent = new Intent();
                    intent.putExtra(BundleKeyConstant.KEY_ADDRESS_ID, addressId);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }
    }

    protected void initIntent() {
        if (getIntent() != null) {
            mIsPick = getIntent().getBooleanExtra(BundleKeyConstant.KEY_PICK_ADDRESS, false);
        }
    }

    protected void requestAddressList() {
        LogicService.addressManager().requestAddressList(new RequestDataCallback() {
            @Override
            public void onSuccess() {
                List<AddressInfo> addressList = LogicService.addressManager().loadAddressList();
                // Passing true replaces the rows instead of appending, so repeated reloads do not
                // duplicate addresses.
                mListAdpter.setData(addressList, true);
            }

            @Override
            public void onFailure(String msg) {
                showToast(msg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.address_list_add_btn:
                createAddress();
                break;
            default:
                break;
        }
    }

    private void createAddress() {
        // No address id extra is passed, so the edit screen treats it as id 0 and opens as a
        // create form.
        Intent intent = new Intent(this, AddressEditActivity.class);
        startActivityForResult(intent, REQUEST_CODE_EDIT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled edit returns a result other than RESULT_OK and leaves the list untouched.
        if (requestCode == REQUEST_CODE_EDIT && resultCode == RESULT_OK) {
            // 编辑或者创建成功，需要从服务器获取一遍数据
            requestAddressList();
        }
    }

    @Override
    public void onAddressDeleted(int addressId) {
        // The deleted row is not removed locally; the whole list is fetched again from the server.
        requestAddressList();
    }
}
