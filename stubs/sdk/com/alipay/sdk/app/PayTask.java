// Stand-in for the Alipay SDK's PayTask: no Alipay app here, so a payment answers unpaid
// (6001, cancelled) unless a test sets another status.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static String sResultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /** For tests only: the status the next payments answer, e.g. "9000". */
    public static void setResultStatus(String resultStatus) {
        sResultStatus = resultStatus;
    }

    /**
     * Returns a set status, unlike the Alipay SDK, which runs the payment.
     */
    public String pay(String orderInfo, boolean showLoading) {
        boolean paid = "9000".equals(sResultStatus);
        return "resultStatus={" + sResultStatus + "};memo={" + (paid ? "" : "用户中途取消") + "};result={"
                + (paid ? orderInfo : "") + "}";
    }
}
