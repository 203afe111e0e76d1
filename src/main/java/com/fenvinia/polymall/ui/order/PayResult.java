package com.fenvinia.polymall.ui.order;

/**
 * Alipay's pay result, "resultStatus={9000};memo={...};result={...}", split into its parts.
 */
public class PayResult {
    /**
     * Both stay "" when rawResult is null or the key is absent.
     */
    private String mResultStatus = "";
    private String mResult = "";

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        // Splits only before "key={", so a ';' inside a value stays in it.
        for (String param : rawResult.split(";(?=\\w+=\\{)")) {
            if (param.startsWith("resultStatus={")) {
                mResultStatus = getValue(param);
            } else if (param.startsWith("result={")) {
                mResult = getValue(param);
            }
        }
    }

    private static String getValue(String param) {
        // For "resultStatus={9000}": "={" sits at 12, so start is 14; the last "}" is at 18,
        // giving "9000".
        int start = param.indexOf("={") + 2;
        int end = param.lastIndexOf("}");
        // With no closing brace after the value, the result is "".
        return end >= start ? param.substring(start, end) : "";
    }

    public String getResultStatus() {
        return mResultStatus;
    }

    public String getResult() {
        return mResult;
    }
}
