/*
 * Final step of claiming a property. The screen shows the project and property names passed in,
 * collects the user's name and phone, and submits a review request for the chosen property id.
 * ChoosePropertyChildrenAdapter launches it with KEY_PROPERTY_ID, KEY_PROJECT_NAME and
 * KEY_PROPERTY_NAME. The commit button checks that both fields are filled, shows progress, and
 * calls the pms manager. On success the main screen opens and this one finishes; on failure the
 * returned message is shown and the form stays so it can be resubmitted.
 */
package com.fenvinia.polymall.ui.pms.property;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvinia.polymall.R;
import com.fenvinia.polymall.logic.LogicService;
import com.fenvinia.polymall.logic.base.RequestDataCallback;
import com.fenvinia.polymall.ui.BaseActivity;
import com.fenvinia.polymall.ui.MainActivity;
import com.fenvinia.polymall.ui.widget.NavigationBar;
import com.fenvinia.polymall.ui.widget.NavigationBarItemFactory;

public class AddPropertyActivity extends BaseActivity {

    TextView mProjectTv;
    TextView mPropertyTv;
    EditText mNameEt;
    EditText mPhoneEt;
    Button mCommitBtn;

    /**
     * Id of the selected property, from "KEY_PROPERTY_ID". It stays 0 if the extra is missing and
     * is sent unchanged with the review.
     */
    int mPropertyId;
    String mProjectName;
    String mPropertyName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Extras are read first because resetView displays the two names.
        initIntent();
        setContentView(R.layout.activity_add_property);
        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationbar);
        navigationBar.setTitle("请完善您的个人信息");
        navigationBar.setLeftButtonView(NavigationBarItemFactory
                .createNavigationItem(this,
                        NavigationBarItemFactory.NavigationItemType.BACK_WHITE));
        navigationBar
                .setLeftButtonClickListener(NavigationBarItemFactory
                        .createBackClickListener(this));

        mProjectTv = (TextView) findViewById(R.id.add_property_project_tv);
        mPropertyTv = (TextView) findViewById(R.id.add_property_house_tv);
        mNameEt = (EditText) findViewById(R.id.add_property_name_et);
        mPhoneEt = (EditText) findViewById(R.id.add_property_phone_et);
        mCommitBtn = (Button) findViewById(R.id.add_property_commit);

        // Each tap runs the checks again, so an empty field blocks the request every time.
        mCommitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addPropertyReview();
            }
        });

        resetView();
    }

    protected void initIntent() {
        if (getIntent() != null) {
            mPropertyId = getIntent().getIntExtra("KEY_PROPERTY_ID", 0);
            mProjectName = getIntent().getStringExtra("KEY_PROJECT_NAME");
            mPropertyName = getIntent().getStringExtra("KEY_PROPERTY_NAME");
        }
    }

    protected void resetView() {
        // A missing extra leaves the name null, which shows as empty text.
        mProjectTv.setText(mProjectName);
        mPropertyTv.setText(mPropertyName);
    }

    protected void addPropertyReview() {
        // The name is checked before the phone, so only the first empty field is reported.
        // TextUtils.isEmpty checks only for zero length, so input made only of spaces passes.
        if (TextUtils.isEmpty((mNameEt.getText()))) {
            showToast("请填写您的姓名，方便我们进行审核");
        } else if (TextUtils.isEmpty(mPhoneEt.getText())) {
            showToast("请填写您的电话，方便我们进行审核");
        } else {
            // Progress is shown before the request and hidden in both callbacks, so it never stays
            // up after a reply.
            showProgress();
            LogicService.pmsManager().addPropertyReview(mPropertyId,
                    mNameEt.getText().toString(),
                    mPhoneEt.getText().toString(), new RequestDataCallback() {
                        @Override
                        public void onSuccess() {
                            hideProgress();
                            showToast("提交成功，请耐心等待我们的审核");
                            goMain();
                        }

                        @Override
                        public void onFailure(String errMsg) {
                            hideProgress();
                            // The failure text from the manager is shown exactly as received.
                            showToast(errMsg);
                        }
                    });
        }
    }

    /**
     * finish() takes this form off the back stack, so pressing Back on the main screen does not
     * return to it.
     */
    protected void goMain() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }
}
