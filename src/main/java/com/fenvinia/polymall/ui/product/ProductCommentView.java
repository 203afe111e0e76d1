/*
 * Row view for one product comment, showing avatar, user name, posting time, text and star rating.
 * Its children are looked up in onFinishInflate, and resetView(ProductComment) stores a comment
 * and redraws from it. Both the comment list adapter and the product content fragment inflate it
 * from view_comment_item.
 */
package com.fenvinia.polymall.ui.product;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fenvinia.polymall.R;
import com.fenvinia.polymall.logic.product.ProductComment;
import com.fenvinia.polymall.ui.widget.UrlImageView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ProductCommentView extends LinearLayout {

    UrlImageView mHeadImageView;
    TextView mNameTv;
    TextView mTimeTv;
    TextView mContentTv;
    RatingBar mRatingBar;

    ProductComment mComment;

    public ProductCommentView(Context context) {
        super(context);
    }

    public ProductCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // Child fields stay null until this runs, so resetView needs the view to have been
        // inflated from a layout rather than built with a constructor alone.
        super.onFinishInflate();

        mHeadImageView = (UrlImageView) findViewById(R.id.comment_head_image);
        mNameTv = (TextView) findViewById(R.id.comment_user_name);
        mTimeTv = (TextView) findViewById(R.id.comment_commit_time);
        mContentTv = (TextView) findViewById(R.id.comment_content_tv);
        mRatingBar = (RatingBar) findViewById(R.id.comment_rating_bar);
    }

    public void resetView(ProductComment comment) {
        mComment = comment;
        resetView();
    }

    protected void resetView() {
        // A null comment leaves the previous content in place.
        if (mComment != null) {
            mHeadImageView.setRounderRadius(1000);
            mHeadImageView.setImageUrl(mComment.getmAvatar());
            mNameTv.setText(mComment.getmUserName());
            // The add time is in seconds.
            mTimeTv.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(mComment.getmAddTime() * 1000L)));
            mContentTv.setText(mComment.getmContent());
            mRatingBar.setRating(mComment.getmRating());
        }
    }

}
