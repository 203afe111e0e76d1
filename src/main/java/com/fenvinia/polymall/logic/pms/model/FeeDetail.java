/*
 * Holds one line of a fee bill; FeeInfo builds one from each element of its "details" array. Apart
 * from the item id, every value is read and stored as a string, including consumption, unit price,
 * late fee, discount and both totals. No arithmetic or formatting happens here, so callers get the
 * values exactly as the JSON carries them.
 */
package com.fenvinia.polymall.logic.pms.model;

import com.fenvinia.polymall.utils.JsonUtil;

import org.json.JSONObject;

/**
 * 缴费账单详细数据
 */
public class FeeDetail {
    public FeeDetail(JSONObject jsonObject) {
        // Only the item id is numeric and gets an explicit fallback of 0. The string fields use
        // the two-argument getString.
        mFinProId = JsonUtil.getInt(jsonObject, "finProId", 0);
        mFinProName = JsonUtil.getString(jsonObject, "finProName");
        mConsumeName = JsonUtil.getString(jsonObject, "consumeName");
        mConsumeValue = JsonUtil.getString(jsonObject, "consumeValue");
        mPriceName = JsonUtil.getString(jsonObject, "priceName");
        mPriceValue = JsonUtil.getString(jsonObject, "priceValue");
        mFinePrice = JsonUtil.getString(jsonObject, "finePrice");
        mMinusPrice = JsonUtil.getString(jsonObject, "minusPrice");
        // Both totals are taken as given and are not derived from the consumption, price, late fee
        // and discount fields, so nothing here checks them against those fields.
        mTotalDefaultValue = JsonUtil.getString(jsonObject, "totalDefaultValue");
        mTotalActualValue = JsonUtil.getString(jsonObject, "totalActualValue");
    }

    int mFinProId;//    费项id（服务项目id）
    String mFinProName;//    费项（服务项目名称）
    String mConsumeName;//    消耗描述(缴费，欠费)
    String mConsumeValue;//    消耗量(月费，滞纳金)
    String mPriceName;//    单价描述
    String mPriceValue;//    单价(1.80元/月/㎡)
    String mFinePrice;//    滞纳金
    String mMinusPrice;//    优惠(扣款)
    String mTotalDefaultValue;//    总额(元)
    String mTotalActualValue;//    实缴金额(元)

    public int getmFinProId() {
        return mFinProId;
    }

    public String getmFinProName() {
        return mFinProName;
    }

    public String getmConsumeName() {
        return mConsumeName;
    }

    public String getmConsumeValue() {
        return mConsumeValue;
    }

    public String getmPriceName() {
        return mPriceName;
    }

    public String getmPriceValue() {
        return mPriceValue;
    }

    public String getmFinePrice() {
        return mFinePrice;
    }

    public String getmMinusPrice() {
        return mMinusPrice;
    }

    public String getmTotalDefaultValue() {
        return mTotalDefaultValue;
    }

    public String getmTotalActualValue() {
        return mTotalActualValue;
    }
}
