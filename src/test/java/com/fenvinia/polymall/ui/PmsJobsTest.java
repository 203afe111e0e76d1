/*
 * Exercises the property service features: binding and switching houses, the entry page with
 * weather and notices, bills and their payment, reports and affairs. Each feature is reached from
 * its own entry and checked against known server data. freshUserWithHouses makes a new account
 * with chosen rooms bound, and seededUser logs in the account that already has data. Tabbed
 * screens are read through tabPage, which switches tab, idles the main looper and returns the
 * visible fragment's view. Payment tests change the WeChat and Alipay results and restore them in
 * finally blocks. MediaScan answers media store calls for the camera test.
 */
package com.fenvinia.polymall.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RatingBar;
import android.widget.TabHost;
import android.widget.TextView;

import com.fenvinia.polymall.R;
import com.fenvinia.polymall.ServerTest;
import com.fenvinia.polymall.logic.LogicService;
import com.fenvinia.polymall.logic.pms.IPmsManager;
import com.fenvinia.polymall.logic.pms.model.EventInfo;
import com.fenvinia.polymall.logic.pms.model.FeeInfo;
import com.fenvinia.polymall.ui.home.HouseListActivity;
import com.fenvinia.polymall.ui.pms.PmsEntryActivity;
import com.fenvinia.polymall.ui.pms.affair.PmsAffairDetailActivity;
import com.fenvinia.polymall.ui.pms.affair.PmsAffairListActivity;
import com.fenvinia.polymall.ui.pms.affair.PmsPostAffairActivity;
import com.fenvinia.polymall.ui.pms.event.PmsEventCommentActivity;
import com.fenvinia.polymall.ui.pms.event.PmsEventDetailActivity;
import com.fenvinia.polymall.ui.pms.event.PmsEventListActivity;
import com.fenvinia.polymall.ui.pms.event.PmsPostEventActivity;
import com.fenvinia.polymall.ui.pms.fee.FeePayActivity;
import com.fenvinia.polymall.ui.pms.fee.PmsFeeListActivity;
import com.fenvinia.polymall.ui.pms.msg.PmsMsgDetailActivity;
import com.fenvinia.polymall.ui.pms.msg.PmsMsgListActivity;
import com.fenvinia.polymall.ui.pms.property.AddPropertyActivity;
import com.fenvinia.polymall.ui.pms.property.ChoosePropertyChildrenActivity;
import com.fenvinia.polymall.ui.pms.property.ChoosePropertyProjectActivity;
import com.fenvinia.polymall.ui.web.WebActivity;
import com.fenvinia.polymall.ui.widget.NavigationBar;
import com.fenvinia.polymall.wxapi.WXPayEntryActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** The property service jobs, each from its entry, against the stand-in server. */
public class PmsJobsTest extends ServerTest {

    // ---- helpers

    /** A fresh user with the given rooms bound and the houses loaded. */
    private static void freshUserWithHouses(int... rooms) {
        // Logging out first starts the new account from no session. Each room is bound with a
        // fixed name and phone and must succeed. With no rooms the account has no house at all,
        // which bindHouse and listsWithoutAHouse rely on. User info is loaded last so it reflects
        // the rooms just bound.
        LogicService.accountManager().logout();
        login(newMobile());
        for (int room : rooms) {
            Result bound = new Result();
            LogicService.pmsManager().addPropertyReview(room, "王五", "13900000009", bound);
            waitFor(() -> bound.done);
            assertNull(bound.error);
        }
        loadUserInfo();
    }

    /**
     * Same reset as freshUserWithHouses, but logs in the account whose houses, bills, notices and
     * reports the tests expect.
     */
    private static void seededUser() {
        LogicService.accountManager().logout();
        login(SEEDED_MOBILE);
        loadUserInfo();
    }

    /**
     * Requests the user info and waits for it. An error fails the test here.
     */
    private static void loadUserInfo() {
        Result info = new Result();
        LogicService.accountManager().requestUserInfo(info);
        waitFor(() -> info.done);
        assertNull(info.error);
    }

