package com.fenvinia.polymall.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fenvinia.polymall.ServerTest;
import com.fenvinia.polymall.logic.account.IAccountManager;
import com.fenvinia.polymall.logic.base.BaseLogicManager;
import com.fenvinia.polymall.logic.base.protocol.BaseAppRequest;
import com.fenvinia.polymall.logic.base.protocol.BaseAppResponse;
import com.fenvinia.polymall.logic.base.protocol.BaseResponse;
import com.fenvinia.polymall.logic.pms.UploadPhotoCallback;
import com.fenvinia.polymall.utils.PersistentCookieStore;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** The managers against the stand-in server: login, session, paging, PMS, upload, failures. */
public class LogicManagerTest extends ServerTest {

    @Test
    public void smsCodeLogin() {
        final String mobile = newMobile();
        final boolean[] notified = new boolean[1];
        IAccountManager.IAccountStateObserver observer = new IAccountManager.IAccountStateObserver() {
            @Override
            public void onAccountLogined() {
                notified[0] = true;
            }

            @Override
            public void onAccountLogouted() {
            }
        };
        // 观察者是弱引用，测试结束时再移除
        LogicService.accountManager().addAccountStateObserver(observer);
        Result sent = new Result();
        LogicService.accountManager().requestSecurityCode(mobile, sent);
        waitFor(() -> sent.done);
        String code = SERVER.lastCode(mobile);

        // 错误的验证码：服务器的消息
        Result wrong = new Result();
        String wrongCode = code.equals("000000") ? "111111" : "000000";
        LogicService.accountManager().mobileLogin(mobile, wrongCode, wrong);
        waitFor(() -> wrong.done);
        assertEquals("验证码错误", wrong.error);
        assertFalse(notified[0]);

        Result right = new Result();
        LogicService.accountManager().mobileLogin(mobile, code, right);
        waitFor(() -> right.done);
        assertNull(right.error);
        assertTrue(notified[0]);
        assertTrue(LogicService.accountManager().isLogined());
        assertEquals(mobile, LogicService.accountManager().loadUserInfo().getmMobile());
        LogicService.accountManager().removeAccountStateObserver(observer);
    }

    @Test
    public void userRoutesNeedTheSession() {
        login(newMobile());
        PersistentCookieStore.getDefault(RuntimeEnvironment.getApplication()).removeAll();
        Result withoutSession = new Result();
        LogicService.accountManager().requestUserInfo(withoutSession);
        waitFor(() -> withoutSession.done);
        assertEquals("请先登录", withoutSession.error);

        String mobile = newMobile();
        login(mobile);
        Result withSession = new Result();
        LogicService.accountManager().requestUserInfo(withSession);
        waitFor(() -> withSession.done);
        assertNull(withSession.error);
        assertEquals(mobile, LogicService.accountManager().loadUserInfo().getmMobile());
    }

    private static void loginWithSeededHouse() {
        login(SEEDED_MOBILE);
        Result userInfo = new Result();
        LogicService.accountManager().requestUserInfo(userInfo);
        waitFor(() -> userInfo.done);
        assertNotNull(LogicService.accountManager().loadCurrentPmsHouseInfo());
    }

    @Test
    public void noticePagingStopsAtTheLastPage() {
        loginWithSeededHouse();
        Result first = new Result();
        LogicService.pmsManager().requestMsgList(first);
        waitFor(() -> first.done);
        assertTrue(first.hasMore);
        assertEquals(10, LogicService.pmsManager().loadMsgList().size());

        Result more = new Result();
        LogicService.pmsManager().requestMoreMsgList(more);
        waitFor(() -> more.done);
        assertNull(more.error);
        assertFalse(more.hasMore);
        assertEquals(11, LogicService.pmsManager().loadMsgList().size());
    }

    @Test
    public void pmsEventListOfTheSeededHouse() {
        loginWithSeededHouse();

        Result events = new Result();
        LogicService.pmsManager().requestEventList("all", events);
        waitFor(() -> events.done);
        assertNull(events.error);
        assertFalse(LogicService.pmsManager().loadEventList("all").isEmpty());
    }

    @Test
    public void photoUploadGivesAnAttachmentId() throws Exception {
        File photo = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        final String[] id = new String[2];
        LogicService.pmsManager().uploadPhoto(photo.getPath(), new UploadPhotoCallback() {
            @Override
            public void onSuccess(String photoId) {
                id[0] = photoId;
            }

            @Override
            public void onFailure(String errMsg) {
                id[1] = errMsg;
            }
        });
        waitFor(() -> id[0] != null || id[1] != null);
        assertNull(id[1]);
        assertFalse(id[0].isEmpty());
    }

    @Test
    public void nonJsonBodyReachesOnFailure() {
        // 失败的信封见 smsCodeLogin；这里是不是 JSON 的回复
        final String[] error = new String[1];
        new TestManager().send(new PageRequest(), error);
        waitFor(() -> error[0] != null);
        assertEquals("服务器返回错误", error[0]);
    }

    /** A request for the product's HTML page, whose body is no JSON. */
    public static class PageRequest extends BaseAppRequest {
        @Override
        public String getUrlSuffix() {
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
