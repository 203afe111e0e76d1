/*
 * Wallet screen that only sets its layout and a navigation bar with a white back button, a back
 * click listener from the factory and a fixed title.
 */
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
        // The layout set in onCreate must contain the navigationbar view, so this has to run after
        // setContentView.
        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationbar);
        navigationBar.setLeftButtonView(NavigationBarItemFactory.createNavigationItem(this, NavigationBarItemFactory.NavigationItemType.BACK_WHITE));
        navigationBar.setLeftButtonClickListener(NavigationBarItemFactory.createBackClickListener(this));
        navigationBar.setTitle("开门钱包");
    }
}
