/*
 * Drives the shop's order and payment screens through Robolectric as the seeded account, and uses
 * LogicService directly for setup that needs no screen. newOrders builds two fresh unpaid orders,
 * and the pay, list and cancel tests use them. WXAPIFactory.setErrCode and PayTask.setResultStatus
 * decide how a payment ends. Each test that changes one of them puts the usual value back in a
 * finally block. Dialogs are answered through answer, so the button's callback has run before the
 * next assertion.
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
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TabHost;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.fenvinia.polymall.R;
import com.fenvinia.polymall.ServerTest;
import com.fenvinia.polymall.logic.LogicService;
import com.fenvinia.polymall.logic.cart.CartInfo;
import com.fenvinia.polymall.logic.cart.StoreCart;
import com.fenvinia.polymall.logic.order.CreateOrderCallback;
import com.fenvinia.polymall.logic.order.TranInfo;
import com.fenvinia.polymall.logic.order.UnCommentProductInfo;
import com.fenvinia.polymall.ui.order.OrderDetailActivity;
import com.fenvinia.polymall.ui.order.OrderListActivity;
import com.fenvinia.polymall.ui.order.OrderPayActivity;
import com.fenvinia.polymall.ui.order.PaidOrderListFragment;
import com.fenvinia.polymall.ui.order.RefundApplyActivity;
import com.fenvinia.polymall.ui.order.UnpayOrderListFragment;
import com.fenvinia.polymall.ui.product.PostCommentActivity;
import com.fenvinia.polymall.wxapi.WXPayEntryActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Payment and orders, as the seeded user. */
public class PayJobsTest extends ServerTest {

    /**
     * Compares against the latest toast only. A toast raised later by an asynchronous reply still
     * counts, and a matching toast that is already showing passes at once.
     */
    private static void waitToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    // 一家店一件，两家店下单，每店一单；返回 "a,b"
    private static String newOrders() {
        // Each product attribute id is added once with quantity 1. A failed add stops the test
        // here, not later when the cart turns up short.
        for (int sku : new int[] {1011, 2011}) {
            Result added = new Result();
            LogicService.cartManager().createCart(sku, 1, added);
            waitFor(() -> added.done);
            assertNull(added.error);
        }
        // 加购后购物车自行刷新，较早的回答可能后到：再取到两行为止
        List<Integer> cartIds = new ArrayList<Integer>();
        // Allows at most five list requests, because the assertion fails on the sixth pass (tries
        // = 5). Clearing the ids each pass means every count comes from one reply. The loop ends
        // at two or more matching rows, so older rows for the same products would be taken too.
        for (int tries = 0; cartIds.size() < 2; tries++) {
            assertTrue(tries < 5);
            Result listed = new Result();
            LogicService.cartManager().requestCartList(listed);
            waitFor(() -> listed.done);
            cartIds.clear();
            for (StoreCart store : LogicService.cartManager().loadCartList()) {
                for (CartInfo cart : store.getmCartList()) {
                    if (cart.getmProductAttrId() == 1011 || cart.getmProductAttrId() == 2011) {
                        cartIds.add(cart.getmCartId());
                    }
                }
            }
        }
        // The anonymous callback cannot assign a local, so a one-element array carries its result.
        // The array stays null until either branch runs, which is what the wait checks.
        final String[] ids = new String[1];
        LogicService.orderManager().createOrder(cartIds, 1, 1, "", new HashMap<Integer, Integer>(),
                new CreateOrderCallback() {
                    @Override public void onSuccess(TranInfo tranInfo) { ids[0] = tranInfo.getmOrderIds(); }
                    @Override public void onFailure(String errMsg) { ids[0] = "failed: " + errMsg; }
                });
        waitFor(() -> ids[0] != null);
        // The value doubles as the failure message, so a "failed: ..." reply shows its error.
        // Success needs exactly two numeric ids, e.g. "57,58".
        assertTrue(ids[0], ids[0].matches("\\d+,\\d+"));
        return ids[0];
    }

    // 对话框的按钮经主线程消息回调
    private static void answer(String message, int button) {
        // The dialog must still be showing and must carry exactly this message, so a wrong or
        // already dismissed dialog fails before the click.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // 订单列表里某一页签的列表
    private static ListView list(FragmentActivity activity, Class<? extends Fragment> tab) {
        // getFragments can hold null entries, hence the null check. The list inside the
        // pull-to-refresh wrapper is returned. A tab that is not found fails with its class name.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // 待付款的 fragment 是已付款的子类：按确切的类找
            if (f != null && f.getClass() == tab) {
                return ((PullToRefreshListView) f.getView().findViewById(R.id.pull_to_refresh_lv)).getRefreshableView();
            }
        }
        throw new AssertionError(tab.getName());
    }

