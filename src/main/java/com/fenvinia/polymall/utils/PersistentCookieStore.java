/*
 * Keeps cookies in an in-memory java.net store and mirrors every add and removal into the
 * "cookies" SharedPreferences file. The private constructor reads that file back when getDefault
 * first builds the single instance. Reads are answered from memory only. Writes go to memory first
 * and then to preferences through apply(). Every public method is synchronized on the instance.
 */
package com.fenvinia.polymall.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.List;

/**
 * A cookie store kept in memory and copied to SharedPreferences, so the server session outlives
 * the process. One per process.
 */
public class PersistentCookieStore implements CookieStore {

	private static PersistentCookieStore sInstance;

	private final CookieStore mStore = new CookieManager().getCookieStore();
	private final SharedPreferences mPreferences;

	private PersistentCookieStore(Context context) {
		mPreferences = context.getSharedPreferences("cookies", 0);
		// Each entry: uri, name, value, domain, path, tab separated.
		for (Object entry : mPreferences.getAll().values()) {
			// Splitting with limit -1 keeps trailing empty fields, so a cookie saved with no path
			// still gives five parts, with "" at index 4; the lines below turn that back into a
			// null path.
			String[] parts = String.valueOf(entry).split("\t", -1);
			HttpCookie cookie = new HttpCookie(parts[1], parts[2]);
			cookie.setDomain(parts[3].length() == 0 ? null : parts[3]);
			cookie.setPath(parts[4].length() == 0 ? null : parts[4]);
			cookie.setVersion(0);
			mStore.add(URI.create(parts[0]), cookie);
		}
	}

	public static synchronized PersistentCookieStore getDefault(Context context) {
		if (sInstance == null) {
			// The application Context is held rather than the caller's, so the long-lived instance
			// keeps no activity alive.
			sInstance = new PersistentCookieStore(context.getApplicationContext());
		}
		return sInstance;
	}

	/**
	 * There is one preferences key per host, domain, path and name, so adding the same cookie
	 * again overwrites its line and removal finds it. A null domain or path is written into the
	 * key as "null".
	 */
	private static String keyOf(URI uri, HttpCookie cookie) {
		return uri.getHost() + "|" + cookie.getDomain() + "|" + cookie.getPath() + "|" + cookie.getName();
	}

	@Override
	public synchronized void add(URI uri, HttpCookie cookie) {
		mStore.add(uri, cookie);
		SharedPreferences.Editor editor = mPreferences.edit();
		// An expired cookie, such as one the server deletes by sending it already expired, drops
		// the saved line instead of storing it.
		if (cookie.hasExpired()) {
			editor.remove(keyOf(uri, cookie));
		} else {
			editor.putString(keyOf(uri, cookie), uri + "\t" + cookie.getName() + "\t" + cookie.getValue() + "\t"
					+ (cookie.getDomain() == null ? "" : cookie.getDomain()) + "\t"
					+ (cookie.getPath() == null ? "" : cookie.getPath()));
		}
		editor.apply();
	}

	@Override
	public synchronized List<HttpCookie> get(URI uri) {
		return mStore.get(uri);
	}

	@Override
	public synchronized List<HttpCookie> getCookies() {
		return mStore.getCookies();
	}

	@Override
	public synchronized List<URI> getURIs() {
		return mStore.getURIs();
	}

	@Override
	public synchronized boolean remove(URI uri, HttpCookie cookie) {
		mPreferences.edit().remove(keyOf(uri, cookie)).apply();
		return mStore.remove(uri, cookie);
	}

	@Override
	public synchronized boolean removeAll() {
		mPreferences.edit().clear().apply();
		return mStore.removeAll();
	}
}
