/*
 * End-to-end tests for the cart, checkout, addresses, invoice titles and coupons. Each test logs
 * in, usually as a fresh user, and seeds its data directly through the LogicService managers,
 * using call to wait for each reply. It then opens the screens and clicks as a user would.
 * Navigation between screens goes through follow and back, which read and return Robolectric's
 * recorded intents and results. Totals in the assertions follow the seeded prices, coupons and
 * free-shipping thresholds.
 */
package com.fenvinia.polymall.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.fenvinia.polymall.R;
import com.fenvinia.polymall.ServerTest;
import com.fenvinia.polymall.logic.LogicService;
import com.fenvinia.polymall.logic.address.AddressInfo;
import com.fenvinia.polymall.logic.coupon.Coupon;
import com.fenvinia.polymall.logic.order.CreateOrderCallback;
import com.fenvinia.polymall.logic.order.OrderInfo;
import com.fenvinia.polymall.logic.order.TranInfo;
import com.fenvinia.polymall.ui.SplashActivity;
import com.fenvinia.polymall.ui.address.AddressEditActivity;
import com.fenvinia.polymall.ui.address.AddressListActivity;
import com.fenvinia.polymall.ui.cart.CartListActivity;
import com.fenvinia.polymall.ui.coupon.CouponListActivity;
import com.fenvinia.polymall.ui.coupon.StoreCouponBatchActivity;
import com.fenvinia.polymall.ui.order.AddBillActivity;
import com.fenvinia.polymall.ui.order.BillListActivity;
import com.fenvinia.polymall.ui.order.CreateOrderActivity;
import com.fenvinia.polymall.ui.order.OrderPayActivity;
import com.fenvinia.polymall.utils.PersistentCookieStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import static com.fenvinia.polymall.logic.coupon.ICouponManager.COUPON_STATUS_USED;
import static com.fenvinia.polymall.logic.coupon.ICouponManager.COUPON_STATUS_VALID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Cart, checkout, addresses, invoice titles and coupons. */
public class CartJobsTest extends ServerTest {

    // Seeded SKUs: apple 29.90 in store 1 (shipping 6, free from 59), rice 49.00 in store 2
    // (shipping 8, free from 99).
    static final int APPLE = 1011, RICE = 2011;

    // ---- cart

    @Test
    public void cartGroupedByStore() {
        // Each test except the seeded-data ones uses a new mobile number, so no cart or coupon
        // carries over between tests.
        login(newMobile());
        CartListActivity cart = cartOf(APPLE, 1, RICE, 1);
        List<String> texts = texts(cart);
        assertTrue(texts.containsAll(Arrays.asList("邻家鲜果店", "惠民粮油超市", "红富士苹果", "五常大米",
                "邮费：￥6.00", "满￥59.00包邮", "邮费：￥8.00", "满￥99.00包邮")));
        assertEquals("￥92.90", total(cart)); // 29.90 + 6 + 49.00 + 8
    }

    @Test
    public void checkingItemsChangesTotal() {
        login(newMobile());
        CartListActivity cart = cartOf(APPLE, 1, RICE, 1);
        row(cart, "五常大米").findViewById(R.id.cart_item_check_layout).performClick();
        // With rice unchecked, only the apple and store 1's shipping count: 29.90 + 6 = 35.90.
        assertEquals("￥35.90", total(cart));
        cart.findViewById(R.id.cart_list_check_btn).performClick(); // not all checked: checks all
        assertEquals("￥92.90", total(cart));
    }

