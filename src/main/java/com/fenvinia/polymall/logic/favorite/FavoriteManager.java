/*
 * Caches the user's favorite stores and products, each fetched as one list request, and sends add,
 * remove and is-favorite requests whose outcome reaches the caller's callback on the main thread.
 * The manager registers for account state when it is built, so a logout empties both caches. Only
 * a successful list fetch replaces a cache; add and remove leave it as it was, so
 * loadFavoriteStore and loadFavoriteProduct show the last fetch until the list is requested again.
 */
package com.fenvinia.polymall.logic.favorite;

import com.fenvinia.polymall.logic.LogicService;
import com.fenvinia.polymall.logic.account.IAccountManager;
import com.fenvinia.polymall.logic.base.BaseLogicManager;
import com.fenvinia.polymall.logic.base.RequestDataCallback;
import com.fenvinia.polymall.logic.base.protocol.BaseRequest;
import com.fenvinia.polymall.logic.base.protocol.BaseResponse;
import com.fenvinia.polymall.logic.product.ProductInfo;
import com.fenvinia.polymall.logic.store.StoreInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The favorite lists are fetched in one page each (the screen has no paging) and cached.
 */
public class FavoriteManager extends BaseLogicManager implements IAccountManager.IAccountStateObserver, IFavoriteManager {

	/**
	 * Every list request asks for page FIRST_PAGE with PAGE_SIZE entries; nothing here asks for a
	 * later page.
	 */
	public static final int FIRST_PAGE = 1;
	public static final int PAGE_SIZE = 50;

	/**
	 * A successful fetch points these fields at new lists, while logout clears the current lists
	 * in place; a caller holding an earlier list sees it emptied on logout but not refreshed by a
	 * fetch.
	 */
	List<StoreInfo> mFavoriteStoreList = new ArrayList<StoreInfo>();
	List<ProductInfo> mFavoriteProductList = new ArrayList<ProductInfo>();

	/**
	 * Registers once per instance; from then on logout notifications reach onAccountLogined and
	 * onAccountLogouted.
	 */
	public FavoriteManager() {
		LogicService.accountManager().addAccountStateObserver(this);
	}

	@Override
	public void onAccountLogined() {

	}

	@Override
	public void onAccountLogouted() {
		mFavoriteStoreList.clear();
		mFavoriteProductList.clear();
	}

	@Override
	public void requestFavoriteStore(final RequestDataCallback callback) {
		requestFavoriteList(FavoriteListRequest.FAVORITE_TYPE_STORE, callback);
	}

	@Override
	public void requestFavoriteProduct(final RequestDataCallback callback) {
		requestFavoriteList(FavoriteListRequest.FAVORITE_TYPE_PRODUCT, callback);
	}

	/**
	 * The type picks the cache to replace; any type other than the store type writes the product
	 * list.
	 */
	private void requestFavoriteList(final int type, final RequestDataCallback callback) {
		sendRequest(new FavoriteListRequest(type, FIRST_PAGE, PAGE_SIZE), new SendRequestCallBack() {
			@Override
			public void onRequestSuccess(BaseResponse response) {
				// The cast relies on FavoriteListRequest naming FavoriteListResponse as its
				// response class.
				FavoriteListResponse listResponse = (FavoriteListResponse) response;
				if (type == FavoriteListRequest.FAVORITE_TYPE_STORE) {
					mFavoriteStoreList = listResponse.getmFavoriteStoreList();
				} else {
					mFavoriteProductList = listResponse.getmFavoriteProductList();
				}
				// The callback may be null; the cache is still updated.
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
	public List<StoreInfo> loadFavoriteStore() {
		// Returns the cached list itself, not a copy; it is empty before the first fetch and after
		// a logout.
		return mFavoriteStoreList;
	}

	@Override
	public List<ProductInfo> loadFavoriteProduct() {
		return mFavoriteProductList;
	}

	@Override
	public void addFavoriteStore(int storeId, RequestDataCallback callback) {
		// Uses FavoriteListRequest's type constants; the cached lists are not changed, so callers
		// refetch to see the result.
		sendFavoriteRequest(new AddFavoriteRequest(FavoriteListRequest.FAVORITE_TYPE_STORE, storeId), callback);
	}

	@Override
	public void addFavoriteProduct(int productId, RequestDataCallback callback) {
		sendFavoriteRequest(new AddFavoriteRequest(FavoriteListRequest.FAVORITE_TYPE_PRODUCT, productId), callback);
	}

	@Override
	public void removeFavoriteStore(int sid, RequestDataCallback callback) {
		sendFavoriteRequest(new RemoveFavoriteRequest(FavoriteListRequest.FAVORITE_TYPE_STORE, sid), callback);
	}

	@Override
	public void removeFavoriteProduct(int pid, RequestDataCallback callback) {
		sendFavoriteRequest(new RemoveFavoriteRequest(FavoriteListRequest.FAVORITE_TYPE_PRODUCT, pid), callback);
	}

	private void sendFavoriteRequest(BaseRequest request, final RequestDataCallback callback) {
		// Only success or failure is passed on; the response body is not read.
		sendRequest(request, new SendRequestCallBack() {
			@Override
			public void onRequestSuccess(BaseResponse response) {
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
	public void isFavoriteProduct(int pid, IsFavoriteCallback callback) {
		isFavorite(FavoriteListRequest.FAVORITE_TYPE_PRODUCT, pid, callback);
	}

	@Override
	public void isFavoriteStore(int sid, IsFavoriteCallback callback) {
		isFavorite(FavoriteListRequest.FAVORITE_TYPE_STORE, sid, callback);
	}

	private void isFavorite(int type, int tid, final IsFavoriteCallback callback) {
		// Asks the server each time; the cached lists are not consulted.
		sendRequest(new IsFavoriteRequest(type, tid), new SendRequestCallBack() {
			@Override
			public void onRequestSuccess(BaseResponse response) {
				if (callback != null) {
					callback.onSuccess(((IsFavoriteResponse) response).ismIsFavorite());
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
}
