/*
 * Lets the user pay for one or more orders with WeChat Pay or Alipay and reports the outcome.
 * Order IDs come from the launching intent, and tapping a method row sets mPayMethod and redraws
 * the check marks. The pay button asks LogicService.payManager() for payment data for the chosen
 * method. WeChat data goes to the WeChat SDK, and the result returns later as a local broadcast;
 * Alipay data is paid on a worker thread whose result is posted to mHandler. Both paths end in the
 * same success dialog.
 */
package com.fenvinia.polymall.ui.order;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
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
import com.fenvinia.polymall.ui.widget.NavigationBar;
import com.fenvinia.polymall.ui.widget.NavigationBarItemFactory;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class OrderPayActivity extends BaseActivity implements View.OnClickListener {
	
	/* 微信支付 */
	public static final int WECHAT_PAY = 1;
	/* 支付宝支付 */
	public static final int ALI_PAY = 2;
	
	/**
	 * Message code that links the worker thread started in callAliPay to the case in mHandler that
	 * reads the Alipay result string from msg.obj.
	 */
	protected static final int MSG_ALI_PAY = 100;
	
	/* 订单ID List */
	protected String mOrderIds;
	/* 订单ID */
	protected long mOrderId;
	/* 支付方式 */
	protected int mPayMethod = WECHAT_PAY;
	
	// navigation bar
	protected NavigationBar mNavigationBar;
	
	/* 微信支付 */
	RelativeLayout mWeChatLayout;
	ImageView mWeChatImage;
	
	/* 支付宝支付 */
	RelativeLayout mAliPayLayout;
	ImageView mAliPayImage;
	
	/* 支付按钮 */
	Button mPayBtn;
	
	IWXAPI msgApi;
	
	/**
	 * Kept in a field so onDestroy unregisters the same instance that onCreate registered.
	 */
	private WeChatPayBroadcastReceiver mWeChatPayBroadcastReceiver;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_pay);
		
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
		
		resetPayView();
		
		mWeChatPayBroadcastReceiver = new WeChatPayBroadcastReceiver();
		// callWeChatPay does not read the payment outcome; it is handled here when a local
		// broadcast with action BROADCAST_WECHAT_PAY arrives, until onDestroy unregisters the
		// receiver.
		LocalBroadcastManager.getInstance(this).registerReceiver(mWeChatPayBroadcastReceiver, new IntentFilter("BROADCAST_WECHAT_PAY"));
		
		msgApi = WXAPIFactory.createWXAPI(this, null);
		msgApi.registerApp(getResources().getString(R.string.wechat_appid));
	}
	
	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mWeChatPayBroadcastReceiver);
		super.onDestroy();
	}
	
	protected void initIntent() {
		if (this.getIntent() != null) {
			mOrderIds = getIntent().getStringExtra("KEY_ORDER_ID_LIST");
			// With no KEY_ORDER_ID extra, mOrderId stays 0; requestPayInfo uses it only when the
			// ID list is empty.
			mOrderId = getIntent().getLongExtra("KEY_ORDER_ID", 0);
		}
	}
	
	protected void initNavigation() {
		mNavigationBar.setTitle("订单支付");
		mNavigationBar.setLeftButtonView(NavigationBarItemFactory.createNavigationItem(this,
				NavigationBarItemFactory.NavigationItemType.BACK_WHITE));
		mNavigationBar
				.setLeftButtonClickListener(NavigationBarItemFactory.createBackClickListener(this));
	}
	
	/**
	 * mPayMethod only ever holds WECHAT_PAY or ALI_PAY, so exactly one row shows the selected
	 * icon.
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
		}
	}
	
	protected void requestPayInfo() {
		String orderIds = mOrderIds;
		// An ID list from the intent takes precedence; otherwise the single ID is sent as text.
		// For example, when launched from OrderSummaryView with KEY_ORDER_ID 42 and no list,
		// orderIds becomes "42".
		if (TextUtils.isEmpty(orderIds)) {
			orderIds = String.valueOf(mOrderId);
		}
		
		if (mPayMethod == WECHAT_PAY) {
			showProgress();
			
			// The progress shown just before is hidden in both callbacks, so success and failure
			// each leave the screen usable.
			LogicService.payManager().requestWechatPayInfo(orderIds, new WeChatPayInfoCallback() {
				
				@Override
				public void onSuccess(WeChatPayInfo wechatPayInfo) {
					hideProgress();
					
					callWeChatPay(wechatPayInfo);
				}
				
				@Override
				public void onFailure(String errorMsg) {
					hideProgress();
					showToast(errorMsg);
				}
			});
		} else if (mPayMethod == ALI_PAY) {
			
			showProgress();
			
			LogicService.payManager().requestAliPayInfo(orderIds, new AliPayInfoCallback() {
				
				@Override
				public void onSuccess(String aliPayInfo) {
					hideProgress();
					
					callAliPay(aliPayInfo);
				}
				
				@Override
				public void onFailure(String errMsg) {
					hideProgress();
					
					showToast(errMsg);
				}
			});
		}
	}
	
	/**
	 * Copies each signed field from the server reply into a WeChat PayReq and hands it to msgApi;
	 * the result is not read here but arrives through WeChatPayBroadcastReceiver.
	 */
	protected void callWeChatPay(WeChatPayInfo wechatPayInfo) {
		PayReq request = new PayReq();
		request.appId = wechatPayInfo.getmAppId();
		request.partnerId = wechatPayInfo.getmMchId();
		request.prepayId = wechatPayInfo.getmPrePayId();
		request.packageValue = wechatPayInfo.getmPackage();
		request.nonceStr = wechatPayInfo.getmNonceStr();
		request.timeStamp = wechatPayInfo.getmTimeStamp();
		request.sign = wechatPayInfo.getmSign();
		msgApi.sendReq(request);
	}
	
	protected void callAliPay(final String aliPayInfo) {
		Runnable payRunnable = new Runnable() {
			
			@Override
			public void run() {
				PayTask alipay = new PayTask(OrderPayActivity.this);
				// PayTask.pay blocks until the Alipay flow finishes and returns a result string,
				// which is why it runs on the thread started below rather than the main thread.
				String result = alipay.pay(aliPayInfo, true);

				Message msg = new Message();
				msg.what = MSG_ALI_PAY;
				msg.obj = result;
				// Posting to mHandler moves the result back to the thread that created the
				// handler, so the toasts and dialog run there.
				mHandler.sendMessage(msg);
			}
		};
		
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * A Handler built without a Looper argument binds to the looper of the constructing thread,
	 * here the main thread that creates the activity.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_ALI_PAY: {
				PayResult payResult = new PayResult((String) msg.obj);
				
				payResult.getResult();
				
				String resultStatus = payResult.getResultStatus();
				// Only status 9000 counts as paid and opens the dialog. Status 8000 just reports
				// that confirmation is pending, and any other status is shown as a failure.
				if (TextUtils.equals(resultStatus, "9000")) {
					showToast("支付成功");
					showNextDialog();
				} else {
					if (TextUtils.equals(resultStatus, "8000")) {
						showToast("支付结果确认中");
					} else {
						showToast("支付失败，请确认安装支付宝客户端");
					}
				}
				break;
			}
			default:
				break;
			}
		};
	};
	
	/**
	 * Shared end of both payment paths. It is not cancelable, so the user must choose: 返回 closes
	 * this screen, and 查看订单 closes it and opens OrderListActivity with KEY_INDEX 1.
	 */
	protected void showNextDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("支付成功");
		builder.setPositiveButton("返回", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		builder.setNegativeButton("查看订单", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
				
				Intent intent = new Intent(OrderPayActivity.this, OrderListActivity.class);
				intent.putExtra("KEY_INDEX", 1);
				startActivity(intent);
			}
		});
		builder.setCancelable(false);
		builder.show();
	}
	
	public class WeChatPayBroadcastReceiver extends BroadcastReceiver {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast without KEY_RESULT_CODE reads as 0 and takes the success branch; codes
			// other than 0, -1 and -2 are ignored with no message.
			int errCode = intent.getIntExtra("KEY_RESULT_CODE", 0);
			
			switch (errCode) {
			/* 成功 */
			case 0:
				showToast("支付成功");
				showNextDialog();
				break;
			/* 错误 */
			case -1:
				showToast("支付失败");
				break;
			/* 用户取消 */
			case -2:
				showToast("取消支付");
				break;
			default:
				break;
			}
		}
	}
	
}
