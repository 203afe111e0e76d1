/*
 * Shows a web page in the shared WebActivity screen: before the base onCreate runs it appends the
 * current house's property id to OPENDOOR_URL, and afterwards it sets a fixed navigation title.
 */
package com.fenvinia.polymall.ui.opendoor;

import android.os.Bundle;

import com.fenvinia.polymall.application.UrlConstant;
import com.fenvinia.polymall.logic.LogicService;
import com.fenvinia.polymall.logic.account.PmsHouseInfo;
import com.fenvinia.polymall.ui.web.WebActivity;

public class OpendoorHomeActivity extends WebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PmsHouseInfo houseInfo = LogicService.accountManager().loadCurrentPmsHouseInfo();
        // Falls back to a fixed property id when no house is bound
        mExternalUrl = UrlConstant.OPENDOOR_URL+(houseInfo != null ? houseInfo.getmPropertyId() : 40008);
        super.onCreate(savedInstanceState);
        mtitle = "熊猫开门";
        mNavigationBar.setTitle(mtitle);
    }
}
