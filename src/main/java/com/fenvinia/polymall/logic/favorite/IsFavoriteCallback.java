/*
 * Reports a favorite check as a boolean, or an error message on failure.
 */
package com.fenvinia.polymall.logic.favorite;

public interface IsFavoriteCallback {
	void onSuccess(boolean isFavorite);
	void onFailure(String errMsg);
}
