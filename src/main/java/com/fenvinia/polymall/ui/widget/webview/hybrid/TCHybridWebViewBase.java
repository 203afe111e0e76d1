/*
 * Sends commands from native code into the loaded page. It wraps the command name and its JSON
 * parameters in one object and loads that as a javascript: URL calling the page's
 * excuteCommandFromNative function. Initialization defers to the parent view and always reports
 * success.
 */
package com.fenvinia.polymall.ui.widget.webview.hybrid;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;

import com.fenvinia.polymall.ui.widget.webview.TCWebViewBase;

import org.json.JSONException;
import org.json.JSONObject;

public class TCHybridWebViewBase extends TCWebViewBase implements IHybridWebViewInterface {

    public TCHybridWebViewBase(Context context) {
		super(context);
	}

	public TCHybridWebViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TCHybridWebViewBase(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public static final String COMMAND_KEY = "cmd";
    public static final String PARAM_KEY = "params";
    public static final String JAVAOBJECT_NAME = "nativejavaobject";
    public static final String COMMAND_FORMAT_TO_WEB = "javascript:excuteCommandFromNative(%s)";
    private static final String TAG = "TCHybridWebViewBase";

    protected IHybridWebViewJavaInterface mJavaObjectInterface = null;

    @Override
    public boolean initializeWebView(ViewGroup customViewContainer) {
        super.initializeWebView(customViewContainer);
        return true;
    }

    @Override
    public void executeWebCommand(String cmdName, String paramString) {
        String jsonstring = formatJsonStringFromCommandParam(cmdName, paramString);
        // For cmd "open" and params {"id":1}, this loads
        // javascript:excuteCommandFromNative({"cmd":"open","params":{"id":1}}). A null JSON result
        // becomes the text null in the call, so the format never yields null.
        String js = String.format(COMMAND_FORMAT_TO_WEB, jsonstring);
        if( js != null) {
            loadUrl(js);
        }
    }

    protected String formatJsonStringFromCommandParam(String cmd, String param){
        String res = null;
        // A null command or null params skips building and gives null.
        if(cmd != null && param != null){
            JSONObject json = new JSONObject();
            try {
                json.put(COMMAND_KEY, cmd);
                JSONObject jsonParam = new JSONObject(param);
                json.put(PARAM_KEY, jsonParam);
            } catch (JSONException e) {
                Log.e(TAG, "formatJsonStringFromCommandParam", e);
            }
            res = json.toString();
            if(TextUtils.isEmpty(res)){
                res = null;
            }
        }
        return  res;
    }

}
