/*
 * Declares the address and shipping operations the app uses. The request methods fetch or change
 * data on the server and report through a callback. The load methods and setDefaultShipping work
 * only on what the implementation already holds.
 */
package com.fenvinia.polymall.logic.address;

import com.fenvinia.polymall.logic.base.RequestDataCallback;

import java.util.List;

public interface IAddressManager {

    /**
     * Declared here as a limit of 20 addresses; AddressManager itself does not check it.
     */
    int MAX_ADDRESS_NUM = 20;
    /**
     * 保存收货地址
     */
    void saveAddress(AddressInfo addressInfo, RequestDataCallback callback);

    /**
     * 删除收货地址
     */
    void removeAddress(int addrId, RequestDataCallback callback);

    /**
     * 请求收货地址列表
     */
    void requestAddressList(RequestDataCallback callback);

    /**
     * 读取收货地址列表
     */
    List<AddressInfo> loadAddressList();

    /**
     * 获取指定ID的地址
     */
    AddressInfo loadAddressInfo(long addrId);

    /**
     * 请求默认收货地址
     */
    void requestDefaultAddress(RequestDataCallback callback);

    AddressInfo loadDefaultAddress();

    /**
     * 请求配送方式列表
     */
    void requestShippingList(RequestDataCallback callback);

    // 获取配送方式列表
    List<ShippingInfo> loadingShippingList();

    void setDefaultShipping(ShippingInfo shippingInfo);

    ShippingInfo loadDefaultShipping();
}
