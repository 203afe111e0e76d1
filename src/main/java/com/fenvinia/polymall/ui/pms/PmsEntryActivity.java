/*
 * Shows the property-service home screen: a weather panel, the current house's garden name, up to
 * three message titles, and buttons that open the event, affair and message-list screens. onCreate
 * first paints both panels from data the pms manager already holds through loadWeather and
 * loadMsgList, then asks the manager to refresh. Each success callback repaints from the loaded
 * data again, so the two reset methods are the only path from stored data to the views. Failure
 * callbacks do nothing, so whatever was painted earlier stays on screen.
 */
package com.fenvinia.polymall.ui.pms;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvinia.polymall.R;
import com.fenvinia.polymall.logic.LogicService;
import com.fenvinia.polymall.logic.account.PmsHouseInfo;
import com.fenvinia.polymall.logic.base.RequestDataCallback;
import com.fenvinia.polymall.logic.base.RequestDataListCallback;
import com.fenvinia.polymall.logic.pms.model.MsgInfo;
import com.fenvinia.polymall.logic.pms.model.WeatherInfo;
import com.fenvinia.polymall.ui.BaseActivity;
import com.fenvinia.polymall.ui.pms.affair.PmsPostAffairActivity;
import com.fenvinia.polymall.ui.pms.event.PmsPostEventActivity;
import com.fenvinia.polymall.ui.pms.msg.PmsMsgListActivity;
import com.fenvinia.polymall.ui.widget.NavigationBar;
import com.fenvinia.polymall.ui.widget.NavigationBarItemFactory;
import com.fenvinia.polymall.ui.widget.UrlImageView;
import com.fenvinia.polymall.utils.SystemInfoUtil;

import java.util.List;

