/*
 * Lets the user describe a business request, attach photos from the camera or the gallery, and
 * submit it. Picked photos are shown in a grid and queued in mPhotoPathList. Pressing post checks
 * the text, then uploads the queued photos one at a time. Each successful upload removes its path,
 * stores the returned id and re-enters postEventIfUploaded. Once the queue is empty, the ids are
 * joined with commas and sent with the content and mAppointTime. The appointment row only opens a
 * notice web page.
 */
package com.fenvinia.polymall.ui.pms.affair;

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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvinia.polymall.R;
import com.fenvinia.polymall.application.UrlConstant;
import com.fenvinia.polymall.logic.LogicService;
import com.fenvinia.polymall.logic.base.RequestDataCallback;
import com.fenvinia.polymall.logic.pms.UploadPhotoCallback;
import com.fenvinia.polymall.ui.BaseActivity;
import com.fenvinia.polymall.ui.web.WebActivity;
import com.fenvinia.polymall.ui.widget.NavigationBar;
import com.fenvinia.polymall.ui.widget.NavigationBarItemFactory;
import com.fenvinia.polymall.ui.widget.NavigationBarItemFactory.NavigationItemType;
import com.fenvinia.polymall.ui.widget.UrlImageView;
import com.fenvinia.polymall.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PmsPostAffairActivity extends BaseActivity implements OnClickListener {
	private static final String TAG = "PmsPostEventActivity";
	
	/**
	 * Request codes that tell onActivityResult whether a result came from the camera or from the
	 * gallery picker.
	 */
	protected static final int REQUEST_CODE_CAPTURE = 200;
	protected static final int REQUEST_CODE_ALBUM = 201;
	
	protected EditText mContentEt;
	protected RelativeLayout mAppointTimeLayout;
	protected TextView mDateTv;
	protected Button mPostBtn;
	protected String mAppointTime = "";
	protected GridView mPhotoGridView;
	protected PostPhotoAdapter mPhotoAdapter;
	protected Uri mCaptureUri;
	/**
	 * Upload queue of photo paths not yet sent. The head is uploaded next and removed only when
	 * its upload succeeds.
	 */
	protected List<String> mPhotoPathList = new ArrayList<String>();
	/**
	 * Server ids of photos already uploaded, in upload order. They stay here after a failed post,
	 * so a retry reuses them without uploading again.
	 */
	protected List<String> mUploadedPhotoIdList = new ArrayList<>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pms_post_affair);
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
		navigationBar.setLeftButtonView(NavigationBarItemFactory
				.createNavigationItem(this, NavigationItemType.BACK_WHITE));
		navigationBar.setLeftButtonClickListener(NavigationBarItemFactory
				.createBackClickListener(this));
		navigationBar.setTitle("业务办理");
	}

	/**
	 * Backs the photo grid. It shows every picked photo plus a trailing "add" cell while fewer
	 * than MAX_PHOTO_NUM photos are present.
	 */
	public class PostPhotoAdapter extends BaseAdapter {
        Context mContext;
        /**
         * Display list only: unlike mPhotoPathList, nothing is removed from it when a photo is
         * uploaded.
         */
        List<String> mPhotoUrlList = new ArrayList<>();
        public static final int MAX_PHOTO_NUM = 4;

        public PostPhotoAdapter(Context c) {
            mContext = c;
        }

        public void addPhoto(String photoPath){
            mPhotoUrlList.add(photoPath);
        }

        @Override
        public int getCount() {
            // With 0 photos there is 1 cell (add only). With 3 photos there are 4 cells (3 photos
            // plus add). With 4 photos there are 4 cells and no add cell.
            return (mPhotoUrlList.size()<MAX_PHOTO_NUM)?(mPhotoUrlList.size()+1):MAX_PHOTO_NUM;
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        // create a new ImageView for each item referenced by the Adapter
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new cell on every call rather than reusing convertView.
            View view = LayoutInflater.from(mContext).inflate(R.layout.view_post_photo_image_item,null);
            final UrlImageView imageView = (UrlImageView) view.findViewById(R.id.post_comment_add_image);
            // The index equal to the photo count is the trailing add cell, which getCount includes
            // only below the limit.
            if(position==mPhotoUrlList.size()){
                imageView.setImageResource(R.drawable.ic_add_pic);
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPhotoDialog();
                    }
                });
            }
            else{
                imageView.setImageUrl(mPhotoUrlList.get(position));
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
            return view;
        }
    }

    /**
     * Offers camera, gallery or cancel. Each button dismisses the dialog before starting its
     * action.
     */
    private void showPhotoDialog(){

        final AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.Theme_Transparent);
        builder.setTitle("请选择上传方式");
        final View view = getLayoutInflater().inflate(R.layout.view_add_pic_dialog,null);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        dialog.show();
        Button btnCamera = (Button) view.findViewById(R.id.item_popupwindows_camera);
        Button btnPhoto = (Button) view.findViewById(R.id.item_popupwindows_photo);
        Button btnCancel = (Button) view.findViewById(R.id.item_popupwindows_cancel);
        btnCamera.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                capturePhoto();
            }
        });
        btnPhoto.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                selectAlbum();
            }
        });
        btnCancel.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // On dismissal the container holding the inflated layout is emptied.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ((ViewGroup) view.getParent()).removeAllViews();
            }
        });
    }

    protected void capturePhoto(){
        File file = FileUtil.createImageFile();
        // Stored in a field, and in the saved state, because the camera result does not return
        // the path. onActivityResult reads it back.
        mCaptureUri = Uri.fromFile(file);
        // EXTRA_OUTPUT makes the camera write the image to mCaptureUri's file, so the result
        // intent is never read for the capture case.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mCaptureUri);
        startActivityForResult(intent, REQUEST_CODE_CAPTURE);
    }

    protected void selectAlbum(){
        Intent intent= new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQUEST_CODE_ALBUM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick is only logged and adds nothing to the queue or the grid.
        if (resultCode != RESULT_OK) //此处的 RESULT_OK 是系统自定义得一个常量
        {
            Log.d(TAG,"canceled or other exception!");
        }
        else if(requestCode==REQUEST_CODE_CAPTURE){
            // The same path goes to both the upload queue and the grid.
            mPhotoPathList.add(mCaptureUri.getPath());
            mPhotoAdapter.addPhoto(mCaptureUri.getPath());
            mPhotoAdapter.notifyDataSetChanged();
        }
        else if (requestCode==REQUEST_CODE_ALBUM && data!=null) {
            // Resolves the picked content URI to a file path, since uploadPhoto takes a path. With
            // no path no photo is added.
            String imgPath = FileUtil.getImagePath(this, data.getData());
            if (imgPath != null) {
                mPhotoPathList.add(imgPath);
                mPhotoAdapter.addPhoto(imgPath);
                mPhotoAdapter.notifyDataSetChanged();
            }
        }
    }
    
    @Override
    public void onClick(View v) {
    	switch (v.getId()) {
		case R.id.pms_post_event_appointTime_layout:
			goAffairNoticePage();
			break;
		case R.id.pms_post_event_post_btn:
			postEventIfUploaded();
			break;
		default:
			break;
		}
    }
    
    /**
     * Opens the notice URL in WebActivity, passing it under "KEY_URL".
     */
    protected void goAffairNoticePage() {
    	String url = UrlConstant.PMS_AFFAIR_NOTICE_URL;
    	Intent intent = new Intent(PmsPostAffairActivity.this, WebActivity.class);
        intent.putExtra("KEY_URL", url);
        this.startActivity(intent);
    }
    
    /**
     * Uploads one queued path behind a progress indicator. On success it records the id, removes
     * the path by value and calls postEventIfUploaded, which uploads the next path or posts. On
     * failure the path stays queued, so pressing post again retries from it.
     */
    protected void uploadPhoto(final String photoPath) {
    	showProgress();
    	LogicService.pmsManager().uploadPhoto(photoPath, new UploadPhotoCallback() {

			@Override
			public void onSuccess(String photoId) {
				hideProgress();
				mUploadedPhotoIdList.add(photoId);
				mPhotoPathList.remove(photoPath);
				postEventIfUploaded();
			}

			@Override
			public void onFailure(String errMsg) {
				hideProgress();
				showToast(errMsg);
			}
		});
    }
    
    /**
     * Entered from the post button and again after each successful upload. The content is
     * re-checked on every round, so text cleared mid-chain stops it with a toast.
     */
    protected void postEventIfUploaded() {
    	String content = mContentEt.getText().toString();
    	if (TextUtils.isEmpty(content)) {
    		showToast("请填写报事内容");
    	} else if (mPhotoPathList.size() > 0) { // upload photos one by one
    		uploadPhoto(mPhotoPathList.get(0));
    	} else {
    		String photoIds = "";
        	for (int i = 0; i < mUploadedPhotoIdList.size(); i++) {
        		// Joins ids with commas and no trailing separator. For ["7", "9"] the loop builds
        		// "7", then "7,9". With no photos the string stays "".
        		String id = i == 0 ? mUploadedPhotoIdList.get(i) : ("," + mUploadedPhotoIdList.get(i));
        		photoIds += id;
        	}
        	postEvent(content, photoIds);
    	}
    }
    
    /**
     * On success it shows a toast and closes the screen. On failure it stays open with the
     * uploaded ids kept for another attempt.
     */
    protected void postEvent(String content, String photoIds) {
    	showProgress();
    	LogicService.pmsManager().postAffair(content, mAppointTime, photoIds, new RequestDataCallback() {

    		@Override
			public void onSuccess() {
    			hideProgress();
    			showToast("提交办理成功");
    			PmsPostAffairActivity.this.finish();
    		}
    		
			@Override
			public void onFailure(String errMsg) {
				hideProgress();
				showToast(errMsg);
			}
		});
    }
}
