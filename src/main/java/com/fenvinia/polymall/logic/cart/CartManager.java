/*
 * Keeps the signed-in user's cart, and a separate list for an order checkout, in memory and syncs
 * both with the server. Each public action sends one request through sendRequest and reports to
 * the optional RequestDataCallback. A successful list query replaces the stored list and then
 * notifies every observer registered under OB_KEY_CART_LIST. Adding or deleting an item triggers a
 * fresh cart query afterwards; updating a quantity does not. On logout the cart list is cleared by
 * the account observer that the constructor registers.
 */
package com.fenvinia.polymall.logic.cart;

import com.fenvinia.polymall.logic.LogicService;
import com.fenvinia.polymall.logic.account.IAccountManager;
import com.fenvinia.polymall.logic.base.BaseLogicManager;
import com.fenvinia.polymall.logic.base.RequestDataCallback;
import com.fenvinia.polymall.logic.base.protocol.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class CartManager extends BaseLogicManager implements IAccountManager.IAccountStateObserver, ICartManager {
	/**
	 * The cart query and the order-cart query share this one observer key, so both fire
	 * onCartListUpdate.
	 */
	private static final String OB_KEY_CART_LIST = "OB_KEY_CART_LIST";
	
	protected List<StoreCart> mMyStoreCartList = new ArrayList<StoreCart>();
	/**
	 * Only requestOrderCartList fills this list; logout and the normal cart refresh leave it
	 * untouched.
	 */
	protected List<StoreCart> mOrderStoreCartList = new ArrayList<StoreCart>();
	
	public CartManager() {
		LogicService.accountManager().addAccountStateObserver(this);
	}
	
	@Override
	public void onAccountLogined() {
		
	}

	@Override
	public void onAccountLogouted() {
		// Clears the list object in place, so a caller still holding the result of loadCartList
		// sees it empty too.
		mMyStoreCartList.clear();
	}

	@Override
	public void createCart(int productAttrId, int num,
			final RequestDataCallback callback) {
		
		CreateCartRequest request = new CreateCartRequest(productAttrId, num);
		sendRequest(request, new SendRequestCallBack() {
			
			@Override
			public void onRequestSuccess(BaseResponse response) {				
				if(callback!=null) {
					// The caller learns of success before the follow-up refresh is even sent, so
					// loadCartList may still lack the new item at this point.
					callback.onSuccess();
				}
				
				// With a null callback, the refresh reports only through observers.
				requestCartList(null);
			}

			@Override
			public void onRequestFailure(String errMsg) {
				if(callback!=null) {
					callback.onFailure(errMsg);
				}
			}
			
		});
	}

	@Override
	public void updateCart(int cartId, int num,
			final RequestDataCallback callback) {
		UpdateCartRequest request = new UpdateCartRequest(cartId, num);
		// No refresh follows a quantity change, so the stored list keeps the old buy number until
		// the CartInfo is changed directly or the list is requested again.
		sendRequest(request, new SendRequestCallBack() {
			
			@Override
			public void onRequestSuccess(BaseResponse response) {				
				if(callback!=null) {
					callback.onSuccess();
				}
			}

			@Override
			public void onRequestFailure(String errMsg) {
				if(callback!=null) {
					callback.onFailure(errMsg);
				}
			}
			
		});
	}

	@Override
	public void deleteCart(int cartId, final RequestDataCallback callback) {
		DeleteCartRequest request = new DeleteCartRequest(cartId);
		sendRequest(request, new SendRequestCallBack() {
			
			@Override
			public void onRequestSuccess(BaseResponse response) {				
				if(callback!=null) {
					callback.onSuccess();
				}
				
				requestCartList(null);
			}

			@Override
			public void onRequestFailure(String errMsg) {
				if(callback!=null) {
					callback.onFailure(errMsg);
				}
			}
			
		});
	}

	@Override
	public void requestCartList(final RequestDataCallback callback) {
		CartListRequest request = new CartListRequest(null);
		sendRequest(request, new SendRequestCallBack() {
			
			@Override
			public void onRequestSuccess(BaseResponse response) {				
				// The stored list is replaced before the callback runs, so the callback already
				// sees the new data; the cast assumes this request yields a CartListResponse.
				mMyStoreCartList = ((CartListResponse)response).getmStoreCartList();
				if(callback!=null) {
					callback.onSuccess();
				}
				
				List<Object> observerList = getObservers(OB_KEY_CART_LIST);
				if(observerList!=null) {
					for(Object observer : observerList) {
						((ICartListObserver)observer).onCartListUpdate();
					}
				}

			}

			@Override
			public void onRequestFailure(String errMsg) {
				if(callback!=null) {
					callback.onFailure(errMsg);
				}
			}
			
		});
		
	}
	
	@Override
	public List<StoreCart> loadCartList() {
		return mMyStoreCartList;
	}

	@Override
	public int loadCartNum() {
		// Totals buy quantities, not distinct lines: stores holding lines of 2 and 1, plus 4, give
		// 7, and an empty list gives 0.
		int cartNum = 0;
		if(mMyStoreCartList!=null) {
			for(StoreCart storeCart : mMyStoreCartList) {
				for(CartInfo cart : storeCart.getmCartList()) {
					cartNum += cart.getmBuyNum();
				}
			}
		}
			
		return cartNum;
	}

	@Override
	public void requestOrderCartList(List<Integer> cartIdList,
			final RequestDataCallback callback) {
		CartListRequest request = new CartListRequest(cartIdList);
		sendRequest(request, new SendRequestCallBack() {
			
			@Override
			public void onRequestSuccess(BaseResponse response) {				
				// Kept apart so that an order preview never overwrites the cart returned by
				// loadCartList.
				mOrderStoreCartList = ((CartListResponse)response).getmStoreCartList();
				if(callback!=null) {
					callback.onSuccess();
				}
				
				List<Object> observerList = getObservers(OB_KEY_CART_LIST);
				if(observerList!=null) {
					for(Object observer : observerList) {
						((ICartListObserver)observer).onCartListUpdate();
					}
				}

			}

			@Override
			public void onRequestFailure(String errMsg) {
				if(callback!=null) {
					callback.onFailure(errMsg);
				}
			}
			
		});
	}

	@Override
	public List<StoreCart> loadOrderCartList() {
		return mOrderStoreCartList;
	}

	@Override
	public void addCartListObserver(ICartListObserver observer) {
		addObserver(OB_KEY_CART_LIST, observer);
	}

	@Override
	public void removeCartListObserver(ICartListObserver observer) {
		removeObserver(OB_KEY_CART_LIST, observer);
	}
}
