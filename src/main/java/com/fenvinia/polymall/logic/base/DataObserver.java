/*
 * Wraps an observer in a WeakReference so that holding it here does not keep the observer alive.
 * getObserver returns null once the observer has been collected, so callers must check the result
 * before using it.
 */
package com.fenvinia.polymall.logic.base;

import java.lang.ref.WeakReference;

/**
 * 使用弱引用存储观察者对象
 */
public class DataObserver {

    private WeakReference<Object> mReferenceObserver = null;


    public DataObserver(Object obsever)
    {
        mReferenceObserver = new WeakReference<Object>(obsever);
    }


    public Object getObserver() {

        if(mReferenceObserver != null) {
            return mReferenceObserver.get();
        } else {
            return null;
        }
    }
}
