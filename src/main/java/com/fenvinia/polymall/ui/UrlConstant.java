/*
 * Holds base web addresses for product details, door opening and express lists, each ending where
 * an identifier is appended.
 */
package com.fenvinia.polymall.ui;

public class UrlConstant {
    public static final String PRODUCT_DETAIL_URL = "http://api.portalhub.example/goods/desc/";
    public static final String OPENDOOR_URL = "http://wechat.portalhub.example/wechat/page/openDoorsTemp.html?propertyId=";
    public static final String EXPRESS_URL = "http://203.0.113.10:9991/WareHouseAndroid/expressList.jsp?personId=";
}
