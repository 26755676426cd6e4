/*
 * Runs a topic search screen with two states: while the input box is empty it shows up to five
 * saved search records, otherwise it shows a paged result list inside a pull-to-refresh layout.
 * Every search path (search button, keyboard search key, tapping a record, pull-down and
 * load-more) goes through searchTopic. searchTopic first updates the saved records and then posts
 * a request for pages of 10 topics. The response handler either replaces or extends
 * search_topic_list and hands it to updateSearchList. search_topic_list and search_record_list are
 * shared by the listeners, and the page arithmetic in onLoad and in the LOAD_MORE branch relies on
 * the page size of 10 sent with the request.
 */
package com.braratro.yunyacommunity.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.braratro.yunyacommunity.R;
import com.braratro.yunyacommunity.adapter.HistoryTopicAdapter;
import com.braratro.yunyacommunity.adapter.SearchRecordAdapter;
import com.braratro.yunyacommunity.bean.HistoryTopicBean;
import com.braratro.yunyacommunity.network.HandlerEvent;
import com.braratro.yunyacommunity.network.HttpResult;
import com.braratro.yunyacommunity.network.NetWorkUtils;
import com.braratro.yunyacommunity.utils.ArrayUtils;
import com.braratro.yunyacommunity.utils.HashMapUtil;
import com.braratro.yunyacommunity.views.LoadingProgress.smallLoadDialog;
import com.braratro.yunyacommunity.views.RefreshLayout;
import com.braratro.yunyacommunity.views.SearchRecordListView;
import com.braratro.yycommunity.common.commonutils.SPUtils;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TopicSearchActivity extends CommBaseActivity implements View.OnClickListener{

    private TextView tv_search_back,tv_search_btn,tv_record_clear,tv_no_record;
    private ListView lv_search_topics;
    private smallLoadDialog searchDialog;
    private RefreshLayout refreshLayout;
    private ImageView iv_clear_input;
    private EditText edt_search_input;
    private InputMethodManager imm;
    private SearchRecordAdapter searchRecordAdapter;
    private HistoryTopicAdapter searchResultAdapter;
    /**
     * In-memory copy of the saved search records. setUpView and updateRecordList replace it with
     * new list objects, so the adapter must be given the new reference through setList each time.
     */
    private List<String> search_record_list = new ArrayList<>();
    /**
     * Accumulated result rows across pages. Load-more uses its size to work out which page to
     * request next.
     */
    private List<HistoryTopicBean> search_topic_list = new ArrayList<>();
    private SearchRecordListView lv_search_records;
    private AutoRelativeLayout layout_search_record;
    private String topic_search_hint = "icon 输入关键字";             //搜索框提示
    public static final int SEARCH_TOPIC = 0;             //搜索话题/下拉刷新
    public static final int LOAD_MORE = 1;                //点击加载更多


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_search);
        imm = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
        initView();
        setUpView();
    }

    private void initView(){
        tv_no_record=findViewById(R.id.tv_no_record);
        tv_search_back=findViewById(R.id.tv_topic_search_back);
        tv_search_btn=findViewById(R.id.tv_topic_search_btn);
        edt_search_input=findViewById(R.id.edt_topic_search_input);
        iv_clear_input=findViewById(R.id.iv_topic_search_clear);
        refreshLayout=findViewById(R.id.topic_search_refresh);
        lv_search_records=findViewById(R.id.lv_search_records);
        tv_record_clear=findViewById(R.id.tv_record_clear);
        lv_search_topics=findViewById(R.id.lv_topic_search_result);
        layout_search_record=findViewById(R.id.layout_search_record);
    }

    private void setUpView(){
        tv_search_back.setOnClickListener(this);
        tv_search_btn.setOnClickListener(this);
        tv_record_clear.setOnClickListener(this);
        iv_clear_input.setOnClickListener(this);

        searchRecordAdapter=new SearchRecordAdapter(TopicSearchActivity.this, search_record_list);
        lv_search_records.setAdapter(searchRecordAdapter);
        // Shows the placeholder text when the saved record set is missing or empty. Otherwise it
        // converts the saved set to a list and shows it.
        if (SPUtils.getSearchRecord()==null||SPUtils.getSearchRecord().size()<=0) {
            tv_no_record.setVisibility(View.VISIBLE);
            lv_search_records.setVisibility(View.GONE);
        }else {
            search_record_list= ArrayUtils.SetToList(SPUtils.getSearchRecord());
            searchRecordAdapter.setList(search_record_list);
            lv_search_records.setAdapter(searchRecordAdapter);
            lv_search_records.setVisibility(View.VISIBLE);
            tv_no_record.setVisibility(View.GONE);
        }

        lv_search_records.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Fills the box with the tapped record, hides the keyboard and runs a fresh page-1
                // search.
                edt_search_input.setText(search_record_list.get(arg2-1));
                if (imm != null) {
                    imm.hideSoftInputFromWindow(edt_search_input.getWindowToken(), 0);
                }
                searchTopic(edt_search_input.getText().toString(),1,TopicSearchActivity.SEARCH_TOPIC);
            }
        });

        SpannableString ss = new SpannableString(topic_search_hint);
        Drawable d = getResources().getDrawable(R.mipmap.icon_search_list);
        if (d!=null)
            d.setBounds(0, 0, 35, 35);
        ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);//与文字基线对齐
        ss.setSpan(span, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//用图标替换提示文字开头的"icon"

        edt_search_input.setHint(ss);
        edt_search_input.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        edt_search_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //若actionId == EditorInfo.IME_ACTION_SEARCH则说明是点击的搜索键
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    searchTopic(edt_search_input.getText().toString(),1,TopicSearchActivity.SEARCH_TOPIC);
                    return true;
                }
                return false;
            }
        });

        edt_search_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the box, by typing or through the clear icon, clears the results, hides
                // the result list and clear icon, and brings back the record panel. The record
                // list is shown again only when saved records exist.
                if (s.length()==0){                //清空搜索内容
                    if (search_topic_list.size()>0)
                        search_topic_list.clear();
                    iv_clear_input.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.GONE);
                    layout_search_record.setVisibility(View.VISIBLE);
                    if (SPUtils.getSearchRecord().size()>0){
                        tv_no_record.setVisibility(View.GONE);
                        lv_search_records.setVisibility(View.VISIBLE);
                    }
                }
                // Any text at all makes the clear icon visible.
                if (s.length()>0){
                    iv_clear_input.setVisibility(View.VISIBLE);
                }
            }
        });

        refreshLayout.setColorSchemeResources(R.color.common_blue_bg,R.color.blue_light,R.color.blue_dark);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-down always restarts from page 1 and replaces the current results.
                searchTopic(edt_search_input.getText().toString(),1,TopicSearchActivity.SEARCH_TOPIC);
            }
        });

        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {    //点击加载更多
                // Requests the page that holds the next result after the current ones. For
                // example, 23 rows give 23/10+1 = 3, so page 3 (rows 21–30) is asked for again,
                // and the LOAD_MORE branch swaps out the trailing partial page. 20 rows also give
                // page 3.
                int pageNo=search_topic_list.size()/10+1;
                searchTopic(edt_search_input.getText().toString(),pageNo,TopicSearchActivity.LOAD_MORE);
            }
        });

    }

    //更新记录列表
    public List<String> updateRecordList(List<String> last_list,String search_str){
        List<String> new_list=new ArrayList<>();
        boolean isExist=false;
        for (int i=0;i<last_list.size();i++){
            String record_str=last_list.get(i);
            if (record_str.equals(search_str)){
                last_list.remove(i);
                // Adds the current input text rather than search_str. The two are equal for every
                // caller here, since each passes the box's text.
                new_list.add(edt_search_input.getText().toString());
                isExist=true;
            }
        }
        if (isExist){                //如果本地存在相同记录，将原有记录删除，将新记录插入
            new_list.addAll(last_list);
        }else {
            if (last_list.size()<5){      //本地旧记录小于5条，则插入一条记录到记录集合
                new_list.add(search_str);
                new_list.addAll(last_list);
            }else {                       //本地旧记录为5条，则插入一条记录到记录集合，删除最旧的一条记录
                new_list.add(search_str);
                last_list.remove(4);
                new_list.addAll(last_list);
            }
        }
        // Records are stored as a set through ArrayUtils, so the saved form is whatever ListToSet
        // produces from this ordered list.
        SPUtils.saveSearchRecord(ArrayUtils.ListToSet(new_list));
        return new_list;
    }

    //清除记录
    public void clearRecordList(){
        // Clears memory and storage together, so the record list and the saved set stay in step.
        // The placeholder then replaces the list.
        search_record_list.clear();
        SPUtils.saveSearchRecord(ArrayUtils.ListToSet(search_record_list));
        searchRecordAdapter.setList(search_record_list);
        tv_no_record.setVisibility(View.VISIBLE);
        lv_search_records.setVisibility(View.GONE);
    }

    //更新搜索榜单
    public void updateSearchList(final List<HistoryTopicBean> searchList){
        refreshLayout.setVisibility(View.VISIBLE);
        if (searchResultAdapter==null){
            searchResultAdapter=new HistoryTopicAdapter(TopicSearchActivity.this,searchList,3);
            lv_search_topics.setAdapter(searchResultAdapter);
        }else
            searchResultAdapter.setList(searchList);
        // The click listener is registered again on each call so that it reads from the list just
        // passed. A tap opens the detail screen for that row's id.
        lv_search_topics.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                TopicDetailActivity.launchTopicDetailActivity(TopicSearchActivity.this,searchList.get(arg2).getId());
            }
        });
    }

    public static void launchTopicSearchActivity(Context context){
        context.startActivity(new Intent(context, TopicSearchActivity.class));
    }

    //点击搜索按钮，查询热门话题
    public void searchTopic(String search_key, final int pageno, final int dowhat){  //dowhat:标识服务器返回数据后所要执行的操作

        if (TextUtils.isEmpty(search_key)){
            Toast.makeText(TopicSearchActivity.this,"请输入想要搜索的关键词",Toast.LENGTH_SHORT).show();
            return;
        }
        // Only a fresh search turns on the pull-down spinner. Load-more relies on the layout's own
        // loading state, which the handler clears.
        if (dowhat==SEARCH_TOPIC){
            refreshLayout.setRefreshing(true);
        }

        layout_search_record.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
        search_record_list = updateRecordList(search_record_list,search_key);          //更新搜索记录
        searchRecordAdapter.setList(search_record_list);

        HashMap<String,Object> params=new HashMap<>();
        params.put("topictitle",search_key);
        params.put("pageno",pageno);
        // The page size of 10 is the same divisor used in onLoad and in the LOAD_MORE branch.
        params.put("pagesize",10);
        params.put("regid", SPUtils.getId());
        HashMap<String, Object> postcontent = HashMapUtil.getPostMap(params, TopicSearchActivity.this, 1);
        HandlerEvent handlerEvent = new HandlerEvent<HistoryTopicBean[]>() {
            @Override
            public void handleMessage(HttpResult<HistoryTopicBean[]> httpResult) {
                super.handleMessage(httpResult);
                // A success value of 0 is treated as a successful response. Any other value shows
                // the server's message.
                if (httpResult.success == 0) {
                    if (httpResult.datas!=null&&httpResult.datas.length>0) {
                        switch (dowhat){
                            case SEARCH_TOPIC:        //搜索话题/下滑刷新
                                // A fresh search discards the old rows and copies only id, title,
                                // area name and add time from each returned item.
                                search_topic_list.clear();
                                for (int i=0;i<httpResult.datas.length;i++){
                                    HistoryTopicBean  topic_bean=new HistoryTopicBean();
                                    topic_bean.setId(httpResult.datas[i].getId());
                                    topic_bean.setTitle(httpResult.datas[i].getTitle());
                                    topic_bean.setAreaname(httpResult.datas[i].getAreaname());
                                    topic_bean.setAddtime(httpResult.datas[i].getAddtime());

                                    search_topic_list.add(topic_bean);
                                }
                                updateSearchList(search_topic_list);
                                refreshLayout.setRefreshing(false);
                                break;
                            case LOAD_MORE:           //点击加载更多
                                // The requested page overlaps the trailing partial page. For
                                // example, with 23 rows, page_num_temp = 2 and this_num_temp = 3.
                                int page_num_temp=search_topic_list.size()/10;
                                int this_num_temp=search_topic_list.size()%10;
                                // If page 3 again returns just those 3 rows, nothing is new, so a
                                // toast appears and the method returns early. This return skips
                                // the final indicator reset, which is why loading is cleared here.
                                if (httpResult.datas.length==this_num_temp){
                                    Toast.makeText(TopicSearchActivity.this,"暂无更多搜索结果",Toast.LENGTH_SHORT).show();
                                    refreshLayout.setLoading(false);        //设置自动加载结束，使可重新加载
                                    return;
                                }

                                //移除最后不满一页的旧数据，由本次返回的整页数据替换
                                for (int k=0;k<this_num_temp;k++){
                                    search_topic_list.remove(page_num_temp*10);
                                }

                                for (int i=0;i<httpResult.datas.length;i++){
                                    HistoryTopicBean  topic_bean=new HistoryTopicBean();
                                    topic_bean.setId(httpResult.datas[i].getId());
                                    topic_bean.setTitle(httpResult.datas[i].getTitle());
                                    topic_bean.setAreaname(httpResult.datas[i].getAreaname());
                                    topic_bean.setAddtime(httpResult.datas[i].getAddtime());

                                    search_topic_list.add(topic_bean);
                                }

                                updateSearchList(search_topic_list);
                                refreshLayout.setLoading(false);        //设置自动加载结束，使可重新加载
                                break;
                        }
                    }else if (dowhat==LOAD_MORE){
                        Toast.makeText(TopicSearchActivity.this,"暂无更多搜索结果",Toast.LENGTH_SHORT).show();
                    }else {
                        search_topic_list.clear();
                        updateSearchList(search_topic_list);
                        Toast.makeText(TopicSearchActivity.this,"抱歉，未找到相关结果",Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(TopicSearchActivity.this, httpResult.message, Toast.LENGTH_SHORT).show();
                }
                // Reached on every path except the early return above, so neither the spinner nor
                // the load-more state stays active.
                refreshLayout.setRefreshing(false);
                refreshLayout.setLoading(false);
            }
        };
        // Sends the request through the NetWorkUtils singleton. The response is parsed into
        // HistoryTopicBean[] and handled by the handler above.
        NetWorkUtils.getInstance().PostRequest("serach_topic", postcontent, handlerEvent, HistoryTopicBean[].class);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_record_clear:
                clearRecordList();
                break;
            case R.id.tv_topic_search_btn:
                searchTopic(edt_search_input.getText().toString(),1,TopicSearchActivity.SEARCH_TOPIC);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(edt_search_input.getWindowToken(), 0);
                }
                break;
            case R.id.iv_topic_search_clear:
                // Setting empty text triggers the empty-text branch of the TextWatcher, which
                // restores the record panel.
                edt_search_input.setText("");
                break;
            case R.id.tv_topic_search_back:
                finish();
                break;
        }
    }
}
