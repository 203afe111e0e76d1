/*
 * Declares the cart operations: server calls that report through an optional RequestDataCallback,
 * getters for the lists last fetched, and registration of listeners.
 */
package com.fenvinia.polymall.logic.cart;

import com.fenvinia.polymall.logic.base.RequestDataCallback;

import java.util.List;

public interface ICartManager {
	/**
	 * CartManager calls this after either of its list queries succeeds.
	 */
	public interface ICartListObserver {
		public void onCartListUpdate();
	}
	
	public void createCart(int productAttrId, int num, final RequestDataCallback callback);
	
	public void updateCart(int cartId, int num, final RequestDataCallback callback);
	
	public void deleteCart(int cartId, final RequestDataCallback callback);
	
	public void requestCartList(final RequestDataCallback callback);
	
	public void requestOrderCartList(List<Integer> cartIdList, final RequestDataCallback callback);
	
	public List<StoreCart> loadCartList();

	public List<StoreCart> loadOrderCartList();
	
	public int loadCartNum();
	
	public void addCartListObserver(ICartListObserver observer);
	
	public void removeCartListObserver(ICartListObserver observer);
}
