/*
 * Reads the created cart line from the reply's "cart" object. The field stays null when that
 * lookup yields null, so callers must check it before use.
 */
package com.fenvinia.polymall.logic.cart;

import com.fenvinia.polymall.logic.base.protocol.BaseAppResponse;
import com.fenvinia.polymall.utils.JsonUtil;

import org.json.JSONObject;

public class CreateCartResponse extends BaseAppResponse {
	
	protected CartInfo mCartInfo;
	
	@Override
	public void parseJsonData(JSONObject jsonData) {
		JSONObject jObject = jsonData;
		
		JSONObject jCart = JsonUtil.getJsonObject(jObject, "cart");
		if(jCart!=null) {
			mCartInfo = new CartInfo(jCart);
		}
	}

	public CartInfo getmCartInfo() {
		return mCartInfo;
	}

}
