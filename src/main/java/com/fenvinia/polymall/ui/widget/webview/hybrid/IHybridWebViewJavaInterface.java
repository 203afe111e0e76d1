/*
 * Declares native entry points for web commands, given either as full JSON or as a command plus
 * parameters.
 */
package com.fenvinia.polymall.ui.widget.webview.hybrid;

public interface IHybridWebViewJavaInterface {
    public boolean executeNativeCommand(String fulljsonString);

    public boolean executeNativeCommand(String cmd, String jsonStrParams);
}
