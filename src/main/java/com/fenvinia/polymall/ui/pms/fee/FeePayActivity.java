/*
 * Lets the user choose WeChat Pay or Alipay for the fee dates passed in through the intent,
 * fetches signed payment parameters for those dates from the PMS manager, and hands them to the
 * chosen payment SDK. The WeChat result comes back later as a local broadcast to the inner
 * receiver. The Alipay result is produced on a worker thread and posted back to mHandler. Both
 * success paths end in showNextDialog, which returns RESULT_OK to the caller and closes the
 * screen. The receiver and msgApi are set up in onCreate, before any pay click can reach them, and
 * the receiver is unregistered in onDestroy.
 */
package com.fenvinia.polymall.ui.pms.fee;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alipay.sdk.app.PayTask;
import com.fenvinia.polymall.R;
import com.fenvinia.polymall.logic.LogicService;
import com.fenvinia.polymall.logic.pay.AliPayInfoCallback;
import com.fenvinia.polymall.logic.pay.WeChatPayInfo;
import com.fenvinia.polymall.logic.pay.WeChatPayInfoCallback;
import com.fenvinia.polymall.ui.BaseActivity;
import com.fenvinia.polymall.ui.order.PayResult;
import com.fenvinia.polymall.ui.widget.NavigationBar;
import com.fenvinia.polymall.ui.widget.NavigationBarItemFactory;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 费用缴纳
 */
