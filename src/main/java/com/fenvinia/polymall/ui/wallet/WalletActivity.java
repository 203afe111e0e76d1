package com.fenvinia.polymall.ui.wallet;

import android.os.Bundle;

import com.fenvinia.polymall.R;
import com.fenvinia.polymall.ui.BaseActivity;
import com.fenvinia.polymall.ui.widget.NavigationBar;
import com.fenvinia.polymall.ui.widget.NavigationBarItemFactory;

public class WalletActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);

        //set navigation
        initNavigation();
    }

    protected void initNavigation() {
        NavigationBar mNavigationBar = (NavigationBar) findViewById(R.id.navigationbar);
        mNavigationBar.setLeftButtonView(NavigationBarItemFactory.createNavigationItem(this, NavigationBarItemFactory.NavigationItemType.BACK_WHITE));
        mNavigationBar.setLeftButtonClickListener(NavigationBarItemFactory.createBackClickListener(this));
        mNavigationBar.setTitle("开门钱包");
    }
}
