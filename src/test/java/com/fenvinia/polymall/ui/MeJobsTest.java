/*
 * These Robolectric tests cover the Me tab rows, editing the nickname and avatar, and the web
 * screens opened from the home page and banners. The main helper logs in and waits until the Me
 * tab shows that mobile, so later checks see this account's profile. The avatar tests play the
 * part of the crop app: they write a JPEG to the file named in the crop intent and send a result
 * back. The web tests check the last URL loaded into the WebView and feed the app's own link
 * scheme to its WebViewClient.
 */
package com.fenvinia.polymall.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvinia.polymall.R;
import com.fenvinia.polymall.ServerTest;
import com.fenvinia.polymall.logic.LogicService;
import com.fenvinia.polymall.ui.address.AddressListActivity;
import com.fenvinia.polymall.ui.cart.CartListActivity;
import com.fenvinia.polymall.ui.coupon.CouponListActivity;
import com.fenvinia.polymall.ui.home.HouseListActivity;
import com.fenvinia.polymall.ui.me.UpdateProfileActivity;
import com.fenvinia.polymall.ui.order.OrderListActivity;
import com.fenvinia.polymall.ui.pms.affair.PmsAffairListActivity;
import com.fenvinia.polymall.ui.pms.event.PmsEventListActivity;
import com.fenvinia.polymall.ui.product.ProductDetailActivity;
import com.fenvinia.polymall.ui.store.StoreProductActivity;
import com.fenvinia.polymall.ui.web.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.FileOutputStream;

/** Me tab, profile and avatar, and the web pages. */
public class MeJobsTest extends ServerTest {

    /**
     * Expected avatar and page URLs start with the server address taken from this system property.
     */
    private static final String BASE = System.getProperty("polymall.server");

    private static Activity main(String mobile) {
        login(mobile);
        Activity main = open(MainActivity.class);
        TextView mobileTv = main.findViewById(R.id.me_mobile_tv);
        // Until this text matches, the tab may still show a profile from an earlier login.
        waitFor(() -> mobile.equals(mobileTv.getText().toString()));
        return main;
    }

    private static WebView webView(Activity web) {
        // The WebView is the first child of its container.
        return (WebView) ((ViewGroup) web.findViewById(R.id.web_webview_container)).getChildAt(0);
    }

