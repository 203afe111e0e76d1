/*
 * Supplies only the "/activity/" suffix, which BaseAppRequest.getUrl appends to the app base URL;
 * this request adds no parameters and keeps the default GET method.
 */
package com.fenvinia.polymall.logic.banner;

import com.fenvinia.polymall.logic.base.protocol.BaseAppRequest;

public class BannerListRequest extends BaseAppRequest {

    @Override
    public String getUrlSuffix() {
        return "/activity/";
    }

}
