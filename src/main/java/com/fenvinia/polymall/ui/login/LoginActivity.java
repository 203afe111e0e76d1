/*
 * Logs in by phone number. The user first asks for an SMS code, then sends the number with the
 * code, and on success the main screen opens. Both actions check the input locally before any
 * request. Each request shows a progress indicator that both the success and failure callbacks
 * hide again. On failure the message from the account manager is shown as a toast.
 */
package com.fenvinia.polymall.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fenvinia.polymall.R;
import com.fenvinia.polymall.logic.LogicService;
import com.fenvinia.polymall.logic.base.RequestDataCallback;
import com.fenvinia.polymall.ui.BaseActivity;
import com.fenvinia.polymall.ui.MainActivity;
import com.fenvinia.polymall.ui.widget.NavigationBar;

public class LoginActivity extends BaseActivity {

    protected NavigationBar mNavigationBar;
    protected EditText mMobileEditText;
    protected EditText mCodeEditText;
    protected Button mSendCodeBtn;
    protected Button mLoginBtn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        mNavigationBar = (NavigationBar)findViewById(R.id.navigationbar);
        // This must run after mNavigationBar is assigned, because initNavigation calls it
        // directly.
        initNavigation();

        mMobileEditText = (EditText)findViewById(R.id.login_mobile_edit_text);
        mCodeEditText = (EditText)findViewById(R.id.login_code_edit_text);
        mSendCodeBtn = (Button)findViewById(R.id.login_send_code_btn);
        mLoginBtn = (Button)findViewById(R.id.login_btn);

        // The listeners only delegate, so a subclass can override onClickSendCode and onClickLogin
        // to change behaviour.
        mSendCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickSendCode();
            }
        });
        mLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickLogin();
            }
        });
    }


    protected void initNavigation(){
        mNavigationBar.setTitle("手机号登录");
    }


    protected void onClickSendCode(){
        String mobile = mMobileEditText.getText().toString();
        // Only emptiness and length are checked. "1380013800" has 10 characters and is rejected,
        // while any 11 characters pass, digits or not.
        if (TextUtils.isEmpty(mobile) || mobile.length() != 11) {
            showToast("请输入正确的手机号码");
        }
        else {
            // The progress indicator stays up until one of the two callbacks hides it.
            showProgress();
            LogicService.accountManager().requestSecurityCode(mobile, new RequestDataCallback() {
                @Override
                public void onSuccess() {
                    hideProgress();
                    showToast("已发送验证码");
                }

                @Override
                public void onFailure(String errMsg) {
                    hideProgress();
                    showToast(errMsg);
                }
            });
        }
    }

    protected void onClickLogin(){
        String mobile = mMobileEditText.getText().toString();
        String code = mCodeEditText.getText().toString();
        // The number rule matches the one used for sending the code. The code is only checked for
        // being non-empty.
        if (TextUtils.isEmpty(mobile) || mobile.length() != 11) {
            showToast("请输入正确的手机号码");
        }
        else if (TextUtils.isEmpty(code)) {
            showToast("请输入正确的验证码");
        }
        else {
            showProgress();
            // A successful login goes straight to the main screen, with no toast.
            LogicService.accountManager().mobileLogin(mobile, code, new RequestDataCallback() {
                @Override
                public void onSuccess() {
                    hideProgress();
                    jumpToMain();
                }

                @Override
                public void onFailure(String errMsg) {
                    hideProgress();
                    showToast(errMsg);
                }
            });
        }
    }


    void jumpToMain(){
        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
        startActivity(intent);
        // finish removes the login screen, so Back from the main screen does not return to it.
        finish();
    }

}
