/*
 * Declares the store operations as pairs: each request method fetches data asynchronously and
 * reports through a callback, and the matching load method reads back the result, so callers
 * invoke load once the callback reports success.
 */
package com.fenvinia.polymall.logic.store;

import com.fenvinia.polymall.logic.base.RequestDataCallback;
import com.fenvinia.polymall.logic.base.RequestDataListCallback;
import com.fenvinia.polymall.logic.product.ProductSummary;

import java.util.List;

public interface IStoreManager {
	
	// store list
	void requestStoreList(RequestDataCallback requestCallback);
	List<StoreSummary> loadStoreList();
	
	// store detail
	void requestStoreDetail(int storeId, RequestDataCallback requestCallback);
	StoreDetail loadStoreDetail(int storeId);
	
	// store product list
	void requestStoreProductList(int storeId, int catId, RequestDataListCallback requestCallback);
	void requestMoreStoreProductList(int storeId, int catId, RequestDataListCallback requestCallback);
	List<ProductSummary> loadStoreProductList();

}
