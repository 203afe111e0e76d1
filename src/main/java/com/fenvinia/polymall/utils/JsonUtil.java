package com.fenvinia.polymall.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Null-safe JSON reads: a null object or array, a missing key or a value of another type gives the
 * fallback, never an exception.
 */
public class JsonUtil {

	/** null when the text is null or not a JSON object. */
	public static JSONObject getJsonObjectFromString(String text) {
		// A null text gives null here instead of reaching the JSONObject constructor.
		if (text == null) {
			return null;
		}
		try {
			// Text that parses but is not an object, such as "[1]", throws JSONException too, so
			// it also gives null.
			return new JSONObject(text);
		} catch (JSONException e) {
			return null;
		}
	}

	/** null when missing or not an object. */
	public static JSONObject getJsonObject(JSONObject json, String key) {
		return json == null ? null : json.optJSONObject(key);
	}

	public static JSONObject getJsonObject(JSONArray array, int index) {
		return array == null ? null : array.optJSONObject(index);
	}

	/** Never null: an empty array when missing or not an array. */
	public static JSONArray getJsonArray(JSONObject json, String key) {
		// A missing key, JSON null or a value of another type all give a new empty array, so
		// callers can loop without a null check.
		JSONArray array = json == null ? null : json.optJSONArray(key);
		return array == null ? new JSONArray() : array;
	}

	/** "" when missing or null; numbers as their text. */
	public static String getString(JSONObject json, String key) {
		// isNull is true both for a missing key and for a JSON null, so both give "".
		return json == null || json.isNull(key) ? "" : json.optString(key, "");
	}

	public static String getString(JSONArray array, int index) {
		// An index out of range also counts as null here, so it gives "" too.
		return array == null || array.isNull(index) ? "" : array.optString(index, "");
	}

	public static int getInt(JSONObject json, String key) {
		return getInt(json, key, 0);
	}

	public static int getInt(JSONObject json, String key, int defaultValue) {
		// optInt coerces a numeric string such as "12" and truncates a double such as 3.7 to 3;
		// any other value gives defaultValue.
		return json == null ? defaultValue : json.optInt(key, defaultValue);
	}

	public static long getLong(JSONObject json, String key) {
		return getLong(json, key, 0);
	}

	public static long getLong(JSONObject json, String key, long defaultValue) {
		return json == null ? defaultValue : json.optLong(key, defaultValue);
	}

	public static double getDouble(JSONObject json, String key) {
		return getDouble(json, key, 0);
	}

	public static double getDouble(JSONObject json, String key, double defaultValue) {
		return json == null ? defaultValue : json.optDouble(key, defaultValue);
	}

	public static boolean getBoolean(JSONObject json, String key) {
		return getBoolean(json, key, false);
	}

	public static boolean getBoolean(JSONObject json, String key, boolean defaultValue) {
		return json == null ? defaultValue : json.optBoolean(key, defaultValue);
	}
}
