/*
 * WebView subclass that, once initializeWebView is called, installs a TCWebChromeClient for
 * full-screen custom views, a TCWebViewClient carrying an optional page-load delegate, broad
 * WebSettings and an orientation listener. While a custom view is up and mEnableCustomViewRotation
 * is set, the listener turns device tilt into the activity's requested orientation; hideCustomView
 * and destroy reset that orientation to portrait when the flag is set. Every load, data load and
 * reload first tells the delegate through notifyBeforeLoadUrl. destroy, hideCustomView and
 * isCustomViewShowing use the chrome client or listener, so they need initializeWebView to have
 * run first.
 */
package com.fenvinia.polymall.ui.widget.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.Map;

public class TCWebViewBase extends WebView {
	// 自定义web类，仅做了一些initialize初始化工作
	// 初始化网页浏览属性
		protected TCWebChromeClient mChromeClient = null;
		protected TCWebViewClient mWebViewClient = null;
		
	    /**
	     * Holder handed to the chrome client for full-screen views; set in initializeWebView.
	     */
	    protected ViewGroup mWebCustomViewContainer = null;
	    
	    /**
	     * When true, tilt changes while a custom view is shown set the activity orientation, which
	     * needs the context to be an Activity because of the cast.
	     */
	    public boolean mEnableCustomViewRotation = false;    
	    protected CustomViewOrientationListener mOrientationEventListener = null;

		public TCWebViewBase(Context context) {
			super(context);
		}

		public TCWebViewBase(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		public TCWebViewBase(Context context, AttributeSet attrs, int defStyle) {		
			super(context, attrs, defStyle);
		}
	    
		public interface IShowCustomViewDelegate{
			void onShowCustomView();
			void onHideCustomView();
		}
		
	    /**
	     * Called by the chrome client just before a custom view is added and when one is hidden;
	     * null means no notification.
	     */
	    public IShowCustomViewDelegate mCustomViewDelegate = null;
	    
	    /**
	     * 监控屏幕旋转状态。<br>
	     * 在浏览图片或者视频时，根据屏幕大小来调整显示的百分比。图片类的效果还可以，
	     * 视频类的话由于不是所有网站都是用自己的代码来实现视频播放，所以此属性不一定
	     * 能起到作用<br>
		 * Listener suggested for internal use only.
		 *
		 */
		@SuppressLint("NewApi")
		protected class CustomViewOrientationListener extends OrientationEventListener {
			
			/**
			 * Three coarse states the listener tracks, compared against the last state seen.
			 */
			public final int ORI_PORTRAIT = 0;
			public final int ORI_LANDSCAPE_LEFT = 1;
			public final int ORI_LANDSCAPE_RIGHT = 2;
	        
	        public int mCurrentOrientation = ORI_PORTRAIT;
	        
			public TCWebViewBase mWebViewBase = null;

			public CustomViewOrientationListener(Context context) {
				super(context);
			}

			@Override
			public void onOrientationChanged(int orientation) {
				// Starting from the current state means angles from 135 up to 225 match no branch
				// and leave the state as it was.
				int newOrientation = mCurrentOrientation;
				// -1 表示方向未知，保持当前方向
				if (-1 == orientation){
					newOrientation = mCurrentOrientation;
				}
				else if (((0 <= orientation) && (orientation < 45)) || (((315 <= orientation) && (orientation < 360)))) {
					newOrientation = ORI_PORTRAIT;
				} else if ((45 <= orientation) && (orientation < 135)) {
					newOrientation = ORI_LANDSCAPE_LEFT;
				} else if ((225 <= orientation) && (orientation < 315)) {
					newOrientation = ORI_LANDSCAPE_RIGHT;
				}

	            // Only a change of state acts: 30 then 100 degrees moves portrait to
	            // landscape-left and requests reverse landscape, while 100 then 120 requests
	            // nothing. The activity changes only while a custom view is up and rotation is
	            // enabled.
	            if ((newOrientation != mCurrentOrientation)){
		        	if (mWebViewBase.isCustomViewShowing() && mWebViewBase.mEnableCustomViewRotation){
		                switch (newOrientation){
		                	case ORI_PORTRAIT:
		                		 ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		                		break;
		                	case ORI_LANDSCAPE_LEFT:
		                		 ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
		                		break;
		                	case ORI_LANDSCAPE_RIGHT:
		                		 ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		                		break;
		                }
		        	}
	            }
	            // Updated even when no orientation was requested, so a later tilt compares against
	            // the real last state.
	            mCurrentOrientation = newOrientation;
			}

		}
		
		protected void createOrientationListener(){
			mOrientationEventListener = new CustomViewOrientationListener(getContext());
	    	// The back reference is set before enable, since callbacks read it.
	    	mOrientationEventListener.mWebViewBase = this;
	    	mOrientationEventListener.enable();
		}

	    /**
	     * 初始化<br>
	     * 此方法建议在所有属性设置完成后调用 <br>
		 * Initialized the TCWebView.
		 * 
		 * @return true if successfully initialized.
		 */
		@SuppressLint("NewApi")
		public boolean initializeWebView(ViewGroup customViewContainer) {
			// Stored first, since setupChromeClient hands it to the new chrome client.
			mWebCustomViewContainer = customViewContainer;

			setupChromeClient();

			setupWebClient();

			setupSetting();
					
			// Enabled regardless of mEnableCustomViewRotation; it only acts when that flag is set
			// and a custom view is shown.
			createOrientationListener();

			// bridge over Javascript to WebView.
			if (Build.VERSION.SDK_INT >= 11) {
				// Take care! must know what you are doing.
				// The JAVASCRIPT START WITH 'searchBoxJavaBridge_' is a security
				// risk.
				this.removeJavascriptInterface("searchBoxJavaBridge_");
			}

			return true;
		}

		protected void setupChromeClient(){
			mChromeClient = new TCWebChromeClient();
			mChromeClient.mCustomHolderView = mWebCustomViewContainer;
			// The chrome client reads this view's mCustomViewDelegate on show and hide.
			mChromeClient.mWebView = this;
			// 为了更加注重html5 代码效果，比如 video 标签之类的，需要 setWebChromeClient
			setWebChromeClient(mChromeClient);
		}
		
		protected void setupWebClient(){
			// 激活 级联事件
			mWebViewClient = new TCWebViewClient();
			// Kept so setWebPageLoadDelegate and notifyBeforeLoadUrl can reach it; before
			// initializeWebView both skip silently.
			setWebViewClient(mWebViewClient);
		}

		@SuppressLint("SetJavaScriptEnabled")
	    protected void setupSetting(){
			// 初始化 Web 设置对象引用
			WebSettings webSettings = this.getSettings();

			// 激活 WebSettings Build-In 支持方式
			webSettings.setJavaScriptEnabled(true); // 支持 JavaScript
			
			webSettings.setPluginState(WebSettings.PluginState.ON); // 支持 Plugins

			// 支持非 HTML5 标准的网页重新编排
			if (Build.VERSION.SDK_INT >= 5) {
				webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
				webSettings.setUseWideViewPort(true);
			}

			// 支持 HTML5 的网页开发
			if (Build.VERSION.SDK_INT >= 7) {
				webSettings.setDomStorageEnabled(true);
			}
			
			// With the wide view port, pages first show zoomed out to fit the screen width.
			webSettings.setLoadWithOverviewMode(true);
			webSettings.setSavePassword(true);
			webSettings.setSaveFormData(true);		
			

			// 关于 webSettings 更多方法，参照 API 中： android.webkit.WebSettings.html

			// requestFocus for showing the keyboard.
			requestFocus(View.FOCUS_DOWN);
		}

	    @Override
	    public void invokeZoomPicker() {
	        // dummy entry for custom view disable zoom.
	    }
	    
		public void setWebPageLoadDelegate(IWebPageLoadDelegate loadDelegate){
			if (null != mWebViewClient){
				mWebViewClient.setWebPageLoadDelegate(loadDelegate);
			}
		}
		
		public void destroy(){
			// Order matters: stop orientation callbacks and reset to portrait if rotation was
			// enabled. Then hide any custom view while the chrome client still holds this view,
			// and only then drop references before the base destroy.
			mOrientationEventListener.disable();
			if (mEnableCustomViewRotation){
	            ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);			
			}

			mChromeClient.onHideCustomView();
			
			mChromeClient.mCustomHolderView = null;
			mChromeClient.mWebView = null;
			
			mWebCustomViewContainer = null;
			mOrientationEventListener = null;
			
			super.destroy();
		}
	    