    @Test
    public void quantityPlusMinus() {
        login(newMobile());
        // Starting at 98 puts the apple one step below the top of 99, so a single plus reaches the
        // limit.
        CartListActivity cart = cartOf(APPLE, 98, RICE, 1);
        View apple = row(cart, "红富士苹果");
        TextView num = apple.findViewById(R.id.cart_buy_num_text);
        apple.findViewById(R.id.cart_add_btn).performClick();
        waitFor(() -> "99".equals(num.getText().toString()));
        // 99 apples cost 2960.10, which is over store 1's 59 threshold, so its 6 shipping is
        // dropped.
        assertEquals("￥3017.10", total(cart)); // 99 x 29.90 + 49.00 + 8
        apple.findViewById(R.id.cart_add_btn).performClick(); // 99 is the top
        View rice = row(cart, "五常大米");
        rice.findViewById(R.id.cart_sub_btn).performClick(); // 1 is the bottom
        // This flushes any reply, so a request for 100 or 0 would have shown by the asserts below.
        waitFor(() -> true);
        assertEquals("99", num.getText().toString());
        assertEquals("1", text(rice, R.id.cart_buy_num_text));
        apple.findViewById(R.id.cart_sub_btn).performClick();
        waitFor(() -> "98".equals(num.getText().toString()));
        assertNull(ShadowToast.getTextOfLatestToast()); // no 100 or 0 went to the server
        call(r -> LogicService.cartManager().requestCartList(r));
        // The count is read back from the server's list, so the 98 must have been saved there and
        // not only on screen.
        assertEquals(98, LogicService.cartManager().loadCartList().get(0).getmCartList().get(0).getmBuyNum());
    }

    @Test
    public void deleteItem() {
        login(newMobile());
        CartListActivity cart = cartOf(APPLE, 1, RICE, 1);
        row(cart, "红富士苹果").performLongClick();
        confirm("确认删除该商品？");
        waitFor(() -> !texts(cart).contains("红富士苹果"));
        // Only the rice remains: 49.00 + 8 shipping.
        assertEquals("￥57.00", total(cart));
        assertEquals(1, LogicService.cartManager().loadCartList().size());
    }

    @Test
    public void checkoutNothingCheckedRefused() {
        login(newMobile());
        CartListActivity cart = cartOf(APPLE, 1);
        cart.findViewById(R.id.cart_list_check_btn).performClick(); // all checked: unchecks all
        assertEquals("￥0.00", total(cart));
        cart.findViewById(R.id.cart_list_submit_btn).performClick();
        assertEquals("无可结算的商品", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(cart).getNextStartedActivity());
    }

    // ---- checkout

    @Test
    public void createOrderAndPay() {
        login(newMobile());
        AddressInfo home = addAddress("王小明");
        // The order screen takes the default address fetched at start-up, so the splash is run
        // again after the address is added.
        restart("王小明");
        drawCoupon(2); // 满30减3元, store 1
        call(r -> LogicService.orderManager().addBill("星河科技有限公司", r));
        CartListActivity cart = cartOf(APPLE, 2, RICE, 1);
        cart.findViewById(R.id.cart_list_submit_btn).performClick();
        CreateOrderActivity order = follow(cart, CreateOrderActivity.class);
        waitFor(() -> texts(order).contains("【满30减3元】"));
        // Two apples make 59.80, reaching store 1's free shipping at 59, and the coupon takes 3.
        // Store 1 is 56.80, which is checked below, and store 2 is 49 + 8.
        assertTrue(texts(order).containsAll(Arrays.asList("王小明", "共3件，实付款：", "￥113.80"))); // 59.80 - 3 + 49 + 8
        pickBill(order, 0, "星河科技有限公司");
        order.findViewById(R.id.create_order_submit_btn).performClick();
        waitFor(order::isFinishing);
        Intent pay = shadowOf(order).getNextStartedActivity();
        assertEquals(OrderPayActivity.class.getName(), pay.getComponent().getClassName());
        // One order is created per store, and their ids come joined by commas.
        String[] ids = pay.getStringExtra("KEY_ORDER_ID_LIST").split(",");
        assertEquals(2, ids.length);
        call(r -> LogicService.orderManager().requestOrderDetail(Long.parseLong(ids[0]), r));
        OrderInfo first = LogicService.orderManager().loadOrderDetail(Long.parseLong(ids[0])).getmOrderInfo();
        assertEquals(56.80, first.getmPayAmount(), 0.001);
        assertEquals(home.getmId(), LogicService.orderManager().loadOrderDetail(Long.parseLong(ids[0])).getmOrderAddress().getmId());
        // The checked-out items leave the cart; this is polled because the cart list reaches the
        // manager by request.
        waitFor(() -> LogicService.cartManager().loadCartList().isEmpty());
    }

