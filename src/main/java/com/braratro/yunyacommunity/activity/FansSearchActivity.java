/*
 * Searches users by nickname and shows matches in a list that supports pull-to-refresh and pull-up
 * loading of more pages. The keyboard search action, the search button and a pull all call
 * searchFans for page 1. A load asks for the page after the rows already held in search_fans_list.
 * Each request posts the keyword, a page number and a page size of 10. Its handler either replaces
 * search_fans_list or patches in the next page, then hands that same list to updateSearchList for
 * display. The "what" extra sets searchWhat, which picks the category sent with every request.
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.braratro.yunyacommunity.R;
import com.braratro.yunyacommunity.adapter.UserFollowsAdapter;
import com.braratro.yunyacommunity.bean.FansBean;
import com.braratro.yunyacommunity.network.HandlerEvent;
import com.braratro.yunyacommunity.network.HttpResult;
import com.braratro.yunyacommunity.network.NetWorkUtils;
import com.braratro.yunyacommunity.utils.HashMapUtil;
import com.braratro.yunyacommunity.views.BaseListView;
import com.braratro.yunyacommunity.views.RefreshLayout;
import com.braratro.yycommunity.common.commonutils.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 搜索关注好友activity
 */
public class FansSearchActivity extends CommBaseActivity implements View.OnClickListener {
    private TextView tv_search_back;
    private TextView tv_search_btn;
    private EditText edt_search_input;
    private ImageView iv_clear_input;
    private BaseListView lv_search_fans;
    private RefreshLayout refreshLayout;

    /**
     * Rows shown in the list. updateSearchList is always passed this same list, so the adapter and
     * item clicks read it directly. Its size also sets the page number of the next load.
     */
    private List<FansBean> search_fans_list=new ArrayList<>();
    /**
     * The first four characters, "icon", are drawn as the search image by the span set in
     * setUpView, so the span range depends on this prefix.
     */
    private String fans_search_hint="icon 搜全部粉丝";
    private UserFollowsAdapter searchResultAdapter;

