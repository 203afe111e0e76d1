/*
 * Lets the user change nickname and avatar, or log out. onCreate fills the screen from cached
 * account data, and the left navigation button runs updateProfile. updateProfile finishes at once
 * when nothing changed; otherwise it asks for confirmation before sending the nickname and new
 * avatar path to the account manager. A new avatar comes from the camera or the album: the file is
 * rotation-corrected and handed to a crop activity. A chain of onActivityResult calls carries the
 * path through mCaptureUri and mClipPhotoPath, which survive in the saved instance state. Logout
 * clears the cookie store, logs out the account manager and opens the login screen.
 */
package com.fenvinia.polymall.ui.me;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvinia.polymall.R;
import com.fenvinia.polymall.logic.LogicService;
import com.fenvinia.polymall.logic.account.PmsHouseInfo;
import com.fenvinia.polymall.logic.account.UserInfo;
import com.fenvinia.polymall.logic.base.RequestDataCallback;
import com.fenvinia.polymall.ui.BaseActivity;
import com.fenvinia.polymall.ui.login.LoginActivity;
import com.fenvinia.polymall.ui.widget.NavigationBar;
import com.fenvinia.polymall.ui.widget.NavigationBarItemFactory;
import com.fenvinia.polymall.ui.widget.UrlImageView;
import com.fenvinia.polymall.utils.FileUtil;
import com.fenvinia.polymall.utils.ImageUtil;
import com.fenvinia.polymall.utils.PersistentCookieStore;

import java.io.File;

