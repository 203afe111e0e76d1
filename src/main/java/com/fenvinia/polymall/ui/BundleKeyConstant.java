package com.fenvinia.polymall.ui;

/**
 * ActivityIntent的Extra中使用的 Key 统一定义
 */
public class BundleKeyConstant {

    /**
     * 通知id
     */
    public static final String KEY_MSG_ID = "KEY_MSG_ID";

    /**
     * url
     */
    public static final String KEY_URL = "KEY_URL";

    /**
     * 标题
     */
    public static final String KEY_TITLE = "KEY_TITLE";

    /**
     * 优惠券状态
     */
    public static final String KEY_COUPON_STATUS = "KEY_COUPON_STATUS";

    /**
     * 用于消息/活动跳转到店铺
     */
    public static final String KEY_STORE_ID = "KEY_STORE_ID";

    /**
     * 用于消息/活动跳转到商品
     */
    public static final String KEY_PRODUCT_ID = "KEY_PRODUCT_ID";

    /**
     * 活动id
     */
    public static final String KEY_EVENT_ID = "KEY_EVENT_ID";

    /**
     * 活动状态
     */
    public static final String KEY_EVENT_STATUS = "KEY_EVENT_STATUS";

    /**
     * 楼盘名
     */
    public static final String KEY_PROJECT_NAME = "KEY_PROJECT_NAME";

    /**
     * 房产属性
     */
    public static final String KEY_PROPERTY_ID = "KEY_PROPERTY_ID";

    /**
     * 房产属性 名
     */
    public static final String KEY_PROPERTY_NAME = "KEY_PROPERTY_NAME";

    /**
     * 分类id
     */
    public static final String KEY_CATEGORY_ID = "KEY_CATEGORY_ID";

    /**
     * 商品图片
     */
    public static final String KEY_PRODUCT_IMAGE = "KEY_PRODUCT_IMAGE";

    /**
     * 商品名
     */
    public static final String KEY_PRODUCT_NAME = "KEY_PRODUCT_NAME";

    /**
     * 商品类目
     */
    public static final String KEY_CATEGORY_NAME = "KEY_CATEGORY_NAME";

    /**
     * 账单Id
     */
    public static final String KEY_BILL_ID = "KEY_BILL_ID";


    /**
     * 账单标题
     */
    public static final String KEY_BILL_TITLE = "KEY_BILL_TITLE";

    /**
     * 结果码
     */
    public static final String KEY_RESULT_CODE = "KEY_RESULT_CODE";

    /**
     * 费用类型
     */
    public static final String KEY_FEE_TYPE = "KEY_FEE_TYPE";

    /**
     * 业务Id
     */
    public static final String KEY_BIZ_ID = "KEY_BIZ_ID";

    /**
     * 日期
     */
    public static final String KEY_DATES = "KEY_DATES";

    /**
     * 索引
     */
    public static final String KEY_INDEX = "KEY_INDEX";

    /**
     * 职务
     */
    public static final String KEY_GRADE = "KEY_GRADE";

    /**
     * 微信支付结果广播
     */
    public static final String BROADCAST_WECHAT_PAY = "BROADCAST_WECHAT_PAY";

    /**
     * 订单ID
     */
    public static final String KEY_ORDER_ID = "KEY_ORDER_ID";

    /**
     * 订单ID集合
     */
    public static final String KEY_ORDER_ID_LIST = "KEY_ORDER_ID_LIST";

    /**
     * 地址Id
     */
    public static final String KEY_ADDRESS_ID = "KEY_ADDRESS_ID";

    /**
     * 是否需要选定地址
     */
    public static final String KEY_PICK_ADDRESS = "KEY_PICK_ADDRESS";
}
