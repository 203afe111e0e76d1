/*
 * Shows one community notice in full, found by the id passed in the launching intent. onCreate
 * reads that id, inflates the layout, adds a back button and title to the navigation bar, finds
 * the four text views, and then fills them from the MsgInfo that the pms manager returns for the
 * id. The body text is unescaped and rendered as HTML. If no message is found, every view keeps
 * the text it was inflated with.
 */
package com.fenvinia.polymall.ui.pms.msg;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.fenvinia.polymall.R;
import com.fenvinia.polymall.logic.LogicService;
import com.fenvinia.polymall.logic.pms.model.MsgInfo;
import com.fenvinia.polymall.ui.BaseActivity;
import com.fenvinia.polymall.ui.widget.NavigationBar;
import com.fenvinia.polymall.ui.widget.NavigationBarItemFactory;

public class PmsMsgDetailActivity extends BaseActivity {

    protected NavigationBar mNavigationBar;
    TextView mTitleTv;
    TextView mPublisherTv;
    TextView mDateTv;
    TextView mContentTv;

    /**
     * Id of the notice to show, taken from the "KEY_MSG_ID" extra. It stays 0 when the extra or
     * the intent is missing, and that 0 is still passed to the lookup.
     */
    protected int mMsgId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The id has to be read before resetView runs the lookup. It can be read before
        // setContentView because it touches no views.
        initIntent();
        setContentView(R.layout.activity_pms_msg_detail);
        initNavigation();
        mTitleTv = (TextView) findViewById(R.id.pms_msg_detail_title_tv);
        mPublisherTv = (TextView) findViewById(R.id.pms_msg_detail_publisher_tv);
        mDateTv = (TextView) findViewById(R.id.pms_msg_detail_date_tv);
        mContentTv = (TextView) findViewById(R.id.pms_msg_detail_content_tv);

        // Called last, because resetView writes into the four text views found just above; calling
        // it earlier would use null fields.
        resetView();
    }

    protected void initNavigation() {
        mNavigationBar = (NavigationBar) findViewById(R.id.navigationbar);
        mNavigationBar.setLeftButtonView(NavigationBarItemFactory
                .createNavigationItem(this,
                        NavigationBarItemFactory.NavigationItemType.BACK_WHITE));
        mNavigationBar
                .setLeftButtonClickListener(NavigationBarItemFactory
                        .createBackClickListener(this));
        mNavigationBar.setTitle("社区公告");
    }

    protected void initIntent() {
        if (getIntent() != null) {
            mMsgId = getIntent().getIntExtra("KEY_MSG_ID", 0);
        }
    }

    protected void resetView() {
        // The lookup returns its result directly, with no callback. A null result skips all
        // binding.
        MsgInfo msgInfo = LogicService.pmsManager().loadMsgInfo(mMsgId);
        if (msgInfo != null) {
            mTitleTv.setText(msgInfo.getmTitle());
            mPublisherTv.setText(msgInfo.getmPublisher());
            mDateTv.setText(msgInfo.getmPublishTime());
            // Turns the escaped markup back into HTML: "&quot;", "&lt;" and "&gt;", then "&amp;"
            // last, so "&amp;lt;" becomes "&lt;" and shows as '<'. The result is then parsed as HTML.
            String html = msgInfo.getmContent().replaceAll("&quot;", "\"");
            html = html.replaceAll("&lt;", "<");
            html = html.replaceAll("&gt;", ">");
            html = html.replaceAll("&amp;", "&");
            // Html.fromHtml turns the tags in the unescaped string into styled text spans, so the
            // TextView shows formatting rather than raw tags.
            mContentTv.setText(Html.fromHtml(html));
        }
    }
}
