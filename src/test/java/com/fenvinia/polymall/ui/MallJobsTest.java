/*
 * These Robolectric tests cover the home feed, the mall tab, store pages, product lists and
 * detail, the cart badge and favourites, each against the test server set up by ServerTest. Each
 * test logs in with the seeded or a fresh mobile and builds a screen. It polls with waitFor until
 * the asynchronous loads fill the widgets, then taps views and checks the Intent the shadow
 * recorded. The started helper takes intents off the activity's queue one at a time, so every tap
 * that opens a screen is followed by exactly one started read, in the same order. Login and cached
 * data live in LogicService, which one test can leave behind for the next.
 */
package com.fenvinia.polymall.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.fenvinia.polymall.R;
import com.fenvinia.polymall.ServerTest;
import com.fenvinia.polymall.logic.LogicService;
import com.fenvinia.polymall.ui.favorite.FavoriteActivity;
import com.fenvinia.polymall.ui.home.HomeFragment;
import com.fenvinia.polymall.ui.mall.MallFragment;
import com.fenvinia.polymall.ui.product.ProductDetailActivity;
import com.fenvinia.polymall.ui.product.ProductListActivity;
import com.fenvinia.polymall.ui.store.StoreInfoFragment;
import com.fenvinia.polymall.ui.store.StoreProductActivity;
import com.fenvinia.polymall.ui.store.StoreProductListFragment;
import com.fenvinia.polymall.ui.widget.NavigationBar;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Home, mall, stores, products and favourites. */
public class MallJobsTest extends ServerTest {

    /** Footers of a list under a ListViewHelper: its load-more footer, then the pull view's. */
    private static final int FOOTERS = 2;