	    public boolean isCustomViewShowing(){
	    	return mChromeClient.isCustomViewShowing();
	    }
	    
	    public void hideCustomView(){
			if (mEnableCustomViewRotation){
	            ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);			
			}

	    	mChromeClient.onHideCustomView();
	    }
	    
	    @Override  
	    public boolean onTouchEvent(MotionEvent event){
	        // Zoom is enabled only when a touch-down has more than one pointer, so a single-finger
	        // gesture starting later turns zoom off again.
	        if (event.getActionMasked() == MotionEvent.ACTION_DOWN || event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN){
	        	// 解决双指缩放后，单指就可以缩放的问题
	    		if (event.getPointerCount() > 1){
	    			getSettings().setBuiltInZoomControls(true);
	    			getSettings().setSupportZoom(true);
	    		}
	    		else{
	    			getSettings().setBuiltInZoomControls(false);
	    			getSettings().setSupportZoom(false);
	    		}
	    	}

	    	return super.onTouchEvent(event);
	    }
		
		/**
		 * Does nothing until both a client and a delegate exist.
		 */
		private void notifyBeforeLoadUrl(String url){
			if (null != mWebViewClient){
				if (null != mWebViewClient.getWebPageLoadDelegate()){
					mWebViewClient.getWebPageLoadDelegate().onBeforeLoadUrl(this, url);
				}
			}
		}
		
		@Override
		public void loadUrl(String url){
			notifyBeforeLoadUrl(url);

			super.loadUrl(url);
		}
		
		@Override
		public void loadUrl(String url, Map<String, String> additionalHttpHeaders){
			notifyBeforeLoadUrl(url);

			super.loadUrl(url, additionalHttpHeaders);
		}
		
		@Override
		public void loadData(String data, String mimeType, String encoding){
			notifyBeforeLoadUrl("data://");
			super.loadData(data, mimeType, encoding);
		}
		
		@Override
		public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl){
			notifyBeforeLoadUrl(baseUrl);
			super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
		}
		
		@Override
		public void reload(){
			// Reload reports the current URL, which is null if nothing has loaded yet.
			notifyBeforeLoadUrl(getUrl());

			super.reload();
		}
}
