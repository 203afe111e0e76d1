/*
 * Reads the summary fields of one product from a "goods" JSON object: id and name, brand,
 * category, sale state and count, rating, three prices and three image URLs. Every field is set
 * once in the constructor and afterwards only exposed through getters, so an instance does not
 * change after it is built.
 */
package com.fenvinia.polymall.logic.product;

import com.fenvinia.polymall.utils.JsonUtil;

import org.json.JSONObject;

public class ProductInfo {

    /**
     * Read from "goods_id"; ProductManager caches each ProductDetail under this value.
     */
    int mId;
    String mName;

    /**
     * Brand
     */
    int mBrandId;
    String mBrandName;

    /**
     * Category
     */
    int mCategoryId;
    String mCategoryName;

    /**
     * Sale information
     */
    boolean mSaled;
    /**
     * Read from "sale_count" with a default of 0.
     */
    int mSaledCount;

    /**
     * Rating
     */
    double mRating;
    int mRatedCount;

    /**
     * Price
     */
    double mPrice;
    double mMarketPrice;
    /**
     * Filled from "prom_price". ProductDetail formats it, like the other two prices, as a "￥"
     * string with two decimals.
     */
    double mDiscountPrice;

    /**
     * Image
     */
    String mImageSmall;
    String mImageMiddle;
    /**
     * Read from "goods_img". ProductDetail falls back to this URL when the gallery array yields no
     * images.
     */
    String mImage;

    /**
     * The numeric fields pass 0 or 0.0 as their default, while the string fields use the
     * two-argument JsonUtil form with no explicit default.
     */
    public ProductInfo(JSONObject jsonObject) {
        mId = JsonUtil.getInt(jsonObject, "goods_id", 0);
        mName = JsonUtil.getString(jsonObject, "goods_name");

        mBrandId = JsonUtil.getInt(jsonObject, "brand_id", 0);
        mBrandName = JsonUtil.getString(jsonObject, "brand_name");

        mCategoryId = JsonUtil.getInt(jsonObject, "cat_id", 0);
        mCategoryName = JsonUtil.getString(jsonObject, "cat_name");

        // Unlike the numeric fields, the sale flag passes true as its default.
        mSaled = JsonUtil.getBoolean(jsonObject, "is_sale", true);
        mSaledCount = JsonUtil.getInt(jsonObject, "sale_count", 0);

        // The rating is read as a double here, while each ProductComment reads its own rating as
        // an int.
        mRating = JsonUtil.getDouble(jsonObject, "rating", 0.0);
        mRatedCount = JsonUtil.getInt(jsonObject, "rating_count", 0);

        mPrice = JsonUtil.getDouble(jsonObject, "goods_price", 0.0);
        mMarketPrice = JsonUtil.getDouble(jsonObject, "market_price", 0.0);
        mDiscountPrice = JsonUtil.getDouble(jsonObject, "prom_price", 0.0);

        mImageSmall = JsonUtil.getString(jsonObject, "goods_img_small");
        mImageMiddle = JsonUtil.getString(jsonObject, "goods_img_middle");
        mImage = JsonUtil.getString(jsonObject, "goods_img");
    }

    public int getmId() {
        return mId;
    }

    public String getmName() {
        return mName;
    }

    public int getmBrandId() {
        return mBrandId;
    }

    public String getmBrandName() {
        return mBrandName;
    }

    public int getmCategoryId() {
        return mCategoryId;
    }

    public String getmCategoryName() {
        return mCategoryName;
    }

    public double getmPrice() {
        return mPrice;
    }

    public double getmMarketPrice() {
        return mMarketPrice;
    }

    public double getmDiscountPrice() {
        return mDiscountPrice;
    }

    public boolean ismSaled() {
        return mSaled;
    }

    public int getmSaledCount() {
        return mSaledCount;
    }

    public double getmRating() {
        return mRating;
    }

    public int getmRatedCount() {
        return mRatedCount;
    }

    public String getmImageSmall() {
        return mImageSmall;
    }

    public String getmImageMiddle() {
        return mImageMiddle;
    }

    public String getmImage() {
        return mImage;
    }
}
