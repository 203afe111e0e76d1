/*
 * Base for all requests. It holds the HTTP method, the string parameters, a file list and the
 * binary parts, and it derives the request and response class names from its own class. Subclasses
 * override getUrl, which returns "" here. GET is the default method and setMethod can switch it.
 * addImageValue turns an image file into a JPEG binary part through addBinaryValue.
 */
package com.fenvinia.polymall.logic.base.protocol;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.fenvinia.polymall.utils.ImageUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseRequest {


    /**
     * A non-static inner class, so each instance is tied to the BaseRequest that created it; key
     * is the field name passed to addBinaryValue.
     */
    public class RequestBinaryData {
        public ByteBuffer data = null;
        /** 文件名称 */
        public String filename = null;
        /** 文件类型，如"image/jpeg" */
        public String contentType = null;
        public String key = null;
    }

    /**
     * BaseAppRequest tests the method against GET to decide whether to put the parameters in the
     * URL.
     */
    public static final int  GET = 0;
    public static final int POST = 1;

    /**
     * A HashMap, so parameter order is not kept, and adding a key that already exists overwrites
     * its value.
     */
    protected Map<String, String> mDataParam  = new HashMap<String, String>();
    protected List<RequestBinaryData> mBinaryDataList = new ArrayList<RequestBinaryData>();

    protected List<File> mFileParam = new ArrayList<File>();

    protected int mMethod = GET;

    public BaseRequest()
    {
        // 默认GET请求
        mMethod = GET;
    }


    public String getUrl() {
        return "";
    }

    /**
     * Returns the class name without its package, for example "BannerListRequest".
     */
    public String getRequestName() {

        return this.getClass().getSimpleName();
    }


    /**
     * Because replace works on the whole name, the response class must share the request's package
     * and name stem, and any package segment that contains "Request" is rewritten as well.
     */
    public String getResponseName() {

        // Maps a request to its response class by replacing every "Request" in the full name, e.g.
        // com.fenvinia.polymall.logic.banner.BannerListRequest becomes
        // com.fenvinia.polymall.logic.banner.BannerListResponse.
        return this.getClass().getName().replace("Request", "Response");
    }


    public List<File> getFileParam() {
        return mFileParam;
    }


    public Map<String, String> getDataParam() {
        return mDataParam;
    }

    public int getMethod() {
        return mMethod;
    }

    public void setMethod(int mMethod) {
        this.mMethod = mMethod;
    }

    public void addStringValue(String key, String value) {

        // A null key or value is dropped without notice; empty strings are kept.
        if(key != null && value != null) {
            mDataParam.put(key, value);
        }
    }

    public List<RequestBinaryData> getmBinaryDataList() {
        return mBinaryDataList;
    }

    public void addBinaryValue(ByteBuffer data, String key, String filename, String contentType) {

        // A null buffer or key adds no part.
        if(data == null || key == null) {
            return;
        }

        if(mBinaryDataList == null) {
            mBinaryDataList = new ArrayList<RequestBinaryData>();
        }
        RequestBinaryData requestBinaryData = new RequestBinaryData();
        requestBinaryData.data = data;
        requestBinaryData.key = key;
        requestBinaryData.filename = filename;
        requestBinaryData.contentType = contentType;

        mBinaryDataList.add(requestBinaryData);
    }


    /**
     * 添加图片数据
     *
     * @param key 图片字段名称
     * @param targetSize 目标尺寸
     */
    protected void addImageValue(String key, String imagePath, int targetSize) {

        // A null or empty path adds nothing.
        if(TextUtils.isEmpty(imagePath)) {
            return;
        }

        // 按照目标大小读取图片
        Bitmap bitmap = ImageUtil.readBitmapTargetSize(imagePath, targetSize);
        // If the file cannot be read into a bitmap, no part is added.
        if(bitmap == null) {
            return;
        }

        // 矫正图片
        bitmap = ImageUtil.correctBitmapIfRotated(imagePath, bitmap);

        // 读数据
        ByteBuffer bufImage = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Uses JPEG quality 100, the highest setting, so the byte size is limited only by the
        // pixel size that targetSize produced.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        try {
            byte[] imageData = baos.toByteArray();
            // ByteBuffer.wrap shares the array without copying it, with position 0 and limit equal
            // to the array length.
            bufImage = ByteBuffer.wrap(imageData);
        } catch (Throwable e) {
            return;
        }

        // 添加文件数据
        if (bufImage != null) {

            // Every image part gets this same file name and content type, whatever the key or the
            // source file.
            String filename = "avatar.jpg";
            String contentType = "image/jpeg";
            addBinaryValue(bufImage, key, filename, contentType);
        }

        // 释放图片
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
