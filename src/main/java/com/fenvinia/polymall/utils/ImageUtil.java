package com.fenvinia.polymall.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {

	/**
	 * Decodes the file, sampled down by powers of two while both sides stay at least targetSize;
	 * null if it can't be read.
	 */
	public static Bitmap readBitmapTargetSize(String path, int targetSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// First pass reads only the size; decodeFile returns no bitmap here.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		// Example: 4000x3000 with target 700 stops at sample 4 (1000x750), because 8 would give
		// 500x375, below 700.
		while (options.outWidth / (sampleSize * 2) >= targetSize
				&& options.outHeight / (sampleSize * 2) >= targetSize) {
			sampleSize *= 2;
		}
		return readBitmap(path, sampleSize);
	}

	public static Bitmap readBitmap(String path, int inSampleSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = inSampleSize;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * Turns the bitmap upright as the file's EXIF orientation says; a turned copy replaces the
	 * given bitmap, which is recycled.
	 */
	public static Bitmap correctBitmapIfRotated(String path, Bitmap bitmap) {
		// Only the three rotations are handled; flipped and transposed orientations are left as
		// they are.
		int degrees = 0;
		try {
			switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL)) {
				case ExifInterface.ORIENTATION_ROTATE_90: degrees = 90; break;
				case ExifInterface.ORIENTATION_ROTATE_180: degrees = 180; break;
				case ExifInterface.ORIENTATION_ROTATE_270: degrees = 270; break;
			}
		} catch (IOException e) {
			// When the EXIF cannot be read, the bitmap is returned unturned.
			return bitmap;
		}
		if (degrees == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		// A turn of 90 or 270 degrees swaps width and height.
		Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		// createBitmap can return the same object; recycling it then would destroy the result.
		if (rotated != bitmap) {
			bitmap.recycle();
		}
		return rotated;
	}

	public static void saveBitmap(Bitmap bitmap, String path) throws IOException {
		// Creates the file, or empties an existing one, before writing.
		FileOutputStream out = new FileOutputStream(path);
		try {
			// JPEG at quality 100. The stream is closed even if compress throws.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} finally {
			out.close();
		}
	}
}
