/*
 * Describes the request for the current user's info, whose URL suffix is /me.
 */
package com.fenvinia.polymall.logic.account;

import com.fenvinia.polymall.logic.base.protocol.BaseAppRequest;

public class UserInfoRequest extends  BaseAppRequest{
    public UserInfoRequest(){
    }
    @Override
    public String getUrlSuffix() {
        return "/me";
    }
}
