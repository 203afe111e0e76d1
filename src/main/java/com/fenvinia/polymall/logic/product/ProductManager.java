/*
 * Keeps the product data the app has fetched: the category list, one paged product list, a cache
 * of product details by id, and one paged comment list. Each request method sends a request
 * through the inherited sendRequest. On success it stores the parsed result in these fields and
 * then notifies the optional callback. On failure nothing is stored, and only the error message is
 * passed on. The load methods just return what is stored, so they are meant for use after the
 * matching request has succeeded. A first-page request resets a paged list, and a "more" request
 * must follow it to append the next page.
 */
package com.fenvinia.polymall.logic.product;

import com.fenvinia.polymall.logic.base.BaseLogicManager;
import com.fenvinia.polymall.logic.base.RequestDataCallback;
import com.fenvinia.polymall.logic.base.RequestDataListCallback;
import com.fenvinia.polymall.logic.base.protocol.BaseResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductManager extends BaseLogicManager implements IProductManager {

    /**
     * Pages are numbered from 1, and any page holding fewer than PAGE_SIZE items is taken as the
     * last one.
     */
    public static final int FIRST_PAGE = 1;
    public static final int PAGE_SIZE = 10;

    /**
     * Replaced, not merged, on each successful category request.
     */
    protected List<ProductCategory> mCategoryList = new ArrayList<>();

    /**
     * Number of the last product page that was stored; requestMoreCategoryProductList asks for the
     * page after it.
     */
    protected int mCategoryProductListIndex = FIRST_PAGE;
    protected List<ProductSummary> mCategoryProductList = new ArrayList<>();

    /**
     * Keyed by the id parsed from each reply. A later fetch of the same id overwrites the entry,
     * and this class only adds or overwrites entries.
     */
    protected Map<Integer, ProductDetail> mProductDetailMap = new HashMap<>();

    /**
     * Last stored comment page. This index is shared by all products, as is the comment list
     * below.
     */
    protected int mProductCommentIndex = FIRST_PAGE;
    protected List<ProductComment> mProductCommentList = new ArrayList<>();

    public ProductManager() {
    }

    @Override
    public void requestCategoryList(final RequestDataCallback callback) {
        CategoryListRequest categoryListRequest = new CategoryListRequest();
        sendRequest(categoryListRequest, new SendRequestCallBack() {
            @Override
            public void onRequestSuccess(BaseResponse response) {
                // The cast assumes that sendRequest delivers the response type that matches the
                // request.
                CategoryListResponse categoryListResponse = (CategoryListResponse) response;
                // The reply's own list object is kept, so a list returned earlier by
                // loadCategoryList is not updated by this assignment.
                mCategoryList = categoryListResponse.getmCategoryList();
                if(null != callback) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onRequestFailure(String errMsg) {
                if(null != callback) {
                    callback.onFailure(errMsg);
                }
            }
        });
    }

    /**
     * Empty until a category request succeeds.
     */
    @Override
    public List<ProductCategory> loadCategoryList() {
        return mCategoryList;
    }

    @Override
    public void requestCategoryProductList(int categoryId, final RequestDataListCallback callback) {
        // Always asks for page 1, so a successful reply discards any pages loaded before.
        CategoryProductListRequest request = new CategoryProductListRequest(
                categoryId, FIRST_PAGE, PAGE_SIZE);
        sendRequest( request, new SendRequestCallBack() {
            @Override
            public void onRequestSuccess(BaseResponse response) {
                CategoryProductListResponse listResponse = (CategoryProductListResponse) response;
                List<ProductSummary> productSummaries = listResponse.getmProductSummaryList();
                saveCategoryProductList(productSummaries, FIRST_PAGE);
                if(null != callback) {
                    // hasMore is inferred from the page size alone. A page of 10 items reports
                    // more even if the next page turns out empty, while a page of 7 reports none.
                    boolean hasMore = true;
                    if(productSummaries.size() < PAGE_SIZE) {
                        hasMore = false;
                    }
                    callback.onSuccess(hasMore);
                }
            }

            @Override
            public void onRequestFailure(String errMsg) {
                if(null != callback) {
                    callback.onFailure(errMsg);
                }
            }
        });
    }

    @Override
    public void requestMoreCategoryProductList(int categoryId, final RequestDataListCallback callback) {
        // Read when the call is made and captured for the callback; after pages 1 and 2 have been
        // stored, this asks for page 3. The stored index only moves on success, so after a failure
        // the same page is requested again.
        final int index = mCategoryProductListIndex + 1;

        CategoryProductListRequest request = new CategoryProductListRequest(
                categoryId, index, PAGE_SIZE);
        sendRequest( request, new SendRequestCallBack() {
            @Override
            public void onRequestSuccess(BaseResponse response) {
                CategoryProductListResponse listResponse = (CategoryProductListResponse) response;
                List<ProductSummary> productSummaries = listResponse.getmProductSummaryList();
                // Any index other than FIRST_PAGE appends to the current list.
                saveCategoryProductList(productSummaries, index);
                if(null != callback) {
                    boolean hasMore = true;
                    if(productSummaries.size() < PAGE_SIZE) {
                        hasMore = false;
                    }
                    callback.onSuccess(hasMore);
                }
            }

            @Override
            public void onRequestFailure(String errMsg) {
                if(null != callback) {
                    callback.onFailure(errMsg);
                }
            }
        });
    }

    /**
     * The same list object is changed by each page save, so a caller holding it sees later pages
     * appended to it.
     */
    @Override
    public List<ProductSummary> loadCategoryProductList() {
        return mCategoryProductList;
    }

    @Override
    public void requestProductDetail(int productId,final RequestDataCallback callback) {
        ProductDetailRequest productDetailRequest = new ProductDetailRequest(productId);
        sendRequest(productDetailRequest, new SendRequestCallBack() {
            @Override
            public void onRequestSuccess(BaseResponse response) {
                ProductDetailResponse detailResponse = (ProductDetailResponse) response;
                ProductDetail productDetail = detailResponse.getmProductDetail();
                // A null detail is skipped, but the callback still reports success, so
                // loadProductDetail may then return null.
                if(null != productDetail) {
                    // The key is the goods_id inside the reply rather than the productId argument,
                    // so loadProductDetail(productId) finds the entry only when the two match.
                    mProductDetailMap.put(productDetail.getmId(), productDetail);
                }
                if(null != callback) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onRequestFailure(String errMsg) {
                if(null != callback) {
                    callback.onFailure(errMsg);
                }
            }
        });
    }

    @Override
    public ProductDetail loadProductDetail(int productId) {
        return mProductDetailMap.get(productId);
    }

    /**
     * Page 1 clears the list first, and every other page appends. The index is set to the page
     * just stored, which is the page the next "more" request builds on. For example, storing page
     * 1 with 10 items and then page 2 with 4 items leaves 14 items and an index of 2.
     */
    protected void saveCategoryProductList(List<ProductSummary> productSummaries, int index) {
        if(index == FIRST_PAGE) {
            mCategoryProductList.clear();
        }
        mCategoryProductListIndex = index;
        mCategoryProductList.addAll(productSummaries);
    }

    @Override
    public void requestCommentList(int productId, final RequestDataListCallback callback) {
        // Starts from page 1 and, on success, replaces whatever comments were stored, including
        // those of a different product.
        ProductCommentListRequest request = new ProductCommentListRequest(
                productId, FIRST_PAGE, PAGE_SIZE);
        sendRequest(request, new SendRequestCallBack() {
            @Override
            public void onRequestSuccess(BaseResponse response) {
                ProductCommentListResponse listResponse = (ProductCommentListResponse) response;
                List<ProductComment> comments = listResponse.getmProductComments();
                saveProductCommentList(comments, FIRST_PAGE);
                if(null != callback) {
                    boolean hasMore = true;
                    if(comments.size() < PAGE_SIZE) {
                        hasMore = false;
                    }
                    callback.onSuccess(hasMore);
                }
            }

            @Override
            public void onRequestFailure(String errMsg) {
                if(null != callback) {
                    callback.onFailure(errMsg);
                }
            }
        });
    }

    @Override
    public void requestMoreCommentList(int prodcutId, final RequestDataListCallback callback) {
        // Builds on the comment index for whichever product it was last set, so requestCommentList
        // should be called for this product first.
        final int index = mProductCommentIndex + 1;

        ProductCommentListRequest request = new ProductCommentListRequest(
                prodcutId, index, PAGE_SIZE);
        sendRequest( request, new SendRequestCallBack() {
            @Override
            public void onRequestSuccess(BaseResponse response) {
                ProductCommentListResponse listResponse = (ProductCommentListResponse) response;
                List<ProductComment> productComments = listResponse.getmProductComments();
                saveProductCommentList(productComments, index);
                if(null != callback) {
                    boolean hasMore = true;
                    if(productComments.size() < PAGE_SIZE) {
                        hasMore = false;
                    }
                    callback.onSuccess(hasMore);
                }
            }

            @Override
            public void onRequestFailure(String errMsg) {
                if(null != callback) {
                    callback.onFailure(errMsg);
                }
            }
        });
    }

    /**
     * Returns the live list that each comment page save changes.
     */
    @Override
    public List<ProductComment> loadProductCommentList() {
        return mProductCommentList;
    }

    /**
     * Applies the same reset-or-append rule as saveCategoryProductList to the shared comment list
     * and its index.
     */
    protected void saveProductCommentList(List<ProductComment> productComments, int index) {
        if(index == FIRST_PAGE) {
            mProductCommentList.clear();
        }
        mProductCommentIndex = index;
        mProductCommentList.addAll(productComments);
    }
}