    /**
     * Values of the dowhat argument of searchFans. SEARCH_FANS is also the default of searchWhat.
     */
    public static final int SEARCH_FANS=0;
    public static final int LOAD_MORE=1;
    /**
     * A value of 0 (SEARCH_FANS) sends category 1, and FollowListActivity.FANS_ACTIVITY (1) sends
     * category 0. Any other value sends no category.
     */
    private int searchWhat=SEARCH_FANS;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans_search);

        // launchFansSearchActivity stores the caller's list type under "what". FollowListActivity
        // passes its type, 0 for follows and 1 for fans.
        searchWhat = getIntent().getIntExtra("what", SEARCH_FANS);

        initView();
        setUpView();
    }

    private void initView() {
        tv_search_back=findViewById(R.id.tv_fans_search_back);
        tv_search_btn=findViewById(R.id.tv_fans_search_btn);
        edt_search_input=findViewById(R.id.edt_fans_search_input);
        iv_clear_input=findViewById(R.id.iv_fans_search_clear);
        refreshLayout=findViewById(R.id.fans_search_refresh);
        lv_search_fans=findViewById(R.id.lv_fans_search_result);
    }


    private void setUpView() {

        tv_search_back.setOnClickListener(this);
        tv_search_btn.setOnClickListener(this);
        iv_clear_input.setOnClickListener(this);
        //输入框的hint带有icon图片

        SpannableString ss=new SpannableString(fans_search_hint);
        Drawable drawable=getResources().getDrawable(R.mipmap.icon_search_list);
        if (drawable!=null)
        {
            // An ImageSpan draws its drawable at the drawable's bounds, so these fixed 35 by 35
            // pixel bounds give the icon its size.
            drawable.setBounds(0,0,35,35);
        }
        ImageSpan span=new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
        // Covers characters 0 to 3, the "icon" prefix of the hint. EXCLUSIVE_EXCLUSIVE keeps the
        // span from growing over text inserted at its edges.
        ss.setSpan(span,0,4,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        edt_search_input.setHint(ss);


        edt_search_input.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        edt_search_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles both the IME search key and a hardware Enter. Returning true marks the
                // action as consumed.
                if ((actionId==EditorInfo.IME_ACTION_SEARCH)||(event!=null&&event.getKeyCode()== KeyEvent.KEYCODE_ENTER))
                {
                    //搜索
                    searchFans(edt_search_input.getText().toString(),1,SEARCH_FANS);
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
                // The clear button shows only while the box holds text.
                if (s.length()==0)
                {
                    iv_clear_input.setVisibility(View.GONE);
                }
                if (s.length()>0)
                {
                    iv_clear_input.setVisibility(View.VISIBLE);
                }
            }
        });

        refreshLayout.setColorSchemeResources(R.color.common_blue_bg,R.color.blue_light,R.color.blue_dark);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reruns the current keyword from page 1. With an empty box, searchFans
                // only stops the indicator.
                searchFans(edt_search_input.getText().toString(),1,SEARCH_FANS);
            }
        });

        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // The page size is 10, so 23 rows give 23/10+1 = page 3, and the 3 rows of that
                // page already held are swapped out in the handler. With 20 rows it also asks for
                // page 3, and nothing is swapped.
                int pageno=search_fans_list.size()/10+1;
                searchFans(edt_search_input.getText().toString(),pageno,LOAD_MORE);
            }
        });

    }

    /**
     * 更新搜索列表
     */
    public void updateSearchList(final List<FansBean> searchList) {
        // Shown on every update, including when a search finds nothing.
        refreshLayout.setVisibility(View.VISIBLE);

        // The adapter is made once, with the user's own id and 1 as its last argument. Later calls
        // only hand it the list.
        if (searchResultAdapter == null) {
            searchResultAdapter = new UserFollowsAdapter(FansSearchActivity.this, SPUtils.getId(), searchList, 1);
            lv_search_fans.setAdapter(searchResultAdapter);
        } else {
            searchResultAdapter.setList(searchList);
        }

        // The listener is set again on each update. position indexes searchList, whose ids come
        // from regid in rowOf.
        lv_search_fans.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                OthersActivity.launch(FansSearchActivity.this, searchList.get(position).getId());
            }
        });


    }

    //传入搜索关键字，以及从哪一页读取数据
    public void searchFans(String keyword, int pageno, final int dowhat){
        // An empty keyword only shows a toast. No request is sent, and a pull or load indicator the
        // gesture started is stopped.
        if (TextUtils.isEmpty(keyword)) {
            Toast.makeText(this, "请输入想要搜索的关键词", Toast.LENGTH_SHORT).show();
            refreshLayout.setRefreshing(false);
            refreshLayout.setLoading(false);
            return;
        }
        // Only a new search turns on the refresh spinner here. The handler turns both indicators
        // off.
        if (dowhat==SEARCH_FANS)
            refreshLayout.setRefreshing(true);

        HashMap<String,Object> hash=new HashMap<>();
        hash.put("regid", SPUtils.getId());
        hash.put("nickname",keyword); //被搜索人的昵称
        // searchWhat is fixed for the activity's life, so every page of one search uses the same
        // category.
        if (searchWhat==SEARCH_FANS)
            hash.put("category",1);
        else if (searchWhat==FollowListActivity.FANS_ACTIVITY)
            hash.put("category",0);
        hash.put("pageno",pageno);
        // This 10 must match the 10 used for page arithmetic in onLoad and in the LOAD_MORE
        // branch.
        hash.put("pagesize",10);
        // The map posted is the one HashMapUtil.getPostMap builds from these fields.
        HashMap<String,Object> map= HashMapUtil.getPostMap(hash,this,1);
        HandlerEvent<FansBean[]> handlerEvent = new HandlerEvent<FansBean[]>() {
            @Override
            public void handleMessage(HttpResult<FansBean[]> result) {
                super.handleMessage(result);
                // A success value of 0 is treated as success. Any other value shows the server
                // message.
                if (result.success==0){
                    if (result.datas!=null&&result.datas.length>0){
                        switch (dowhat){

                            case SEARCH_FANS:
                                // A new search replaces the whole list.
                                search_fans_list.clear();
                                for (int i=0;i<result.datas.length;i++){
                                    search_fans_list.add(rowOf(result.datas[i]));
                                }
                                updateSearchList(search_fans_list);
                                refreshLayout.setRefreshing(false);
                                break;

                            case LOAD_MORE:
                                // Worked case: 23 rows give prePageNum 2 and remainNum 3. Those 3
                                // are the rows of page 3 held so far, which this request just
                                // fetched again.
                                int prePageNum=search_fans_list.size()/10;
                                int remainNum=search_fans_list.size()%10;
                                // If the refetched page holds no more rows than were already held,
                                // nothing new exists. With 20 rows remainNum is 0, and since the
                                // result is non-empty this check does not stop a fresh page.
                                if (result.datas.length==remainNum)
                                {
                                    Toast.makeText(FansSearchActivity.this,"暂无更多信息了",Toast.LENGTH_SHORT).show();
                                    refreshLayout.setLoading(false);
                                    return;
                                }

                                    //移除最后一页不满的数据，由重新请求的该页数据替换
                                    for (int i=0;i<remainNum;i++)
                                    {
                                        // Removing at the same index remainNum times drops indices
                                        // 20, 21 and 22 in the 23-row case, since each removal
                                        // shifts the next row down.
                                        search_fans_list.remove(prePageNum*10);
                                    }
                                    for (int i=0;i<result.datas.length;i++){
                                        search_fans_list.add(rowOf(result.datas[i]));
                                    }
                                updateSearchList(search_fans_list);
                                refreshLayout.setLoading(false);
                                break;
                        }


                    }else if (dowhat==LOAD_MORE){
                        // An empty next page ends paging; the rows shown stay.
                        Toast.makeText(FansSearchActivity.this,"暂无更多信息了",Toast.LENGTH_SHORT).show();
                    }else{
                        // An empty result of a new search clears the shown list.
                        search_fans_list.clear(); //清空上一次搜索数据
                        updateSearchList(search_fans_list);
                        Toast.makeText(FansSearchActivity.this,"抱歉，未找到相关结果",Toast.LENGTH_SHORT).show();
                    }

                }else{
                    Toast.makeText(FansSearchActivity.this,result.message,Toast.LENGTH_SHORT).show();
                }
                // Both indicators are stopped after every response, success or not.
                refreshLayout.setRefreshing(false);
                refreshLayout.setLoading(false);
            }

        };

        // The reply is parsed as FansBean[] and delivered to handlerEvent.
        NetWorkUtils.getInstance().PostRequest("serach_fans",map,handlerEvent,FansBean[].class);
    }

    /** A result as the list shows it: regid is stored as the id used for item clicks. */
    private static FansBean rowOf(FansBean found) {
        FansBean bean=new FansBean();
        bean.setId(found.getRegid());
        bean.setHeadphoto(found.getHeadphoto());
        bean.setNickname(found.getNickname());
        bean.setSex(found.getSex());
        bean.setGoldcoins(found.getGoldcoins());
        bean.setRolename(found.getRolename());
        bean.setWorkyearsname(found.getWorkyearsname());
        bean.setIsfollow(found.getIsfollow());
        return bean;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_fans_search_back:
                finish();
                break;
            case R.id.iv_fans_search_clear:
                // Clearing the text also hides this button through the TextWatcher.
                edt_search_input.setText("");
                break;
            case R.id.tv_fans_search_btn:
                // Same as the keyboard search: page 1.
                searchFans(edt_search_input.getText().toString(),1,SEARCH_FANS);
                break;
        }
    }

    /**
     * what becomes searchWhat in the new activity.
     */
    public static void launchFansSearchActivity(Context context, int what){
        Intent intent=new Intent(context,FansSearchActivity.class);
        intent.putExtra("what",what);
        context.startActivity(intent);
    }
}
