package com.fenvinia.polymall.ui.order;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import com.fenvinia.polymall.R;
import com.fenvinia.polymall.logic.LogicService;
import com.fenvinia.polymall.logic.base.RequestDataCallback;
import com.fenvinia.polymall.ui.BaseActivity;
import com.fenvinia.polymall.ui.widget.NavigationBar;
import com.fenvinia.polymall.ui.widget.NavigationBarItemFactory;
import com.fenvinia.polymall.ui.widget.UrlImageView;
import com.fenvinia.polymall.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 申请退款: a reason and up to four photos, sent with the order id.
 */
public class RefundApplyActivity extends BaseActivity implements View.OnClickListener {

    protected static final int REQUEST_CODE_CAPTURE = 200;
    protected static final int REQUEST_CODE_ALBUM = 201;

    protected long mOrderId;

    protected EditText mReasonEt;
    protected Button mPostBtn;

    protected Uri mCaptureUri; // photo from camera
    protected GridView mPhotoGridView;
    protected PostPhotoAdapter mPhotoAdapter;
    protected List<String> mPhotoPathList = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mOrderId = getIntent().getLongExtra("KEY_ORDER_ID", 0);
        setContentView(R.layout.activity_refund_apply);

        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationbar);
        navigationBar.setLeftButtonView(NavigationBarItemFactory.createNavigationItem(this, NavigationBarItemFactory.NavigationItemType.BACK_WHITE));
        navigationBar.setLeftButtonClickListener(NavigationBarItemFactory.createBackClickListener(this));
        navigationBar.setTitle("申请退款");

        mReasonEt = (EditText) findViewById(R.id.pms_post_event_et);
        mPostBtn = (Button) findViewById(R.id.pms_post_event_post_btn);
        mPostBtn.setOnClickListener(this);

        mPhotoGridView = (GridView) findViewById(R.id.post_comment_photo_grid);
        mPhotoAdapter = new PostPhotoAdapter(this);
        mPhotoGridView.setAdapter(mPhotoAdapter);
    }

    private void showPhotoDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_Transparent);
        builder.setTitle("请选择上传方式");
        final View view = getLayoutInflater().inflate(R.layout.view_add_pic_dialog, null);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        dialog.show();

        view.findViewById(R.id.item_popupwindows_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                capturePhoto();
            }
        });
        view.findViewById(R.id.item_popupwindows_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                selectAlbum();
            }
        });
        view.findViewById(R.id.item_popupwindows_cancel).setOnClickListener(new View.OnClickListener() {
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
        File file = FileUtil.createImageFile();
        mCaptureUri = Uri.fromFile(file);
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCaptureUri);
        startActivityForResult(captureIntent, REQUEST_CODE_CAPTURE);
    }

    protected void selectAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQUEST_CODE_ALBUM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_CAPTURE) {// 照相获取
            mPhotoPathList.add(mCaptureUri.getPath());
        } else if (requestCode == REQUEST_CODE_ALBUM && data != null) {// 本地相册获取
            String[] filePathColumns = {MediaStore.Images.Media.DATA};
            Cursor c = getContentResolver().query(data.getData(), filePathColumns, null, null, null);
            c.moveToFirst();
            mPhotoPathList.add(c.getString(c.getColumnIndex(filePathColumns[0])));
            c.close();
        }
        mPhotoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pms_post_event_post_btn) {
            refundApply();
        }
    }

    protected void refundApply() {
        String reason = mReasonEt.getText().toString();
        if (TextUtils.isEmpty(reason)) {
            showToast("请填写退款原因");
            return;
        }
        showProgress();
        LogicService.orderManager().refundApply(mOrderId, reason, mPhotoPathList, new RequestDataCallback() {
            @Override
            public void onSuccess() {
                hideProgress();
                showToast("退款申请已提交");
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
     * GridView Adapter: the photos, then an add button while fewer than four
     */
    public class PostPhotoAdapter extends BaseAdapter {
        public static final int MAX_PHOTO_NUM = 4;
        Context mContext;

        public PostPhotoAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            return mPhotoPathList.size() < MAX_PHOTO_NUM ? mPhotoPathList.size() + 1 : MAX_PHOTO_NUM;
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
            View contentView = LayoutInflater.from(mContext).inflate(R.layout.view_post_photo_image_item, null);
            UrlImageView imageView = (UrlImageView) contentView.findViewById(R.id.post_comment_add_image);
            if (position == mPhotoPathList.size()) {
                imageView.setImageResource(R.drawable.ic_add_pic);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPhotoDialog();
                    }
                });
            } else {
                imageView.setImageUrl(mPhotoPathList.get(position));
            }
            return contentView;
        }
    }
}
