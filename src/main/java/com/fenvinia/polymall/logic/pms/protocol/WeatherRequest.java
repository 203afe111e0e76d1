/*
 * Asks for the weather of an area under transaction code 1014, sending the given city name as
 * area.
 */
package com.fenvinia.polymall.logic.pms.protocol;

import com.fenvinia.polymall.logic.base.protocol.BasePmsRequest;

import org.json.JSONException;

/**
 * 获取天气
 * 
 */
public class WeatherRequest extends BasePmsRequest {

	public WeatherRequest(String cityName) {
		try {
			mJsonParam.put("area", cityName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public int getTranCode() {
		return 1014;
	}

}