    private static int rows(ListView list) {
        // Counts the adapter that HeaderViewListAdapter wraps, which leaves header and load-more
        // footer rows out. The cast holds only while the list carries a header or footer.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    /**
     * Clicks the navigation bar's second child. On the order detail screen this cancels an unpaid
     * order and opens the refund form for a paid one.
     */
    private static void clickRightButton(Activity activity) {
        ((ViewGroup) activity.findViewById(R.id.navigationbar)).getChildAt(1).performClick();
    }

    /**
     * Waiting for the order number text means the detail reply is in before callers read other
     * fields; an id of 1002 shows as "订单号：1002".
     */
    private static OrderDetailActivity detail(long orderId) {
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent().putExtra("KEY_ORDER_ID", orderId)).setup().get();
        waitFor(() -> text(detail, R.id.order_id_tv).equals("订单号：" + orderId));
        return detail;
    }

    private static void pay(OrderPayActivity pay) {
        pay.findViewById(R.id.pay_btn).performClick();
    }

    /**
     * The first attempt runs with code -2 and ends in the cancel toast. With 0, the WeChat entry
     * screen finishes at once, and the success dialog's positive button closes the pay screen.
     */
    @Test
    public void payWithWeChat() {
        login(SEEDED_MOBILE);
        OrderPayActivity pay = Robolectric.buildActivity(OrderPayActivity.class,
                new Intent().putExtra("KEY_ORDER_ID_LIST", newOrders())).setup().get();
        pay(pay);
        follow(pay, WXPayEntryActivity.class);
        waitToast("取消支付");

        WXAPIFactory.setErrCode(0);
        try {
            pay(pay);
            assertTrue(follow(pay, WXPayEntryActivity.class).isFinishing());
        } finally {
            WXAPIFactory.setErrCode(-2);
        }
        waitToast("支付成功");
        answer("支付成功", DialogInterface.BUTTON_POSITIVE);
        assertTrue(pay.isFinishing());
    }

    /**
     * Picking the Alipay row switches the channel. Status "6001" gives the install hint and "9000"
     * gives success. The negative answer opens the order list on page 1, the paid tab, which holds
     * three rows including order 1002.
     */
    @Test
    public void payWithAlipay() {
        login(SEEDED_MOBILE);
        OrderPayActivity pay = Robolectric.buildActivity(OrderPayActivity.class,
                new Intent().putExtra("KEY_ORDER_ID", 1001L)).setup().get();
        pay.findViewById(R.id.pay_alipay_layout).performClick();
        pay(pay);
        waitToast("支付失败，请确认安装支付宝客户端");

        PayTask.setResultStatus("9000");
        try {
            pay(pay);
            waitToast("支付成功");
        } finally {
            PayTask.setResultStatus("6001");
        }
        answer("支付成功", DialogInterface.BUTTON_NEGATIVE);
        OrderListActivity orders = follow(pay, OrderListActivity.class);
        assertEquals(1, ((ViewPager) orders.findViewById(R.id.pager)).getCurrentItem());
        ListView paid = list(orders, PaidOrderListFragment.class);
        waitFor(() -> rows(paid) == 3);
        row(paid, "订单号：1002");
    }

    /**
     * Five calls give ten unpaid orders, two per call. The view one position past the ten data
     * rows, counting headers, is clicked, and an eleventh row with a pay button must then appear.
     */
    @Test
    public void orderListTabsPageAndOpenDetail() {
        login(SEEDED_MOBILE);
        for (int i = 0; i < 5; i++) {
            newOrders();
        }
        OrderListActivity orders = open(OrderListActivity.class);
        ListView unpaid = list(orders, UnpayOrderListFragment.class);
        waitFor(() -> rows(unpaid) == 10);
        // 滑到底：加载更多的表尾
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) unpaid.getAdapter();
        adapter.getView(adapter.getHeadersCount() + 10, null, unpaid).performClick();
        waitFor(() -> rows(unpaid) > 10);
        assertEquals("支付订单", text(row(unpaid, 10), R.id.order_summary_operation_btn));

        ((TabHost) orders.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        // Moving the tab host to tab 1 must move the pager as well. getLongExtra falls back to 0,
        // so a missing id fails the check.
        assertEquals(1, ((ViewPager) orders.findViewById(R.id.pager)).getCurrentItem());
        ListView paid = list(orders, PaidOrderListFragment.class);
        waitFor(() -> rows(paid) == 3);
        row(paid, "订单号：1004").performClick();
        assertEquals(1004L, follow(orders, OrderDetailActivity.class).getIntent().getLongExtra("KEY_ORDER_ID", 0));
    }

    /**
     * KEY_INDEX 1 opens the list straight on the paid tab. After confirming, the list row and a
     * fresh detail screen must both show the order as finished, so the change reached the server.
     */
    @Test
    public void confirmReceipt() {
        login(SEEDED_MOBILE);
        OrderListActivity orders = Robolectric.buildActivity(OrderListActivity.class,
                new Intent().putExtra("KEY_INDEX", 1)).setup().get();
        ListView paid = list(orders, PaidOrderListFragment.class);
        waitFor(() -> rows(paid) == 3);
        TextView button = row(paid, "订单号：1003").findViewById(R.id.order_summary_operation_btn);
        assertEquals("确认收货", button.getText().toString());
        button.performClick();
        answer("确认已经收到商品？", DialogInterface.BUTTON_POSITIVE);
        waitToast("确认收货成功");
        assertEquals("订单完成", text(row(paid, "订单号：1003"), R.id.order_summary_operation_btn));
        assertEquals("订单状态：订单完成", text(detail(1003), R.id.order_status_tv));
    }

