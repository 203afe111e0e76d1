/*
 * Collects an event's text, an optional appointment time and photos picked from the camera or
 * gallery, then posts it. Each picked photo goes into mPhotoPathList, which tracks what is still
 * to upload, and into the grid adapter for display. On post, postEventIfUploaded uploads the first
 * pending path. Each success moves it to mUploadedPhotoIdList and calls postEventIfUploaded again,
 * so photos go one at a time until none are pending. The ids are then joined with commas and sent
 * with the content and time, and a failed upload stops the chain with that path still pending.
 */
package com.fenvinia.polymall.ui.pms.event;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvinia.polymall.R;
import com.fenvinia.polymall.logic.LogicService;
import com.fenvinia.polymall.logic.base.RequestDataCallback;
import com.fenvinia.polymall.logic.pms.UploadPhotoCallback;
import com.fenvinia.polymall.ui.BaseActivity;
import com.fenvinia.polymall.ui.widget.NavigationBar;
import com.fenvinia.polymall.ui.widget.NavigationBarItemFactory;
import com.fenvinia.polymall.ui.widget.UrlImageView;
import com.fenvinia.polymall.ui.widget.datepicker.DatePickerDialog;
import com.fenvinia.polymall.utils.FileUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 我要报事页
 */
public class PmsPostEventActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "PmsPostEventActivity";

	/**
	 * Request codes that tell camera and gallery results apart in onActivityResult.
	 */
	protected static final int REQUEST_CODE_CAPTURE = 200;
    protected static final int REQUEST_CODE_ALBUM = 201;

    /**
     * Stays empty until a date is picked, and is posted as it is, so an event with no chosen time
     * sends "".
     */
    protected String mAppointTime="";

	protected EditText mContentEt;
	protected TextView mDateTv;
	protected RelativeLayout mAppointTimeLayout;
	protected Button mPostBtn;
	
	/**
	 * Set before the camera starts and kept through onSaveInstanceState, because the captured
	 * photo is read back from this Uri and not from the result intent.
	 */
	protected Uri mCaptureUri; // photo from camera
    protected GridView mPhotoGridView;
    protected PostPhotoAdapter mPhotoAdapter;
    /**
     * Paths still waiting to be uploaded; each one is removed when its upload succeeds.
     */
    protected List<String> mPhotoPathList = new ArrayList<String>();
    /**
     * Server ids of uploaded photos in upload order, later joined for postEvent.
     */
    protected List<String> mUploadedPhotoIdList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pms_post_event);
		// The camera may outlive this screen; its target comes back with the saved state.
		if (savedInstanceState != null) {
			mCaptureUri = savedInstanceState.getParcelable("KEY_CAPTURE_URI");
		}
		
		initNavigation();
		
		mContentEt = (EditText) findViewById(R.id.pms_post_event_et);
		mAppointTimeLayout = (RelativeLayout) findViewById(R.id.pms_post_event_appointTime_layout);
		mAppointTimeLayout.setOnClickListener(this);
		mDateTv = (TextView) findViewById(R.id.pms_post_event_date_tv);
		
		mPostBtn = (Button) findViewById(R.id.pms_post_event_post_btn);
		mPostBtn.setOnClickListener(this);
		
        mPhotoGridView = (GridView) findViewById(R.id.post_comment_photo_grid);
        mPhotoAdapter = new PostPhotoAdapter(this);
        mPhotoGridView.setAdapter(mPhotoAdapter);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("KEY_CAPTURE_URI", mCaptureUri);
	}

	protected void initNavigation() {
		NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationbar);
		navigationBar.setLeftButtonView(NavigationBarItemFactory.createNavigationItem(this, NavigationBarItemFactory.NavigationItemType.BACK_WHITE));
		navigationBar.setLeftButtonClickListener(NavigationBarItemFactory.createBackClickListener(this));
		navigationBar.setTitle("我要报事");
	}

	private void showPhotoDialog() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this,
				R.style.Theme_Transparent);
		builder.setTitle("请选择上传方式");
		final View view = getLayoutInflater().inflate(
				R.layout.view_add_pic_dialog, null);
		builder.setView(view);
		final AlertDialog dialog = builder.create();
		dialog.show();
		Button cameraBtn = (Button) view
				.findViewById(R.id.item_popupwindows_camera);
		Button albumBtn = (Button) view
				.findViewById(R.id.item_popupwindows_photo);
		Button cancelBtn = (Button) view
				.findViewById(R.id.item_popupwindows_cancel);

		cameraBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				capturePhoto();
			}
		});

		albumBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				selectAlbum();
			}
		});

		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				((ViewGroup) view.getParent()).removeAllViews();
			}
		});

	}

	protected void capturePhoto() {
		// The camera is given this file as its output, and the Uri stays in mCaptureUri for
		// onActivityResult.
		File file = FileUtil.createImageFile();
		mCaptureUri = Uri.fromFile(file);

		Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCaptureUri);
		startActivityForResult(captureIntent, REQUEST_CODE_CAPTURE);
	}

	protected void selectAlbum() {
		Intent intent = new Intent(Intent.ACTION_PICK,	MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, REQUEST_CODE_ALBUM);
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than OK, including the user backing out, adds no photo.
        if (resultCode != RESULT_OK) {
            Log.d(TAG, "canceled or other exception!");

        } else if (requestCode == REQUEST_CODE_CAPTURE) {// 照相获取
            
            // Depends on mCaptureUri set from capturePhoto, or restored in onCreate.
            mPhotoPathList.add(mCaptureUri.getPath());
            // The adapter keeps its own list for display, so the same path goes into both lists.
            mPhotoAdapter.addPhoto(mCaptureUri.getPath());
            mPhotoAdapter.notifyDataSetChanged();

        } else if (requestCode == REQUEST_CODE_ALBUM) {// 本地相册获取

            if (data != null) {
                // A provider may give no cursor, row or path: then no photo is added.
                String photoPath = FileUtil.getImagePath(this, data.getData());
                if (photoPath != null) {
                    mPhotoPathList.add(photoPath);
                    mPhotoAdapter.addPhoto(photoPath);
                    mPhotoAdapter.notifyDataSetChanged();
                }

            }
        }

    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pms_post_event_appointTime_layout:
			showDatePicker();
			break;
		case R.id.pms_post_event_post_btn:
			postEventIfUploaded();
			break;
		default:
			break;
		}
	}

	protected void showDatePicker() {

		// The picker opens at the current time.
		long time = Calendar.getInstance().getTimeInMillis();
		DatePickerDialog.build(PmsPostEventActivity.this, time)
				.setOnDateSelectListener(new DatePickerDialog.OnDateSelectListener() {

					@Override
					public void onDateSelect(Date date) {
						// Produces zero-padded 24-hour text, so a pick at half past two in the
						// afternoon ends with "14:30".
						SimpleDateFormat formatter = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm");
						mAppointTime = formatter.format(date);
						mDateTv.setText(mAppointTime);
					}
				}).buildDateDialog();
	}
	
	 /*
     * Upload image
     */
    protected void uploadPhoto(final String photoPath) {
        // Progress shows for each photo, and every callback hides it before the next step may show
        // it again.
        showProgress();

        LogicService.pmsManager().uploadPhoto(photoPath, new UploadPhotoCallback() {

            @Override
            public void onSuccess(String photoId) {
                hideProgress();
                mUploadedPhotoIdList.add(photoId);
                // Removes by value, which drops the first equal path; if the same path was added
                // twice, the other copy stays pending and is uploaded in the next round.
                mPhotoPathList.remove(photoPath);
                // Runs the post step again, which uploads the next pending path or, once none
                // remain, posts the event; the content is read from the field anew each time.
                postEventIfUploaded();
            }

            @Override
            public void onFailure(String errMsg) {
                hideProgress();
                showToast(errMsg);
            }
        });

    }
    protected void postEventIfUploaded(){
        String content = mContentEt.getText().toString();
        // Empty content stops both the uploads and the post.
        if (TextUtils.isEmpty(content)) {
			showToast("请填写报事内容");
		} else if (mPhotoPathList.size() > 0) {
            // Only the head of the list is uploaded here; the rest follow one by one through the
            // success callback.
            uploadPhoto(mPhotoPathList.get(0));
        } else {
            // Joins the ids with commas: ids a, b, c give "a,b,c", and with no photos the empty
            // string is sent.
            String photoIds = "";
            for (int i = 0; i < mUploadedPhotoIdList.size(); i++) {
                String photoId = mUploadedPhotoIdList.get(i);
                photoIds += (i == 0 ? "" : ",") + photoId;
            }
            postEvent(content, photoIds);
        }
    }
    
    protected void postEvent(String content, String photoIds) {
        showProgress();

        LogicService.pmsManager().postEvent(content, mAppointTime, photoIds, new RequestDataCallback() {

            @Override
            public void onSuccess() {
                hideProgress();
                showToast("报事成功");
                // The screen closes only after the post has succeeded; on failure it stays open
                // with the input kept.
                finish();
            }

            @Override
            public void onFailure(String errMsg) {
                hideProgress();
                showToast(errMsg);
            }
        });
    }

    
    /*
     * GridView Adapter
     */
    public class PostPhotoAdapter extends BaseAdapter {
        /**
         * Cap on the cells the grid offers; while under it, getCount adds one extra "add" cell.
         */
        public static final int MAX_PHOTO_NUM = 4;
        Context mContext;
        List<String> mPhotoUrlList = new ArrayList<String>();

        public PostPhotoAdapter(Context context) {
            mContext = context;
        }

        public void addPhoto(String url) {
            mPhotoUrlList.add(url);
        }

        @Override
        public int getCount() {
            // Two photos give 3 cells: images at 0 and 1 and the add cell at 2. Four photos give 4
            // cells and no add cell.
            return mPhotoUrlList.size() < MAX_PHOTO_NUM ? mPhotoUrlList.size() + 1 : MAX_PHOTO_NUM;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new cell is inflated on every call, and convertView is not reused.
            View contentView = LayoutInflater.from(mContext).inflate(R.layout.view_post_photo_image_item, null);

            UrlImageView imageView = (UrlImageView) contentView.findViewById(R.id.post_comment_add_image);
            // The cell right after the last photo is the add cell, which opens the
            // camera-or-gallery dialog.
            if (position == mPhotoUrlList.size()) {
                imageView.setImageResource(R.drawable.ic_add_pic);
                imageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showPhotoDialog();
                    }
                });
            } else {
                // The stored local file path is passed to the view as its image url.
                imageView.setImageUrl(mPhotoUrlList.get(position));
                imageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 点击图片
                    }
                });
            }

            return contentView;
        }

    }
}
