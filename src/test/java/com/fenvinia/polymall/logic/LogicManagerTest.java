/*
 * Checks that a reply whose body is not JSON reaches a manager's failure callback. TestManager
 * subclasses BaseLogicManager only to reach sendRequest and routes both outcomes into a
 * one-element array. The test polls that array until it is filled.
 */
package com.fenvinia.polymall.logic;

import static org.junit.Assert.assertEquals;

import com.fenvinia.polymall.ServerTest;
import com.fenvinia.polymall.logic.base.BaseLogicManager;
import com.fenvinia.polymall.logic.base.protocol.BaseAppRequest;
import com.fenvinia.polymall.logic.base.protocol.BaseAppResponse;
import com.fenvinia.polymall.logic.base.protocol.BaseResponse;

import org.json.JSONObject;
import org.junit.Test;

/** A reply that is no JSON, against the stand-in server. */
public class LogicManagerTest extends ServerTest {

    @Test
    public void nonJsonBodyReachesOnFailure() {
        // 失败的信封见 StartJobsTest.logInWithTheSentCode（错误的验证码）；这里是不是 JSON 的回复
        final String[] error = new String[1];
        new TestManager().send(new PageRequest(), error);
        waitFor(() -> error[0] != null);
        // This is the message the manager reports when the body cannot be read as JSON.
        assertEquals("服务器返回错误", error[0]);
    }

    /** A request for the product's HTML page, whose body is no JSON. */
    public static class PageRequest extends BaseAppRequest {
        @Override
        public String getUrlSuffix() {
            // This path is served as an HTML page, so the body fails JSON parsing.
            return "/goods/desc/1";
        }
    }

    public static class PageResponse extends BaseAppResponse {
        @Override
        public void parseJsonData(JSONObject jsonData) {
        }
    }

    static class TestManager extends BaseLogicManager {
        void send(BaseAppRequest request, final String[] error) {
            sendRequest(request, new SendRequestCallBack() {
                @Override
                public void onRequestSuccess(BaseResponse response) {
                    // A marker rather than null, so an unexpected success ends the wait and fails
                    // the assertion with a clear value.
                    error[0] = "success";
                }

                @Override
                public void onRequestFailure(String errMsg) {
                    error[0] = errMsg;
                }
            });
        }
    }
}
