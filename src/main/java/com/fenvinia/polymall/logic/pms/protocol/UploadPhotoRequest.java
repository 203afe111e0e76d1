/*
 * Uploads the picture at the given path as a file attachment under transaction code 1012, with no
 * JSON parameters.
 */
package com.fenvinia.polymall.logic.pms.protocol;

import com.fenvinia.polymall.logic.base.protocol.BasePmsRequest;

import java.io.File;

/**
 * 上传图片
 *
 */
public class UploadPhotoRequest extends BasePmsRequest {

	public UploadPhotoRequest(String picPath) {
		File file = new File(picPath);
		mFileParam.add(file);
	}
	
	@Override
	public int getTranCode() {
		return 1012;
	}

}
