/*
 * Shows the user's system messages for one category in pages of 10, fetched by POST get_sys_msg
 * and appended to a MessagesAdapter. requestMessages runs at start and whenever the list is
 * scrolled to its end. The isRequesting and isOver flags, set there and in handlerEvent, keep at
 * most one request in flight and stop requests after the last page. The category from the intent
 * also serves as the request code, and the result code goes back to the caller when back is
 * pressed.
 */
package com.braratro.yunyacommunity.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.braratro.yunyacommunity.R;
import com.braratro.yunyacommunity.adapter.MessagesAdapter;
import com.braratro.yunyacommunity.bean.SystemMessageBean;
import com.braratro.yunyacommunity.network.HandlerEvent;
import com.braratro.yunyacommunity.network.HttpResult;
import com.braratro.yunyacommunity.network.NetWorkUtils;
import com.braratro.yunyacommunity.utils.HashMapUtil;
import com.braratro.yycommunity.common.commonutils.SPUtils;

import java.util.Arrays;
import java.util.HashMap;

public class MessageActivity extends CommBaseActivity {
    @BindView(R.id.list_msg)
    ListView listMsg;
    private MessagesAdapter adapter;
    private int cur_page_no = 1;
    private int pageSize = 10;
    private boolean isRequesting = false;
    private boolean isOver = false;
    private int category = 0;
    /**
     * Becomes RESULT_OK once any page has returned messages, and is passed to setResult when back
     * is pressed.
     */
    private int resultCode = RESULT_CANCELED;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        category = intent.getIntExtra("category", 0);
        setUpView();
        requestMessages();
    }

    private void setUpView() {
        adapter = new MessagesAdapter(this, category);
        listMsg.setAdapter(adapter);
        listMsg.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True whenever the last row is visible, including an empty list where 0 + 0 >= 0,
                // so this fires often; the guards in requestMessages drop the extra calls.
                if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                    requestMessages();
                }
            }
        });
        listMsg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Rows in category 0 open nothing; other rows open the topic named by the
                // message's topicid.
                if (category != 0) {
                    TopicDetailActivity.launchTopicDetailActivity(MessageActivity.this, adapter.getMessages().get(i).getTopicid());
                }
            }
        });
    }

    private void requestMessages() {
        if (isRequesting || isOver) return;
        isRequesting = true;
        HashMap<String, Object> map = new HashMap<>();
        map.put("pageno", cur_page_no);
        map.put("pagesize", pageSize);
        map.put("category", category);
        map.put("regid", SPUtils.getId());
        HashMap<String, Object> postMap = HashMapUtil.getPostMap(map, this, 1);
        NetWorkUtils.getInstance().PostRequest("get_sys_msg", postMap, handlerEvent, SystemMessageBean[].class);
    }

    private HandlerEvent<SystemMessageBean[]> handlerEvent = new HandlerEvent<SystemMessageBean[]>() {
        @Override
        public void handleMessage(HttpResult<SystemMessageBean[]> result) {
            super.handleMessage(result);
            if (result.success == 0) {
                if (result.datas != null && result.datas.length > 0) {
                    resultCode = RESULT_OK;
                    adapter.addMessages(Arrays.asList(result.datas));
                    // Paging ends when the adapter holds fewer rows than pages fetched times
                    // pageSize: page 1 with 10 rows gives 10 <= 10, so page 2 is next, and page 2
                    // with 4 rows gives 20 <= 14, which is false, so isOver is set.
                    if (cur_page_no * pageSize <= adapter.getCount()) {
                        cur_page_no++;
                    } else {
                        isOver = true;
                    }
                } else {
                    isOver = true;
                }
            } else {
                // A failed page leaves cur_page_no and isOver unchanged, so the next scroll to the
                // end retries the same page.
                Toast.makeText(MessageActivity.this, result.message, Toast.LENGTH_SHORT).show();
            }
            isRequesting = false;
        }
    };

    /**
     * Builds a fresh adapter through setUpView, which also re-registers the list listeners, then
     * clears the paging flags and fetches page 1 of the new category.
     */
    public void reset(int category) {
        cur_page_no = 1;
        this.category = category;
        setUpView();
        isRequesting = false;
        isOver = false;
        requestMessages();
    }


    public static void launch(Context context, int category) {
        Intent intent = new Intent(context, MessageActivity.class);
        intent.putExtra("category", category);
        ((Activity) context).startActivityForResult(intent, category);
    }

    @OnClick({R.id.tv_back, R.id.iv_delete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                setResult(resultCode);
                finish();
                break;
            case R.id.iv_delete:
                // The first tap on delete turns on check mode; a tap while check mode is on asks
                // the adapter to delete the checked messages.
                if (adapter.isCheckedable()) {
                    adapter.requestDeleteChecked();
                } else {
                    adapter.setCheckedable(true);
                }
                break;
        }
    }
}
