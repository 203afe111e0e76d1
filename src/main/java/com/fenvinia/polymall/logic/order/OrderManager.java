/*
 * Sends order, comment, bill and refund requests through BaseLogicManager.sendRequest and passes
 * each outcome to an optional callback. It also caches, in memory, the paged order lists, the
 * order details, the products waiting for a comment and the bill list. Order lists are kept per
 * filter under a "payStatus-shippingStatus" key, together with the last page saved for that key. A
 * plain request reloads page 1, while a "more" request asks for the page after the last one saved.
 * The constructor registers the manager as an account observer, and logging out empties every
 * cache. Callers read the caches through the load* methods once the matching request's callback
 * has succeeded.
 */
package com.fenvinia.polymall.logic.order;

import com.fenvinia.polymall.logic.LogicService;
import com.fenvinia.polymall.logic.account.IAccountManager;
import com.fenvinia.polymall.logic.base.BaseLogicManager;
import com.fenvinia.polymall.logic.base.RequestDataCallback;
import com.fenvinia.polymall.logic.base.RequestDataListCallback;
import com.fenvinia.polymall.logic.base.protocol.BaseResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderManager extends BaseLogicManager implements IOrderManager, IAccountManager.IAccountStateObserver{

	/**
	 * The key is built with "%d-%d". For example, payStatus 1 and shippingStatus 0 give the key
	 * "1-0".
	 */
	protected Map<String, List<OrderSummary>> mOrderListMap = new HashMap<String, List<OrderSummary>>();
	/**
	 * Holds the last page number saved for each filter key; requestMoreOrderList asks for the next
	 * one.
	 */
	protected Map<String, Integer> mOrderIndexMap = new HashMap<String, Integer>();
	/**
	 * Details are keyed by the id inside each response's OrderInfo, not by the id that was
	 * requested.
	 */
	protected Map<Long, OrderDetail> mOrderDetailMap = new HashMap<Long, OrderDetail>();
	protected List<UnCommentProductInfo> mUnCommentProductList = new ArrayList<UnCommentProductInfo>();
	/**
	 * Set to the page just saved. It starts at FIRST_PAGE, so the first "more" call asks for page
	 * 2.
	 */
	protected int mUnCommentIndex = FIRST_PAGE;
	/**
	 * Replaced as a whole on each successful bill-list request instead of being filled in place.
	 */
	protected List<BillInfo> mBillList = new ArrayList<BillInfo>();
	
	/**
	 * A page that comes back with at least this many items is reported as possibly having more.
	 */
	public static final int PAGE_SIZE = 10;
	public static final int FIRST_PAGE = 1;
	
	/**
	 * Registers with the account manager, which then keeps a reference to this instance.
	 */
	public OrderManager() {
		LogicService.accountManager().addAccountStateObserver(this);
	}
	
	@Override
	public void onAccountLogined() {
		
	}

	/**
	 * Clears the caches and resets the comment page to FIRST_PAGE. mBillList gets a new list
	 * instead of being cleared, so a list that loadBillList returned earlier keeps its old
	 * entries. The list from loadUnCommentProductList is the same object and is emptied. Lists
	 * that loadOrderList returned earlier also keep their entries, because only the map holding
	 * them is cleared.
	 */
	@Override
	public void onAccountLogouted() {
		mOrderListMap.clear();
		mOrderIndexMap.clear();
		mOrderDetailMap.clear();
		mUnCommentProductList.clear();
		mUnCommentIndex = FIRST_PAGE;
		mBillList = new ArrayList<BillInfo>();
	}

	/**
	 * On success, passes the TranInfo to the callback and then asks the cart manager to reload the
	 * cart list with no callback. The cart reload happens whether or not a callback was given.
	 */
	@Override
	public void createOrder(List<Integer> cartIds, int addressId, int shippingId,
			String couponIds, Map<Integer, Integer> billMap, final CreateOrderCallback callback) {
		final CreateOrderRequest createRequest =
				new CreateOrderRequest(cartIds, addressId, shippingId, couponIds, billMap);
		sendRequest(createRequest, new SendRequestCallBack() {
			
			@Override
			public void onRequestSuccess(BaseResponse response) {
				CreateOrderResponse createResponse =
						(CreateOrderResponse) response;
				TranInfo tranInfo = createResponse.getmTranInfo();
				if(callback != null){
					callback.onSuccess(tranInfo);
				}
				LogicService.cartManager().requestCartList(null);
			}
			
			@Override
			public void onRequestFailure(String errMsg) {
				if(callback != null){
					callback.onFailure(errMsg);
				}
			}
		});
	}


	/**
	 * Always asks for FIRST_PAGE, so saveOrderList replaces whatever was cached for this filter.
	 */
	@Override
	public void requestOrderList(final int payStatus, final int shippingStatus,
			final RequestDataListCallback callback){
		final OrderListRequest request =
				new OrderListRequest(payStatus, shippingStatus, FIRST_PAGE, PAGE_SIZE);
		sendRequest(request, new SendRequestCallBack() {
			
			@Override
			public void onRequestSuccess(BaseResponse response) {
				OrderListResponse listResponse =
						(OrderListResponse) response;
				final List<OrderSummary> orderList = listResponse.getmOrderList();
				saveOrderList(orderList, FIRST_PAGE, payStatus, shippingStatus);
				if(callback != null){
					// hasMore only compares the size of this page with PAGE_SIZE. A page of 10
					// reports true even if nothing follows, and a later empty page ends it. A page
					// of 7 reports false.
					final boolean hasMore = (orderList.size() >= PAGE_SIZE);
					callback.onSuccess(hasMore);
				}
			}
			
			@Override
			public void onRequestFailure(String errMsg) {
				if(callback != null){
					callback.onFailure(errMsg);
				}
			}
		});
	}

	@Override
	public void requestMoreOrderList(final int payStatus, final int shippingStatus,
			final RequestDataListCallback callback){
		// The page is fixed before sending. With nothing saved for the filter, loadOrderIndex
		// returns 1, so this asks for page 2.
		final int index = loadOrderIndex(payStatus, shippingStatus) + 1;
		final OrderListRequest request =
				new OrderListRequest(payStatus, shippingStatus, index, PAGE_SIZE);
		sendRequest(request, new SendRequestCallBack() {
			
			@Override
			public void onRequestSuccess(BaseResponse response) {
				OrderListResponse listResponse =
						(OrderListResponse) response;
				final List<OrderSummary> orderList = listResponse.getmOrderList();
				// The captured index is saved only on success. After a failure the saved page does
				// not move, so a retry asks for the same page.
				saveOrderList(orderList, index, payStatus, shippingStatus);
				if(callback != null){
					final boolean hasMore = (orderList.size() >= PAGE_SIZE);
					callback.onSuccess(hasMore);
				}
			}
			
			@Override
			public void onRequestFailure(String errMsg) {
				if(callback != null){
					callback.onFailure(errMsg);
				}
			}
		});
	}
	
	/**
	 * Page 1 empties the cached list before appending, and every other page is appended to it. The
	 * key's page number is then set to index. For example, page 1 with 10 orders followed by page
	 * 2 with 4 orders leaves 14 orders cached and a saved page of 2.
	 */
	protected void saveOrderList(List<OrderSummary> orderList, int index,
			int payStatus, int shippingStatus){
		final String key = String.format("%d-%d", payStatus, shippingStatus);
		List<OrderSummary> savedList = mOrderListMap.get(key);
		if(savedList == null){
			savedList = new ArrayList<OrderSummary>();
		}
		if(index == FIRST_PAGE){
			savedList.clear();
		}
		savedList.addAll(orderList);
		mOrderIndexMap.put(key, index);
		// This put is what stores a list created just above. For a list that already existed, the
		// same object is stored again.
		mOrderListMap.put(key, savedList);
	}

	@Override
	public List<OrderSummary> loadOrderList(int payStatus, int shippingStatus) {
		final String key = String.format("%d-%d", payStatus, shippingStatus);
		List<OrderSummary> orderList = mOrderListMap.get(key);
		if(orderList == null){
			orderList = new ArrayList<OrderSummary>();
		}
		return orderList;
	}
	
	public int loadOrderIndex(int payStatus, int shippingStatus){
		final String key = String.format("%d-%d", payStatus, shippingStatus);
		final Integer index = mOrderIndexMap.get(key);
		if(index != null){
			return index;
		}
		return FIRST_PAGE;
	}

	@Override
	public void requestOrderDetail(long orderId, final RequestDataCallback callback) {
		final OrderDetailRequest request = new OrderDetailRequest(orderId);
		sendRequest(request, new SendRequestCallBack() {
			
			@Override
			public void onRequestSuccess(BaseResponse response) {
				// The cached detail replaces any earlier one for the same order id.
				final OrderDetailResponse orderResponse = (OrderDetailResponse) response;
				final OrderDetail orderDetail = orderResponse.getmOrderDetail();
				mOrderDetailMap.put(orderDetail.getmOrderInfo().getmOrderId(), orderDetail);
				if(callback != null){
					callback.onSuccess();
				}
			}
			
			@Override
			public void onRequestFailure(String errMsg) {
				if(callback != null){
					callback.onFailure(errMsg);
				}
			}
		});
	}

	@Override
	public OrderDetail loadOrderDetail(long orderId) {
		return mOrderDetailMap.get(orderId);
	}

	/**
	 * Changes no cache. Cached lists and details keep the old status until they are requested
	 * again.
	 */
	@Override
	public void orderReceived(long orderId, final RequestDataCallback callback) {
		final OrderReceivedRequest request = new OrderReceivedRequest(orderId);
		sendRequest(request, new SendRequestCallBack() {
			
			@Override
			public void onRequestSuccess(BaseResponse response) {
				if(callback != null){
					callback.onSuccess();
				}
			}
			
			@Override
			public void onRequestFailure(String errMsg) {
				if(callback != null){
					callback.onFailure(errMsg);
				}
			}
		});
	}
	
	@Override
	public void requestUnCommentProductList(final RequestDataListCallback callback) {
		final UnCommentProductListRequest request =
				new UnCommentProductListRequest(FIRST_PAGE, PAGE_SIZE);
		sendRequest(request, new SendRequestCallBack() {
			
			@Override
			public void onRequestSuccess(BaseResponse response) {
				final UnCommentProductListResponse listResponse = (UnCommentProductListResponse) response;
				final List<UnCommentProductInfo> productList = listResponse.getProductInfoList();
				saveUnCommentProductList(productList, FIRST_PAGE);
				if(callback != null){
					final boolean hasMore = (productList.size() >= PAGE_SIZE);
					callback.onSuccess(hasMore);
				}
			}
			
			@Override
			public void onRequestFailure(String errMsg) {
				if(callback != null){
					callback.onFailure(errMsg);
				}
			}
		});
	}

	@Override
	public void requestMoreUnCommentProductList(
			final RequestDataListCallback callback) {
		// Fixed before sending, and only advanced by saveUnCommentProductList on success, so a
		// failure leaves the next request on the same page.
		final int index = mUnCommentIndex + 1;
		final UnCommentProductListRequest request =
				new UnCommentProductListRequest(index, PAGE_SIZE);
		sendRequest(request, new SendRequestCallBack() {
			
			@Override
			public void onRequestSuccess(BaseResponse response) {
				final UnCommentProductListResponse listResponse = (UnCommentProductListResponse) response;
				final List<UnCommentProductInfo> productList = listResponse.getProductInfoList();
				saveUnCommentProductList(productList, index);
				if(callback != null){
					// Uses the same size test as the order list: a full page of 10 reports true,
					// and a shorter page reports false.
					final boolean hasMore = (productList.size() >= PAGE_SIZE);
					callback.onSuccess(hasMore);
				}
			}
			
			@Override
			public void onRequestFailure(String errMsg) {
				if(callback != null){
					callback.onFailure(errMsg);
				}
			}
		});
	}
	
	/**
	 * Page 1 clears the list first; any other index appends. For example, page 1 with 10 products
	 * followed by page 2 with 3 products leaves 13 products and an mUnCommentIndex of 2.
	 */
	protected void saveUnCommentProductList(List<UnCommentProductInfo> productList, int index){
		if(index == FIRST_PAGE){
			mUnCommentProductList.clear();
		}
		mUnCommentIndex = index;
		mUnCommentProductList.addAll(productList);
	}

	@Override
	public List<UnCommentProductInfo> loadUnCommentProductList() {
		return mUnCommentProductList;
	}

	@Override
	public void postComment(int productId, int rating, String comment,
			final RequestDataCallback callback) {
		final PostCommentRequest request = new PostCommentRequest(productId, rating, comment);
		sendRequest(request, new SendRequestCallBack() {
			
			@Override
			public void onRequestSuccess(BaseResponse response) {
				if(callback != null){
					callback.onSuccess();
				}
			}
			
			@Override
			public void onRequestFailure(String errMsg) {
				if(callback != null){
					callback.onFailure(errMsg);
				}
			}
		});
	}
	
	/**
	 * Changes no cache, so refresh the order lists or the detail to see the cancellation.
	 */
	@Override
	public void cancelOrder(long orderId, final RequestDataCallback callback) {
		final CancelOrderRequest request = new CancelOrderRequest(orderId);
		sendRequest(request, new SendRequestCallBack() {
			
			@Override
			public void onRequestSuccess(BaseResponse response) {
				if(callback != null){
					callback.onSuccess();
				}
			}
			
			@Override
			public void onRequestFailure(String errMsg) {
				if(callback != null){
					callback.onFailure(errMsg);
				}
			}
		});
		
	}

	/**
	 * The new list replaces the reference, so lists returned earlier by loadBillList are not
	 * updated.
	 */
	@Override
	public void requestBillList(final RequestDataCallback callback) {
		final BillListRequest request = new BillListRequest();
		sendRequest(request, new SendRequestCallBack() {
			
			@Override
			public void onRequestSuccess(BaseResponse response) {
				final BillListResponse billListResponse =
						(BillListResponse) response;
				mBillList = billListResponse.getmBillList();
				if(callback != null){
					callback.onSuccess();
				}
			}
			
			@Override
			public void onRequestFailure(String errMsg) {
				if(callback != null){
					callback.onFailure(errMsg);
				}
			}
		});
	}

	@Override
	public List<BillInfo> loadBillList() {
		return mBillList;
	}

	@Override
	public void addBill(String title, final RequestDataCallback callback) {
		final AddBillRequest request = new AddBillRequest(title);
		sendRequest(request, new SendRequestCallBack() {
			
			@Override
			public void onRequestSuccess(BaseResponse response) {
				if(callback != null){
					callback.onSuccess();
				}
			}
			
			@Override
			public void onRequestFailure(String errMsg) {
				if(callback != null){
					callback.onFailure(errMsg);
				}
			}
		});
	}

	@Override
	public void deleteBill(int billId, final RequestDataCallback callback) {
		final DeleteBillRequest request = new DeleteBillRequest(billId);
		sendRequest(request, new SendRequestCallBack() {
			
			@Override
			public void onRequestSuccess(BaseResponse response) {
				if(callback != null){
					callback.onSuccess();
				}
			}
			
			@Override
			public void onRequestFailure(String errMsg) {
				if(callback != null){
					callback.onFailure(errMsg);
				}
			}
		});
	}

	@Override
	public void refundApply(long orderId, String desc, List<String> imgPathList,
			final RequestDataCallback callback) {
		final RefundApplyRequest request =
				new RefundApplyRequest(orderId, desc, imgPathList);
		sendRequest(request, new SendRequestCallBack() {
			
			@Override
			public void onRequestSuccess(BaseResponse response) {
				if(callback != null){
					callback.onSuccess();
				}
			}
			
			@Override
			public void onRequestFailure(String errMsg) {
				if(callback != null){
					callback.onFailure(errMsg);
				}
			}
		});
	}


}
