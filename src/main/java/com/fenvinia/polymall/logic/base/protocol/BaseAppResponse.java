/*
 * Marks responses of the app protocol; it adds nothing to BaseJsonResponse, so each subclass still
 * implements parseJsonData.
 */
package com.fenvinia.polymall.logic.base.protocol;

public abstract class BaseAppResponse extends  BaseJsonResponse{

}
