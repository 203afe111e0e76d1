/*
 * Fills a grid of product categories. Each cell shows one of four fixed button images, chosen from
 * the cell's position, with the category name. A tap opens ProductListActivity with the category
 * id and name as extras. setmCategoryList only swaps the list, so the grid shows new data only
 * after notifyDataSetChanged is called on this adapter.
 */
package com.fenvinia.polymall.ui.mall;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvinia.polymall.R;
import com.fenvinia.polymall.logic.product.ProductCategory;
import com.fenvinia.polymall.ui.product.ProductListActivity;
import com.fenvinia.polymall.ui.widget.UrlImageView;

import java.util.ArrayList;
import java.util.List;

public class HomeCategoryGridAdapter extends BaseAdapter {
    private List<ProductCategory> mCategoryList = new ArrayList<>();
    protected Context mContext;
    /**
     * The constructor is package-private, so only classes in the mall package can create this
     * adapter.
     */
    HomeCategoryGridAdapter(Context context) {
        this.mContext = context;
    }

    public void setmCategoryList(List<ProductCategory> categoryList) {
        // The list is kept by reference and may be null. getCount then reports 0, so no cell is
        // drawn.
        this.mCategoryList = categoryList;
    }

    @Override
    public int getCount() {
        return mCategoryList == null ? 0 : mCategoryList.size();
    }

    @Override
    public Object getItem(int position) {
        // A non-null list still throws for a position outside its range.
        return mCategoryList != null ? mCategoryList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if(view == null){
            view = LayoutInflater.from(mContext).inflate(R.layout.view_home_category_item, null);
        }
        UrlImageView imageVIew = (UrlImageView) view.findViewById(R.id.home_category_image);
        // The images mirror around position 3: positions 0 to 7 give distances 3,2,1,0,1,2,3,4,
        // that is button_4, button_3, button_2, button_1, button_2, button_3, button_4 and,
        // through the default branch, button_1.
        switch (Math.abs(position - 3)) {
            case 0:
                imageVIew.setImageResource(R.drawable.home_button_1);
                break;
            case 1:
                imageVIew.setImageResource(R.drawable.home_button_2);
                break;
            case 2:
                imageVIew.setImageResource(R.drawable.home_button_3);
                break;
            case 3:
                imageVIew.setImageResource(R.drawable.home_button_4);
                break;
            default:
                imageVIew.setImageResource(R.drawable.home_button_1);
                break;
        }
        TextView text = (TextView) view.findViewById(R.id.home_category_text);
        text.setText(mCategoryList.get(position).getmName());
        // The values are captured per bind, and the listener is replaced each time, so a recycled
        // cell opens the category it shows now.
        final int categoryId = mCategoryList.get(position).getmId();
        final String categoryName = mCategoryList.get(position).getmName();
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ProductListActivity.class);
                intent.putExtra("KEY_CATEGORY_ID", categoryId);
                intent.putExtra("KEY_CATEGORY_NAME", categoryName);
                // The activity starts from the adapter's Context, which is the one passed to the
                // constructor.
                mContext.startActivity(intent);
            }
        });
        return view;
    }
}
