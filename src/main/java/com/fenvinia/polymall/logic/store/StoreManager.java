/*
 * Fetches store lists, store details and pages of a store's products, caching each successful
 * result in memory for the load methods. Each request method sends a request through the inherited
 * sendRequest, updates the cache on success and then calls the optional callback; failures only
 * pass the message on. All product pages share one list, with mProductListIndex recording the last
 * page stored.
 */
package com.fenvinia.polymall.logic.store;

import com.fenvinia.polymall.logic.base.BaseLogicManager;
import com.fenvinia.polymall.logic.base.RequestDataCallback;
import com.fenvinia.polymall.logic.base.RequestDataListCallback;
import com.fenvinia.polymall.logic.base.protocol.BaseResponse;
import com.fenvinia.polymall.logic.product.ProductSummary;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreManager extends BaseLogicManager implements IStoreManager {
	
	public static final int FIRST_PAGE = 1;
	public static final int PAGE_SIZE = 10;
	
	// data cached
	List<StoreSummary> mStoreSummaryList = new ArrayList<StoreSummary>();
	Map<Integer, StoreDetail> mStoreDetailMap = new HashMap<Integer, StoreDetail>();
	/**
	 * Holds one store and category at a time: nothing records which store or category the stored
	 * pages belong to.
	 */
	List<ProductSummary> mProductList = new ArrayList<ProductSummary>(); // store product list
	
	// paging load
	protected int mProductListIndex = FIRST_PAGE;

	@Override
	public void requestStoreList(final RequestDataCallback callback) {
		// Always asks for the first page with 50 entries, independent of PAGE_SIZE, and never
		// pages further.
		StoreListRequest request = new StoreListRequest(FIRST_PAGE, 50);
		sendRequest(request, new SendRequestCallBack() {
			@Override
			public void onRequestSuccess(BaseResponse response) {
				// Replaces the cached list with the response's list instead of merging the two.
				mStoreSummaryList = ((StoreListResponse) response).getmStoreSummarys();
				if (callback != null) {
					callback.onSuccess();
				}
			}
			@Override
			public void onRequestFailure(String errMsg) {
				if (callback != null) {
					callback.onFailure(errMsg);
				}
			}
		});
	}

	@Override
	public List<StoreSummary> loadStoreList() {
		return mStoreSummaryList;
	}
	
	@Override
	public void requestStoreDetail(int storeId, final RequestDataCallback callback) {
		StoreDetailRequest request = new StoreDetailRequest(storeId);
		sendRequest(request, new SendRequestCallBack() {
			@Override
			public void onRequestSuccess(BaseResponse response) {
				StoreDetail storeDetail = ((StoreDetailResponse) response).getmStoreDetail();
				// The key comes from the parsed store_info, not from the storeId argument, so
				// loadStoreDetail finds the entry only if the two match; a repeat fetch replaces
				// the old entry.
				mStoreDetailMap.put(storeDetail.getmInfo().getmStoreId(), storeDetail);
				if (callback != null) {
					callback.onSuccess();
				}
			}
			@Override
			public void onRequestFailure(String errMsg) {
				if (callback != null) {
					callback.onFailure(errMsg);
				}
			}
		});
	}

	@Override
	public StoreDetail loadStoreDetail(int storeId) {
		// Returns null for a store whose detail has not been fetched successfully.
		return mStoreDetailMap.get(storeId);
	}
	
	@Override
	public void requestStoreProductList(int storeId, int catId, final RequestDataListCallback callback) {
		StoreProductListRequest request = new StoreProductListRequest(storeId, catId, FIRST_PAGE, PAGE_SIZE);
		sendRequest(request, new SendRequestCallBack() {
			@Override
			public void onRequestSuccess(BaseResponse response) {
				List<ProductSummary> productSummarys = ((StoreProductListResponse) response).getmProductList();
				saveCategoryProductList(productSummarys, FIRST_PAGE);
				if (callback != null) {
					// A full page is taken to mean more may follow: 10 items gives true, 7 gives
					// false. When exactly 10 products exist, this says true and the next page
					// comes back empty.
					boolean hasMore = (productSummarys.size() < PAGE_SIZE ? false : true);
					callback.onSuccess(hasMore);
				}
			}
			@Override
			public void onRequestFailure(String errMsg) {
				if (callback != null) {
					callback.onFailure(errMsg);
				}
			}
		});
	}
	
	@Override
	public void requestMoreStoreProductList(int storeId, int catId, final RequestDataListCallback callback) {
		// The next page number is read when the call is made, but mProductListIndex moves only on
		// success, so after a failure the same page is asked for again.
		final int index = mProductListIndex + 1;
		StoreProductListRequest request = new StoreProductListRequest(storeId, catId, index, PAGE_SIZE);
		sendRequest(request, new SendRequestCallBack() {
			@Override
			public void onRequestSuccess(BaseResponse response) {
				List<ProductSummary> productSummarys = ((StoreProductListResponse) response).getmProductList();
				saveCategoryProductList(productSummarys, index);
				if (callback != null) {
					boolean hasMore = (productSummarys.size() >= PAGE_SIZE);
					callback.onSuccess(hasMore);
				}
			}
			@Override
			public void onRequestFailure(String errMsg) {
				if (callback != null) {
					callback.onFailure(errMsg);
				}
			}
		});
	}
	
	@Override
	public List<ProductSummary> loadStoreProductList() {
		return mProductList;
	}
	
	// [Begin] Protected Methods
	protected void saveCategoryProductList(List<ProductSummary> productSummarys, int index) {
		// Only a page-1 result clears the list; later pages append. As the index starts at
		// FIRST_PAGE, a first requestMore call fetches page 2 into the list.
		if (index == FIRST_PAGE) {
			mProductList.clear();
		}
		mProductListIndex = index;
		mProductList.addAll(productSummarys);
	}

}
