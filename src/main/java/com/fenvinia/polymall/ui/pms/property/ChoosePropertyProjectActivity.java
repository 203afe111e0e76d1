/*
 * Lists residential projects grouped by city and sends the picked one on to
 * ChoosePropertyChildrenActivity. onCreate first fills the adapter from the projects that
 * pmsManager already holds, then asks for a fresh list. A successful answer reads the list from
 * the manager again and redraws it. A failure keeps the rows on screen and shows the error in a
 * toast. ProjectAdapter flattens provinces and cities into one row list, and onItemClick uses that
 * same list to tell header rows from project rows.
 */
package com.fenvinia.polymall.ui.pms.property;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvinia.polymall.R;
import com.fenvinia.polymall.logic.LogicService;
import com.fenvinia.polymall.logic.base.RequestDataCallback;
import com.fenvinia.polymall.logic.pms.model.PropertyCity;
import com.fenvinia.polymall.logic.pms.model.PropertyProject;
import com.fenvinia.polymall.logic.pms.model.PropertyProvince;
import com.fenvinia.polymall.ui.BaseActivity;
import com.fenvinia.polymall.ui.widget.NavigationBar;
import com.fenvinia.polymall.ui.widget.NavigationBarItemFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择小区: each city is a header row ("省 市"), followed by its projects. A project opens the
 * first level of ChoosePropertyChildrenActivity.
 */
public class ChoosePropertyProjectActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Bound in onCreate and used by the request callback and onItemClick.
     */
    ListView mListview;
    ProjectAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_property_project);
        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationbar);
        navigationBar.setTitle("请选择您的小区");
        navigationBar.setLeftButtonView(NavigationBarItemFactory
                .createNavigationItem(this,
                        NavigationBarItemFactory.NavigationItemType.BACK_WHITE));
        navigationBar.setLeftButtonClickListener(NavigationBarItemFactory.createBackClickListener(this));

        mListview = (ListView) findViewById(R.id.property_project_lv);
        mAdapter = new ProjectAdapter();
        // Fills the list from what the manager holds now, so the screen has rows while the request
        // runs; the request's result replaces them.
        mAdapter.setData(LogicService.pmsManager().loadPropertyProject());
        mListview.setAdapter(mAdapter);
        mListview.setOnItemClickListener(this);

        // Runs after the adapter is set, because onSuccess writes into mAdapter.
        requestPropertyProject();
    }

    protected void requestPropertyProject() {
        showProgress();
        LogicService.pmsManager().requestPropertyProject(new RequestDataCallback() {
            @Override
            public void onSuccess() {
                hideProgress();
                // The callback carries no data, so the list is read again from pmsManager; setData
                // does not notify, hence the next line.
                mAdapter.setData(LogicService.pmsManager().loadPropertyProject());
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String errMsg) {
                hideProgress();
                // The rows already shown stay as they were.
                showToast(errMsg);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = mAdapter.getItem(position);
        // A header row is a String, so a tap on it does nothing.
        if (item instanceof PropertyProject) {
            PropertyProject project = (PropertyProject) item;
            Intent intent = new Intent(this, ChoosePropertyChildrenActivity.class);
            intent.putExtra("KEY_BIZ_ID", project.getmProjectId());
            intent.putExtra("KEY_GRADE", project.getmGrade());
            // The children adapter knows its top level by KEY_TITLE equal to KEY_PROJECT_NAME.
            intent.putExtra("KEY_TITLE", project.getmProjectName());
            // The project name is sent both as the title and as the project name, so the next
            // screen sees the two as equal.
            intent.putExtra("KEY_PROJECT_NAME", project.getmProjectName());
            startActivity(intent);
        }
    }

    /**
     * Rows are a city header (String) or a PropertyProject.
     */
    class ProjectAdapter extends BaseAdapter {
        /**
         * Mixed rows, each a String header or a PropertyProject, in display order.
         */
        List<Object> mRows = new ArrayList<Object>();

        public void setData(List<PropertyProvince> provinces) {
            // Cleared first, so a second setData replaces the rows rather than adding to them.
            mRows.clear();
            for (PropertyProvince province : provinces) {
                for (PropertyCity city : province.getmCitys()) {
                    // A city "深圳" in province "广东" gives the header "广东 深圳", followed by that
                    // city's projects; a city with no projects still gets its header.
                    mRows.add(province.getmProvName() + " " + city.getmCityName());
                    mRows.addAll(city.getmProjects());
                }
            }
        }

        @Override
        public int getCount() {
            return mRows.size();
        }

        @Override
        public Object getItem(int position) {
            return mRows.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id; nothing reads it here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Both row kinds use one layout, so any recycled view fits either kind.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.view_choose_property_item, null);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.choose_property_item_tv);
            Object row = mRows.get(position);
            if (row instanceof PropertyProject) {
                textView.setText(((PropertyProject) row).getmProjectName());
                // The background is set in both branches because a recycled view keeps the colour
                // of its last row.
                convertView.setBackgroundColor(getResources().getColor(R.color.white));
            } else {
                textView.setText((String) row);
                convertView.setBackgroundColor(getResources().getColor(R.color.white_background));
            }
            return convertView;
        }
    }
}
