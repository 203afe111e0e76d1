/*
 * Shared base for the Robolectric tests. A single StandinServer lives in a static field, and login
 * drives the real account manager through it. App requests run on worker threads and call back on
 * the paused main looper, so tests alternate waitFor with clicks. The other helpers navigate by
 * reading what Robolectric recorded: started intents, results and the latest dialog. They also
 * locate list rows and visible texts by walking the view tree, laying lists out in full first.
 */
package com.fenvinia.polymall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvinia.polymall.logic.LogicService;
import com.fenvinia.polymall.logic.base.RequestDataCallback;
import com.fenvinia.polymall.logic.base.RequestDataListCallback;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandinServer;

/**
 * Base of the tests: the stand-in server runs once in this JVM, and polymall.server points the
 * app at it before any app class reads UrlConstant.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    /**
     * The mobile number of the user whose addresses and invoice titles the server already holds;
     * tests that only list existing data log in with it.
     */
    public static final String SEEDED_MOBILE = "13800000000";

    protected static final StandinServer SERVER = StandinServer.start(0);

    static {
        // Runs after SERVER is assigned because static initializers run in text order, so baseUrl
        // is ready when the property is set.
        System.setProperty("polymall.server", SERVER.baseUrl());
    }

    private static int sMobileCount;

    // 每次给一个新的手机号，新用户
    protected static String newMobile() {
        // The number is seconds since the epoch plus a counter, modulo 100000000, zero-padded to 8
        // digits after "139". For example, seconds 1234567890 with counter 2 give 1234567892,
        // modulo 100000000 that is 34567892, so the result is "13934567892". The counter keeps
        // calls within one second apart.
        return String.format("139%08d", (System.currentTimeMillis() / 1000 + sMobileCount++) % 100000000);
    }

    // 用 stand-in 发出的验证码登录
    protected static void login(String mobile) {
        Result sent = new Result();
        LogicService.accountManager().requestSecurityCode(mobile, sent);
        // The code is read from the server only after the send request has completed. The send's
        // own error is not checked; only the login's error is asserted.
        waitFor(() -> sent.done);
        Result logined = new Result();
        LogicService.accountManager().mobileLogin(mobile, SERVER.lastCode(mobile), logined);
        waitFor(() -> logined.done);
        assertTrue(logined.error, logined.error == null);
    }

    // 请求在工作线程发出、在主线程回调：轮流处理主线程消息和等待，直到条件成立
    protected static void waitFor(BooleanSupplier condition) {
        // A 10 second deadline applies. The looper is idled before each check, so callbacks
        // already posted are counted. The 20 ms sleep gives worker threads time to deliver.
        // waitFor(() -> true) therefore just runs pending main-thread messages once.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static <T extends Activity> T open(Class<T> type) {
        // setup drives the activity through create, start and resume, so its first requests are
        // already sent on return.
        return Robolectric.buildActivity(type).setup().get();
    }

    /** The intent the given activity started last, checking its class. */
    protected static Intent started(Activity from, Class<?> type) {
        // peek waits without consuming; the get on the next line removes the intent, so a later
        // call sees the following start.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Builds the activity the given one started last, checking its class. */
    protected static <T extends Activity> T follow(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, started(from, type)).setup().get();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    // 屏幕上列表的第 i 行（不含表头）
    protected static View row(ListView list, int i) {
        // The list's children begin with its header views, so the header count is skipped. Row 0
        // is the first adapter item while the list is unscrolled.
        return rows(list).get(list.getHeaderViewsCount() + i);
    }

    /** The row of a list on screen that shows text. */
    protected static View row(Activity activity, String text) {
        return row(activity.getWindow().getDecorView(), text);
    }

    protected static View row(View root, String text) {
        for (View row : rows(root)) {
            // This returns the first row, in tree order, that has a visible TextView whose whole
            // text equals the given one.
            if (texts(row).contains(text)) {
                return row;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** The rows of the lists under root; a list that shows only some is laid out in full. */
    private static List<View> rows(View root) {
        List<View> rows = new ArrayList<>();
        // An exact 480 by 10000 layout lets the adapter create a view for every item that fits in
        // that height. Recursion stops at the first AbsListView: its children are the rows, and
        // lists nested inside rows are not searched further.
        if (root instanceof AbsListView && ((AbsListView) root).getChildCount() < ((AbsListView) root).getCount()) {
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 10000);
        }
        if (root instanceof AbsListView) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                rows.add(((ViewGroup) root).getChildAt(i));
            }
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                rows.addAll(rows(((ViewGroup) root).getChildAt(i)));
            }
        }
        return rows;
    }

    /** Texts of the shown text views under root, lists laid out in full. */
    protected static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    protected static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        // An INVISIBLE or GONE view hides its whole subtree. TextView subclasses such as EditText
        // and Button are included.
        if (root.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (root instanceof TextView) {
            texts.add(((TextView) root).getText().toString());
        }
        List<View> children = new ArrayList<>();
        if (root instanceof AbsListView) {
            children = rows(root);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                children.add(((ViewGroup) root).getChildAt(i));
            }
        }
        for (View child : children) {
            texts.addAll(texts(child));
        }
        return texts;
    }

    /** Adds a photo as a user does: the button, the album in its dialog, a picture picked there. */
    protected static void addPhoto(Activity activity, int buttonId) throws IOException {
        File photo = File.createTempFile("picked", ".jpg");
        photo.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Uri picked = Uri.parse("content://gallery/images/7");
        // The cursor answers the activity's query for the picked URI with the temp file's path for
        // any column. It must be registered before the result is delivered.
        shadowOf(activity.getContentResolver()).setCursor(picked, new BaseCursor() {
            @Override public boolean moveToFirst() { return true; }
            @Override public int getColumnIndex(String column) { return 0; }
            @Override public String getString(int column) { return photo.getPath(); }
            @Override public void close() { }
        });
        photoDialog(activity, buttonId, R.id.item_popupwindows_photo);
        Intent album = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, album.getAction());
        // This delivers the album result as if the user had picked the picture, with the content
        // URI as data.
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK, new Intent().setData(picked));
    }

    /** The photo button, then camera or album in its dialog. */
    protected static void photoDialog(Activity activity, int buttonId, int choiceId) {
        activity.findViewById(buttonId).performClick();
        // The latest dialog is the one the button just opened, so the choice is clicked inside it.
        ShadowDialog.getLatestDialog().findViewById(choiceId).performClick();
    }

    /** Records how a request ended. */
    public static class Result implements RequestDataCallback, RequestDataListCallback {
        /**
         * Set on both success and failure; error stays null unless onFailure ran.
         */
        public boolean done;
        public String error;

        @Override
        public void onSuccess() {
            done = true;
        }

        @Override
        public void onSuccess(boolean hasMore) {
            done = true;
        }

        @Override
        public void onFailure(String errMsg) {
            error = errMsg;
            done = true;
        }
    }
}
