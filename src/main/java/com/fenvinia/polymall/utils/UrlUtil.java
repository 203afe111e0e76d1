package com.fenvinia.polymall.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class UrlUtil {

	/**
	 * Appends the parameters as a UTF-8 encoded query string, after "&" if the url has one already.
	 */
	public static String appendUrlWithParameter(String url, Map<String, String> params) {
		String query = encodeParameters(params);
		// Empty parameters leave the url unchanged, without a trailing "?".
		if (query.length() == 0) {
			return url;
		}
		// A url that already has a query gets "&", for example "a?x=1" becomes "a?x=1&k=v".
		return url + (url.contains("?") ? "&" : "?") + query;
	}

	/**
	 * k1=v1&k2=v2, keys and values UTF-8 encoded; also the body of a form POST.
	 */
	public static String encodeParameters(Map<String, String> params) {
		StringBuilder builder = new StringBuilder();
		try {
			// Pairs come out in the map's iteration order.
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (builder.length() > 0) {
					builder.append('&');
				}
				// URLEncoder uses form encoding, so a space becomes "+". A null key or value
				// throws.
				builder.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset every JVM must support, so this is not expected to happen.
			throw new RuntimeException(e);
		}
		return builder.toString();
	}
}
