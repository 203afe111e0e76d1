/*
 * Handles full-screen custom views requested by web content, such as video, by adding the supplied
 * view to a holder ViewGroup and removing it again on hide. mCustomHolderView and mWebView must be
 * assigned before the first show, since showing reads the web view's delegate and makes the holder
 * visible. Only one custom view is shown at a time. mCustomView marks whether one is up, and the
 * saved callback is told when it is hidden.
 */
package com.fenvinia.polymall.ui.widget.webview;

import android.annotation.SuppressLint;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

@SuppressLint("NewApi")
public class TCWebChromeClient extends WebChromeClient {
	
	static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS =
		        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	
	private CustomViewCallback mCustomViewCallback;
	public ViewGroup mCustomHolderView = null;
	public View mCustomView;
	private ViewGroup mCustomViewContainer;
	public TCWebViewBase mWebView = null;
    
    void doShowCustomView(View view, CustomViewCallback callback) { 
        // A second request while one is showing is refused by reporting it hidden at once, leaving
        // the current view in place.
        if (mCustomView != null) {
            callback.onCustomViewHidden();
            return;
        }

        if (null != mWebView.mCustomViewDelegate){
			mWebView.mCustomViewDelegate.onShowCustomView();
		}
        
        // Add the custom view to its container.
        mCustomViewContainer = mCustomHolderView;
        mCustomViewContainer.setVisibility(View.VISIBLE);
        
        {
	        ViewGroup.LayoutParams params = view.getLayoutParams();
	        if (null == params){
	        	// Views without layout params get new fill-parent ones; existing params are reused
	        	// with both sizes forced to fill the container.
	        	params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
	        }       
	        params.width = ViewGroup.LayoutParams.FILL_PARENT;
	        params.height = ViewGroup.LayoutParams.FILL_PARENT;
	        // Minimum height is the container's current height, so a container not yet laid out
	        // gives zero.
	        int minHeight = mCustomViewContainer.getHeight();
	        view.setMinimumHeight(minHeight);
	        view.setLayoutParams(params);
	        mCustomViewContainer.addView(view);
        }
        
        mCustomView = view;
        mCustomViewCallback = callback;     

    }
       
    void doHideCustomView(){
    	if (null != mCustomView){
            if (null != mWebView.mCustomViewDelegate){
    			mWebView.mCustomViewDelegate.onHideCustomView();
    		}

    		// Hides and detaches the view before clearing mCustomView, then tells the saved
    		// callback last; calling again with nothing shown does nothing.
    		mCustomView.setVisibility(View.GONE);
    		mCustomViewContainer.removeView(mCustomView);
    		mCustomView = null;

    		mCustomViewCallback.onCustomViewHidden();
    	}    	
    }
    
    //当 webview 要加载一个自定义view 时会回调这个接口，例如全屏播放视频时会 playing a video，这时，这个 view 通常是 VideoView 
    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) { 
    	doShowCustomView(view, callback);
    }
    
    @Override
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) { 
    	// The requested orientation is ignored; both overloads share one path.
    	doShowCustomView(view, callback);
    }
    
    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg){
    	return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }

    // 在不需要显示全屏自定义 View 时，会回调这个接口，比如后退时，需要隐藏 video view   
    @Override
    public void onHideCustomView() {
    	doHideCustomView();
    }
    
    public boolean isCustomViewShowing(){
    	return null != mCustomView;
    }

}