    /**
     * Builds MainActivity through create, start and resume, then waits until user info is loaded.
     * The controller is returned so tests can reach the activity after results come back.
     */
    private static ActivityController<MainActivity> main() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> LogicService.accountManager().loadUserInfo() != null);
        return main;
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static String title(Activity activity) {
        return ((NavigationBar) activity.findViewById(R.id.navigationbar)).getTitleTextView().getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The text of one view in each row a list holds. */
    private static List<String> rowTexts(ListView list, int id) {
        // Builds one entry per adapter position, in order, each read from the view with the given
        // id. An empty adapter gives an empty list.
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.add(text(row(list, i), id));
        }
        return texts;
    }

    /** The page of the tab shown in a tab screen, after switching to it. */
    private static View tabPage(FragmentActivity activity, int tab) {
        ((TabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTab(tab);
        // Idling runs the queued page switch, so the new page's fragment is attached and marked
        // visible before the search. The first fragment with the visible hint and a view is taken;
        // none fails with the tab index.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f != null && f.getUserVisibleHint() && f.getView() != null) {
                return f.getView();
            }
        }
        throw new AssertionError("no tab " + tab);
    }

    /** The event (or affair) list of a tab, once its request is back. */
    private static ListView eventList(FragmentActivity activity, int tab) {
        // Holds until at least one row is back, so it suits only tabs that are expected to have
        // rows.
        ListView list = tabPage(activity, tab).findViewById(R.id.event_lv);
        waitFor(() -> list.getAdapter().getCount() > 0);
        return list;
    }

    private static List<String> eventRows(FragmentActivity activity, int tab) {
        return rowTexts(eventList(activity, tab), R.id.pms_msg_list_item_title_tv);
    }

    private static void clickEventRow(FragmentActivity activity, int tab, String content) {
        row(eventList(activity, tab), content).performClick();
    }

    /**
     * affairs picks the affair or the report request, both for every status. Once the request
     * completes, the cached list for that status is returned. Callers take element 0 as the entry
     * they just posted.
     */
    private static List<EventInfo> myEvents(boolean affairs) {
        Result result = new Result();
        if (affairs) {
            LogicService.pmsManager().requestAffairList(IPmsManager.EVENT_STATUS_ALL, result);
        } else {
            LogicService.pmsManager().requestEventList(IPmsManager.EVENT_STATUS_ALL, result);
        }
        waitFor(() -> result.done);
        assertNull(result.error);
        return affairs ? LogicService.pmsManager().loadAffairList(IPmsManager.EVENT_STATUS_ALL) : LogicService.pmsManager().loadEventList(IPmsManager.EVENT_STATUS_ALL);
    }

    // ---- houses

    @Test
    public void bindHouse() {
        freshUserWithHouses();
        ActivityController<MainActivity> main = main();
        // A new account without a house has no current house, so the property button leads to the
        // project chooser.
        assertNull(LogicService.accountManager().loadCurrentPmsHouseInfo());
        click(main.get(), R.id.home_pms_btn);
        Activity projects = follow(main.get(), ChoosePropertyProjectActivity.class);
        ListView projectList = projects.findViewById(R.id.property_project_lv);
        waitFor(() -> projectList.getAdapter().getCount() > 0);
        assertEquals(List.of("广东省 广州", "翠湖花园", "广东省 深圳", "海景苑"),
                rowTexts(projectList, R.id.choose_property_item_tv));
        // Area rows and project rows are mixed in the list, so position 1 is the first project,
        // under its area row at position 0.
        projectList.performItemClick(row(projectList, 1), 1, 1);
        Activity level = follow(projects, ChoosePropertyChildrenActivity.class);
        assertEquals("翠湖花园", title(level));
        // Each pick except the room opens another chooser, so level moves on. Picking 101 opens
        // the add form from the last chooser, whose title by then holds the path without the room.
        for (String name : new String[]{"一期", "1栋", "1单元", "101"}) {
            ListView children = level.findViewById(R.id.property_children_lv);
            waitFor(() -> children.getAdapter().getCount() > 0);
            row(children, name).performClick();
            if (!name.equals("101")) {
                level = follow(level, ChoosePropertyChildrenActivity.class);
            }
        }
        assertEquals("一期-1栋-1单元", title(level));
        Activity add = follow(level, AddPropertyActivity.class);
        assertEquals("翠湖花园", text(add, R.id.add_property_project_tv));
        assertEquals("一期-1栋-1单元-101", text(add, R.id.add_property_house_tv));
        // The form asks for the name, then the phone, each with its own toast. Only with both does
        // commit finish the form.
        click(add, R.id.add_property_commit);
        assertEquals("请填写您的姓名，方便我们进行审核", toast());
        type(add, R.id.add_property_name_et, "赵六");
        click(add, R.id.add_property_commit);
        assertEquals("请填写您的电话，方便我们进行审核", toast());
        type(add, R.id.add_property_phone_et, "13900000001");
        click(add, R.id.add_property_commit);
        waitFor(add::isFinishing);
        assertEquals("提交成功，请耐心等待我们的审核", toast());
        // the new MainActivity fetches the user and houses at start
        MainActivity bound = follow(add, MainActivity.class);
        // The bound room becomes the current house, and the new MainActivity's title shows its
        // project.
        waitFor(() -> LogicService.accountManager().loadCurrentPmsHouseInfo() != null);
        assertEquals(1001, LogicService.accountManager().loadCurrentPmsHouseInfo().getmPropertyId());
        waitFor(() -> "翠湖花园".equals(title(bound)));
    }

    @Test
    public void houseListAndSwitch() {
        // Binds two rooms; the first one's project becomes the main title.
        freshUserWithHouses(1002, 1006);
        ActivityController<MainActivity> main = main();
        waitFor(() -> "翠湖花园".equals(title(main.get())));
        ((NavigationBar) main.get().findViewById(R.id.navigationbar)).getTitleTextView().performClick();
        // peekNextStartedActivity leaves the intent queued for follow and keeps a copy, so it can
        // be fed back to MainActivity with receiveResult later.
        Intent intent = shadowOf(main.get()).peekNextStartedActivity();
        Activity houses = follow(main.get(), HouseListActivity.class);
        assertEquals("我的房产", title(houses));
        ListView list = houses.findViewById(R.id.address_list_lv);
        assertEquals(List.of("广州-翠湖花园-一期-1栋-1单元-102", "深圳-海景苑-一期-A座-1单元-1801"),
                rowTexts(list, R.id.address_item_address_tv));
        ImageView check = row(list, 0).findViewById(R.id.address_item_check_image);
        // The first row is the current house, marked by the selected check drawable.
        assertEquals(R.drawable.ic_check_selected, shadowOf(check.getDrawable()).getCreatedFromResId());
        // Clicking the second row makes that house current and finishes with RESULT_OK. Handing
        // the result to MainActivity retitles it to the new project.
        row(list, 1).performClick();
        assertTrue(houses.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(houses).getResultCode());
        assertEquals(1006, LogicService.accountManager().loadCurrentPmsHouseInfo().getmPropertyId());
        shadowOf(main.get()).receiveResult(intent, Activity.RESULT_OK, null);
        assertEquals("海景苑", title(main.get()));
    }

    // ---- entry, weather, notices

    @Test
    public void propertyEntryWithLatestNotices() {
        seededUser();
        ActivityController<MainActivity> main = main();
        click(main.get(), R.id.home_pms_btn);
        Activity entry = follow(main.get(), PmsEntryActivity.class);
        assertEquals("物业服务", title(entry));
        LinearLayout notices = entry.findViewById(R.id.pms_entry_msglist_layout);
        // The notice block must fill to exactly MAX_MSG_SIZE children. The first two are checked
        // by title.
        waitFor(() -> notices.getChildCount() == PmsEntryActivity.MAX_MSG_SIZE);
        assertEquals("电梯年检", text(notices.getChildAt(0), R.id.pms_entry_msg_item_tv));
        assertEquals("停水通知", text(notices.getChildAt(1), R.id.pms_entry_msg_item_tv));
    }

    @Test
    public void weatherForHouseCity() {
        // Weather follows the city of the current house. Room 1006 is in the Shenzhen project, so
        // the area, weather fields and garden name are those of that project.
        freshUserWithHouses(1006);
        Activity entry = open(PmsEntryActivity.class);
        waitFor(() -> "深圳".equals(text(entry, R.id.pms_entry_area_tv)));
        assertEquals("27°", text(entry, R.id.pms_entry_tem_tv));
        assertEquals("晴", text(entry, R.id.pms_entry_weather_tv));
        assertEquals("空气质量：优", text(entry, R.id.pms_entry_quality_tv));
        assertEquals("PM2.5：28", text(entry, R.id.pms_entry_pm25_tv));
        assertEquals("海景苑", text(entry, R.id.pms_entry_garden_tv));
    }

    @Test
    public void noticesWithLoadMore() {
        seededUser();
        Activity entry = open(PmsEntryActivity.class);
        click(entry, R.id.pms_entry_msg_layout);
        Activity notices = follow(entry, PmsMsgListActivity.class);
        assertEquals("社区公告", title(notices));
        ListView list = ((PullToRefreshListView) notices.findViewById(R.id.pull_to_refresh_lv)).getRefreshableView();
        Adapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Counts the wrapped adapter, so the footer is left out; the first page holds ten notices.
        waitFor(() -> adapter.getCount() == 10);
        View first = row(list, 0);
        assertEquals("电梯年检", text(first, R.id.pms_msg_list_item_title_tv));
        assertEquals("2019-03-28 15:00", text(first, R.id.pms_msg_list_item_date_tv));
        assertEquals("1栋电梯4月3日年检", text(first, R.id.pms_msg_list_item_content_tv));
        // the load-more footer (the last footer that takes a click) loads the next page
        for (int i = list.getAdapter().getCount() - 1; !list.getAdapter().getView(i, null, list).performClick(); i--) {
        }
        waitFor(() -> adapter.getCount() == 11);
    }

    @Test
    public void noticeDetail() {
        seededUser();
        Activity entry = open(PmsEntryActivity.class);
        LinearLayout notices = entry.findViewById(R.id.pms_entry_msglist_layout);
        // Waits for at least two notices, then opens the second one. Its content is compared
        // trimmed, so only the words count.
        waitFor(() -> notices.getChildCount() > 1);
        notices.getChildAt(1).performClick();
        Activity detail = follow(entry, PmsMsgDetailActivity.class);
        assertEquals("停水通知", text(detail, R.id.pms_msg_detail_title_tv));
        assertEquals("翠湖花园管理处", text(detail, R.id.pms_msg_detail_publisher_tv));
        assertEquals("2019-03-10 10:30", text(detail, R.id.pms_msg_detail_date_tv));
        assertEquals("因管道检修，3月12日9:00至17:00一期停水，请提前储水。", text(detail, R.id.pms_msg_detail_content_tv).trim());
    }

    // ---- bills

    private static List<String> feeGroups(FragmentActivity activity, int tab) {
        // Switches to the tab and waits for at least one month group. Each group view is rendered
        // fresh, with no convertView, and read as its date and amount joined by a space.
        ExpandableListView fees = tabPage(activity, tab).findViewById(R.id.fee_lv);
        waitFor(() -> fees.getExpandableListAdapter().getGroupCount() > 0);
        List<String> groups = new ArrayList<>();
        for (int i = 0; i < fees.getExpandableListAdapter().getGroupCount(); i++) {
            View group = fees.getExpandableListAdapter().getGroupView(i, false, null, fees);
            groups.add(text(group, R.id.fee_date_tv) + " " + text(group, R.id.fee_count_tv));
        }
        return groups;
    }

    @Test
    public void billsOverdueAndAll() {
        seededUser();
        ActivityController<MainActivity> main = main();
        click(main.get(), R.id.home_wallet_btn);
        FragmentActivity bills = follow(main.get(), PmsFeeListActivity.class);
        assertEquals("物业账单", title(bills));
        // Tab 0 holds the two overdue months and tab 1 all four, newest first.
        assertEquals(List.of("2019-04 ￥161.10", "2019-03 ￥200.02"), feeGroups(bills, 0));
        assertEquals(List.of("2019-04 ￥161.10", "2019-03 ￥200.02", "2019-02 ￥161.10", "2019-01 ￥203.10"),
                feeGroups(bills, 1));
        ExpandableListView fees = tabPage(bills, 0).findViewById(R.id.fee_lv);
        // Takes child 1 of group 1, the water line of the second overdue month. Its five fields
        // joined by spaces must match whole: 10 tons at 3.50 is 35.00, plus the 0.70 late fee,
        // gives 35.70.
        View water = fees.getExpandableListAdapter().getChildView(1, 1, true, null, fees);
        assertEquals("水费 ￥35.70 用水量 : 10吨 单价 : ￥3.50元/吨 滞纳金 : ￥0.70", String.join(" ",
                text(water, R.id.fee_child_title_tv), text(water, R.id.fee_child_count_tv),
                text(water, R.id.fee_child_column_tv), text(water, R.id.fee_child_price_tv),
                text(water, R.id.fee_child_fine_price_tv)));
    }

    /** The seeded user's bills, the pay button, and the pay screen it opens with the overdue months. */
    private static FeePayActivity payScreen() {
        seededUser();
        FragmentActivity bills = open(PmsFeeListActivity.class);
        // Loading the all tab first, then waiting for exactly two overdue bills, means the overdue
        // list is loaded before the pay button reads it. The button passes those months
        // comma-joined, newest first, in KEY_DATES.
        feeGroups(bills, 1);
        waitFor(() -> LogicService.pmsManager().loadFeeList(IPmsManager.FEE_TYPE_OVERDUE).size() == 2);
        bills.findViewById(R.id.fee_pay_btn).performClick();
        FeePayActivity pay = follow(bills, FeePayActivity.class);
        assertEquals("2019-04,2019-03", pay.getIntent().getStringExtra("KEY_DATES"));
        return pay;
    }

    @Test
    public void payOverdueBillsWithWeChat() {
        FeePayActivity pay = payScreen();
        assertEquals("订单支付", title(pay));
        // The whole flow sits in try, so WeChat's code returns to -2 even when an assertion fails
        // midway. With -2 the screen stays open after the cancel toast; with 0 it finishes with
        // RESULT_OK.
        try {
            click(pay, R.id.pay_btn);
            follow(pay, WXPayEntryActivity.class);
            waitFor(() -> "取消支付".equals(toast()));
            assertTrue(!pay.isFinishing());
            WXAPIFactory.setErrCode(0);
            click(pay, R.id.pay_btn);
            follow(pay, WXPayEntryActivity.class);
            waitFor(pay::isFinishing);
            assertEquals("支付成功", toast());
            assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        } finally {
            WXAPIFactory.setErrCode(-2);
        }
    }

    @Test
    public void payOverdueBillsWithAlipay() {
        FeePayActivity pay = payScreen();
        // Same shape with Alipay after selecting its row. Status "6001" leaves the screen open
        // with the install hint, and "9000" closes it with RESULT_OK.
        try {
            click(pay, R.id.pay_alipay_layout);
            click(pay, R.id.pay_btn);
            waitFor(() -> "支付失败，请确认安装支付宝客户端".equals(toast()));
            assertTrue(!pay.isFinishing());
            PayTask.setResultStatus("9000");
            click(pay, R.id.pay_btn);
            waitFor(pay::isFinishing);
            assertEquals("支付成功", toast());
            assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        } finally {
            PayTask.setResultStatus("6001");
        }
    }

    @Test
    public void noOverdueBillsRefused() {
        freshUserWithHouses(1002);
        FragmentActivity bills = open(PmsFeeListActivity.class);
        // Room 1002 has an empty overdue list. Idling lets the UI updates queued by that reply run
        // before the click.
        waitFor(() -> LogicService.pmsManager().loadFeeList(IPmsManager.FEE_TYPE_OVERDUE).isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        bills.findViewById(R.id.fee_pay_btn).performClick();
        assertEquals("暂无欠费账单", toast());
        // The button only toasts. getNextStartedActivity returning null shows that no screen was
        // started.
        assertNull(shadowOf(bills).getNextStartedActivity());
    }

    @Test
    public void moreBillsFollowTheFirstPage() {
        // Room 1007 has more bills than one page holds. The first request and one more give 48 in
        // all, so the second page is appended, not swapped in.
        freshUserWithHouses(1007);
        Result first = new Result();
        LogicService.pmsManager().requestFeeList(IPmsManager.FEE_TYPE_ALL, first);
        waitFor(() -> first.done);
        Result more = new Result();
        LogicService.pmsManager().requestMoreFeeList(IPmsManager.FEE_TYPE_ALL, more);
        waitFor(() -> more.done);
        List<FeeInfo> fees = LogicService.pmsManager().loadFeeList(IPmsManager.FEE_TYPE_ALL);
        assertEquals(48, fees.size());
        assertEquals("2015-05", fees.get(47).getmDate());
    }

    @Test
    public void billsGoWithTheirUser() {
        seededUser();
        Result fees = new Result();
        LogicService.pmsManager().requestFeeList(IPmsManager.FEE_TYPE_OVERDUE, fees);
        waitFor(() -> fees.done);
        // The seeded account starts with two overdue bills.
        assertEquals(2, LogicService.pmsManager().loadFeeList(IPmsManager.FEE_TYPE_OVERDUE).size());
        freshUserWithHouses(1002);
        // No fee request is made for the new account, yet its cached overdue list is empty, so the
        // cache does not outlive the account that loaded it.
        assertTrue(LogicService.pmsManager().loadFeeList(IPmsManager.FEE_TYPE_OVERDUE).isEmpty());
    }

    @Test
    public void listsWithoutAHouse() {
        // a tab asks before it is attached; with no house that fails at once
        freshUserWithHouses();
        // Passes as long as opening the three screens raises nothing. Only the bills tab is also
        // checked, and it must hold no groups.
        FragmentActivity bills = open(PmsFeeListActivity.class);
        assertEquals(0, ((ExpandableListView) tabPage(bills, 0).findViewById(R.id.fee_lv)).getExpandableListAdapter().getGroupCount());
        open(PmsEventListActivity.class);
        open(PmsAffairListActivity.class);
    }

    // ---- reports

    @Test
    public void reportIssue() throws Exception {
        // Binds a fresh account to room 1003, then opens the report form from the entry page;
        // posting with no content is refused first.
        freshUserWithHouses(1003);
        Activity entry = open(PmsEntryActivity.class);
        click(entry, R.id.pms_entry_event_layout);
        Activity post = follow(entry, PmsPostEventActivity.class);
        assertEquals("我要报事", title(post));
        click(post, R.id.pms_post_event_post_btn);
        assertEquals("请填写报事内容", toast());
        type(post, R.id.pms_post_event_et, "卫生间漏水");
        // the calendar: the 15th of next month, then 确定
        click(post, R.id.pms_post_event_appointTime_layout);
        // Takes the latest dialog. In its calendar, child 0 is read as the header row and child 2
        // as the week rows, and every cell whose text is 15 gets a click.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ViewGroup calendar = dialog.findViewById(R.id.party_timepick_calendar);
        ((ViewGroup) calendar.getChildAt(0)).getChildAt(2).performClick();
        ViewGroup days = (ViewGroup) calendar.getChildAt(2);
        for (int r = 0; r < days.getChildCount(); r++) {
            ViewGroup week = (ViewGroup) days.getChildAt(r);
            for (int c = 0; c < week.getChildCount(); c++) {
                if ("15".equals(((TextView) week.getChildAt(c)).getText().toString())) {
                    week.getChildAt(c).performClick();
                }
            }
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The expected date adds a month, then sets the 15th. If a month of 30 days follows the
        // 31st, add gives the 30th of that month, and set then gives its 15th, so the month stays
        // right.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.MONTH, 1);
        day.set(Calendar.DAY_OF_MONTH, 15);
        String date = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
        // The shown text must start with that date and a space; the time after it is left free.
        // The message shows both strings.
        assertTrue(text(post, R.id.pms_post_event_date_tv) + " / " + date, text(post, R.id.pms_post_event_date_tv).startsWith(date + " "));
        addPhoto(post, R.id.post_comment_add_image);
        click(post, R.id.pms_post_event_post_btn);
        waitFor(post::isFinishing);
        assertEquals("报事成功", toast());
        // The newest report must carry the typed content and the one photo added above.
        EventInfo event = myEvents(false).get(0);
        assertEquals("卫生间漏水", event.getmContent());
        assertEquals(1, event.getmImgUrlList().size());
    }

    /** The photo cells of a report or affair screen, the add tile left out. */
    private static int photos(Activity post) {
        // Subtracts the add tile, so a grid count of 1 means no photo yet.
        return ((GridView) post.findViewById(R.id.post_comment_photo_grid)).getAdapter().getCount() - 1;
    }

    /** The media store's scan, which the system runs on a camera's file:// target. */
    public static class MediaScan extends ContentProvider {
        /**
         * Answers any call, whatever the method name, by putting a file Uri for the path passed as
         * arg under EXTRA_STREAM. onCreate returns true so the provider counts as started; the
         * other operations return null or 0.
         */
        @Override public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    @Test
    public void albumImageWithoutPathAddsNoPhoto() {
        seededUser();
        // Runs for both post screens. The album result is a content Uri whose authority has no
        // registered provider, and the grid must end with only the add tile.
        for (Class<? extends Activity> type : List.of(PmsPostEventActivity.class, PmsPostAffairActivity.class)) {
            Activity post = open(type);
            photoDialog(post, R.id.post_comment_add_image, R.id.item_popupwindows_photo);
            // a picker whose provider answers no query
            Intent album = shadowOf(post).getNextStartedActivity();
            shadowOf(post).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://cloud/images/9")));
            assertEquals(0, photos(post));
        }
    }

    @Test
    public void cameraPhotoAfterRecreate() {
        seededUser();
        // Registers MediaScan under the media store authority, so calls the screens make to that
        // authority reach it.
        Robolectric.setupContentProvider(MediaScan.class, MediaStore.AUTHORITY);
        for (Class<? extends Activity> type : List.of(PmsPostEventActivity.class, PmsPostAffairActivity.class)) {
            ActivityController<? extends Activity> post = Robolectric.buildActivity(type).setup();
            photoDialog(post.get(), R.id.post_comment_add_image, R.id.item_popupwindows_camera);
            // The camera request must carry ACTION_IMAGE_CAPTURE. Its request code is kept to
            // answer the recreated activity.
            ShadowActivity.IntentForResult camera = shadowOf(post.get()).getNextStartedActivityForResult();
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
            // the system recreates the screen while the camera is in front
            post.recreate();
            // The result comes with no data Intent, so the grid gains one photo only if the
            // recreated instance still knows where the capture went.
            shadowOf(post.get()).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, null);
            assertEquals(1, photos(post.get()));
        }
    }

    @Test
    public void lastHourKeepsTheDay() {
        seededUser();
        Activity post = open(PmsPostEventActivity.class);
        click(post, R.id.pms_post_event_appointTime_layout);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        NumberPicker hour = dialog.findViewById(R.id.party_timepick_hour);
        // NumberPicker.setValue does not notify the listener, so the listener is called by hand
        // with 0 as the old value. The dialog then reacts as to a user scroll.
        hour.setValue(hour.getMaxValue());
        shadowOf(hour).getOnValueChangeListener().onValueChange(hour, 0, hour.getValue());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Picking the last hour must keep today's date, so the text must start with today and hour
        // 23.
        assertTrue(text(post, R.id.pms_post_event_date_tv), text(post, R.id.pms_post_event_date_tv).startsWith(today + " 23:"));
    }

    @Test
    public void myReportsByStatus() {
        seededUser();
        ActivityController<MainActivity> main = main();
        click(main.get(), R.id.me_event_layout);
        FragmentActivity list = follow(main.get(), PmsEventListActivity.class);
        assertEquals("我的报事", title(list));
        // Tab 0 holds open reports, tab 1 finished ones and tab 2 all. The checks also make sure
        // no report shows in the other status tab. Each eventRows call switches tab and waits
        // again.
        List<String> open = eventRows(list, 0);
        assertTrue(open.contains("小区门口路面积水") && !open.contains("楼道灯不亮"));
        List<String> done = eventRows(list, 1);
        assertTrue(done.containsAll(List.of("楼道灯不亮", "厨房水龙头漏水")) && !done.contains("小区门口路面积水"));
        assertTrue(eventRows(list, 2).containsAll(List.of("小区门口路面积水", "楼道灯不亮", "厨房水龙头漏水")));
    }

    @Test
    public void reportDetailWithProgress() {
        seededUser();
        FragmentActivity list = open(PmsEventListActivity.class);
        // Opens a finished report from tab 1; the wait on its status covers the detail reply.
        // Three progress steps are listed, and the photo block is hidden for this report.
        clickEventRow(list, 1, "厨房水龙头漏水");
        Activity detail = follow(list, PmsEventDetailActivity.class);
        waitFor(() -> "已完成".equals(text(detail, R.id.pms_event_detail_status_tv)));
        assertEquals("厨房水龙头漏水", text(detail, R.id.pms_event_detail_content_tv));
        assertEquals("已回访", text(detail, R.id.pms_event_detail_return_status_tv));
        assertEquals("已评价", text(detail, R.id.pms_event_detail_comment_status_tv));
        assertEquals("【4星】师傅来得很快", text(detail, R.id.pms_event_detail_comment_tv));
        LinearLayout flows = detail.findViewById(R.id.pms_event_detail_order_flow_layout);
        assertEquals(3, flows.getChildCount());
        assertEquals(View.GONE, detail.findViewById(R.id.pms_event_detail_photo_layout).getVisibility());
    }

    @Test
    public void latestStepIsSelected() {
        seededUser();
        Intent intent = new Intent().putExtra("KEY_EVENT_ID", 1);
        Activity detail = Robolectric.buildActivity(PmsEventDetailActivity.class, intent).setup().get();
        LinearLayout flows = detail.findViewById(R.id.pms_event_detail_order_flow_layout);
        // Report 1 has three steps. Only the last one is selected, checked at both ends.
        waitFor(() -> flows.getChildCount() == 3);
        assertTrue(!flows.getChildAt(0).isSelected() && flows.getChildAt(2).isSelected());
    }

    @Test
    public void rateReport() {
        // Binds a fresh account to room 1004 and posts a report through the manager with two empty
        // string arguments. The detail is then opened by the id of the newest report, which is
        // still unrated.
        freshUserWithHouses(1004);
        Result posted = new Result();
        LogicService.pmsManager().postEvent("门铃坏了", "", "", posted);
        waitFor(() -> posted.done);
        int id = myEvents(false).get(0).getmId();
        Intent intent = new Intent().putExtra("KEY_EVENT_ID", id);
        Activity detail = Robolectric.buildActivity(PmsEventDetailActivity.class, intent).setup().get();
        waitFor(() -> "未评价（点击进行评价）".equals(text(detail, R.id.pms_event_detail_comment_status_tv)));
        click(detail, R.id.pms_event_detail_comment_status_tv);
        // Peeks the comment intent so the comment screen's result can be handed back with it. The
        // comment screen checks the text, then the rating.
        Intent commentIntent = shadowOf(detail).peekNextStartedActivity();
        Activity comment = follow(detail, PmsEventCommentActivity.class);
        assertEquals("评价", title(comment));
        click(comment, R.id.post_comment_send_btn);
        assertEquals("请写下您的评论", toast());
        type(comment, R.id.post_comment_et, "修得很快");
        click(comment, R.id.post_comment_send_btn);
        assertEquals("请滑动星星给服务打分", toast());
        ((RatingBar) comment.findViewById(R.id.speed_rating_bar)).setRating(5);
        ((RatingBar) comment.findViewById(R.id.skill_rating_bar)).setRating(3);
        click(comment, R.id.post_comment_send_btn);
        waitFor(comment::isFinishing);
        assertEquals("评价成功", toast());
        // Passes on the result code the comment screen finished with. The detail then reloads and
        // shows the rated state with the typed text.
        shadowOf(detail).receiveResult(commentIntent, shadowOf(comment).getResultCode(), null);
        waitFor(() -> "已评价".equals(text(detail, R.id.pms_event_detail_comment_status_tv)));
        assertEquals("【2星】修得很快", text(detail, R.id.pms_event_detail_comment_tv));
    }

    // ---- affairs

    @Test
    public void submitAffairWithPhoto() throws Exception {
        // Binds a fresh account to room 1005 and runs the report flow on the affair screen. The
        // empty-content toast uses the report wording. The one photo added must show as one image
        // in the newest affair.
        freshUserWithHouses(1005);
        Activity entry = open(PmsEntryActivity.class);
        click(entry, R.id.pms_entry_affair_layout);
        Activity post = follow(entry, PmsPostAffairActivity.class);
        assertEquals("业务办理", title(post));
        click(post, R.id.pms_post_event_post_btn);
        assertEquals("请填写报事内容", toast());
        type(post, R.id.pms_post_event_et, "办理车位卡");
        addPhoto(post, R.id.post_comment_add_image);
        click(post, R.id.pms_post_event_post_btn);
        waitFor(post::isFinishing);
        assertEquals("提交办理成功", toast());
        EventInfo affair = myEvents(true).get(0);
        assertEquals("办理车位卡", affair.getmContent());
        assertEquals(1, affair.getmImgUrlList().size());
    }

    @Test
    public void affairGuidePage() {
        seededUser();
        Activity post = open(PmsPostAffairActivity.class);
        click(post, R.id.pms_post_event_appointTime_layout);
        Activity web = follow(post, WebActivity.class);
        // On the affair screen the appointment-time row opens a guide page, not a calendar. The
        // expected URL is built from the server's base URL.
        String url = SERVER.baseUrl() + "/wechat/page/cs/illustrateTemp.html";
        View view = web.findViewById(R.id.web_webview_container);
        // Descends through first children until it reaches the WebView, so the check does not
        // depend on how deep the container nests it.
        while (!(view instanceof WebView)) {
            view = ((ViewGroup) view).getChildAt(0);
        }
        assertEquals(url, shadowOf((WebView) view).getLastLoadedUrl());
    }

    @Test
    public void myAffairsByStatus() {
        seededUser();
        ActivityController<MainActivity> main = main();
        click(main.get(), R.id.me_affair_layout);
        FragmentActivity list = follow(main.get(), PmsAffairListActivity.class);
        assertEquals("我的办理", title(list));
        // Same status split as reports: tab 0 open, tab 1 finished, tab 2 all. Each eventRows call
        // reloads its tab.
        assertTrue(eventRows(list, 0).contains("办理装修许可") && !eventRows(list, 0).contains("办理门禁卡"));
        assertTrue(eventRows(list, 1).contains("办理门禁卡") && !eventRows(list, 1).contains("办理装修许可"));
        assertTrue(eventRows(list, 2).containsAll(List.of("办理装修许可", "办理门禁卡")));
    }

    @Test
    public void affairDetail() {
        seededUser();
        FragmentActivity list = open(PmsAffairListActivity.class);
        clickEventRow(list, 1, "办理门禁卡");
        Activity detail = follow(list, PmsAffairDetailActivity.class);
        // The finished affair from tab 1 shows affair wording for the title and content label. Its
        // follow-up visit failed, and its rating row still offers a click to rate.
        assertEquals("我的办理", title(detail));
        assertEquals("办理内容", text(detail, R.id.pms_event_detail_content_title_tv));
        waitFor(() -> "已完成".equals(text(detail, R.id.pms_event_detail_status_tv)));
        assertEquals("办理门禁卡", text(detail, R.id.pms_event_detail_content_tv));
        assertEquals("回访失败", text(detail, R.id.pms_event_detail_return_status_tv));
        assertEquals("未评价（点击进行评价）", text(detail, R.id.pms_event_detail_comment_status_tv));
    }
}
