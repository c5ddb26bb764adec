/*
 * Shows a list of messages fetched from the server. initView binds a MessageAdapter to an
 * initially empty list, then initData posts a request with no parameters to the GET_MESSAGE
 * endpoint and passes the parsed MessageBean list to the adapter. Page views are reported to
 * analytics while the screen is in the foreground.
 */
package com.calrorio.english.activity;

import android.widget.ListView;

import com.loopj.android.http.RequestParams;
import com.calrorio.english.R;
import com.calrorio.english.adapter.MessageAdapter;
import com.calrorio.english.bean.MessageBean;
import com.calrorio.english.http.HttpUtils;
import com.calrorio.english.http.JsonArrayHttpResponse;
import com.calrorio.english.http.URLS;
import com.calrorio.english.util.CommonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseActivity {

    /**
     * Backing list handed to the adapter at construction; results replace the data through setData
     * rather than being added to this list.
     */
    private List<MessageBean> datalList = new ArrayList<>();
    private ListView msg_list_view;
    private MessageAdapter adapter;

    @Override
    public int getContentView() {
        return R.layout.msg_layout;
    }

    @Override
    protected void initView() {
    	setTitleText(CommonUtils.getString(this, R.string.message_title));
        msg_list_view = (ListView)findViewById(R.id.msg_list_view);
        // onSuccess dereferences this adapter, so initView must have run before any response
        // arrives.
        adapter = new MessageAdapter(this,datalList);
        msg_list_view.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        getData();
    }

    private void getData() {
        RequestParams params = new RequestParams();
        HttpUtils.post(URLS.getUrl(URLS.GET_MESSAGE), params, new JsonArrayHttpResponse<MessageBean>(MessageBean.class) {
            @Override
            public void onSuccess(List<MessageBean> result) {
               adapter.setData(result);
            }

            @Override
            public void onError() {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause under the same page name, so the analytics page span matches the
        // time in the foreground.
        MobclickAgent.onPageStart("MessageActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MessageActivity");
        MobclickAgent.onPause(this);
    }
}