public class PmsEntryActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Upper bound on message rows drawn here: with 5 loaded messages, only indexes 0 to 2 are
     * shown.
     */
    public static final int MAX_MSG_SIZE = 3;

    protected NavigationBar mNavigationBar;

    protected LinearLayout mEventBtn;
    protected LinearLayout mAffairBtn;
    protected LinearLayout mMsgBtn;

    protected TextView mAreaTv;
    protected TextView mTemTv;
    protected TextView mQualityTv;
    protected TextView mWeatherTv;
    protected TextView mPm25Tv;
    protected UrlImageView mWeatherIcon;

    protected LinearLayout mMsgListLayout;

    protected TextView mGardenTv;

    /**
     * Views must be looked up before resetWeatherView and resetMsgView write into them, and the
     * resets run before the requests so stored data appears at once instead of after the network
     * round trip.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pms_entry);
        initNavigation();

        mEventBtn = (LinearLayout)findViewById(R.id.pms_entry_event_layout);
        mAffairBtn = (LinearLayout)findViewById(R.id.pms_entry_affair_layout);
        mMsgBtn = (LinearLayout)findViewById(R.id.pms_entry_msg_layout);

        mAreaTv = (TextView)findViewById(R.id.pms_entry_area_tv);
        mTemTv = (TextView)findViewById(R.id.pms_entry_tem_tv);
        mQualityTv = (TextView)findViewById(R.id.pms_entry_quality_tv);
        mWeatherTv = (TextView)findViewById(R.id.pms_entry_weather_tv);
        mPm25Tv = (TextView)findViewById(R.id.pms_entry_pm25_tv);
        mWeatherIcon = (UrlImageView)findViewById(R.id.pms_entry_weather_icon);
        mGardenTv = (TextView)findViewById(R.id.pms_entry_garden_tv);

        mEventBtn.setOnClickListener(this);
        mAffairBtn.setOnClickListener(this);
        mMsgBtn.setOnClickListener(this);

        mMsgListLayout =(LinearLayout)findViewById(R.id.pms_entry_msglist_layout);

        resetWeatherView();
        resetMsgView();

        requestWeather();
        requestMsgList();
    }

    /**
     * The bar gets a clear background, a white back item wired to the factory's back listener, and
     * the service title.
     */
    protected void initNavigation() {
        mNavigationBar = (NavigationBar)findViewById(R.id.navigationbar);
        mNavigationBar.setBackgroundResource(R.color.clear);
        mNavigationBar.setLeftButtonView(NavigationBarItemFactory.createNavigationItem(this, NavigationBarItemFactory.NavigationItemType.BACK_WHITE));
        mNavigationBar.setLeftButtonClickListener(NavigationBarItemFactory.createBackClickListener(this));
        mNavigationBar.setTitle("物业服务");
    }

    /**
     * When loadWeather returns null no view is touched, so the layout defaults stay; the garden
     * name is set only inside this branch, so it stays unchanged without weather data even if a
     * house is known.
     */
    protected void resetWeatherView() {
        WeatherInfo weatherInfo = LogicService.pmsManager().loadWeather();
        if (weatherInfo != null) {
            mAreaTv.setText(weatherInfo.getmArea());
            // The temperature is concatenated with a degree sign, so 26 shows as "26°".
            mTemTv.setText(weatherInfo.getmTemperature() + "°");
            mWeatherTv.setText(weatherInfo.getmWeather());
            mQualityTv.setText(String.format("空气质量：%s", weatherInfo.getmQuality()));
            // %d formats a whole number, so getmPm25 has to yield an integer type or String.format
            // throws at runtime.
            mPm25Tv.setText(String.format("PM2.5：%d", weatherInfo.getmPm25()));
            mWeatherIcon.setImageUrl(weatherInfo.getmWeatherPic());

            PmsHouseInfo pmsHouseInfo = LogicService.accountManager().loadCurrentPmsHouseInfo();
            if (pmsHouseInfo != null) {
                mGardenTv.setText(pmsHouseInfo.getmAddressGarden());
            }
        }
    }

    protected void resetMsgView() {
        // Clearing first matters because this runs once from onCreate and again after each
        // successful refresh; without it, each refresh would append another set of rows.
        mMsgListLayout.removeAllViews();

        List<MsgInfo> msgList = LogicService.pmsManager().loadMsgList();
        if (msgList != null) {
            // Math.min bounds the loop: 2 messages give 2 rows, 7 give 3, and a null list gives
            // none.
            for (int i = 0; i < Math.min(MAX_MSG_SIZE, msgList.size()); i++) {
                // Inflated with no parent, so the params below set the row's size: full width,
                // content height, and a 1dp top margin converted to pixels by dip2px.
                PmsEntryMsgItemView pmsEntryMsgItemView = (PmsEntryMsgItemView)LayoutInflater.from(this).inflate(R.layout.view_pms_entry_msg_item, null);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, SystemInfoUtil.dip2px(this, 1), 0 ,0);
                mMsgListLayout.addView(pmsEntryMsgItemView, layoutParams);
                // Each row binds its own message and handles its own click to open the detail
                // screen.
                pmsEntryMsgItemView.resetView(msgList.get(i));
            }
        }
    }

    protected void requestWeather() {
        LogicService.pmsManager().requestWeather(new RequestDataCallback() {

            @Override
            public void onSuccess() {
                resetWeatherView();
            }

            @Override
            public void onFailure(String errMsg) {

            }
        });
    }

    /**
     * The hasMore flag is ignored; a refresh always redraws only the first MAX_MSG_SIZE messages.
     */
    protected void requestMsgList() {
        LogicService.pmsManager().requestMsgList(new RequestDataListCallback() {

            @Override
            public void onSuccess(boolean hasMore) {
                resetMsgView();
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    /**
     * Dispatches by the ids of the three buttons registered in onCreate; any other id does
     * nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pms_entry_event_layout:
                goEvent();
                break;

            case R.id.pms_entry_affair_layout:
                goAffair();
                break;

            case R.id.pms_entry_msg_layout:
                goMsg();
                break;

            default:
                break;
        }
    }

    /**
     * Each go method starts its target screen with no extras.
     */
    protected void goEvent() {
        Intent intent = new Intent(this, PmsPostEventActivity.class);
        startActivity(intent);
    }

    protected void goAffair() {
        Intent intent = new Intent(this, PmsPostAffairActivity.class);
        startActivity(intent);
    }

    protected void goMsg() {
        Intent intent = new Intent(this, PmsMsgListActivity.class);
        startActivity(intent);
    }
}
