/*
 * Empty class with no fields, methods or declared superclass.
 */
package com.fenvinia.polymall.ui.me;

public class CouponListAdapter {
}
