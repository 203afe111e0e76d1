/*
 * Lets the user rate and review one product, then submits the review. onCreate reads the product
 * id, name and image URL from the intent, builds the navigation bar, binds the views and fills the
 * header. The send button runs postComment, which validates the text and rating, calls the order
 * manager, and shows a progress indicator until the callback arrives.
 */
package com.fenvinia.polymall.ui.product;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fenvinia.polymall.R;
import com.fenvinia.polymall.logic.LogicService;
import com.fenvinia.polymall.logic.base.RequestDataCallback;
import com.fenvinia.polymall.ui.BaseActivity;
import com.fenvinia.polymall.ui.widget.NavigationBar;
import com.fenvinia.polymall.ui.widget.NavigationBarItemFactory;
import com.fenvinia.polymall.ui.widget.UrlImageView;

public class PostCommentActivity extends BaseActivity {

    private static final String TAG = "PostCommentActivity";

    protected NavigationBar mNavigationBar;
    protected UrlImageView mProductImage;
    protected TextView mNameTv;
    protected RatingBar mRatingBar;
    protected EditText mContentEt;
    protected Button mSendBtn;

    /**
     * These product fields come from intent extras; the id falls back to 0 when its extra is
     * absent.
     */
    protected int mProductId;
    protected String mProductName;
    protected String mProductImageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_comment);

        // Must run before resetView, which reads the name and image URL stored here.
        initIntentData();

        initNavigation();

        mProductImage = (UrlImageView) findViewById(R.id.post_comment_product_image);
        mNameTv = (TextView) findViewById(R.id.post_comment_product_name);
        mRatingBar = (RatingBar) findViewById(R.id.comment_rating_bar);
        mContentEt = (EditText) findViewById(R.id.post_comment_et);
        mSendBtn = (Button) findViewById(R.id.post_comment_send_btn);

        mSendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postComment();
            }
        });

        resetView();
    }

    protected void initIntentData() {
        if (getIntent() != null) {
            mProductId = getIntent().getIntExtra("KEY_PRODUCT_ID", 0);
            mProductName = getIntent().getStringExtra("KEY_PRODUCT_NAME");
            mProductImageUrl = getIntent().getStringExtra("KEY_PRODUCT_IMAGE");
        }
    }

    protected void resetView() {
        // An empty or null URL leaves the image view as inflated instead of loading anything.
        if (!TextUtils.isEmpty(mProductImageUrl)) {
            mProductImage.setImageUrl(mProductImageUrl);
        }
        mNameTv.setText(mProductName);
    }

    protected void initNavigation() {
        mNavigationBar = (NavigationBar) findViewById(R.id.navigationbar);
        mNavigationBar.setLeftButtonView(NavigationBarItemFactory.createNavigationItem(this, NavigationBarItemFactory.NavigationItemType.BACK_WHITE));
        mNavigationBar.setLeftButtonClickListener(NavigationBarItemFactory.createBackClickListener(this));
        mNavigationBar.setTitle("待评价");
    }

    protected void postComment() {
        // Checks run in order: empty text, then more than 400 characters, then a zero rating. The
        // first check that fails shows a toast and returns without sending.
        String comment = mContentEt.getText().toString();
        if (TextUtils.isEmpty(comment)) {
            showToast("请写下您的评论");
            return;
        } else {
            if (comment.length() > 400) {
                showToast("字数超过限制");
                return;
            }
        }

        float rating = mRatingBar.getRating();
        // A rating of 0 means the bar was never moved, so no score has been chosen.
        if (rating == 0) {
            showToast("请滑动星星给商品打分");
            return;
        }

        showProgress();
        // The rating is truncated to int, so 3.5 stars is sent as 3.
        LogicService.orderManager().postComment(mProductId, (int) rating, comment, new RequestDataCallback() {

            @Override
            public void onSuccess() {
                hideProgress();
                showToast("评价成功");
                // The screen closes only on success. On failure it stays open with the text
                // intact, so the user can send again.
                finish();
            }

            @Override
            public void onFailure(String errMsg) {
                hideProgress();
                showToast(errMsg);
            }
        });
    }

}
