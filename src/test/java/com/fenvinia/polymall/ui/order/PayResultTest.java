package com.fenvinia.polymall.ui.order;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayResultTest {

    @Test
    public void picksResultStatusAndResultApart() {
        PayResult paid = new PayResult("resultStatus={9000};memo={处理成功};result={out_trade_no=\"12\"&success=\"true\"}");
        assertEquals("9000", paid.getResultStatus());
        assertEquals("out_trade_no=\"12\"&success=\"true\"", paid.getResult());

        // "result" is a prefix of "resultStatus": neither may take the other's value, in any order.
        PayResult cancelled = new PayResult("result={};memo={用户中途取消};resultStatus={6001}");
        assertEquals("6001", cancelled.getResultStatus());
        assertEquals("", cancelled.getResult());
    }
}