    /**
     * Uses the seeded account because only it has a house, and the house decides the title, the
     * notice and the feed rows awaited below.
     */
    @Test
    public void homeFeed() {
        login(SEEDED_MOBILE);
        MainActivity main = open(MainActivity.class);
        View home = fragment(main, HomeFragment.class).getView();
        ListView list = (ListView) home.findViewById(R.id.home_lv);
        TextView notice = (TextView) home.findViewById(R.id.home_msg_text);
        TextView title = ((NavigationBar) home.findViewById(R.id.navigationbar)).getTitleTextView();
        // 上一个测试的房产还在内存里：等 /me 回来、标题换成小区名
        waitFor(() -> list.getAdapter().getCount() == 4 && !notice.getText().toString().equals("暂无公告")
                && title.getText().toString().equals("翠湖花园"));
        assertEquals("电梯年检", notice.getText().toString());
        assertNotNull(LogicService.accountManager().loadCurrentPmsHouseInfo());
        // buttons and screens are parallel arrays, matched by index. Each click is read back at
        // once, so a button that started nothing would make started return null and fail the loop
        // at that index.
        int[] buttons = {R.id.home_wallet_btn, R.id.home_express_btn, R.id.home_pms_btn,
                R.id.home_favorite_btn, R.id.home_opendoor_btn};
        String[] screens = {"PmsFeeListActivity", "ExpressHomeActivity", "PmsEntryActivity",
                "FavoriteActivity", "OpendoorHomeActivity"};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            assertTrue(started(main).getComponent().getClassName().endsWith(screens[i]));
        }
        // getChildAt takes the second child as laid out, not an adapter position, while row below
        // works by position.
        list.getChildAt(1).performClick();
        assertTrue(started(main).getComponent().getClassName().endsWith("PmsMsgListActivity"));
        row(list, 2).performClick();
        // The default 0 keeps a missing extra from matching a real store id.
        assertEquals(1, started(main).getIntExtra("KEY_STORE_ID", 0));
    }

    @Test
    public void mallBannersAndStores() {
        // A fresh mobile keeps favourites and cart changes made elsewhere out of this account.
        login(newMobile());
        MainActivity main = open(MainActivity.class);
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        // Selecting tab 1 must also move the pager to page 1, or the mall fragment is not the one
        // on screen.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
        View mall = fragment(main, MallFragment.class).getView();
        ListView list = (ListView) mall.findViewById(R.id.home_lv);
        ViewPager banners = (ViewPager) mall.findViewById(R.id.home_viewpager);
        // Both the store list and the banner pager load on their own, so the wait covers both
        // counts.
        waitFor(() -> list.getAdapter().getCount() == 3 && banners.getAdapter().getCount() == 3);
        // banner 1: product 101, banner 2: store 2, banner 3: a web page
        click(banners, 0);
        assertEquals(101, started(main).getIntExtra("KEY_PRODUCT_ID", 0));
        click(banners, 1);
        assertEquals(2, started(main).getIntExtra("KEY_STORE_ID", 0));
        click(banners, 2);
        // The web banner's URL carries the logged-in user's mobile, read back from the account
        // manager because newMobile differs on each run.
        assertTrue(started(main).getStringExtra("KEY_URL").endsWith("/goods/desc/201?mobile="
                + LogicService.accountManager().loadUserInfo().getmMobile()));
        row(list, 2).performClick();
        assertEquals(2, started(main).getIntExtra("KEY_STORE_ID", 0));
    }

    @Test
    public void storeProductsByCategory() {
        login(newMobile());
        StoreProductActivity store = openStore(1);
        View page = fragment(store, StoreProductListFragment.class).getView();
        ListView categories = (ListView) page.findViewById(R.id.store_category_list);
        PullToRefreshListView products = (PullToRefreshListView) page.findViewById(R.id.pull_to_refresh_lv);
        assertEquals("邻家鲜果店", text(store, R.id.store_name_tv));
        // The first page holds 10 products of the default category.
        waitFor(() -> count(products) == 10);
        assertEquals(2, categories.getAdapter().getCount());
        assertEquals("红富士苹果", name(products, 0));
        // load more: the footer asks for page 2 (11 products in this category)
        ListAdapter adapter = products.getRefreshableView().getAdapter();
        // The adapter count includes header and footer views. With FOOTERS at 2, position count -
        // 2 is the load-more footer: with 10 rows and no headers the count is 12, and position 10
        // is that footer.
        adapter.getView(adapter.getCount() - FOOTERS, null, products.getRefreshableView()).performClick();
        // Going from 10 to 11 means page 2 was fetched and added to page 1.
        waitFor(() -> count(products) == 11);
        // another category
        row(categories, 1).performClick();
        waitFor(() -> count(products) == 2);
        assertEquals("有机小白菜", name(products, 0));
        // pull to refresh reloads the chosen category
        pull(products);
        // The refresh must start as soon as the drag is released, before the reload answers.
        assertTrue(products.isRefreshing());
        waitFor(() -> !products.isRefreshing());
        // After the refresh the count is still 2, not 4, so the reload replaced the rows of the
        // chosen category instead of adding to them.
        assertEquals(2, count(products));
        row(products.getRefreshableView(), 0).performClick();
        // Row 0 of the second category is product 103, which is opened with its id.
        assertEquals(103, started(store).getIntExtra("KEY_PRODUCT_ID", 0));
    }

    @Test
    public void storeInfoAndCall() {
        login(newMobile());
        StoreProductActivity store = openStore(1);
        View info = fragment(store, StoreInfoFragment.class).getView();
        assertEquals("商家电话：020-88880001", text(info, R.id.store_info_mobile_tv));
        assertEquals("满59.00元，免运费", text(info, R.id.store_info_shipping_tv));
        info.findViewById(R.id.store_info_mobile_layout).performClick();
        // Tapping the phone row shows a confirm dialog, and no call intent is started until it is
        // answered.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否致电该商家？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any work the button click posted, so the call intent is
        // queued before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = started(store);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:020-88880001", call.getDataString());
    }

    @Test
    public void categoryProducts() {
        login(newMobile());
        Intent intent = new Intent().putExtra("KEY_CATEGORY_ID", 2).putExtra("KEY_CATEGORY_NAME", "粮油副食");
        // setup runs the activity through create, start and resume, so its load starts before the
        // wait below.
        ProductListActivity activity = Robolectric.buildActivity(ProductListActivity.class, intent).setup().get();
        PullToRefreshListView products = (PullToRefreshListView) activity.findViewById(R.id.pull_to_refresh_lv);
        waitFor(() -> count(products) == 3);
        assertEquals("粮油副食", ((NavigationBar) activity.findViewById(R.id.navigationbar))
                .getTitleTextView().getText().toString());
        assertEquals("五常大米", name(products, 0));
        assertEquals("生抽酱油", name(products, 2));
    }

    @Test
    public void productDetailTabs() {
        login(newMobile());
        ProductDetailActivity detail = openProduct(101);
        assertEquals("红富士苹果", text(detail, R.id.product_detail_name_text));
        assertEquals("已售320", text(detail, R.id.product_detail_saled_text));
        assertEquals("￥39.90", text(detail, R.id.product_detail_original_price_text));
        // The quantity starts at 1, so the total equals the unit price.
        assertEquals(text(detail, R.id.product_detail_price_text), text(detail, R.id.product_detail_count_tv));
        // the spec rows leave out the first spec; the first reviews show inline
        assertEquals(1, ((ViewGroup) detail.findViewById(R.id.product_detail_attr_layout)).getChildCount());
        assertEquals(3, ((ViewGroup) detail.findViewById(R.id.product_detail_comment_layout)).getChildCount());
        // the newest review first, with when it was written
        View review = ((ViewGroup) detail.findViewById(R.id.product_detail_comment_layout)).getChildAt(0);
        // The expected time is formatted in the default zone from seconds times 1000L. The long
        // literal keeps the product from overflowing int, and formatting both sides the same way
        // makes the check hold in any zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(1765584000 * 1000L)), text(review, R.id.comment_commit_time));
        TabHost tabs = (TabHost) detail.findViewById(android.R.id.tabhost);
        ViewPager pager = (ViewPager) detail.findViewById(R.id.pager);
        tabs.setCurrentTab(1);
        assertEquals(1, pager.getCurrentItem());
        // The description page is the first WebView found depth-first under the pager.
        WebView web = findView(pager, WebView.class);
        assertEquals(SERVER.baseUrl() + "/goods/desc/101", shadowOf(web).getLastLoadedUrl());
        // a full-screen video shown and closed gives the page back
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        // A no-op callback stands in for the player, since only showing and hiding matter here.
        chrome.onShowCustomView(new View(detail), () -> { });
        chrome.onHideCustomView();
        assertTrue(web.isShown());
        tabs.setCurrentTab(2);
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void specAndQuantityPrice() {
        login(newMobile());
        ProductDetailActivity detail = openProduct(101);
        View add = detail.findViewById(R.id.cart_add_btn);
        View sub = detail.findViewById(R.id.cart_sub_btn);
        // Subtracting at 1 leaves 1, the lower bound.
        sub.performClick();
        assertEquals("1", text(detail, R.id.cart_buy_num_text));
        add.performClick();
        add.performClick();
        // The base price is read from the cached detail so the check does not depend on the seeded
        // price.
        double base = LogicService.productManager().loadProductDetail(101).getmPrice();
        // Two adds from 1 give a quantity of 3, and the total is 3 × base at two decimals.
        assertEquals(String.format("￥%.2f", 3 * base), text(detail, R.id.product_detail_count_tv));
        // the one spec row shown is 5kg at 55.00
        detail.findViewById(R.id.product_buy_attr_check_btn).performClick();
        // The check applies the spec's 55.00 to the quantity already chosen: 3 × 55.00 = 165.00.
        assertEquals("￥165.00", text(detail, R.id.product_detail_count_tv));
        assertEquals("￥55.00", text(detail, R.id.product_detail_price_text));
        sub.performClick();
        // The quantity drops to 2: 2 × 55.00 = 110.00.
        assertEquals("￥110.00", text(detail, R.id.product_detail_count_tv));
        // 120 adds from 2 would reach 122, but the quantity stops at 99, so the total is 99 ×
        // 55.00 = 5445.00.
        for (int i = 0; i < 120; i++) {
            add.performClick();
        }
        assertEquals("99", text(detail, R.id.cart_buy_num_text));
        assertEquals("￥5445.00", text(detail, R.id.product_detail_count_tv));
        // a second tap clears the spec: the base price again
        detail.findViewById(R.id.product_buy_attr_check_btn).performClick();
        // Clearing the spec keeps the quantity at 99 and goes back to the base price.
        assertEquals(String.format("￥%.2f", 99 * base), text(detail, R.id.product_detail_count_tv));
    }

    @Test
    public void reviewsLoadMore() {
        login(newMobile());
        ProductDetailActivity detail = openProduct(101);
        ((TabHost) detail.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        PullToRefreshListView reviews = (PullToRefreshListView) detail.findViewById(R.id.pull_to_refresh_lv);
        waitFor(() -> count(reviews) == 10);
        ListAdapter adapter = reviews.getRefreshableView().getAdapter();
        // This taps the load-more footer, found the same way as in storeProductsByCategory.
        adapter.getView(adapter.getCount() - FOOTERS, null, reviews.getRefreshableView()).performClick();
        // page 2 brings the rest (other tests may have added reviews)
        int all = LogicService.productManager().loadProductDetail(101).getmRatedCount();
        waitFor(() -> count(reviews) == all);
    }

    @Test
    public void addToCartBadge() {
        login(newMobile());
        ProductDetailActivity detail = openProduct(102);
        TextView badge = (TextView) detail.findViewById(R.id.product_detail_cart_num_tv);
        // The badge stays hidden until the cart holds something.
        assertEquals(View.GONE, badge.getVisibility());
        detail.findViewById(R.id.cart_add_btn).performClick();
        // The quantity was raised to 2 before adding, which the badge shows next.
        detail.findViewById(R.id.product_detail_add_cart_btn).performClick();
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("恭喜您，商品已添加至购物车", ShadowToast.getTextOfLatestToast());
        assertEquals("2", badge.getText().toString());
        // The first line of the first cart group records spec 1021, though no spec row was tapped.
        assertEquals(1021, LogicService.cartManager().loadCartList().get(0).getmCartList().get(0).getmProductAttrId());
    }

    @Test
    public void favouritesList() {
        login(newMobile());
        Result store = new Result();
        Result product = new Result();
        // Favourites are added through the manager, not the UI, and each Result's done flag is
        // polled until both answers are back.
        LogicService.favoriteManager().addFavoriteStore(2, store);
        LogicService.favoriteManager().addFavoriteProduct(201, product);
        waitFor(() -> store.done && product.done);
        FavoriteActivity favorites = open(FavoriteActivity.class);
        // each tile opens its store or product
        waitFor(() -> tiles(favorites, R.id.favorite_store_grid, "KEY_STORE_ID").equals(List.of(2))
                && tiles(favorites, R.id.favorite_product_grid, "KEY_PRODUCT_ID").equals(List.of(201)));
        // the next user starts with none of them
        LogicService.accountManager().logout();
        assertTrue(LogicService.favoriteManager().loadFavoriteStore().isEmpty()
                && LogicService.favoriteManager().loadFavoriteProduct().isEmpty());
    }

    @Test
    public void favouriteStore() {
        login(newMobile());
        // The first tap adds the store, and the grid then holds only store 1.
        favourite(openStore(1), "已加入优选");
        assertFavourites(R.id.favorite_store_grid, "KEY_STORE_ID", List.of(1));
        // A freshly opened store screen reads the saved state, so a second tap removes it and the
        // grid is empty.
        favourite(openStore(1), "已取消优选");
        assertFavourites(R.id.favorite_store_grid, "KEY_STORE_ID", List.of());
    }

    @Test
    public void favouriteProduct() {
        login(newMobile());
        favourite(openProduct(202), "已加入优选");
        assertFavourites(R.id.favorite_product_grid, "KEY_PRODUCT_ID", List.of(202));
        favourite(openProduct(202), "已取消优选");
        assertFavourites(R.id.favorite_product_grid, "KEY_PRODUCT_ID", List.of());
    }

    // ---- helpers

    private static StoreProductActivity openStore(int storeId) {
        StoreProductActivity store = Robolectric.buildActivity(StoreProductActivity.class,
                new Intent().putExtra("KEY_STORE_ID", storeId)).setup().get();
        // The screen is ready once the store manager has cached this store's detail.
        waitFor(() -> LogicService.storeManager().loadStoreDetail(storeId) != null);
        return store;
    }

    private static ProductDetailActivity openProduct(int productId) {
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class,
                new Intent().putExtra("KEY_PRODUCT_ID", productId)).setup().get();
        // A non-empty total means the product detail arrived and was drawn.
        waitFor(() -> text(detail, R.id.product_detail_count_tv).length() > 0);
        return detail;
    }

    /**
     * Taps the favourite icon once the server's answer set it (the icon is redrawn then, or three
     * seconds pass), then waits for the toast; the icon has flipped.
     */
    private static void favourite(Activity activity, String toast) {
        // Child 1 of the navigation bar is its right side, which holds the favourite icon.
        ViewGroup right = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.navigationbar)).getChildAt(1);
        ImageView icon = (ImageView) right.findViewById(R.id.navigation_btn_image);
        Drawable first = icon.getDrawable();
        // If the server's answer leaves the drawable object unchanged, the wait ends at this
        // deadline.
        long end = System.currentTimeMillis() + 3000;
        waitFor(() -> icon.getDrawable() != first || System.currentTimeMillis() > end);
        // The icon's source resource tells whether the item was a favourite before the tap.
        boolean wasOn = shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.ic_collect;
        // Resetting toasts keeps an older toast with the same text from ending the wait early.
        ShadowToast.reset();
        ((View) icon.getParent()).performClick();
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(wasOn ? R.drawable.ic_no_collect : R.drawable.ic_collect,
                shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    private static void assertFavourites(int gridId, String key, List<Integer> ids) {
        // Each call opens a new FavoriteActivity so the grids are loaded again from the current
        // state.
        FavoriteActivity favorites = open(FavoriteActivity.class);
        // waitFor repeats tiles until the ids match, and every try taps all tiles and uses up
        // their intents.
        waitFor(() -> tiles(favorites, gridId, key).equals(ids));
    }

    /** Taps every tile of a favourites grid and gives the ids the started screens got. */
    private static List<Integer> tiles(FavoriteActivity favorites, int gridId, String key) {
        AdapterView<?> grid = (AdapterView<?>) favorites.findViewById(gridId);
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // getView with a null convertView builds a fresh view for position i and clicks it, so
            // tiles outside the visible area are also tapped. Ids come out in adapter order, one
            // intent per tile.
            grid.getAdapter().getView(i, null, grid).performClick();
            ids.add(started(favorites).getIntExtra(key, 0));
        }
        return ids;
    }

    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> cls) {
        // This returns the first attached fragment of the class, and it fails the test if there is
        // none.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    private static Intent started(Activity activity) {
        // Takes the oldest recorded start off the queue and returns null when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static int count(PullToRefreshListView list) {
        ListAdapter adapter = list.getRefreshableView().getAdapter();
        // The adapter counts header and footer views as well. With no headers and two footers, a
        // count of 12 gives 10 rows.
        return adapter.getCount() - list.getRefreshableView().getHeaderViewsCount()
                - list.getRefreshableView().getFooterViewsCount();
    }

    private static String name(PullToRefreshListView list, int position) {
        return text(row(list.getRefreshableView(), position), R.id.product_name);
    }

    private static void click(ViewPager pager, int position) {
        ((View) pager.getAdapter().instantiateItem(pager, position)).performClick();
    }

    /**
     * This is a depth-first search in pre-order that checks the root first and returns null when
     * nothing matches.
     */
    private static <T extends View> T findView(View root, Class<T> cls) {
        if (cls.isInstance(root)) {
            return cls.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = findView(group.getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Drags the list down well past its header and lets go. */
    private static void pull(View view) {
        // All events share one timestamp, and only the positions move.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // 75 moves in steps of 20 pixels, from y 20 to 1500, pull well past the header's height.
        for (int y = 20; y <= 1500; y += 20) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 1500, 0));
    }
}
