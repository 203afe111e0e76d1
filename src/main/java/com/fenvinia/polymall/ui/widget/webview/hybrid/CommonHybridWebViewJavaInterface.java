/*
 * Accepts JSON commands from page script, each with a "cmd" name and a "params" value, and acts on
 * two command names compared ignoring case. After a support check, handling is posted to the main
 * thread. Both commands end in OnNavigationCommonActions, which does nothing here and is left for
 * subclasses to override.
 */
package com.fenvinia.polymall.ui.widget.webview.hybrid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.fenvinia.polymall.utils.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonHybridWebViewJavaInterface implements IHybridWebViewJavaInterface {
	/**
	 * Holder that extractCommandParamFromJson fills with the command name and the params value as
	 * text.
	 */
	protected class CommandObject {
		public String mCmd;
		public String mParams;
	}

	public static final String COMMAND_KEY = "cmd";
	public static final String PARAM_KEY = "params";
	public static final String TAG = "CommonJavaObjectForWeb";

	protected Context mContext = null;
	protected Handler mMainThreadHandler;

	public CommonHybridWebViewJavaInterface(Context context) {
		super();
		mContext = context;
		mMainThreadHandler = new Handler(Looper.getMainLooper());
	}

	@Override
	public boolean executeNativeCommand(String fulljsonString) {
		CommandObject command = new CommandObject();
		boolean result = extractCommandParamFromJson(fulljsonString, command);
		// A message missing "cmd" or "params", or one that is not valid JSON, gives false without
		// any dispatch.
		return !result ? false : executeNativeCommand(command.mCmd, command.mParams);
	}

	// {"actionparam":{"nextactionparam":"ABCD","price":200},"actiontype":"Command_Request_LoginAndAddShopCard","cmd":"CommandClickCommonActions"}
	public static final String CommandClickCommonActions = "CommandClickCommonActions";
	public static final String CommandClickImageAction = "CommandClickImage";

	@Override
	public boolean executeNativeCommand(String cmd, String jsonStrParams) {
		if (canHandleCommand(cmd)) {
			if (null == mMainThreadHandler) {
				return handleCommand(cmd, jsonStrParams);
			} else {
				// Posting runs the handler on the main thread later, so this path returns false
				// whatever handleCommand yields; only a null handler gives a direct result.
				mMainThreadHandler.post(new Runnable() {
					@Override
					public void run() {
						handleCommand(cmd, jsonStrParams);
					}
				});
			}
		}
		
		return false;
	}

	/**不同命令返回是否处理**/
	protected boolean canHandleCommand(String cmd){
		boolean res = false;
		// cmd must not be null, or equalsIgnoreCase throws.
		if(cmd.equalsIgnoreCase(CommandClickCommonActions)||
				cmd.equalsIgnoreCase(CommandClickImageAction)){
			res = true;
		}else{
			Log.d(TAG,String.format("not support command %s",cmd));
		}
		return res;
	}
	
	protected boolean handleCommand(String cmd, String jsonStrParams) {
		boolean res = false;
		Log.i(TAG, String.format("handle webview js command:%s, %s", cmd, jsonStrParams));
		JSONObject obj = JsonUtil.getJsonObjectFromString(jsonStrParams);
		if (obj != null) {
			// Common actions read "actiontype" and "actionparam" from params, while the image
			// command passes the whole params object with type "image". A null parse result
			// dispatches nothing.
			if (cmd.equalsIgnoreCase(CommandClickCommonActions)) {
				String actionType = JsonUtil.getString(obj, "actiontype");
				JSONObject actionParams = JsonUtil.getJsonObject(obj, "actionparam");
				OnNavigationCommonActions(actionType, actionParams);
				res = true;
			} else if (cmd.equalsIgnoreCase(CommandClickImageAction)) {
				String actionType = "image";
				OnNavigationCommonActions(actionType, obj);
				res = true;
			}
		}
		return res;
	}
	
	public static final String DO_ACTION_TYPE_IMAGE = "image";

	public void OnNavigationCommonActions(String actionType, JSONObject jsonParams) {
	}

	protected boolean extractCommandParamFromJson(String fulljsonStr, CommandObject command) {
		boolean res = false;
		if (command != null && fulljsonStr != null) {
			try {
				JSONObject json = new JSONObject(fulljsonStr);
				// getString throws when a key is missing, and the catch turns that into a false
				// result.
				command.mCmd = json.getString(COMMAND_KEY);
				if (command.mCmd != null) {
					command.mParams = json.getString(PARAM_KEY);
					res = true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return res;
	}

}
