/*
 * Declares the banner operations: a fetch reported through RequestDataCallback, and a read of the
 * list kept from the last successful fetch.
 */
package com.fenvinia.polymall.logic.banner;

import com.fenvinia.polymall.logic.base.RequestDataCallback;

import java.util.List;

public interface IBannerManager {

    public void requestBannerList(RequestDataCallback callback);

    public List<BannerInfo> loadBannerList();

}
