/*
 * Static entry point that the rest of the app uses to reach each business manager. Each accessor
 * looks up the manager by its concrete class in the LogicManagerPortal singleton and returns it
 * typed as its interface, so callers depend only on the interface. Nothing is cached here; every
 * call repeats the lookup.
 */
package com.fenvinia.polymall.logic;

import com.fenvinia.polymall.logic.account.AccountManager;
import com.fenvinia.polymall.logic.account.IAccountManager;
import com.fenvinia.polymall.logic.address.AddressManager;
import com.fenvinia.polymall.logic.address.IAddressManager;
import com.fenvinia.polymall.logic.banner.BannerManager;
import com.fenvinia.polymall.logic.banner.IBannerManager;
import com.fenvinia.polymall.logic.base.LogicManagerPortal;
import com.fenvinia.polymall.logic.cart.CartManager;
import com.fenvinia.polymall.logic.cart.ICartManager;
import com.fenvinia.polymall.logic.coupon.CouponManager;
import com.fenvinia.polymall.logic.coupon.ICouponManager;
import com.fenvinia.polymall.logic.favorite.FavoriteManager;
import com.fenvinia.polymall.logic.favorite.IFavoriteManager;
import com.fenvinia.polymall.logic.order.IOrderManager;
import com.fenvinia.polymall.logic.order.OrderManager;
import com.fenvinia.polymall.logic.pay.IPayManager;
import com.fenvinia.polymall.logic.pay.PayManager;
import com.fenvinia.polymall.logic.pms.IPmsManager;
import com.fenvinia.polymall.logic.pms.PmsManager;
import com.fenvinia.polymall.logic.product.IProductManager;
import com.fenvinia.polymall.logic.product.ProductManager;
import com.fenvinia.polymall.logic.store.IStoreManager;
import com.fenvinia.polymall.logic.store.StoreManager;

/**
 * Adding a manager means adding an accessor here that names its concrete class. The returned
 * interface must be one that class implements.
 */
public class LogicService {
	
	/**
	 * ConfigCenter uses this during its constructor to register for login events, and again to
	 * check login state.
	 */
	public static IAccountManager accountManager() {
		return LogicManagerPortal.getInstance().findBylogicManagerClass(AccountManager.class);
	}
	
	/**
	 * ConfigCenter requests the default address and the address list through this after login.
	 */
	public static IAddressManager addressManager() {
		return LogicManagerPortal.getInstance().findBylogicManagerClass(AddressManager.class);
	}
	
	public static IProductManager productManager() {
		return LogicManagerPortal.getInstance().findBylogicManagerClass(ProductManager.class);
	}
	
	/**
	 * ConfigCenter requests the cart list through this once an account is logged in.
	 */
	public static ICartManager cartManager() {
		return LogicManagerPortal.getInstance().findBylogicManagerClass(CartManager.class);
	}
	
	public static IStoreManager storeManager() {
		return LogicManagerPortal.getInstance().findBylogicManagerClass(StoreManager.class);
	}

	public static IOrderManager orderManager() {
		return LogicManagerPortal.getInstance().findBylogicManagerClass(OrderManager.class);
	}
	
	public static IPayManager payManager() {
		return LogicManagerPortal.getInstance().findBylogicManagerClass(PayManager.class);
	}
	
	public static IFavoriteManager favoriteManager() {
		return LogicManagerPortal.getInstance().findBylogicManagerClass(FavoriteManager.class);
	}
	
	/**
	 * AccountManager calls this to request the message list whenever a current house is chosen or
	 * user info arrives with houses.
	 */
	public static IPmsManager pmsManager() {
		return LogicManagerPortal.getInstance().findBylogicManagerClass(PmsManager.class);
	}
	
	public static IBannerManager bannerManager() {
		return LogicManagerPortal.getInstance().findBylogicManagerClass(BannerManager.class);
	}
	
	public static ICouponManager couponManager() {
		return LogicManagerPortal.getInstance().findBylogicManagerClass(CouponManager.class);
	}
	
}
