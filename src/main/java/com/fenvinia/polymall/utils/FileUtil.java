package com.fenvinia.polymall.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class FileUtil {

	/**
	 * A new, empty jpg file of a unique name in the app's picture folder on external storage, where
	 * the camera and crop apps can write.
	 */
	public static File createImageFile() {
		Context context = ApplicationHolder.getmApplication();
		File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		dir.mkdirs();
		try {
			return File.createTempFile("IMG_", ".jpg", dir);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
