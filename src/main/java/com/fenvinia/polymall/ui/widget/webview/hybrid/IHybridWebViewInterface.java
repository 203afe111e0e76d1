/*
 * Declares the hook for sending a named command with parameters to a web page.
 */
package com.fenvinia.polymall.ui.widget.webview.hybrid;

public interface IHybridWebViewInterface {
	public void executeWebCommand(String cmdName, String params);
}