public class FeePayActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Values held by mPayMethod; onClick sets one, and resetPayView and requestPayInfo branch on
     * it.
     */
    public static final int WECHAT_PAY = 1;
    public static final int ALI_PAY = 2;
    
    /**
     * The what code for messages the Alipay worker thread posts to mHandler.
     */
    protected static final int MSG_ALI_PAY = 100;
    protected NavigationBar mNavigationBar;

    RelativeLayout mWeChatLayout;
    ImageView mWeChatImage;
    RelativeLayout mAliPayLayout;
    ImageView mAliPayImage;
    Button mPayBtn;
    // 支付方式
    protected int mPayMethod = WECHAT_PAY;

    // 微信支付广播
    private WeChatPayBroadcastReceiver mWeChatPayBroadcastReceiver;

    // 微信注册
    IWXAPI msgApi;
    
    /**
     * Comma-joined dates read from the KEY_DATES extra, passed unchanged to both pay-info
     * requests; it stays null if the extra is absent.
     */
    protected String mDates;
    
    /**
     * Created on the main thread as a field initializer, so handleMessage runs on the UI thread,
     * where showToast and finish must be called, even though the Alipay result is produced on a
     * worker thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ALI_PAY: {
                    // msg.obj is the raw string returned by PayTask.pay; PayResult parses out the
                    // status code tested below.
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // resultStatus 为“9000”代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showToast("支付成功");
                        showNextDialog();
                    } else {
                        // “8000”代表支付结果确认中
                        if (TextUtils.equals(resultStatus, "8000")) {
                            showToast("支付结果确认中");
                        } else {
                            // 其他值视为支付失败
                            showToast("支付失败，请确认安装支付宝客户端");
                        }
                    }
                    break;
                }

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_pay);

        // Runs before the views exist, so mDates is already set by the time the pay button can be
        // clicked.
        initIntent();

        mNavigationBar = (NavigationBar) findViewById(R.id.navigationbar);
        initNavigation();

        mWeChatLayout = (RelativeLayout) findViewById(R.id.pay_wechat_layout);
        mWeChatImage = (ImageView) findViewById(R.id.pay_wechat_selected_image);
        mWeChatLayout.setOnClickListener(this);
        mAliPayLayout = (RelativeLayout) findViewById(R.id.pay_alipay_layout);
        mAliPayImage = (ImageView) findViewById(R.id.pay_alipay_selected_image);
        mAliPayLayout.setOnClickListener(this);
        mPayBtn = (Button) findViewById(R.id.pay_btn);
        mPayBtn.setOnClickListener(this);

        // Draws the initial checkmarks for the default WECHAT_PAY choice.
        resetPayView();

        // 微信支付广播
        mWeChatPayBroadcastReceiver = new WeChatPayBroadcastReceiver();
        // The action string must match the one used by the code that sends the WeChat result; the
        // local manager only delivers within this app.
        LocalBroadcastManager.getInstance(this).registerReceiver(mWeChatPayBroadcastReceiver,
                new IntentFilter("BROADCAST_WECHAT_PAY"));

        // 微信注册
        msgApi = WXAPIFactory.createWXAPI(this, null);
        // The app must be registered with the WeChat API before callWeChatPay sends a request
        // through msgApi.
        msgApi.registerApp(getResources().getString(R.string.wechat_appid));
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate; the receiver is an inner class holding this
        // activity, so it must not outlive it.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mWeChatPayBroadcastReceiver);
        super.onDestroy();
    }

    protected void initIntent() {
        if (getIntent() != null) {
            mDates = getIntent().getStringExtra("KEY_DATES");
        }
    }

    protected void initNavigation() {
        mNavigationBar.setTitle("订单支付");
        mNavigationBar.setLeftButtonView(NavigationBarItemFactory.createNavigationItem(this,
                NavigationBarItemFactory.NavigationItemType.BACK_WHITE));
        mNavigationBar.setLeftButtonClickListener(NavigationBarItemFactory.createBackClickListener(this));
    }

    /**
     * mPayMethod holds a single value, so exactly one row shows as selected; for example, ALI_PAY
     * gives WeChat the normal icon and Alipay the selected icon.
     */
    protected void resetPayView() {
        mWeChatImage.setImageResource(mPayMethod == WECHAT_PAY ? R.drawable.ic_check_selected
                : R.drawable.ic_check_normal);
        mAliPayImage.setImageResource(mPayMethod == ALI_PAY ? R.drawable.ic_check_selected
                : R.drawable.ic_check_normal);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_wechat_layout:
                mPayMethod = WECHAT_PAY;
                resetPayView();
                break;
            case R.id.pay_alipay_layout:
                mPayMethod = ALI_PAY;
                resetPayView();
                break;
            case R.id.pay_btn:
                requestPayInfo();
                break;
            default:
                break;
        }
    }

    /**
     * Each branch shows progress, and both of its callbacks hide it before acting; a failure only
     * shows the server message, so the user can tap pay again.
     */
    protected void requestPayInfo() {
        if (mPayMethod == WECHAT_PAY){
            showProgress();
            LogicService.pmsManager().requestFeeWechatPayInfo(mDates, new WeChatPayInfoCallback(){

                @Override
                public void onSuccess(WeChatPayInfo payInfo) {
                    hideProgress();
                    callWeChatPay(payInfo);
                }

                @Override
                public void onFailure(String errMsg) {
                    hideProgress();
                    showToast(errMsg);
                }});
        }else if (mPayMethod == ALI_PAY){
            showProgress();
            LogicService.pmsManager().requestFeeAliPayInfo(mDates, new AliPayInfoCallback(){

                @Override
                public void onSuccess(String payInfo) {
                    hideProgress();
                    callAliPay(payInfo);
                }

                @Override
                public void onFailure(String errMsg) {
                    hideProgress();
                    showToast(errMsg);
                }});
        }
    }

    /**
     * 拉起微信支付
     */
    protected void callWeChatPay(WeChatPayInfo wechatPayInfo) {
        // Copies each server-signed field into the request unchanged; sendReq only hands off to
        // WeChat, and the outcome arrives later through WeChatPayBroadcastReceiver.
        final PayReq request = new PayReq();
        request.appId = wechatPayInfo.getmAppId();
        request.partnerId = wechatPayInfo.getmMchId();
        request.prepayId = wechatPayInfo.getmPrePayId();
        request.packageValue = wechatPayInfo.getmPackage();
        request.nonceStr = wechatPayInfo.getmNonceStr();
        request.timeStamp = wechatPayInfo.getmTimeStamp();
        request.sign = wechatPayInfo.getmSign();
        msgApi.sendReq(request);
    }
    
    /**
     * 拉起支付宝支付
     */
    protected void callAliPay(final String aliPayInfo) {
        // PayTask.pay blocks until the Alipay flow finishes, so it runs on a new thread and its
        // result is sent back through mHandler instead of touching the UI here.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(FeePayActivity.this);
                String result = alipay.pay(aliPayInfo, true);
                Message msg = new Message();
                msg.what = MSG_ALI_PAY;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * RESULT_OK is what PmsFeeListFragment.onActivityResult checks before it refreshes its list.
     */
    protected void showNextDialog() {
        showToast("支付成功");
        setResult(RESULT_OK);
        finish();
    }

    /**
     * 支付结果广播
     */
    public class WeChatPayBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as 0 and takes the success branch; -1 means failure, -2 means
            // the user cancelled, and any other code is ignored.
            int resultCode = intent.getIntExtra("KEY_RESULT_CODE", 0);
            switch (resultCode) {
                case 0:
                    showToast("支付成功");
                    showNextDialog();
                    break;
                case -1:
                    showToast("支付失败");
                    break;
                case -2:
                    showToast("取消支付");
                    break;
                default:
                    break;
            }
        }
    }
}
