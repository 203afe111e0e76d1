/*
 * Caches the user's addresses, default address, shipping options and chosen shipping, filling them
 * from server replies. Each request method sends one request through sendRequest. On success it
 * stores the parsed result in a field, then calls the caller's callback. The load methods only
 * read those fields and send nothing, so they give empty lists or null until the matching request
 * has succeeded. Save and remove only report the outcome, and logout clears the address cache.
 */
package com.fenvinia.polymall.logic.address;

import com.fenvinia.polymall.logic.LogicService;
import com.fenvinia.polymall.logic.account.IAccountManager;
import com.fenvinia.polymall.logic.base.BaseLogicManager;
import com.fenvinia.polymall.logic.base.RequestDataCallback;
import com.fenvinia.polymall.logic.base.protocol.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class AddressManager extends BaseLogicManager implements
        IAddressManager, IAccountManager.IAccountStateObserver {

    /**
     * Replaced by the response's own list on each successful requestAddressList, so
     * loadAddressList hands out that same list object.
     */
    protected List<AddressInfo> mAddressList = new ArrayList<AddressInfo>();
    protected AddressInfo mDefaultAddress = null;

    protected List<ShippingInfo> mShippingList = new ArrayList<ShippingInfo>();
    protected ShippingInfo mDefaultShipping = null;

    public AddressManager() {
        // Registers as an observer so that logouts reported by the account manager reach
        // onAccountLogouted.
        LogicService.accountManager().addAccountStateObserver(this);
    }

    @Override
    public void onAccountLogined() {

    }

    @Override
    public void onAccountLogouted() {
        // Only the address data is dropped; the shipping list and the chosen shipping stay as they
        // were.
        mAddressList.clear();
        mDefaultAddress = null;
    }

    @Override
    public void saveAddress(AddressInfo addressInfo, final RequestDataCallback callback) {

        // The cached list is not changed here; call requestAddressList after success to see the
        // saved address in loadAddressList.
        AddressSaveRequest addressSaveRequest = new AddressSaveRequest(addressInfo);

        sendRequest(addressSaveRequest, new SendRequestCallBack() {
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
    public void removeAddress(int addrId, final RequestDataCallback callback) {
        // As with saving, the removed entry stays in the cached list until requestAddressList
        // succeeds again.
        AddressRemoveRequest addressRemoveRequest = new AddressRemoveRequest(addrId);
        sendRequest(addressRemoveRequest, new SendRequestCallBack() {
            @Override
            public void onRequestSuccess(BaseResponse response) {
                if(callback != null){
                    callback.onSuccess();
                }
            }

            @Override
            public void onRequestFailure(String errMsg) {
                if(callback != null){
                    callback.onFailure(errMsg);
                }
            }
        });
    }

    @Override
    public void requestAddressList(final RequestDataCallback callback) {
        AddressListRequest addressListRequest = new AddressListRequest();
        sendRequest(addressListRequest, new SendRequestCallBack() {
            @Override
            public void onRequestSuccess(BaseResponse response) {
                // The cast relies on the reply for this request being an AddressListResponse. A
                // failed request keeps the old list.
                mAddressList = ((AddressListResponse)response).getmAddressList();

                if(callback != null){
                    callback.onSuccess();
                }
            }

            @Override
            public void onRequestFailure(String errMsg) {
                if(callback != null){
                    callback.onFailure(errMsg);
                }
            }

        });
    }

    @Override
    public List<AddressInfo> loadAddressList() {
        return mAddressList;
    }

    @Override
    public AddressInfo loadAddressInfo(long addrId) {
        // Linear search by id, comparing the int id with the long argument. For ids 3 and 7,
        // asking for 7 returns the second entry; an unknown id gives null.
        if (mAddressList != null) {
            for (AddressInfo info : mAddressList) {
                if (info.getmId() == addrId) {
                    return info;
                }
            }
        }
        return null;
    }

    @Override
    public void requestDefaultAddress(final RequestDataCallback callback) {
        DefaultAddressRequest request = new DefaultAddressRequest();
        sendRequest(request, new SendRequestCallBack() {
            @Override
            public void onRequestSuccess(BaseResponse response) {
                mDefaultAddress = ((DefaultAddressResponse) response).getmAddressInfo();

                if(callback != null){
                    callback.onSuccess();
                }
            }

            @Override
            public void onRequestFailure(String errMsg) {
                if(callback != null){
                    callback.onFailure(errMsg);
                }
            }
        });
    }

    @Override
    public AddressInfo loadDefaultAddress() {
        return mDefaultAddress;
    }


    @Override
    public void requestShippingList(final RequestDataCallback callback) {
        ShippingListRequest request = new ShippingListRequest();
        sendRequest(request, new SendRequestCallBack() {
            @Override
            public void onRequestSuccess(BaseResponse response) {
                mShippingList = ((ShippingListResponse)response).getmShippingList();

                // Only an unset default is filled. With a null default and the list [A, B], A is
                // chosen; a later refresh returning [B] keeps A, even though A is no longer
                // listed.
                if (mShippingList.size() > 0 && mDefaultShipping == null) {
                    mDefaultShipping = mShippingList.get(0);
                }

                if(callback != null){
                    callback.onSuccess();
                }
            }

            @Override
            public void onRequestFailure(String errMsg) {
                if(callback != null){
                    callback.onFailure(errMsg);
                }
            }
        });
    }

    @Override
    public List<ShippingInfo> loadingShippingList() {
        return mShippingList;
    }

    /**
     * Overwrites any earlier choice, including one made by requestShippingList. Passing null lets
     * the next successful requestShippingList pick the first entry again.
     */
    @Override
    public void setDefaultShipping(ShippingInfo shippingInfo) {
        mDefaultShipping = shippingInfo;
    }

    @Override
    public ShippingInfo loadDefaultShipping() {
        return mDefaultShipping;
    }

}
