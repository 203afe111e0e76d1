/*
 * One level of a property tree picker. It lists the children of the node named by KEY_BIZ_ID and
 * KEY_GRADE so the user can drill down. Its adapter relaunches this same activity for each deeper
 * level and passes a title that joins the names chosen so far; a child of grade 8 or more opens
 * AddPropertyActivity instead. Children are requested on create while progress shows. On success
 * the adapter is refilled and redrawn; on failure the error is shown as a toast and the list stays
 * empty.
 */
package com.fenvinia.polymall.ui.pms.property;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.fenvinia.polymall.R;
import com.fenvinia.polymall.logic.LogicService;
import com.fenvinia.polymall.logic.pms.PropertyChildrenCallback;
import com.fenvinia.polymall.logic.pms.model.PropertyChild;
import com.fenvinia.polymall.ui.BaseActivity;
import com.fenvinia.polymall.ui.widget.NavigationBar;
import com.fenvinia.polymall.ui.widget.NavigationBarItemFactory;

import java.util.List;

public class ChoosePropertyChildrenActivity extends BaseActivity {

    ListView mListview;
    ChoosePropertyChildrenAdapter mAdapter;

    /**
     * Node whose children are requested, from "KEY_BIZ_ID". It defaults to 0.
     */
    int mBizId;
    /**
     * Grade of the node, from "KEY_GRADE". It is sent with the biz id and defaults to 0.
     */
    int mGrade;
    /**
     * Path of names chosen so far, used as the screen title and extended by the adapter for the
     * next level.
     */
    String mTitle;
    String mProjectName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initIntent();
        setContentView(R.layout.activity_choose_property_children);
        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationbar);
        // When no title is passed, a generic prompt is shown instead.
        if (TextUtils.isEmpty(mTitle)) {
            navigationBar.setTitle("请选择您的房产");
        } else {
            navigationBar.setTitle(mTitle);
        }
        navigationBar.setLeftButtonView(NavigationBarItemFactory
                .createNavigationItem(this,
                        NavigationBarItemFactory.NavigationItemType.BACK_WHITE));
        navigationBar
                .setLeftButtonClickListener(NavigationBarItemFactory
                        .createBackClickListener(this));

        mListview = (ListView) findViewById(R.id.property_children_lv);
        // The adapter keeps the project name and the title so that each row can build the title
        // and extras for the screen it opens.
        mAdapter = new ChoosePropertyChildrenAdapter(this, mProjectName, mTitle);
        mListview.setAdapter(mAdapter);

        // Started after the adapter is attached, so the success callback always has an adapter to
        // fill.
        requestPropertyChildren();
    }

    protected void initIntent() {
        if (getIntent() != null) {
            mBizId = getIntent().getIntExtra("KEY_BIZ_ID", 0);
            mGrade = getIntent().getIntExtra("KEY_GRADE", 0);
            mTitle = getIntent().getStringExtra("KEY_TITLE");
            mProjectName = getIntent().getStringExtra("KEY_PROJECT_NAME");
        }
    }

    protected void requestPropertyChildren() {
        showProgress();
        LogicService.pmsManager().requestPropertyChildren(mBizId, mGrade,
                new PropertyChildrenCallback() {
                    @Override
                    public void onSuccess(List<PropertyChild> children) {
                        hideProgress();
                        // setData copies the list, and a null list leaves the adapter empty.
                        // notifyDataSetChanged then redraws the rows, because setData alone does
                        // not.
                        mAdapter.setData(children);
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(String errMsg) {
                        hideProgress();
                        showToast(errMsg);
                    }
                });
    }
}
