/*
 * Reads the paging numbers pageNo, prePage, nextPage and totalPages from the "data" object. The
 * class is not abstract, so it can parse a reply directly. Until parse reaches parseJsonData the
 * fields hold Java's default of 0, and no check ties nextPage or prePage to totalPages.
 */
package com.fenvinia.polymall.logic.base.protocol;

import com.fenvinia.polymall.utils.JsonUtil;

import org.json.JSONObject;

public class BasePageListResponse extends BaseAppResponse {

    protected int pageNo;
    protected int prePage;
    protected int nextPage;
    protected int totalPages;

    public BasePageListResponse() {

    }


    @Override
    public void parseJsonData(JSONObject jsonData) {

        pageNo      = JsonUtil.getInt(jsonData, "pageNo");
        prePage     = JsonUtil.getInt(jsonData, "prePage");
        nextPage    = JsonUtil.getInt(jsonData, "nextPage");
        totalPages  = JsonUtil.getInt(jsonData, "totalPages");
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getPrePage() {
        return prePage;
    }

    public int getNextPage() {
        return nextPage;
    }

    public int getTotalPages() {
        return totalPages;
    }

}
