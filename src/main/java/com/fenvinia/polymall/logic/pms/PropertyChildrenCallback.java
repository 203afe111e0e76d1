/*
 * Receives requestPropertyChildren's outcome: the response's child list, or an error message.
 */
package com.fenvinia.polymall.logic.pms;

import com.fenvinia.polymall.logic.pms.model.PropertyChild;

import java.util.List;

/**
 * 下级项目的回调
 */

public interface PropertyChildrenCallback {

    void onSuccess(List<PropertyChild> children);

    void onFailure(String errMsg);
}
