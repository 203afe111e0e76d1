/*
 * Extends WebViewClient to pass page start, page finish, load errors and URL overrides on to an
 * IWebPageLoadDelegate. With no delegate set, it keeps WebViewClient's own behaviour. In each case
 * the base class runs first and the delegate after it, except shouldOverrideUrlLoading, where the
 * delegate's answer replaces the base one.
 */
package com.fenvinia.polymall.ui.widget.webview;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Hands page events and URL overrides to the page load delegate, when there is one.
 */
public class TCWebViewClient extends WebViewClient {

	/**
	 * May be null or replaced at any time; each callback checks it when it fires.
	 */
	private IWebPageLoadDelegate mWebPageLoadDelegate;

	public void setWebPageLoadDelegate(IWebPageLoadDelegate loadDelegate) {
		mWebPageLoadDelegate = loadDelegate;
	}

	public IWebPageLoadDelegate getWebPageLoadDelegate() {
		return mWebPageLoadDelegate;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		if (mWebPageLoadDelegate != null) {
			mWebPageLoadDelegate.onPageStarted(view, url, favicon);
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (mWebPageLoadDelegate != null) {
			mWebPageLoadDelegate.onPageFinished(view, url);
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (mWebPageLoadDelegate != null) {
			// The delegate alone decides; returning true stops the WebView from loading the URL
			// itself.
			return mWebPageLoadDelegate.shouldOverrideUrlLoading(view, url);
		}
		// With no delegate, WebViewClient's default decides.
		return super.shouldOverrideUrlLoading(view, url);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		if (mWebPageLoadDelegate != null) {
			mWebPageLoadDelegate.onReceivedError(view, errorCode, description, failingUrl);
		}
	}
}
