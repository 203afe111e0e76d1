/*
 * Holds one numeric setting that callers read directly; it is not final, so any code can reassign
 * it.
 */
package com.fenvinia.polymall.application;

public class Constant {

	public static double STORE_BANNER_RATIO = 0.487;

}
