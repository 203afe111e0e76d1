/*
 * Hosts a hybrid web view that loads the URL passed in the intent, takes the navigation bar title
 * from the page and turns links in the app's own scheme into native actions. onCreate reads the
 * extras, sets the layout, builds the navigation bar and the web view, then loads the URL, in that
 * order because each step uses what the one before it set up. The activity acts as the web view's
 * page-load delegate and custom-view delegate. Both the bar's back button and the hardware back
 * key step back through the web history before leaving, and subclasses can swap the layout through
 * getContentLayoutId.
 */
package com.fenvinia.polymall.ui.web;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.fenvinia.polymall.R;
import com.fenvinia.polymall.application.UrlConstant;
import com.fenvinia.polymall.ui.ActionProcessor;
import com.fenvinia.polymall.ui.BaseActivity;
import com.fenvinia.polymall.ui.widget.NavigationBar;
import com.fenvinia.polymall.ui.widget.NavigationBarItemFactory;
import com.fenvinia.polymall.ui.widget.webview.IWebPageLoadDelegate;
import com.fenvinia.polymall.ui.widget.webview.TCWebChromeClient;
import com.fenvinia.polymall.ui.widget.webview.TCWebViewBase;
import com.fenvinia.polymall.ui.widget.webview.hybrid.TCHybridWebViewBase;

/**
 * Base WebView Activity
 */
public class WebActivity extends BaseActivity implements IWebPageLoadDelegate, TCWebViewBase.IShowCustomViewDelegate {

    private static final String TAG = "WebActivity";

    protected NavigationBar mNavigationBar;

    protected ProgressBar mLoadingView;

    protected TCHybridWebViewBase mWebView;

    protected FrameLayout mWebCustomContainer;

    /**
     * Stays null unless the intent carries a non-empty KEY_URL; onCreate passes it to loadUrl
     * either way.
     */
    protected String mExternalUrl = null;

    /**
     * Nothing in this class assigns it, so onPageFinished here uses the page title unless a
     * subclass sets it.
     */
    protected String mtitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //bundle参数
        initBundleParam();
        // The layout must be in place before initNavigation and initWebview look up their views in
        // it.
        setContentView(getContentLayoutId());

        //set navigation
        initNavigation();

        //init webview
        initWebview();

        //load data
        mWebView.loadUrl(mExternalUrl);
    }

    protected void initNavigation() {
        mNavigationBar = (NavigationBar) findViewById(R.id.navigationbar);
        mNavigationBar.setLeftButtonView(NavigationBarItemFactory.createNavigationItem(this, NavigationBarItemFactory.NavigationItemType.BACK_WHITE));
        mNavigationBar.setLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes back in the web history first, and closes the activity only when there is
                // no history left.
                if (mWebView != null && mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    public int getContentLayoutId() {
        return R.layout.activity_web;
    }

    protected void initWebview() {
        mWebCustomContainer = (FrameLayout) findViewById(R.id.web_webview_container);
        mWebView = new TCHybridWebViewBase(this);
        mWebView.initializeWebView(mWebCustomContainer);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mWebCustomContainer.addView(mWebView, params);
        mWebView.setWebPageLoadDelegate(this);
        // Lets the web view call onShowCustomView and onHideCustomView on this activity.
        mWebView.mCustomViewDelegate = this;
        setupChromeClient();
    }

    @NonNull
    private void setupChromeClient() {
        TCWebChromeClient chromeClient = new TCWebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return super.onConsoleMessage(consoleMessage);
            }
        };
        // Gives the chrome client the same container and web view that initWebview set up.
        chromeClient.mCustomHolderView = mWebCustomContainer;
        chromeClient.mWebView = mWebView;
        mWebView.setWebChromeClient(chromeClient);
    }

    protected void initBundleParam() {
        if (getIntent() != null) {
            String externalUrl = getIntent().getStringExtra("KEY_URL");
            if (!TextUtils.isEmpty(externalUrl)) {
                mExternalUrl = externalUrl;
            }
        }
    }

    @Override
    public void onShowCustomView() {
        mWebCustomContainer.setVisibility(View.VISIBLE);
        // INVISIBLE hides the web view but keeps its layout space while the custom view shows.
        mWebView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onHideCustomView() {
        // The container also holds the web view, so it stays visible.
        mWebCustomContainer.setVisibility(View.VISIBLE);
        mWebView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBeforeLoadUrl(WebView view, String url) {
        Log.d(TAG, "onBeforeLoadUrl");
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {

    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Log.d(TAG, "onPagerFinished");
        // without a preset title, use the page's own title
        if (TextUtils.isEmpty(mtitle)) {
            mNavigationBar.setTitle(view.getTitle());
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        // Any link in the app's scheme is consumed by returning true, even when the command below
        // is dropped; other schemes are left to the web view.
        if (uri != null && uri.getScheme().equals(getString(R.string.app_scheme))) {//跳转原生界面
            // 只执行本应用服务器页面发出的命令
            String page = view.getUrl();
            // The command runs only when the current page has the same host as APP_PROTOCOL_URL,
            // and a null page URL drops it.
            if (page != null && Uri.parse(UrlConstant.APP_PROTOCOL_URL).getHost().equals(Uri.parse(page).getHost())) {
                String commandJson = uri.getSchemeSpecificPart().substring(2);
                ActionProcessor.executeCommonJsonAction(this, commandJson);
            }
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // Stops loading and detaches the view before destroying it, then clears the delegate
            // and both fields so that a repeat call skips this block.
            mWebView.stopLoading();
            mWebCustomContainer.removeView(mWebView);
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView.mCustomViewDelegate = null;
            mWebView = null;
            mWebCustomContainer = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Matches the bar's back button: the back key is consumed while the web history can still
        // go back.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
