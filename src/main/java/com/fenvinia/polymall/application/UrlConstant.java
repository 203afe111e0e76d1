/*
 * Defines the server addresses the app calls. Each base address can be redirected by setting the
 * polymall.server system property.
 */
package com.fenvinia.polymall.application;

public class UrlConstant {
	
	// APP协议url（mainurl）
	public static final String APP_PROTOCOL_URL = server("http://api.mall.example");
	
	// PMS协议url
	public static final String PMS_PROTOCOL_URL = server("http://wechat.mall.example/pmsSrv/api/api!operate.action");
	
	// 商品详情URL(mainurl + gid)
	public static final String PRODUCT_DETAIL_URL = APP_PROTOCOL_URL + "/goods/desc/";
	
	// 开门页面，拼接物业ID
	public static final String OPENDOOR_URL = server("http://wechat.mall.example/wechat/page/openDoorsTemp.html?propertyId="); 
	
	// 社区公告
	public static final String PMS_AFFAIR_NOTICE_URL = server("http://pms.property.example/wechat/page/cs/illustrateTemp.html");
	
	// 物流查看
	public static final String EXPRESS_URL = server("http://203.0.113.10:9991/WareHouseAndroid/expressList.jsp?tel=");

	// 设置了 polymall.server（如 http://127.0.0.1:8080）时，以它替换URL的协议和主机
	private static String server(String url) {
		// The property is read once, when this class is first initialized, so it must be set
		// before any constant here is used. PRODUCT_DETAIL_URL is built from the already-rewritten
		// APP_PROTOCOL_URL, so it follows the override too.
		String server = System.getProperty("polymall.server");
		// The regex matches the scheme and host (with any port) up to the first slash after "://",
		// so the path and query are kept. The property value is used as a regex replacement, so a
		// $ or backslash in it would be treated specially.
		return server == null ? url : url.replaceFirst("^\\w+://[^/]+", server);
	}

}
