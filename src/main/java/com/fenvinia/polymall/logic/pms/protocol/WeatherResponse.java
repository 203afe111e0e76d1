/*
 * Builds a WeatherInfo from the whole returned data object. The getter yields null until
 * parseJsonData has run.
 */
package com.fenvinia.polymall.logic.pms.protocol;

import com.fenvinia.polymall.logic.base.protocol.BaseAppResponse;
import com.fenvinia.polymall.logic.pms.model.WeatherInfo;

import org.json.JSONObject;

public class WeatherResponse extends BaseAppResponse {

	WeatherInfo mWeatherInfo;
	
	@Override
	public void parseJsonData(JSONObject jsonData) {
		mWeatherInfo = new WeatherInfo(jsonData);
	}

	public WeatherInfo getmWeatherInfo() {
		return mWeatherInfo;
	}

}
