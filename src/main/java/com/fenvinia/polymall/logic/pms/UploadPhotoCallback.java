/*
 * Receives uploadPhoto's outcome: a non-empty photo id, or an error message.
 */
package com.fenvinia.polymall.logic.pms;

public interface UploadPhotoCallback {

    void onSuccess(String photoId);

    void onFailure(String errMsg);
}