    @Test
    public void meTabShowsProfileAndOpensRows() {
        Activity main = main(SEEDED_MOBILE);
        assertEquals("李明", text(main, R.id.me_name_tv));

        main.findViewById(R.id.me_house_layout).performClick();
        // The seeded account has one house, shown as a single row.
        ListView houses = follow(main, HouseListActivity.class).findViewById(R.id.address_list_lv);
        assertEquals(1, houses.getAdapter().getCount());
        assertEquals("广州-翠湖花园-一期-1栋-1单元-101", text(row(houses, 0), R.id.address_item_address_tv));

        // rows and screens are parallel arrays. Each tap is checked against the screen at the same
        // index before the next row is tapped.
        int[] rows = {R.id.me_name_tv, R.id.me_coupon_layout, R.id.me_cart_layout, R.id.me_order_layout,
                R.id.me_address_layout, R.id.me_event_layout, R.id.me_affair_layout};
        Class<?>[] screens = {UpdateProfileActivity.class, CouponListActivity.class, CartListActivity.class,
                OrderListActivity.class, AddressListActivity.class, PmsEventListActivity.class,
                PmsAffairListActivity.class};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            started(main, screens[i]);
        }
    }

    @Test
    public void changeNicknameAndAvatar() throws Exception {
        // A fresh account keeps the server-side nickname and avatar changes away from the seeded
        // user.
        String mobile = newMobile();
        Activity main = main(mobile);
        main.findViewById(R.id.me_head_image).performClick();
        UpdateProfileActivity profile = follow(main, UpdateProfileActivity.class);
        ((TextView) profile.findViewById(R.id.update_profile_nick_et)).setText("新昵称");

        addPhoto(profile, R.id.update_profile_head_layout);

        // crop: writes the square to the file it was given
        Intent crop = shadowOf(profile).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The screen names its output file in EXTRA_OUTPUT, and this test writes a 200×200 JPEG at
        // quality 90 to that path.
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream o = new FileOutputStream(out.getPath())) {
            Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        // The result carries no data, so the screen has to read the file it named.
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, null);

        ((ViewGroup) profile.findViewById(R.id.navigationbar)).getChildAt(0).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认修改信息？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The screen finishes once the save is done, and only then is the server state read.
        waitFor(profile::isFinishing);

        String avatar = SERVER.findUser(mobile).avatar;
        assertEquals("新昵称", SERVER.findUser(mobile).nickname);
        // The avatar URL is under the server address, and the cached user holds the same URL.
        assertTrue(avatar.startsWith(BASE));
        assertEquals(avatar, LogicService.accountManager().loadUserInfo().getmAvatarBig());
        TextView name = main.findViewById(R.id.me_name_tv);
        // Returning to the Me tab, it must show the new nickname and load the new head image.
        waitFor(() -> "新昵称".equals(name.getText().toString()));
        ImageView head = main.findViewById(R.id.me_head_image);
        waitFor(() -> head.getDrawable() != null);
    }

    @Test
    public void avatarOnlyFromAFinishedCrop() throws Exception {
        main(SEEDED_MOBILE);
        UpdateProfileActivity profile = open(UpdateProfileActivity.class);
        addPhoto(profile, R.id.update_profile_head_layout);
        // crop cancelled: nothing changed, so back leaves without asking
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        // a picture whose provider answers no query changes nothing either
        photoDialog(profile, R.id.update_profile_head_layout, R.id.item_popupwindows_photo);
        // Under the test environment this content URI answers no query, so no image is taken from
        // it.
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://cloud/images/9")));
        ((ViewGroup) profile.findViewById(R.id.navigationbar)).getChildAt(0).performClick();
        // Nothing changed, so back closes the screen at once with no dialog.
        assertTrue(profile.isFinishing());

        // the screen is made anew from its saved state while the crop is open: the crop still counts
        ActivityController<UpdateProfileActivity> first = Robolectric.buildActivity(UpdateProfileActivity.class).setup();
        addPhoto(first.get(), R.id.update_profile_head_layout);
        Intent crop = shadowOf(first.get()).getNextStartedActivity();
        Bundle state = new Bundle();
        // The state is saved while the crop is pending, and a new screen is built from it.
        first.saveInstanceState(state);
        profile = Robolectric.buildActivity(UpdateProfileActivity.class).setup(state).get();
        // The old crop request's result goes to the new screen. The confirm dialog shows it still
        // counts the crop.
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, null);
        ((ViewGroup) profile.findViewById(R.id.navigationbar)).getChildAt(0).performClick();
        assertEquals("确认修改信息？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /**
     * Logs in the seeded account, taps a home button and returns the WebView of the screen that
     * opened.
     */
    private static WebView homeButton(int id, Class<? extends WebActivity> screen) {
        Activity main = main(SEEDED_MOBILE);
        main.findViewById(id).performClick();
        return webView(follow(main, screen));
    }

    @Test
    public void openDoorPage() {
        WebView web = homeButton(R.id.home_opendoor_btn, com.fenvinia.polymall.ui.opendoor.OpendoorHomeActivity.class);
        // The page URL uses the property id of the current house.
        int propertyId = LogicService.accountManager().loadCurrentPmsHouseInfo().getmPropertyId();
        assertEquals(BASE + "/wechat/page/openDoorsTemp.html?propertyId=" + propertyId,
                shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void expressPage() {
        WebView web = homeButton(R.id.home_express_btn, com.fenvinia.polymall.ui.express.ExpressHomeActivity.class);
        assertEquals(BASE + "/WareHouseAndroid/expressList.jsp?tel=" + SEEDED_MOBILE,
                shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void webPageAndAppLinks() {
        Activity main = main(SEEDED_MOBILE);
        android.support.v4.view.ViewPager banners = main.findViewById(R.id.home_viewpager);
        waitFor(() -> banners.getAdapter() != null && banners.getAdapter().getCount() == 3);
        // Jumping without animation makes the third banner current before it is found by its tag.
        banners.setCurrentItem(2, false);
        // The banner page for position 2 is tagged with that position.
        banners.findViewWithTag(2).performClick();
        WebActivity page = follow(main, WebActivity.class);
        WebView web = webView(page);
        assertEquals(BASE + "/goods/desc/201?mobile=" + SEEDED_MOBILE, shadowOf(web).getLastLoadedUrl());

        // The links are URL-encoded JSON after the app's scheme. Returning true means the client
        // handled the link itself.
        String scheme = page.getString(R.string.app_scheme) + "://";
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                scheme + Uri.encode("{\"type\":\"goods\",\"param\":{\"id\":101}}")));
        assertEquals(101, started(page, ProductDetailActivity.class).getIntExtra("KEY_PRODUCT_ID", 0));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                scheme + Uri.encode("{\"type\":\"store\",\"param\":{\"id\":2}}")));
        assertEquals(2, started(page, StoreProductActivity.class).getIntExtra("KEY_STORE_ID", 0));

        // a page from another server opens no screen
        web.loadUrl("https://www.example.com/");
        // After a page from another host is loaded the same link is still handled, but no screen
        // is started.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                scheme + Uri.encode("{\"type\":\"goods\",\"param\":{\"id\":101}}")));
        assertNull(shadowOf(page).getNextStartedActivity());

        // one finger, then a second one: the pinch turns zoom on
        MotionEvent.PointerProperties[] ps = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        // The second pointer needs its own id, because two pointers with the default id 0 would
        // clash.
        ps[1].id = 1;
        MotionEvent.PointerCoords[] cs = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        web.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, ps, cs, 0, 0, 1, 1, 0, 0, 0, 0));
        // The pointer index 1 is shifted into the action, so the event reads as a second finger
        // going down.
        web.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT,
                2, ps, cs, 0, 0, 1, 1, 0, 0, 0, 0));
        assertTrue(web.getSettings().supportZoom());

        // a full-screen video shown and closed gives the page back
        shadowOf(web).getWebChromeClient().onShowCustomView(new View(page), () -> { });
        shadowOf(web).getWebChromeClient().onHideCustomView();
        assertTrue(web.isShown());
    }
}
