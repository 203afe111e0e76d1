/*
 * Shows the splash layout and fires a global config request that navigation does not wait for.
 * After a two-second delay it opens either the login screen or the main screen, depending on
 * whether the account is logged in, and then finishes itself.
 */
package com.fenvinia.polymall.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.fenvinia.polymall.R;
import com.fenvinia.polymall.application.ConfigCenter;
import com.fenvinia.polymall.logic.LogicService;
import com.fenvinia.polymall.ui.login.LoginActivity;

/**
 * 闪屏Activity
 */
public class SplashActivity extends BaseActivity {

    // 延迟跳转时间
    private static final int DELAY_TIME_MS = 2 * 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // 闪屏开始就去请求一波全局配置，跟页面跳转没有关联
        ConfigCenter.shareCenter().requestConfig();

        jumpToActivity();
    }

    /**
     * 启动闪屏，跳转到下一个Activity
     */
    protected void jumpToActivity() {
        // The target is chosen once, before the delay, so login state is read when the screen is
        // created and not when the timer fires.
        final Intent targetIntent;

        // 没有登录，跳转到登录页面
        if (!LogicService.accountManager().isLogined()) {
            targetIntent = new Intent(this, LoginActivity.class);
        }
        // 登录了，跳转到首页
        else {
            targetIntent = new Intent(this, MainActivity.class);
        }

        // The Handler is created in onCreate on the main thread, so the delayed runnable runs on
        // the UI thread.
        final Handler handler = new Handler();
        // 延迟2秒后，执行跳转操作
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SplashActivity.this.startActivity(targetIntent);
                // Finishing here drops the splash from the back stack, so Back from the next
                // screen does not return to it.
                SplashActivity.this.finish();
                handler.removeCallbacks(this);
            }
        }, DELAY_TIME_MS);
    }
}