public class UpdateProfileActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tapping this row opens the camera or album chooser.
     */
    protected RelativeLayout mHeadLayout;
    protected UrlImageView mHeadImage;

    /**
     * Editable nickname; when the screen is left, its text is compared with mNick to decide
     * whether anything changed.
     */
    protected EditText mNickEt;
    protected TextView mMobileTv;

    protected RelativeLayout mLogoutLayout;

    /**
     * Name shown when the screen was filled, used as the baseline for change detection in
     * updateProfile. It may be the house customer name when the nickname is empty.
     */
    protected String mNick;

    /**
     * Local path of the chosen avatar; it stays empty until a photo is picked, and updateProfile
     * treats empty as no new avatar.
     */
    protected String mNewHeadPhotoPath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_profile);
        if (savedInstanceState != null) {
            // 进程被回收后，拍照、裁剪的结果仍要用到这两个路径
            mCaptureUri = savedInstanceState.getParcelable("mCaptureUri");
            mClipPhotoPath = savedInstanceState.getString("mClipPhotoPath");
        }

        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationbar);
        navigationBar.setTitle("个人信息");
        navigationBar.setLeftButtonView(NavigationBarItemFactory.createNavigationItem(this,
                NavigationBarItemFactory.NavigationItemType.BACK_WHITE));
        // Leaving through this button does not simply finish: it goes through updateProfile, so
        // edits are saved or confirmed first.
        navigationBar.setLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateProfile();
            }
        });

        mHeadLayout = (RelativeLayout) findViewById(R.id.update_profile_head_layout);
        mHeadImage = (UrlImageView) findViewById(R.id.update_profile_head_image);
        mHeadImage.setRounderRadius(1000);// 设为圆形
        mHeadLayout.setOnClickListener(this);

        mNickEt = (EditText) findViewById(R.id.update_profile_nick_et);
        mMobileTv = (TextView) findViewById(R.id.update_profile_mobile_tv);

        mLogoutLayout = (RelativeLayout) findViewById(R.id.update_profile_logout_layout);
        mLogoutLayout.setOnClickListener(this);

        // Filled once here; this screen does not observe later account changes.
        resetView();
    }

    /**
     * Uses the small avatar URL and the same nickname fallback as the fragment. If no user is
     * cached, the fields keep their layout defaults and mNick stays null.
     */
    protected void resetView(){
        UserInfo userInfo = LogicService.accountManager().loadUserInfo();
        if (userInfo != null){
            mHeadImage.setImageUrl(userInfo.getmAvatarSmall());

            mNick = userInfo.getmNickName();
            if (TextUtils.isEmpty(mNick)) {
                PmsHouseInfo houseInfo = LogicService.accountManager().loadCurrentPmsHouseInfo();
                if (houseInfo != null) {
                    mNick = houseInfo.getmCustomerName();
                }
            }
            mNickEt.setText(mNick);
            mMobileTv.setText(userInfo.getmMobile());
        }
    }

    /**
     * Closes at once if no user is cached, or if the nickname text equals mNick and no new avatar
     * is set. Changing only the photo still leads to the confirmation dialog.
     */
    protected void updateProfile(){
        UserInfo userInfo = LogicService.accountManager().loadUserInfo();
        if (userInfo == null){
            finish();
        }else{
            final String nick = mNickEt.getText().toString();
            if (nick.equals(mNick) && TextUtils.isEmpty(mNewHeadPhotoPath)){
                finish();
            }else{
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("确认修改信息？");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The progress indicator stays up until the account manager answers.
                        // Success closes the screen; failure shows the message and keeps the
                        // edits, so leaving again shows the dialog again.
                        showProgress();
                        LogicService.accountManager().updateProfile(nick, mNewHeadPhotoPath,
                                new RequestDataCallback() {
                                    @Override
                                    public void onSuccess() {
                                        hideProgress();
                                        finish();
                                    }

                                    @Override
                                    public void onFailure(String errMsg) {
                                        hideProgress();
                                        showToast(errMsg);
                                    }
                                });
                    }
                });
                // Cancel discards the edits and leaves without saving.
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });
                builder.show();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.update_profile_head_layout:
                // 修改头像
                showPhotoDialog();
                break;
            case R.id.update_profile_logout_layout:
                // 退出登录
                onClickLogout();
                break;
        }
    }

    /**
     * Logout runs only after the user confirms; the negative button has no listener and just
     * closes the dialog.
     */
    protected void onClickLogout(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确认退出登录？");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                logout();
            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    /**
     * Drops every persisted cookie, tells the account manager to log out, then opens the login
     * screen and finishes this activity.
     */
    protected void logout(){
        PersistentCookieStore.getDefault(getApplicationContext()).removeAll();

        LogicService.accountManager().logout();

        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    //******************************头像dialog*********************************//

    protected static final int REQUEST_CODE_CAPTURE = 200;
    /**
     * The request codes tell onActivityResult which step of the avatar flow returned: camera,
     * album or crop.
     */
    protected static final int REQUEST_CODE_ALBUM = 201;
    protected static final int REQUEST_CODE_CLIP = 202;

    /**
     * Set before launching the camera and read back when it returns; saved across process death.
     */
    protected Uri mCaptureUri;

    /**
     * The file the crop screen writes to; it becomes the new avatar only when the crop succeeds.
     */
    protected String mClipPhotoPath;

    /**
     * The keys here must match those read back in onCreate.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("mCaptureUri", mCaptureUri);
        outState.putString("mClipPhotoPath", mClipPhotoPath);
    }

    /**
     * Each of the camera, album and cancel buttons dismisses the dialog before its action, so one
     * tap starts at most one action.
     */
    private void showPhotoDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_Transparent);
        builder.setTitle("请选择");
        View contentView = this.getLayoutInflater().inflate(R.layout.view_add_pic_dialog, null);
        builder.setView(contentView);
        final AlertDialog dialog = builder.create();
        dialog.show();

        Button cameraBtn = (Button) contentView.findViewById(R.id.item_popupwindows_camera);
        Button albumBtn = (Button) contentView.findViewById(R.id.item_popupwindows_photo);
        Button cancelBtn = (Button) contentView.findViewById(R.id.item_popupwindows_cancel);

        cameraBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                capturePhoto();
            }
        });

        albumBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                selectAlbum();
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // 对话框关闭时移除内容视图
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ((ViewGroup) contentView.getParent()).removeAllViews();
            }
        });
    }

    /**
     * Creates the target file first and stores its Uri in mCaptureUri, because the camera writes
     * there and onActivityResult reads the path back from that field rather than from the result
     * intent.
     */
    protected void capturePhoto() {
        File file = FileUtil.createImageFile();
        mCaptureUri = Uri.fromFile(file);
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCaptureUri);
        startActivityForResult(captureIntent, REQUEST_CODE_CAPTURE);
    }

    /**
     * Opens the image picker over external media; the chosen content Uri arrives in the result
     * intent.
     */
    protected void selectAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQUEST_CODE_ALBUM);
    }

    /**
     * Returns true when the crop screen was launched and false when any step threw. On false the
     * caller uses filePath itself as the avatar, with no rotation correction or cropping. The
     * steps are: decode, correct the rotation, write to a fresh file, recycle the bitmap, then
     * pass that file to the crop action with a second fresh file as output.
     */
    protected boolean clipPhoto(String filePath){
        boolean clipSuccess = true;// 是否裁剪图片
        try {
            File rotateFile = FileUtil.createImageFile();
            Bitmap bitmap = ImageUtil.readBitmap(filePath, 1);
            Bitmap rotatedBitmap = ImageUtil.correctBitmapIfRotated(filePath, bitmap);
            ImageUtil.saveBitmap(rotatedBitmap, rotateFile.getPath());
            if (!rotatedBitmap.isRecycled()) {
                rotatedBitmap.recycle();
            }

            File clipFile = FileUtil.createImageFile();
            // Kept apart until the crop succeeds, so a cancelled crop leaves the previous choice.
            mClipPhotoPath = clipFile.getPath();
            Uri inPhoto = Uri.fromFile(rotateFile);
            Uri outPhoto = Uri.fromFile(clipFile);

            //使用系统自带功能裁剪图片
            final Intent intent = new Intent("com.android.camera.action.CROP");
            // The input is the rotated copy, not the original, so the crop works on the corrected
            // orientation.
            intent.setDataAndType(inPhoto, "image/*");
            //设置裁剪
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            // These extras ask for a square 200 by 200 result written to outPhoto, not returned
            // inside the result intent.
            intent.putExtra("outputX", 200);
            intent.putExtra("outputY", 200);
            intent.putExtra("return-data", false);
            intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, outPhoto);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", true); // no face detection
            intent.putExtra("scaleUpIfNeeded", true);// 去黑边
            // If no activity handles this action, the exception is caught below and the method
            // returns false.
            startActivityForResult(intent, REQUEST_CODE_CLIP);
        } catch (Exception e) {
            clipSuccess = false;
        }

        return clipSuccess;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results that are not RESULT_OK are ignored at every step, so the previous avatar choice
        // stays.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_CAPTURE) {
                // The photo is in the file made by capturePhoto, so its path comes from
                // mCaptureUri, not from data.
                boolean clipSuccess = clipPhoto(mCaptureUri.getPath());
                if (!clipSuccess) {
                    mNewHeadPhotoPath = mCaptureUri.getPath();
                    resetHeadImageView();
                }
            } else if (requestCode == REQUEST_CODE_ALBUM){
                if (data != null) {
                    // Resolves the picked content Uri to a file path. A provider may give no
                    // cursor, row or path: then the avatar stays as it was.
                    String filePath = FileUtil.getImagePath(this, data.getData());

                    // Only a resolved path goes on to cropping; if the crop cannot start, the
                    // picked file is used as it is.
                    if (filePath != null) {
                        boolean clipSuccess = clipPhoto(filePath);
                        if (!clipSuccess) {
                            mNewHeadPhotoPath = filePath;
                            resetHeadImageView();
                        }
                    }
                }
            } else if (requestCode == REQUEST_CODE_CLIP){
                // The crop wrote to mClipPhotoPath; it is now the new avatar.
                mNewHeadPhotoPath = mClipPhotoPath;
                resetHeadImageView();
            }
        }
    }

    /**
     * Shows the newly chosen local image in the avatar view; the same path is what updateProfile
     * later sends.
     */
    protected void resetHeadImageView(){
        mHeadImage.setImageUrl(mNewHeadPhotoPath);
    }
}
