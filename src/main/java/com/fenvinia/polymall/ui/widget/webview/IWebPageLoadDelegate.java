/*
 * Receives page-load events from a TCWebViewBase; onBeforeLoadUrl is fired by the view itself
 * before each load, data load or reload, with the target URL.
 */
package com.fenvinia.polymall.ui.widget.webview;

import android.graphics.Bitmap;
import android.webkit.WebView;

public interface IWebPageLoadDelegate {
	public void onBeforeLoadUrl(WebView view, String url);
	public void onPageStarted(WebView view, String url, Bitmap favicon);
	public void onPageFinished(WebView view, String url);
	public boolean shouldOverrideUrlLoading(WebView view, String url);
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl);
}
