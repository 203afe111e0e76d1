package com.fenvinia.polymall.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.fenvinia.polymall.ui.BundleKeyConstant;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat returns the pay result here; it is passed on as a local broadcast to the pay screen
 * that waits for it (OrderPayActivity, FeePayActivity).
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent passes the WeChat result to onReq or onResp on this activity.
        WXAPIFactory.createWXAPI(this, null).handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // A local broadcast reaches only receivers registered in this process, so a pay screen
        // that is not registered at this moment gets no result.
        Intent intent = new Intent(BundleKeyConstant.BROADCAST_WECHAT_PAY);
        // errCode goes through unchanged; the receiving screen decides what it means.
        intent.putExtra(BundleKeyConstant.KEY_RESULT_CODE, resp.errCode);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        // Closes this screen, which has no layout of its own, once the result is passed on.
        finish();
    }
}
