package com.fenvinia.polymall.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;

public class FileUtil {

	/**
	 * A new, empty jpg file of a unique name in the app's picture folder on external storage, where
	 * the camera and crop apps can write.
	 */
	public static File createImageFile() {
		// Needs ApplicationHolder to be set before the first call.
		Context context = ApplicationHolder.getmApplication();
		File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		// The result of mkdirs is ignored; it is false when the folder already exists.
		dir.mkdirs();
		try {
			// Creates the file empty, named "IMG_" plus generated digits plus ".jpg". Nothing here
			// deletes it.
			return File.createTempFile("IMG_", ".jpg", dir);
		} catch (IOException e) {
			// IOException is rethrown unchecked, so callers are not made to catch it.
			throw new RuntimeException(e);
		}
	}

	/**
	 * The file path of a picked image, from the DATA column of its first row; null when the
	 * provider gives no cursor, row or path.
	 */
	public static String getImagePath(Context context, Uri uri) {
		String[] columns = { MediaStore.Images.Media.DATA };
		Cursor cursor = context.getContentResolver().query(uri, columns, null, null, null);
		String path = null;
		if (cursor != null) {
			// An empty cursor and a missing column both give -1 here.
			int columnIndex = cursor.moveToFirst() ? cursor.getColumnIndex(columns[0]) : -1;
			path = columnIndex >= 0 ? cursor.getString(columnIndex) : null;
			// The cursor is closed before the path is returned.
			cursor.close();
		}
		return path;
	}
}