    @Test
    public void pickAddress() {
        login(newMobile());
        addAddress("甲");
        addAddress("乙");
        // The first address saved is the default, so the order screen opens with it.
        restart("甲");
        CreateOrderActivity order = orderOf(APPLE, 1);
        assertTrue(texts(order).contains("甲"));
        order.findViewById(R.id.order_addr_layout).performClick();
        AddressListActivity list = follow(order, AddressListActivity.class);
        waitFor(() -> texts(list).contains("乙"));
        row(list, "乙").performClick();
        // Delivering the list's result is what makes the order screen replace its address.
        back(order, list);
        assertTrue(texts(order).contains("乙"));
        assertFalse(texts(order).contains("甲"));
    }

    @Test
    public void pickBillPerStore() {
        login(newMobile());
        call(r -> LogicService.orderManager().addBill("星河科技有限公司", r));
        CreateOrderActivity order = orderOf(APPLE, 1, RICE, 1);
        waitFor(() -> texts(order).contains("惠民粮油超市"));
        // Card index 1 is the second store's card; the check below confirms the first card keeps
        // no title.
        pickBill(order, 1, "星河科技有限公司");
        ViewGroup cards = order.findViewById(R.id.order_cart_layout);
        assertEquals("星河科技有限公司", text(cards.getChildAt(1), R.id.order_store_cart_bill_tv));
        assertFalse(texts(cards.getChildAt(0)).contains("星河科技有限公司"));
    }

    // ---- invoice titles

    @Test
    public void listBills() {
        login(SEEDED_MOBILE);
        BillListActivity bills = open(BillListActivity.class);
        // Row texts carry the "发票抬头： " prefix with a full-width colon and a space, so the expected
        // text must match exactly.
        waitFor(() -> texts(bills).contains("发票抬头： 个人"));
    }

