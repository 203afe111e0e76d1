package com.fenvinia.polymall.logic.base.protocol;

/**
 * Holds the raw text, the envelope fields and the request a response belongs to.
 */
public abstract class BaseResponse {

    /** -1 until a parsed envelope sets it; 0 means success. */
    protected int mRet = -1;
    protected String mMsg;
    protected int mMsgCode;
    protected String mResultString;
    private BaseRequest mRequest;

    /**
     * Reads mResultString, which the sender sets first, and must set mRet to 0 for success.
     */
    public abstract void parse();

    public boolean isSuccess() {
        // An unparsed response keeps -1 and so counts as a failure.
        return mRet == 0;
    }

    public String getmMsg() {
        return mMsg;
    }

    public void setmResultString(String resultString) {
        mResultString = resultString;
    }

    public BaseRequest getmRequest() {
        return mRequest;
    }

    public void setmRequest(BaseRequest request) {
        mRequest = request;
    }
}
