/*
 * Builds the full view of one product from a detail reply. The "goods" object becomes a
 * ProductInfo, and the arrays for attributes, attribute values, comments and gallery images are
 * read into lists in array order. Most getters delegate to the ProductInfo, and the price getters
 * also come in formatted string forms. The inner ProductAttr and ProductAttrValue types each hold
 * one array entry. The constructor does all the parsing, so an instance is complete once it is
 * built.
 */
package com.fenvinia.polymall.logic.product;

import android.text.TextUtils;

import com.fenvinia.polymall.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductDetail {

    /**
     * Source of the id, names, prices, images and sale data that the delegating getters return.
     */
    ProductInfo mProductInfo;

    List<ProductComment> mCommentList = new ArrayList<>();

    /**
     * Taken from "desc_url" in the separate "goods_desc" object.
     */
    String mDescUrl;

    /**
     * Large gallery images, or just the main image when the reply lists none.
     */
    List<String> mGalleryImageList = new ArrayList<>();

    List<ProductAttr> mAttrList = new ArrayList<>();

    /**
     * Id of the first entry in mAttrList.
     */
    int mDefaultAttrId;

    /**
     * Read from "attr_value_list" independently of mAttrList; nothing in this class links the two
     * lists.
     */
    List<ProductAttrValue> mAttrValueList = new ArrayList<>();

    public ProductDetail(JSONObject json) {
        // The product summary sits under "goods" rather than at the top level of the reply.
        JSONObject jsonObject = JsonUtil.getJsonObject(json, "goods");
        mProductInfo = new ProductInfo(jsonObject);

        JSONObject descJsonObject = JsonUtil.getJsonObject(json, "goods_desc");
        mDescUrl = JsonUtil.getString(descJsonObject, "desc_url");

        JSONArray attrJsonArray = JsonUtil.getJsonArray(json, "attr_list");
        for(int i=0; i<attrJsonArray.length(); i++) {
            ProductAttr attr = new ProductAttr(JsonUtil.getJsonObject(attrJsonArray, i));
            // The first attribute in "attr_list" is the default selection; with an empty list
            // the default id stays 0.
            if(i == 0) {
                mDefaultAttrId = attr.getmAttrId();
            }
            mAttrList.add(attr);
        }

        JSONArray attrValueJsonArray = JsonUtil.getJsonArray(json, "attr_value_list");
        for(int i=0; i<attrValueJsonArray.length(); i++) {
            ProductAttrValue attrValue = new ProductAttrValue(JsonUtil.getJsonObject(attrValueJsonArray, i));
            mAttrValueList.add(attrValue);
        }

        JSONArray commentJsonArray = JsonUtil.getJsonArray(json, "comment_list");
        for(int i=0; i<commentJsonArray.length(); i++) {
            ProductComment comment = new ProductComment(JsonUtil.getJsonObject(commentJsonArray, i));
            mCommentList.add(comment);
        }

        JSONArray galleryJsonArray = JsonUtil.getJsonArray(json, "goods_gallery");
        for(int i=0; i<galleryJsonArray.length(); i++) {
            JSONObject galleryJsonObject = JsonUtil.getJsonObject(galleryJsonArray, i);
            // Only the large image URL of each gallery entry is kept.
            String image = JsonUtil.getString(galleryJsonObject, "goods_img_large");
            mGalleryImageList.add(image);
        }
        // TextUtils.isEmpty is true for both null and "", so this fallback applies only when a
        // main image URL is present, and the list then holds that single URL.
        if(mGalleryImageList.size() == 0 && !TextUtils.isEmpty(mProductInfo.getmImage())) {
            mGalleryImageList.add(mProductInfo.getmImage());
        }
    }

    public int getmId() {
        return mProductInfo.getmId();
    }

    public String getmName() {
        return mProductInfo.getmName();
    }

    public double getmPrice() {
        return mProductInfo.getmPrice();
    }

    public String getmPriceString() {
        // Formats with two decimals in the default locale: 12.5 becomes "￥12.50" and 3.456 becomes
        // "￥3.46".
        return String.format("￥%.2f", getmPrice());
    }

    public double getmMarketPrice() {
        return mProductInfo.getmMarketPrice();
    }

    public String getmMarketPriceString() {
        // Same two-decimal format as getmPriceString, applied to the market price.
        return String.format("￥%.2f", getmMarketPrice());
    }

    public double getmDiscountPrice() {
        return mProductInfo.getmDiscountPrice();
    }

    public String getmDiscountPriceString() {
        // Same two-decimal format, applied to the value read from "prom_price".
        return String.format("￥%.2f", getmDiscountPrice());
    }

    public String getmImageSmall() {
        return mProductInfo.getmImageSmall();
    }

    public int getmBrandId() {
        return mProductInfo.getmBrandId();
    }

    public String getmBrandName() {
        return mProductInfo.getmBrandName();
    }

    public int getmCategoryId() {
        return mProductInfo.getmCategoryId();
    }

    public String getmCategoryName() {
        return mProductInfo.getmCategoryName();
    }

    public boolean ismSaled() {
        return mProductInfo.ismSaled();
    }

    public int getmSaledCount() {
        return mProductInfo.getmSaledCount();
    }

    public double getmRating() {
        return mProductInfo.getmRating();
    }

    public int getmRatedCount() {
        return mProductInfo.getmRatedCount();
    }

    public String getmImageMiddle() {
        return mProductInfo.getmImageMiddle();
    }

    public String getmImage() {
        return mProductInfo.getmImage();
    }

    /**
     * These are the comments embedded in the detail reply, kept apart from the paged comment list
     * in ProductManager.
     */
    public List<ProductComment> getmCommentList() {
        return mCommentList;
    }

    public List<String> getmGalleryImageList() {
        return mGalleryImageList;
    }

    public String getmDescUrl() {
        return mDescUrl;
    }

    public List<ProductAttr> getmAttrList() {
        return mAttrList;
    }

    public int getmDefaultAttrId() {
        return mDefaultAttrId;
    }

    public List<ProductAttrValue> getmAttrValueList() {
        return mAttrValueList;
    }

    /**
     * This is a non-static inner class, so each instance keeps a reference to its enclosing
     * ProductDetail and can only be created through one.
     */
    public class ProductAttr {
        int mAttrId;
        double mAttrPrice;
        String mAttrName;
        String mAttrValue;
        String mAttrName2;
        String mAttrValue2;

        /**
         * Reads one "attr_list" entry: an id, a price and two name/value pairs. Only the id and
         * the price pass an explicit 0 default.
         */
        public ProductAttr(JSONObject json) {
            mAttrId = JsonUtil.getInt(json, "goods_attr_id", 0);
            mAttrPrice = JsonUtil.getDouble(json, "attr_price", 0.);
            mAttrName = JsonUtil.getString(json, "size_name_1");
            mAttrValue = JsonUtil.getString(json, "size_value_1");
            mAttrName2 = JsonUtil.getString(json, "size_name_2");
            mAttrValue2 = JsonUtil.getString(json, "size_value_2");


        }

        /**
         * ProductDetail copies the first entry's id into mDefaultAttrId.
         */
        public int getmAttrId() {
            return mAttrId;
        }

        public double getmAttrPrice() {
            return mAttrPrice;
        }

        public String getmAttrName() {
            return mAttrName;
        }

        public String getmAttrValue() {
            return mAttrValue;
        }

        public String getmAttrName2() {
            return mAttrName2;
        }

        public String getmAttrValue2() {
            return mAttrValue2;
        }
    }

    /**
     * Holds one "attr_value_list" entry and is also a non-static inner class. Its id comes from
     * "attr_id", not from the "goods_attr_id" key that ProductAttr reads.
     */
    public class ProductAttrValue {
        int mAttrId;
        String mAttrName;
        String mAttrValue;

        public ProductAttrValue(JSONObject json) {
            mAttrId = JsonUtil.getInt(json, "attr_id", 0);
            mAttrName = JsonUtil.getString(json, "attr_name");
            mAttrValue = JsonUtil.getString(json, "attr_value");
        }

        public int getmAttrId() {
            return mAttrId;
        }

        public String getmAttrName() {
            return mAttrName;
        }

        public String getmAttrValue() {
            return mAttrValue;
        }
    }
}
