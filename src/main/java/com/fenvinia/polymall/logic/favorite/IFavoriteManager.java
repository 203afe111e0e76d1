/*
 * Declares favorite operations for stores and products: the request, add, remove and check calls
 * report through callbacks, while the load methods return lists directly.
 */
package com.fenvinia.polymall.logic.favorite;

import com.fenvinia.polymall.logic.base.RequestDataCallback;
import com.fenvinia.polymall.logic.product.ProductInfo;
import com.fenvinia.polymall.logic.store.StoreInfo;

import java.util.List;

public interface IFavoriteManager {
	void requestFavoriteStore(RequestDataCallback callback);
	void requestFavoriteProduct(RequestDataCallback callback);
	List<StoreInfo> loadFavoriteStore();
	List<ProductInfo> loadFavoriteProduct();
	void addFavoriteStore(int storeId, RequestDataCallback callback);
	void addFavoriteProduct(int productId, RequestDataCallback callback);
	void removeFavoriteStore(int sid, RequestDataCallback callback);
	void removeFavoriteProduct(int pid, RequestDataCallback callback);
	/**
	 * Answers through IsFavoriteCallback, which carries a boolean rather than loaded data.
	 */
	void isFavoriteProduct(int pid, IsFavoriteCallback callback);
	void isFavoriteStore(int sid, IsFavoriteCallback callback);
}
