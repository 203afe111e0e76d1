/*
 * Shows a product detail page inside a hybrid web view. onCreate reads the product id from the
 * arguments, and onCreateView builds the web view inside the layout's container and loads the
 * detail URL with that id appended. The fragment acts as the web view's page-load delegate and
 * custom-view delegate. When full-screen content is shown or hidden, it switches the web view
 * between invisible and visible. onDestroy stops and destroys the web view and drops the fields
 * that point to it.
 */
package com.fenvinia.polymall.ui.product;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.fenvinia.polymall.R;
import com.fenvinia.polymall.application.UrlConstant;
import com.fenvinia.polymall.ui.widget.webview.IWebPageLoadDelegate;
import com.fenvinia.polymall.ui.widget.webview.TCWebChromeClient;
import com.fenvinia.polymall.ui.widget.webview.TCWebViewBase;
import com.fenvinia.polymall.ui.widget.webview.hybrid.TCHybridWebViewBase;

public class ProductWebFragment extends Fragment implements IWebPageLoadDelegate,TCWebViewBase.IShowCustomViewDelegate {

    private static final String TAG = "ProductWebFragment";
    protected TCHybridWebViewBase mWebView;
    protected FrameLayout mWebCustomContainer;
    /**
     * Product id read from the arguments, or 0 when the key is absent. It is appended to the
     * detail URL as text, so an id of 42 loads PRODUCT_DETAIL_URL followed by "42".
     */
    int mProductId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so mProductId is already set when the URL is built there.
        initIntentData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_web, null);
        // The container must be found before initWebview, which adds the web view to it and hands
        // it to the chrome client.
        mWebCustomContainer = (FrameLayout) view.findViewById(R.id.web_webview_container);
        initWebview();
        mWebView.loadUrl(UrlConstant.PRODUCT_DETAIL_URL+mProductId);
        return view;
    }

    protected void initWebview() {
        mWebView = new TCHybridWebViewBase(getActivity());
        mWebView.initializeWebView(mWebCustomContainer);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        mWebCustomContainer.addView(mWebView, params);
        mWebView.setWebPageLoadDelegate(this);
        // Registers this fragment so that onShowCustomView and onHideCustomView are called on it.
        mWebView.mCustomViewDelegate = this;
        // A wide viewport together with overview mode lets a page lay out at its declared width
        // and then zoom out to fit the screen.
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);

        setupChromeClient();
    }

    public void initIntentData() {
        // getArguments() returns null when no bundle was set, so the fragment must be created with
        // an arguments bundle or this line throws.
        if (getArguments().containsKey("KEY_PRODUCT_ID")) {
            mProductId = (getArguments().getInt("KEY_PRODUCT_ID", 0));
        }
    }

    private void setupChromeClient() {
        TCWebChromeClient chromeClient = new TCWebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Only delegates to the superclass, so console messages are handled exactly as in
                // TCWebChromeClient.
                return super.onConsoleMessage(consoleMessage);
            }
        };
        // The chrome client shares the same container and web view, so this must run after
        // initWebview has created mWebView.
        chromeClient.mCustomHolderView = mWebCustomContainer;
        chromeClient.mWebView = mWebView;
        mWebView.setWebChromeClient(chromeClient);
    }

    @Override
    public void onBeforeLoadUrl(WebView view, String url) {
        Log.d(TAG, "onBeforeLoadUrl");

    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returns false for every URL, so the fragment claims none of the page's navigations.
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {

    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Log.d(TAG, "onPagerFinished");
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

    }

    @Override
    public void onDestroy() {

        if (mWebView != null) {
            // Loading is stopped and the view is removed from its parent before destroy(), because
            // a WebView should be detached before it is destroyed.
            mWebView.stopLoading();
            mWebCustomContainer.removeView(mWebView);
            mWebView.removeAllViews();
            mWebView.destroy();
            // Clears the back-reference so the destroyed web view no longer points at this
            // fragment.
            mWebView.mCustomViewDelegate = null;
            mWebView = null;
            mWebCustomContainer = null;
        }

        super.onDestroy();
    }

    @Override
    public void onShowCustomView() {
        mWebCustomContainer.setVisibility(View.VISIBLE);
        // INVISIBLE hides the web view but keeps its layout space while the custom view is shown.
        mWebView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onHideCustomView() {
        // The container also holds the web view, so it stays visible.
        mWebCustomContainer.setVisibility(View.VISIBLE);
        mWebView.setVisibility(View.VISIBLE);
    }
}