    /**
     * Order 1002 is paid and waiting to ship, with two product rows and three items in all. Its
     * bottom pay bar is hidden, unlike the unpaid order in cancelUnpaidOrder.
     */
    @Test
    public void orderDetail() {
        login(SEEDED_MOBILE);
        OrderDetailActivity detail = detail(1002);
        assertEquals("订单状态：待发货", text(detail, R.id.order_status_tv));
        assertEquals(2, ((ViewGroup) detail.findViewById(R.id.order_cart_layout)).getChildCount());
        assertEquals("共3件，实付款：", text(detail, R.id.create_order_pay_price_title));
        assertEquals("李明", text(detail, R.id.order_user_name));
        assertEquals(View.GONE, detail.findViewById(R.id.create_order_bottom_layout).getVisibility());
    }

    /**
     * The first new order is unpaid, so its bottom bar shows. The status text is awaited because
     * it changes only when the cancel reply arrives; the bar then hides.
     */
    @Test
    public void cancelUnpaidOrder() {
        login(SEEDED_MOBILE);
        long orderId = Long.parseLong(newOrders().split(",")[0]);
        OrderDetailActivity detail = detail(orderId);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.create_order_bottom_layout).getVisibility());
        clickRightButton(detail);
        answer("确认取消该订单？", DialogInterface.BUTTON_POSITIVE);
        waitToast("取消成功");
        waitFor(() -> text(detail, R.id.order_status_tv).equals("订单状态：订单取消"));
        assertEquals(View.GONE, detail.findViewById(R.id.create_order_bottom_layout).getVisibility());
    }

    /**
     * On a paid order the same button opens the refund form. A grid count of 2 is one photo plus
     * the add tile. A new detail screen must show the refund flow, and its first item must hold
     * the typed reason.
     */
    @Test
    public void applyForRefund() throws Exception {
        login(SEEDED_MOBILE);
        OrderDetailActivity detail = detail(1002);
        clickRightButton(detail);
        RefundApplyActivity refund = follow(detail, RefundApplyActivity.class);
        ((TextView) refund.findViewById(R.id.pms_post_event_et)).setText("少送了一件");

        addPhoto(refund, R.id.post_comment_add_image);
        GridView photos = refund.findViewById(R.id.post_comment_photo_grid);
        assertEquals(2, photos.getAdapter().getCount());

        refund.findViewById(R.id.pms_post_event_post_btn).performClick();
        waitToast("退款申请已提交");
        assertTrue(refund.isFinishing());
        OrderDetailActivity again = detail(1002);
        waitFor(() -> again.findViewById(R.id.order_refund_flow_layout).getVisibility() == View.VISIBLE);
        TextView reason = ((ViewGroup) again.findViewById(R.id.order_refund_flow_item_layout)).getChildAt(0)
                .findViewById(R.id.order_user_name_tv);
        assertEquals("申请理由：少送了一件", reason.getText().toString());
    }

    /**
     * Takes the first product still waiting for a review; an empty list fails here. The text is
     * checked before the rating, each with an immediate toast. After posting, a fresh list must no
     * longer hold that product id.
     */
    @Test
    public void rateABoughtProduct() {
        login(SEEDED_MOBILE);
        Result unrated = new Result();
        LogicService.orderManager().requestUnCommentProductList(unrated);
        waitFor(() -> unrated.done);
        UnCommentProductInfo product = LogicService.orderManager().loadUnCommentProductList().get(0);
        PostCommentActivity post = Robolectric.buildActivity(PostCommentActivity.class, new Intent()
                .putExtra("KEY_PRODUCT_ID", product.getmId())
                .putExtra("KEY_PRODUCT_NAME", product.getmName())
                .putExtra("KEY_PRODUCT_IMAGE", product.getmImage())).setup().get();
        assertEquals(product.getmName(), text(post, R.id.post_comment_product_name));

        View send = post.findViewById(R.id.post_comment_send_btn);
        send.performClick();
        assertEquals("请写下您的评论", ShadowToast.getTextOfLatestToast());
        ((TextView) post.findViewById(R.id.post_comment_et)).setText("很新鲜");
        send.performClick();
        assertEquals("请滑动星星给商品打分", ShadowToast.getTextOfLatestToast());
        ((RatingBar) post.findViewById(R.id.comment_rating_bar)).setRating(4);
        send.performClick();
        waitToast("评价成功");
        assertTrue(post.isFinishing());

        Result after = new Result();
        LogicService.orderManager().requestUnCommentProductList(after);
        waitFor(() -> after.done);
        for (UnCommentProductInfo left : LogicService.orderManager().loadUnCommentProductList()) {
            assertTrue(left.getmId() != product.getmId());
        }
    }
}
