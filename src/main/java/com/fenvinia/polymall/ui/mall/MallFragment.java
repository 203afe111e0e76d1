/*
 * Shows the mall tab: a list whose adapter puts the banner carousel in the first row and a store
 * banner in each row below. Each time the view is created, the store list is requested. Success
 * hands the stored list to the adapter, and failure shows the error as a toast through the host
 * activity.
 */
package com.fenvinia.polymall.ui.mall;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fenvinia.polymall.R;
import com.fenvinia.polymall.logic.LogicService;
import com.fenvinia.polymall.logic.base.RequestDataCallback;
import com.fenvinia.polymall.logic.store.StoreSummary;
import com.fenvinia.polymall.ui.BaseActivity;
import com.fenvinia.polymall.ui.widget.NavigationBar;

import java.util.List;

public class MallFragment extends Fragment {

    protected ListView mListView;
    protected MallListAdapter mListAdpater;
    protected NavigationBar mNavigationBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mall, null);

        mNavigationBar = (NavigationBar)view.findViewById(R.id.navigationbar);
        // This must come after mNavigationBar is found, because initNavigation uses it.
        initNavigation();

        mListView = (ListView)view.findViewById(R.id.home_lv);

        mListAdpater = new MallListAdapter(getActivity());

        // The adapter is attached before the request, so the first row (the banner) shows at once
        // and the callback has an adapter to fill.
        mListView.setAdapter(mListAdpater);
        requestStoreList();

        return view;
    }

    protected void initNavigation(){
        mNavigationBar.setTitle("商城");
    }

    protected void requestStoreList(){
        LogicService.storeManager().requestStoreList(new RequestDataCallback() {
            @Override
            public void onSuccess() {
                List<StoreSummary> storeSummaries = LogicService.storeManager().loadStoreList();
                // The refresh flag is passed, but MallListAdapter replaces its list whatever the
                // flag says.
                mListAdpater.setData(storeSummaries, true);
            }

            @Override
            public void onFailure(String errMsg) {
                // getActivity returns null once the fragment is detached, so a late failure is
                // dropped. When attached, the cast requires the host to be a BaseActivity.
                if (getActivity() != null){
                    ((BaseActivity)getActivity()).showToast(errMsg);
                }
            }
        });
    }
}
