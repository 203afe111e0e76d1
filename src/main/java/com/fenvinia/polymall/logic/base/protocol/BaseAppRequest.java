/*
 * Builds request URLs for the app protocol as the app base URL followed by the suffix each
 * subclass supplies.
 */
package com.fenvinia.polymall.logic.base.protocol;

import com.fenvinia.polymall.application.UrlConstant;
import com.fenvinia.polymall.utils.UrlUtil;

public abstract class BaseAppRequest extends BaseRequest {

    @Override
    public String getUrl() {

        String url = UrlConstant.APP_PROTOCOL_URL + getUrlSuffix();

        // GET
        if(getMethod() == BaseRequest.GET) {
            url = UrlUtil.appendUrlWithParameter(url, mDataParam);
        }


        return url;
    }


    public abstract String getUrlSuffix();

}
