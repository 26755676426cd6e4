/*
 * Shows one category's guide entries as a paged list and opens an entry's detail page when it is
 * tapped. initView reads the category, type and optional vendor from the launch intent, wires a
 * SimpleAdapter over mList and starts with a refresh; CommListView's onLoad then asks for further
 * pages. getData and handlerEvent share curState and cur_page_no: getData records which kind of
 * request is in flight, and the handler uses that to decide whether to replace or append rows and
 * which page comes next. The search icon opens GuideSearchActivity for the same type and category.
 */
package com.braratro.yunyacommunity.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.braratro.yunyacommunity.R;
import com.braratro.yunyacommunity.bean.GuideBean;
import com.braratro.yunyacommunity.network.HandlerEvent;
import com.braratro.yunyacommunity.network.HttpResult;
import com.braratro.yunyacommunity.network.NetWorkUtils;
import com.braratro.yunyacommunity.utils.HashMapUtil;
import com.braratro.yunyacommunity.views.CommListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MaterialListActivity extends CommBaseActivity implements CommListView.OnLoadListener {
    @BindView(R.id.head_title)
    TextView headTitle;
    @BindView(R.id.iv_my_message)
    ImageView ivMyMessage;
    @BindView(R.id.comm_list_view)
    CommListView commListView;
    private SimpleAdapter adapter;
    /**
     * Next page a load-more asks for; a refresh always asks for page 1, and the handler then
     * resets this to 1 before advancing it.
     */
    private int cur_page_no = 1;
    private int pageSize = 15;
    /**
     * curState is INIT when idle, REFRSHING or LOADING while that request is in flight, and OVER
     * once a page came back short or empty.
     */
    private static final int STATE_INIT = 0;
    private static final int STATE_REFRSHING = 1;
    private static final int STATE_LOADING = 2;
    private static final int STATE_OVER = 3;
    private int curState = STATE_INIT;
    private int type, categoryId;
    private String venderId;
    /**
     * Rows keyed name and compname for the adapter's two text views, plus url and id, which are
     * read only on item click.
     */
    private ArrayList<Map<String, Object>> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acivity_comm_list);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        Intent intent = getIntent();
        categoryId = intent.getIntExtra("category_id", 0);
        venderId = intent.getStringExtra("vender_id");
        type = intent.getIntExtra("type", 0);
        String category = intent.getStringExtra("category");
        headTitle.setText(category);
        ivMyMessage.setImageResource(R.mipmap.icon_search_index);
        adapter = new SimpleAdapter(this, mList, R.layout.list_item_guide, new String[]{"name", "compname"}, new int[]{R.id.tv_guide_name, R.id.tv_guide_maker});
        commListView.setAdapter(adapter);
        commListView.setOnLoadListener(this);
        getData(STATE_REFRSHING);
    }

    @OnClick({R.id.tv_back, R.id.iv_my_message})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.iv_my_message:
                // The message icon is shown as a search icon and opens guide search for this type
                // and category with an empty keyword.
                GuideSearchActivity.launchGuideSearchActivity(this, type, GuideSearchActivity.SEARCH_GUIDE, categoryId, "");
                break;
        }
    }

    @OnItemClick(R.id.comm_list_view)
    public void onItemClick(int position) {
        // Positions not backed by mList open nothing, which keeps the get calls in range.
        if (position < mList.size())
            MaterialDetialActivity.launch(this, (String) mList.get(position).get("url"), (String) mList.get(position).get("name"), (String) mList.get(position).get("id"));
    }

    private HandlerEvent<GuideBean[]> handlerEvent = new HandlerEvent<GuideBean[]>() {
        @Override
        public void handleMessage(HttpResult<GuideBean[]> result) {
            super.handleMessage(result);
            // The list's loading indicator is cleared on every reply, success or failure.
            commListView.setLoading(false);
            if (result.success == 0) {
                if (curState == STATE_REFRSHING) {
                    mList.clear();
                    cur_page_no = 1;
                }
                if (result.datas != null && result.datas.length > 0) {
                    // A page shorter than pageSize is taken as the last: with pageSize 15, a full
                    // page of 15 moves cur_page_no from 1 to 2, while 7 rows set OVER so later
                    // onLoad calls only stop the indicator.
                    if (result.datas.length < pageSize) {
                        curState = STATE_OVER;
                    } else {
                        curState = STATE_INIT;
                        cur_page_no++;
                    }
                    for (int i = 0; i < result.datas.length; i++) {
                        GuideBean bean = result.datas[i];
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("name", bean.getGname());
                        map.put("compname", bean.getCompname());
                        map.put("url", bean.getUrl());
                        map.put("id", bean.getId());
                        mList.add(map);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // An empty page warns only on a refresh; an empty load-more quietly marks the
                    // list finished.
                    if (curState == STATE_REFRSHING)
                        Toast.makeText(MaterialListActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                    curState = STATE_OVER;
                }
            } else {
                // Back to idle, so the next pull asks for the same page again.
                curState = STATE_INIT;
                Toast.makeText(MaterialListActivity.this, result.message, Toast.LENGTH_SHORT).show();
            }
        }
    };

    private void getData(int curPageState) {
        // A repeat of the request already in flight is dropped, for example a second onLoad while
        // LOADING.
        if (curState == curPageState) return;
        // After OVER only a refresh goes through; a load-more just hides the loading indicator.
        if (curState == STATE_OVER && curPageState != STATE_REFRSHING) {
            commListView.setLoading(false);
            return;
        }
        int current_page_no = cur_page_no;
        if (curPageState == STATE_REFRSHING) {
            current_page_no = 1;
        }
        // Set before posting so handlerEvent can tell a refresh reply from a load-more reply.
        curState = curPageState;
        HashMap<String, Object> map = new HashMap<>();
        map.put("pageno", current_page_no);
        map.put("pagesize", pageSize);
        map.put("gtype", type);
        map.put("category", categoryId);
        // compid is sent only when launch was given a vendor id; a null venderId leaves it out of
        // the request.
        if (venderId != null) map.put("compid", venderId);
        HashMap<String, Object> postMap = HashMapUtil.getPostMap(map, this, 1);
        NetWorkUtils.getInstance().PostRequest("query_guide", postMap, handlerEvent, GuideBean[].class);
    }

    /**
     * The extra keys here must match the ones initView reads; venderId may be null.
     */
    public static void launch(Context context, int type, String categoryName, int categoryId, String venderId) {
        Intent intent = new Intent(context, MaterialListActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("category", categoryName);
        intent.putExtra("category_id", categoryId);
        intent.putExtra("vender_id", venderId);
        context.startActivity(intent);
    }

    @Override
    public void onLoad() {
        getData(STATE_LOADING);
    }
}
