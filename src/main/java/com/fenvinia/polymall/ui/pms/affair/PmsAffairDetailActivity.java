/*
 * Reuses the event detail screen for affairs, changing only the navigation bar and the heading
 * above the content.
 */
package com.fenvinia.polymall.ui.pms.affair;

import android.os.Bundle;
import android.widget.TextView;

import com.fenvinia.polymall.R;
import com.fenvinia.polymall.ui.pms.event.PmsEventDetailActivity;
import com.fenvinia.polymall.ui.widget.NavigationBar;
import com.fenvinia.polymall.ui.widget.NavigationBarItemFactory;

public class PmsAffairDetailActivity extends PmsEventDetailActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((TextView)this.findViewById(R.id.pms_event_detail_content_title_tv)).setText("办理内容");
    }

    /**
     * Looks the bar up locally instead of storing it in a field, then sets a white back item, the
     * factory's back listener and the affair title.
     */
    @Override
    protected void initNavigation() {
        NavigationBar navigationBar = (NavigationBar)findViewById(R.id.navigationbar);
        navigationBar.setLeftButtonView(NavigationBarItemFactory.createNavigationItem(this, NavigationBarItemFactory.NavigationItemType.BACK_WHITE));
        navigationBar.setLeftButtonClickListener(NavigationBarItemFactory.createBackClickListener(this));
        navigationBar.setTitle("我的办理");
    }
}
