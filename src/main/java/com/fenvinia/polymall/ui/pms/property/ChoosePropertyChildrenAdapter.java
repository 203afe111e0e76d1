/*
 * Supplies the rows of the property picker. Each row shows a child's name. Tapping a child below
 * grade 8 opens another ChoosePropertyChildrenActivity for that child. Tapping a child of grade 8
 * or more opens AddPropertyActivity with the child's biz id as the property id. setData only
 * replaces the internal list, so the caller must call notifyDataSetChanged afterwards.
 */
package com.fenvinia.polymall.ui.pms.property;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvinia.polymall.R;
import com.fenvinia.polymall.logic.pms.model.PropertyChild;

import java.util.ArrayList;
import java.util.List;

public class ChoosePropertyChildrenAdapter extends BaseAdapter {

    Context mContext;
    String mProjectName;
    String mTitle;

    /**
     * The adapter's own copy of the children. It starts empty, so getCount is 0 until setData is
     * called.
     */
    List<PropertyChild> mChildren = new ArrayList<PropertyChild>();

    public ChoosePropertyChildrenAdapter(Context context, String projectName, String title) {
        mContext = context;
        mProjectName = projectName;
        mTitle = title;
    }

    public void setData(List<PropertyChild> children) {
        mChildren.clear();
        if (children != null) {
            mChildren.addAll(children);
        }
    }

    @Override
    public int getCount() {
        return mChildren.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId are not used for lookups. Rows read mChildren by position
        // directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A new row is inflated only when there is no recycled view; a recycled view is reused
            // and rebound below.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_choose_property_item, null);
        }

        TextView textView = (TextView) convertView.findViewById(R.id.choose_property_item_tv);
        textView.setText(mChildren.get(position).getmName());
        final int bizId = mChildren.get(position).getmBizId();
        final int grade = mChildren.get(position).getmGrade();
        // The next title builds the path. For example, if the title is "Tower 2" and the project
        // is "Garden", child "Unit 5" gives "Tower 2-Unit 5". If the title equals "Garden", child
        // "Tower 2" gives just "Tower 2", so the project name is not repeated.
        final String title = mTitle.equals(mProjectName) ?
                mChildren.get(position).getmName() : (mTitle + "-" + mChildren.get(position).getmName());
        // A new listener is set on every bind, and it captures this child's values as finals. A
        // recycled row therefore opens its current child, not the one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped child's grade decides the next screen: below 8 drills one level
                // deeper, and 8 or more goes to the final form.
                if (grade < 8) {
                    Intent intent = new Intent(mContext, ChoosePropertyChildrenActivity.class);
                    intent.putExtra("KEY_BIZ_ID", bizId);
                    // The child's own grade and biz id become the next level's request parameters.
                    intent.putExtra("KEY_GRADE", grade);
                    intent.putExtra("KEY_TITLE", title);
                    intent.putExtra("KEY_PROJECT_NAME", mProjectName);
                    mContext.startActivity(intent);

                } else {
                    Intent intent = new Intent(mContext, AddPropertyActivity.class);
                    intent.putExtra("KEY_PROPERTY_ID", bizId);
                    intent.putExtra("KEY_PROJECT_NAME", mProjectName);
                    // On the final form the accumulated title is shown as the property name.
                    intent.putExtra("KEY_PROPERTY_NAME", title);
                    mContext.startActivity(intent);
                }
            }
        });
        return convertView;
    }
}
