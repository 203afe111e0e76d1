/*
 * Holds one weather reading for an area, read once from a JSON object and exposed through getters.
 */
package com.fenvinia.polymall.logic.pms.model;

import com.fenvinia.polymall.utils.JsonUtil;

import org.json.JSONObject;

/**
 * 天气信息
 */
public class WeatherInfo {
    public WeatherInfo(JSONObject jsonObject) {
        // PM2.5 is the only numeric value and gets an explicit fallback of 0. Temperature is kept
        // as a string, so any unit or formatting stays as it was in the JSON.
        mPm25 = JsonUtil.getInt(jsonObject, "pm2_5", 0);
        mArea = JsonUtil.getString(jsonObject, "area");
        mQuality = JsonUtil.getString(jsonObject, "quality");
        mTemperature = JsonUtil.getString(jsonObject, "temperature");
        mWeather = JsonUtil.getString(jsonObject, "weather");
        // This key uses an underscore, like "pm2_5", while the other keys in these models use
        // camelCase.
        mWeatherPic = JsonUtil.getString(jsonObject, "weather_pic");
    }

    int mPm25;
    String mArea;
    String mQuality;
    String mTemperature;
    String mWeather;
    String mWeatherPic;

    public int getmPm25() {
        return mPm25;
    }

    public String getmArea() {
        return mArea;
    }

    public String getmQuality() {
        return mQuality;
    }

    public String getmTemperature() {
        return mTemperature;
    }

    public String getmWeather() {
        return mWeather;
    }

    public String getmWeatherPic() {
        return mWeatherPic;
    }

}
