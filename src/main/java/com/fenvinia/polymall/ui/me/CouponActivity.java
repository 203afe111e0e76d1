package com.fenvinia.polymall.ui.me;

import com.fenvinia.polymall.ui.BaseActivity;

/**
 * Declares no members, so every behaviour comes from BaseActivity.
 */
public class CouponActivity extends BaseActivity {
}
