/*
 * Sorts a favorites page into store or product entries, choosing by the type held by the
 * FavoriteListRequest attached to this response.
 */
package com.fenvinia.polymall.logic.favorite;

import com.fenvinia.polymall.logic.base.protocol.BaseAppResponse;
import com.fenvinia.polymall.logic.product.ProductInfo;
import com.fenvinia.polymall.logic.store.StoreInfo;
import com.fenvinia.polymall.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FavoriteListResponse extends BaseAppResponse{
	List<StoreInfo> mFavoriteStoreList = new ArrayList<StoreInfo>();
	List<ProductInfo> mFavoriteProductList = new ArrayList<ProductInfo>();

	@Override
	public void parseJsonData(JSONObject jsonData) {
		int type = 0;
		// Without an attached request the type stays 0, which matches neither constant, so both
		// lists stay empty; an attached request must be a FavoriteListRequest for the cast to
		// succeed.
		if(getmRequest() != null){
			type = ((FavoriteListRequest)getmRequest()).getmType();
		}
		JSONArray jsonArray = JsonUtil.getJsonArray(jsonData, "favorite_list");
		for(int i = 0; i < jsonArray.length(); i++){
			// With type 2 and three entries, three ProductInfo objects are appended and the store
			// list stays empty.
			if(type == FavoriteListRequest.FAVORITE_TYPE_STORE){
				mFavoriteStoreList.add(new StoreInfo(JsonUtil.getJsonObject(jsonArray, i)));
			} else if(type == FavoriteListRequest.FAVORITE_TYPE_PRODUCT){
				mFavoriteProductList.add(new ProductInfo(JsonUtil.getJsonObject(jsonArray, i)));
			}
		}

	}

	public List<StoreInfo> getmFavoriteStoreList() {
		return mFavoriteStoreList;
	}

	public List<ProductInfo> getmFavoriteProductList() {
		return mFavoriteProductList;
	}
}