    @Test
    public void addBill() {
        login(newMobile());
        BillListActivity bills = open(BillListActivity.class);
        bills.findViewById(R.id.bill_list_add_btn).performClick();
        AddBillActivity add = follow(bills, AddBillActivity.class);
        // The save button has no id of its own, so it is taken as the navigation bar's second
        // child.
        View save = ((ViewGroup) add.findViewById(R.id.navigationbar)).getChildAt(1);
        save.performClick();
        // An empty title is refused on the screen before any request is sent.
        assertEquals("请输入发票抬头", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.add_bill_et)).setText("星河科技有限公司");
        save.performClick();
        waitFor(add::isFinishing);
        back(bills, add);
        waitFor(() -> texts(bills).contains("发票抬头： 星河科技有限公司"));
    }

    @Test
    public void deleteBill() {
        login(newMobile());
        call(r -> LogicService.orderManager().addBill("甲公司", r));
        call(r -> LogicService.orderManager().addBill("乙公司", r));
        BillListActivity bills = open(BillListActivity.class);
        waitFor(() -> texts(bills).contains("发票抬头： 甲公司"));
        row(bills, "发票抬头： 甲公司").performLongClick();
        confirm("确认删除该发票抬头？");
        waitFor(() -> !texts(bills).contains("发票抬头： 甲公司"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(bills).contains("发票抬头： 乙公司"));
    }

    // ---- addresses

    @Test
    public void listAddresses() {
        login(SEEDED_MOBILE);
        AddressListActivity list = open(AddressListActivity.class);
        waitFor(() -> texts(list).containsAll(Arrays.asList("李明", "13800000000", "广东省广州市天河区天河路100号翠湖花园3栋1201")));
    }

    @Test
    public void addAddressFromTheList() {
        login(newMobile());
        AddressListActivity list = open(AddressListActivity.class);
        list.findViewById(R.id.address_list_add_btn).performClick();
        AddressEditActivity edit = follow(list, AddressEditActivity.class);
        int[] fields = {R.id.address_edit_name_et, R.id.address_edit_mobile_et, R.id.address_edit_province_et,
                R.id.address_edit_city_et, R.id.address_edit_district_et, R.id.address_edit_address_et};
        String[] values = {"王小明", "13912345678", "广东省", "广州市", "海珠区", "新港路1号"};
        // The loop stops one short, leaving the detail address empty, so the first save must be
        // refused.
        for (int i = 0; i < fields.length - 1; i++) {
            ((EditText) edit.findViewById(fields[i])).setText(values[i]);
        }
        edit.findViewById(R.id.address_edit_save_btn).performClick();
        assertEquals("请完善所有信息", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        ((EditText) edit.findViewById(fields[5])).setText(values[5]);
        edit.findViewById(R.id.address_edit_save_btn).performClick();
        waitFor(edit::isFinishing);
        back(list, edit);
        // The list shows province, city, district and detail address joined into one line.
        waitFor(() -> texts(list).contains("广东省广州市海珠区新港路1号"));
    }

    @Test
    public void editAddress() {
        login(newMobile());
        addAddress("王小明");
        AddressListActivity list = open(AddressListActivity.class);
        waitFor(() -> texts(list).contains("王小明"));
        row(list, "王小明").findViewById(R.id.address_item_edit_image).performClick();
        AddressEditActivity edit = follow(list, AddressEditActivity.class);
        EditText name = edit.findViewById(R.id.address_edit_name_et);
        assertEquals("王小明", name.getText().toString());
        name.setText("王大明");
        edit.findViewById(R.id.address_edit_save_btn).performClick();
        waitFor(edit::isFinishing);
        back(list, edit);
        waitFor(() -> texts(list).contains("王大明"));
        // Still one address, so saving an edited address updates it rather than adding a new one.
        assertEquals(1, LogicService.addressManager().loadAddressList().size());
    }

    @Test
    public void deleteAddress() {
        login(newMobile());
        addAddress("甲");
        addAddress("乙");
        AddressListActivity list = open(AddressListActivity.class);
        waitFor(() -> texts(list).contains("甲"));
        row(list, "甲").performLongClick();
        confirm("确认删除该地址？");
        waitFor(() -> !texts(list).contains("甲"));
        assertTrue(texts(list).contains("乙"));
    }

    // ---- coupons

    @Test
    public void myCouponsByStatus() {
        login(newMobile());
        AddressInfo home = addAddress("王小明");
        Coupon used = drawCoupon(2); // 满30减3元, spent on an order below
        call(r -> LogicService.cartManager().createCart(APPLE, 2, r));
        call(r -> LogicService.cartManager().requestCartList(r));
        // The first store group's first item is the apple, the only item in this cart.
        int cartId = LogicService.cartManager().loadCartList().get(0).getmCartList().get(0).getmCartId();
        TranInfo[] tran = new TranInfo[1];
        // The coupon is passed as "1:" followed by its id, and the apple is sold by store 1.
        LogicService.orderManager().createOrder(Arrays.asList(cartId), home.getmId(), 1, "1:" + used.getmCouponId(), null,
                new CreateOrderCallback() {
                    public void onSuccess(TranInfo tranInfo) { tran[0] = tranInfo; }
                    public void onFailure(String errMsg) { throw new AssertionError(errMsg); }
                });
        waitFor(() -> tran[0] != null);
        drawCoupon(1); // 满50减5元, unused
        CouponListActivity coupons = open(CouponListActivity.class);
        waitFor(() -> texts(couponTab(coupons, COUPON_STATUS_VALID)).contains("满50减5元"));
        assertFalse(texts(couponTab(coupons, COUPON_STATUS_VALID)).contains("满30减3元"));
        ((TabHost) coupons.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        assertEquals(1, ((ViewPager) coupons.findViewById(R.id.pager)).getCurrentItem());
        waitFor(() -> texts(couponTab(coupons, COUPON_STATUS_USED)).contains("满30减3元"));
        // The used tab also shows the coupon's condition, with the amount formatted to two
        // decimals.
        assertTrue(texts(couponTab(coupons, COUPON_STATUS_USED)).contains("订单满30.00元可用（不含邮费）"));
        assertFalse(texts(couponTab(coupons, COUPON_STATUS_USED)).contains("满50减5元"));
    }

    @Test
    public void couponsLeftBeforeAFailedReply() {
        // no session, so the list fails; the server answers only after the screen is gone
        PersistentCookieStore.getDefault(RuntimeEnvironment.getApplication()).removeAll();
        LogicService.accountManager().logout();
        // The server's monitor is held while the screen is built and torn down, so the screen's
        // own request gets no reply until it is gone.
        synchronized (SERVER) {
            Robolectric.buildActivity(CouponListActivity.class).setup().pause().stop().destroy();
        }
        Result later = new Result();
        LogicService.couponManager().requestCouponList(COUPON_STATUS_VALID, later);
        // A second request made afterwards gets the same failure through a plain callback, with no
        // screen involved.
        waitFor(() -> later.done);
        assertEquals("请先登录", later.error);
    }

    @Test
    public void drawStoreCoupon() {
        login(newMobile());
        Intent intent = new Intent().putExtra("KEY_STORE_ID", 1);
        StoreCouponBatchActivity batches = Robolectric.buildActivity(StoreCouponBatchActivity.class, intent).setup().get();
        // the list cached from an earlier user may show the batch drawn until this user's arrives
        waitFor(() -> texts(batches).contains("满50减5元") && texts(row(batches, "满50减5元")).contains("领取"));
        ListView list = batches.findViewById(R.id.batch_lv);
        View row = row(batches, "满50减5元");
        // The position is taken before the click, so the later rebinding checks look at the same
        // item.
        int position = list.getPositionForView(row);
        row.findViewById(R.id.coupon_batch_draw_layout).performClick();
        waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(texts(row).contains("已领取"));
        // scrolled away and back: bound from the list's data, fresh or recycled, it offers no draw
        waitFor(() -> texts(list.getAdapter().getView(position, null, list)).contains("已领取"));
        View again = list.getAdapter().getView(position, row, list);
        assertTrue(texts(again).contains("已领取"));
        // A drawn batch must bind without a click listener, so it cannot be drawn again.
        assertFalse(again.findViewById(R.id.coupon_batch_draw_layout).hasOnClickListeners());
        CouponListActivity coupons = open(CouponListActivity.class);
        waitFor(() -> texts(couponTab(coupons, COUPON_STATUS_VALID)).contains("满50减5元"));
    }

    // ---- helpers

    private static void call(Consumer<Result> request) {
        // Every seeding step must succeed; a server error fails the test here with the message.
        Result r = new Result();
        request.accept(r);
        waitFor(() -> r.done);
        assertNull(r.error);
    }

    /** Starts the app again through the splash, which fetches the default address. */
    private static void restart(String defaultName) {
        open(SplashActivity.class);
        waitFor(() -> LogicService.addressManager().loadDefaultAddress() != null
                && defaultName.equals(LogicService.addressManager().loadDefaultAddress().getmUserName()));
    }

    /** The logged-in user's cart with the given SKU, quantity pairs, shown in the cart screen. */
    private static CartListActivity cartOf(int... attrAndNum) {
        // Arguments come in SKU and quantity pairs; an odd count throws when reading the missing
        // quantity.
        for (int i = 0; i < attrAndNum.length; i += 2) {
            int attr = attrAndNum[i], num = attrAndNum[i + 1];
            call(r -> LogicService.cartManager().createCart(attr, num, r));
        }
        call(r -> LogicService.cartManager().requestCartList(r));
        CartListActivity cart = open(CartListActivity.class);
        // Waits for the screen's own load to fill the list, not just for the manager's cached
        // copy.
        waitFor(() -> !texts(cart.findViewById(R.id.cart_list_view)).isEmpty());
        return cart;
    }

    private static CreateOrderActivity orderOf(int... attrAndNum) {
        CartListActivity cart = cartOf(attrAndNum);
        cart.findViewById(R.id.cart_list_submit_btn).performClick();
        CreateOrderActivity order = follow(cart, CreateOrderActivity.class);
        // The store cards are added when the order screen's data arrives, so their presence marks
        // it as ready.
        waitFor(() -> ((ViewGroup) order.findViewById(R.id.order_cart_layout)).getChildCount() > 0);
        return order;
    }

    private static AddressInfo addAddress(String name) {
        // The id 0 makes this a new address. The name also forms the street, so "甲" lives at
        // "甲路1号".
        AddressInfo a = new AddressInfo(0);
        a.setmUserName(name);
        a.setmMobile("13912345678");
        a.setmProvince("广东省");
        a.setmCity("广州市");
        a.setmDistrict("天河区");
        a.setmAddress(name + "路1号");
        call(r -> LogicService.addressManager().saveAddress(a, r));
        call(r -> LogicService.addressManager().requestAddressList(r));
        List<AddressInfo> all = LogicService.addressManager().loadAddressList();
        // The newest address is taken as the last in the list the server returns.
        return all.get(all.size() - 1);
    }

    private static Coupon drawCoupon(int batchId) {
        call(r -> LogicService.couponManager().drawCoupon(batchId, r));
        call(r -> LogicService.couponManager().requestCouponList(COUPON_STATUS_VALID, r));
        // The first valid coupon is taken; callers are fresh users holding just this one valid
        // coupon at that point.
        return LogicService.couponManager().loadCouponList(COUPON_STATUS_VALID).get(0);
    }

    /** Picks the invoice title for the store card at index through the bill list. */
    private static void pickBill(CreateOrderActivity order, int card, String title) {
        ViewGroup cards = order.findViewById(R.id.order_cart_layout);
        cards.getChildAt(card).findViewById(R.id.order_store_cart_bill_layout).performClick();
        BillListActivity bills = follow(order, BillListActivity.class);
        waitFor(() -> texts(bills).contains("发票抬头： " + title));
        row(bills, "发票抬头： " + title).performClick();
        back(order, bills);
        assertEquals(title, text(cards.getChildAt(card), R.id.order_store_cart_bill_tv));
    }

    /** Hands the finished screen's result back to its caller. */
    private static void back(Activity caller, Activity finished) {
        assertTrue(finished.isFinishing());
        // The finished screen's own intent is the one the caller started, so Robolectric can match
        // it to the request code.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        // Runs the caller's result handling and anything it posts.
        waitFor(() -> true);
    }

    private static void confirm(String message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        // The positive button runs the deletion; the message check makes sure it is the expected
        // dialog.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static String total(CartListActivity cart) {
        return text(cart, R.id.cart_list_count_tv);
    }

    private static View couponTab(CouponListActivity coupons, int status) {
        for (Fragment f : coupons.getSupportFragmentManager().getFragments()) {
            // The fragment list can hold null entries, and a tab that has not been created yet has
            // no view, so both are skipped.
            if (f != null && f.getArguments().getInt("KEY_COUPON_STATUS") == status && f.getView() != null) {
                return f.getView();
            }
        }
        throw new AssertionError("no tab " + status);
    }
}
