/*
 * Runs a search screen over either guide entries or manufacturer entries, picked by the "search"
 * extra, within one of two guide kinds picked by the "gtype" extra. A keyword confirmed by the
 * button, the keyboard search action or a tap on a past record goes to searchGuide or
 * searchCompany. Each of these first moves the keyword to the front of a short recent-records list
 * saved through SPUtils, then posts a paged query and rebuilds the result list in its HTTP
 * callback. Pull-down refresh always asks for page 1 and replaces the results, while pull-up load
 * works out the next page from how many results are held, ten per page. Emptying the input hides
 * the results and shows the records panel again. The four record stores are keyed by the Gtype and
 * SearchContent pair, which onCreate must set before setUpView runs.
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
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.braratro.yunyacommunity.R;
import com.braratro.yunyacommunity.adapter.CompanySearchAdapter;
import com.braratro.yunyacommunity.adapter.GuideAdapter;
import com.braratro.yunyacommunity.adapter.SearchRecordAdapter;
import com.braratro.yunyacommunity.bean.CompanyBean;
import com.braratro.yunyacommunity.bean.GuideBean;
import com.braratro.yunyacommunity.network.HandlerEvent;
import com.braratro.yunyacommunity.network.HttpResult;
import com.braratro.yunyacommunity.network.NetWorkUtils;
import com.braratro.yunyacommunity.utils.ArrayUtils;
import com.braratro.yunyacommunity.utils.HashMapUtil;
import com.braratro.yunyacommunity.views.BaseListView;
import com.braratro.yunyacommunity.views.RefreshLayout;
import com.braratro.yunyacommunity.views.SearchRecordListView;
import com.braratro.yycommunity.common.commonutils.SPUtils;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements View.OnClickListener so the back button, search button, clear-records text and
 * clear-input icon all share the single onClick dispatcher below.
 */
public class GuideSearchActivity extends CommBaseActivity implements View.OnClickListener {
    /**
     * Values for Gtype. They have the same numbers as SEARCH_GUIDE and SEARCH_COMPANY, but each
     * set is only compared with its own field.
     */
    public static final int MATERIAL_GUIDE = 1;//材料指引
    public static final int INSTRUMENT_GUIDE = 2;//检测仪器
    /**
     * Values for SearchContent. Every switch on SearchContent has only these two cases, so any
     * other value makes the search triggers do nothing.
     */
    public static final int SEARCH_GUIDE = 1;//搜索指引条目
    public static final int SEARCH_COMPANY = 2;//搜索厂商列表
    /**
     * Values for the dowhat argument of the search methods. Every caller pairs SEARCH_REFRESH with
     * page 1 to replace the results, and SEARCH_MORE with a computed page to extend them.
     */
    public static final int SEARCH_REFRESH = 0;//刷新搜索结果
    public static final int SEARCH_MORE = 1;//加载更多搜索结果
    private TextView tv_search_back, tv_search_btn, tv_no_record, tv_record_clear;
    private EditText edt_search_input;
    private ImageView iv_clear_input;
    private RefreshLayout refreshLayout;
    private SearchRecordListView lv_search_records;
    private BaseListView lv_search_result;
    /**
     * Recent keywords shown in the records panel, newest first. setUpView and the search methods
     * replace this field with a new list and hand that list to the adapter each time.
     */
    private List<String> search_record_list = new ArrayList<>();//搜索记录列表
    /**
     * Guide results gathered across loaded pages. The load-more page number and the trimming in
     * searchGuide both assume it grows in pages of ten.
     */
    private List<GuideBean> search_guide_list = new ArrayList<>();//指哪
    /**
     * Company results gathered across loaded pages, kept under the same ten-per-page rule as the
     * guide list.
     */
    private List<CompanyBean> search_company_list = new ArrayList<>();//指品牌
    private SearchRecordAdapter searchRecordAdapter;
    private GuideAdapter guideAdapter;
    private CompanySearchAdapter companySearchAdapter;
    private AutoRelativeLayout layout_search_record;//搜索记录界面
    /**
     * setUpView covers the first four characters, "icon", with a search image span, so the prefix
     * must stay exactly four characters long.
     */
    private String topic_search_hint = "icon 输入关键字";//搜索栏空时hint，icon为图标
    private InputMethodManager imm;//隐藏虚拟键盘的管理器
    /**
     * Read from the intent and 0 when the extra is missing; in that case setUpView matches no case
     * and creates no record adapter.
     */
    private int Gtype = 0;//1.材料指引2.检测仪器
    private int SearchContent = 0;//1.搜索指引条目2.搜索厂商列表
    private int Category = 0;//项目的分类编号
    /**
     * May be null. searchGuide adds it to the query only when it is non-empty, and searchCompany
     * never sends it.
     */
    private String Compid;//对应的公司id
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_search);
        // Used to hide the soft keyboard after a search; both uses check it for null first.
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        Intent intent=getIntent();
        //1材料2器械
        Gtype = intent.getIntExtra("gtype", 0);
        //1指条目2厂商列表
        SearchContent = intent.getIntExtra("search", 0);
        //项目的分类编号
        Category = intent.getIntExtra("category", 0);
        //对应的公司id
        Compid=intent.getStringExtra("compid");
        // Logs the four launch parameters at error level under the GuideSearch tag.
        Log.e("GuideSearch","当前搜索的类型是1材料2器械："+Gtype+"--操作的对象是1指南2公司："+SearchContent+"--项目的分类编号："+Category+"--对应的公司id："+Compid);
        initView();
        setUpView();
    }

    /**
     * Only binds view references, and must run before setUpView, which attaches listeners to these
     * fields.
     */
    private void initView() {
        tv_search_back = findViewById(R.id.tv_guide_search_back);
        tv_search_btn = findViewById(R.id.tv_guide_search_btn);
        tv_no_record = findViewById(R.id.tv_guide_search_no_record);
        edt_search_input = findViewById(R.id.edt_guide_search_input);
        iv_clear_input = findViewById(R.id.iv_guide_search_clear);
        refreshLayout = findViewById(R.id.guide_search_refresh);
        lv_search_records = findViewById(R.id.lv_guide_search_records);
        tv_record_clear = findViewById(R.id.tv_record_clear);
        lv_search_result = findViewById(R.id.lv_guide_search_result);
        layout_search_record = findViewById(R.id.layout_guide_search_record);
    }

    /**
     * Wires the click listeners, loads the saved records that match Gtype and SearchContent,
     * builds the image hint, and installs the editor, text, refresh and load-more handlers.
     */
    private void setUpView() {
        tv_search_back.setOnClickListener(this);
        tv_search_btn.setOnClickListener(this);
        tv_record_clear.setOnClickListener(this);
        iv_clear_input.setOnClickListener(this);
        // The two branches differ only in the SPUtils store they read: Guide1 and Company1 for
        // materials, Guide2 and Company2 for instruments. A Gtype other than 1 or 2 matches no
        // case and leaves searchRecordAdapter null.
        switch (Gtype) {
            case MATERIAL_GUIDE:
                // The adapter starts on the empty field list and is only given the saved records
                // below when a store has entries.
                searchRecordAdapter = new SearchRecordAdapter(this, search_record_list);
                lv_search_records.setAdapter(searchRecordAdapter);
                //更新对应的搜索记录list
                if (SearchContent == SEARCH_GUIDE) {
                    // A missing or empty store shows the no-record text in place of the list.
                    if(SPUtils.getSearchGuide1()==null||SPUtils.getSearchGuide1().size()<=0){
                        tv_no_record.setVisibility(View.VISIBLE);
                        lv_search_records.setVisibility(View.GONE);
                    }else{
                        // The saved set is turned into a list that replaces the field, so later
                        // record clicks and updates index into this list.
                        search_record_list = ArrayUtils.SetToList(SPUtils.getSearchGuide1());
                        searchRecordAdapter.setList(search_record_list);
                        lv_search_records.setAdapter(searchRecordAdapter);
                        lv_search_records.setVisibility(View.VISIBLE);
                        tv_no_record.setVisibility(View.GONE);
                    }
                }
                if (SearchContent == SEARCH_COMPANY) {
                    if(SPUtils.getSearchCompany1()==null||SPUtils.getSearchCompany1().size()<=0){
                        tv_no_record.setVisibility(View.VISIBLE);
                        lv_search_records.setVisibility(View.GONE);
                    }else{
                        search_record_list = ArrayUtils.SetToList(SPUtils.getSearchCompany1());
                        searchRecordAdapter.setList(search_record_list);
                        lv_search_records.setAdapter(searchRecordAdapter);
                        lv_search_records.setVisibility(View.VISIBLE);
                        tv_no_record.setVisibility(View.GONE);
                    }
                }
                break;
            // Same steps as the material branch, but against the instrument stores.
            case INSTRUMENT_GUIDE:
                searchRecordAdapter = new SearchRecordAdapter(this, search_record_list);
                lv_search_records.setAdapter(searchRecordAdapter);
                //更新对应的搜索记录list
                if (SearchContent == SEARCH_GUIDE) {
                    if(SPUtils.getSearchGuide2()==null||SPUtils.getSearchGuide2().size()<=0){
                        tv_no_record.setVisibility(View.VISIBLE);
                        lv_search_records.setVisibility(View.GONE);
                    }else{
                        search_record_list = ArrayUtils.SetToList(SPUtils.getSearchGuide2());
                        searchRecordAdapter.setList(search_record_list);
                        lv_search_records.setAdapter(searchRecordAdapter);
                        lv_search_records.setVisibility(View.VISIBLE);
                        tv_no_record.setVisibility(View.GONE);
                    }
                }
                if (SearchContent == SEARCH_COMPANY) {
                    if(SPUtils.getSearchCompany2()==null||SPUtils.getSearchCompany2().size()<=0){
                        tv_no_record.setVisibility(View.VISIBLE);
                        lv_search_records.setVisibility(View.GONE);
                    }else{
                        search_record_list = ArrayUtils.SetToList(SPUtils.getSearchCompany2());
                        searchRecordAdapter.setList(search_record_list);
                        lv_search_records.setAdapter(searchRecordAdapter);
                        lv_search_records.setVisibility(View.VISIBLE);
                        tv_no_record.setVisibility(View.GONE);
                    }
                }

                break;
        }
        // Tapping a record puts it in the input and runs a page-1 search for the current mode;
        // that search also moves the record to the front.
        lv_search_records.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //设置输入框为点击时的值
                edt_search_input.setText(search_record_list.get(position - 1));
                //隐藏软键盘
                if (imm != null) {
                    imm.hideSoftInputFromWindow(edt_search_input.getWindowToken(), 0);
                }
                //快速搜索
                switch (SearchContent) {
                    case SEARCH_GUIDE:
                        searchGuide(edt_search_input.getText().toString(), 1, SEARCH_REFRESH);
                        break;
                    case SEARCH_COMPANY:
                        searchCompany(edt_search_input.getText().toString(), 1, SEARCH_REFRESH);
                        break;
                }

            }
        });


        //搜索提示设置
        SpannableString spannableString = new SpannableString(topic_search_hint);
        Drawable drawableSearch = getResources().getDrawable(R.mipmap.icon_search_list);
        if (drawableSearch != null) {
            drawableSearch.setBounds(0, 0, 35, 35);//第一个0是距左边距离，第二个0是距上边距离，35,35分别是长宽
        }
        // The drawable is set to 35 by 35 pixels and spans characters 0 to 4 of the hint, the
        // "icon" placeholder, aligned to the text baseline.
        ImageSpan imageSpanSearch = new ImageSpan(drawableSearch, ImageSpan.ALIGN_BASELINE);
        spannableString.setSpan(imageSpanSearch, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        edt_search_input.setHint(spannableString);
        //回车键可模拟点击
        edt_search_input.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // Both the IME search action and a hardware Enter key start a page-1 search. Returning
        // true consumes the event, and any other action falls through to default handling.
        edt_search_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    switch (SearchContent) {
                        case SEARCH_GUIDE:
                            searchGuide(edt_search_input.getText().toString(), 1, SEARCH_REFRESH);
                            break;
                        case SEARCH_COMPANY:
                            searchCompany(edt_search_input.getText().toString(), 1, SEARCH_REFRESH);
                            break;
                    }
                    return true;
                }
                return false;
            }
        });
        //edittext输入框监听
        edt_search_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Only afterTextChanged does any work; the other two callbacks are left empty.
            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the input clears the held results, hides the results area and brings
                // back the records panel.
                if (s.length() == 0) {
                    if (SearchContent == SEARCH_GUIDE) {
                        if (search_guide_list.size() > 0) {
                            search_guide_list.clear();
                        }
                    }
                    if (SearchContent == SEARCH_COMPANY) {
                        if (search_company_list.size() > 0) {
                            search_company_list.clear();
                        }
                    }
                    iv_clear_input.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.GONE);
                    layout_search_record.setVisibility(View.VISIBLE);
                    // The records list is only made visible when it has entries; otherwise the
                    // current state of the no-record text stays as it is.
                    if(search_record_list!=null&&search_record_list.size()>0) {
                        tv_no_record.setVisibility(View.GONE);
                        lv_search_records.setVisibility(View.VISIBLE);
                    }
                }
                // Any non-empty text shows the clear-input icon.
                if (s.length() > 0) {
                    iv_clear_input.setVisibility(View.VISIBLE);
                }
            }
        });
        //设置刷新样式
        refreshLayout.setColorSchemeResources(R.color.common_blue_bg, R.color.blue_light, R.color.blue_dark);
        // Pull-down refresh reruns the current keyword from page 1 with SEARCH_REFRESH, so the
        // held results are replaced.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                switch (SearchContent) {
                    case SEARCH_GUIDE:
                        searchGuide(edt_search_input.getText().toString(), 1, SEARCH_REFRESH);
                        break;
                    case SEARCH_COMPANY:
                        searchCompany(edt_search_input.getText().toString(), 1, SEARCH_REFRESH);
                        break;
                }
            }
        });
        //上拉加载更多
        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                switch (SearchContent) {
                    case SEARCH_GUIDE:
                        int pageno;
                        // The next page is size/10 + 1. With 23 results held this gives 3, and
                        // with 20 held it also gives 3, so a part-filled last page is asked for
                        // again and trimmed in the callback.
                        if ((search_guide_list.size() % 10) == 0) {
                            pageno = search_guide_list.size() / 10 + 1;
                        } else {
                            pageno = search_guide_list.size() / 10 + 1;
                        }
                        searchGuide(edt_search_input.getText().toString(), pageno, SEARCH_MORE);
                        break;
                    case SEARCH_COMPANY:
                        int pageno1;
                        // Same page rule for companies: 10 held gives page 2, and 15 held also
                        // gives page 2.
                        if ((search_company_list.size() % 10) == 0) {
                            pageno1 = search_company_list.size() / 10 + 1;
                        } else {
                            pageno1 = search_company_list.size() / 10 + 1;
                        }
                        searchCompany(edt_search_input.getText().toString(), pageno1, SEARCH_MORE);
                        break;
                }
            }
        });

    }

    /**
     * 判断是否有重复值并更新搜索记录
     */
    public List<String> updateRecordList(List<String> list, String key, int type, int searchContent) {
        List<String> nlist = new ArrayList<>();
        boolean isRepeat = false;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).equals(key)) {
                list.remove(i);
                // The front entry is read from the input box, and every caller passes that same
                // text as key.
                nlist.add(edt_search_input.getText().toString());
                isRepeat = true;
            }
        }
        if (isRepeat) {
            nlist.addAll(list);
        } else {
            // Below five records the key is simply put first, so the list grows to at most five.
            if (list.size() < 5) {
                nlist.add(key);
                nlist.addAll(list);
            } else {
                nlist.add(key);
                list.remove(4);
                nlist.addAll(list);
            }
        }
        //type用于区分哪个搜索记录
        switch (type) {
            // Lists go through ArrayUtils.ListToSet before saving. A type other than 1 or 2 saves
            // nothing but still returns the new list.
            case MATERIAL_GUIDE:
                if (searchContent == SEARCH_GUIDE) {
                    SPUtils.saveSearchGuide1(ArrayUtils.ListToSet(nlist));
                }
                if (searchContent == SEARCH_COMPANY) {
                    SPUtils.saveSearchCompany1(ArrayUtils.ListToSet(nlist));
                }
                break;
            case INSTRUMENT_GUIDE:
                if (searchContent == SEARCH_GUIDE) {
                    SPUtils.saveSearchGuide2(ArrayUtils.ListToSet(nlist));
                }
                if (searchContent == SEARCH_COMPANY) {
                    SPUtils.saveSearchCompany2(ArrayUtils.ListToSet(nlist));
                }
                break;
        }
        return nlist;
    }

    /**
     * 清除对应的搜索记录
     */
    public void clearRecordList(int type, int searchContent) {
        // Cleared in place rather than replaced, and then passed to the adapter again below.
        search_record_list.clear();
        switch (type) {
            case MATERIAL_GUIDE:
                if (searchContent == SEARCH_GUIDE) {
                    SPUtils.saveSearchGuide1(ArrayUtils.ListToSet(search_record_list));
                }
                if (searchContent == SEARCH_COMPANY) {
                    SPUtils.saveSearchCompany1(ArrayUtils.ListToSet(search_record_list));
                }
                break;
            case INSTRUMENT_GUIDE:
                if (searchContent == SEARCH_GUIDE) {
                    SPUtils.saveSearchGuide2(ArrayUtils.ListToSet(search_record_list));
                }
                if (searchContent == SEARCH_COMPANY) {
                    SPUtils.saveSearchCompany2(ArrayUtils.ListToSet(search_record_list));
                }
                break;
        }
        searchRecordAdapter.setList(search_record_list);
        tv_no_record.setVisibility(View.VISIBLE);
        lv_search_records.setVisibility(View.GONE);
    }

    /**
     * 更新指哪列表
     */
    public void updateGuideList(final List<GuideBean> list) {
        refreshLayout.setVisibility(View.VISIBLE);
        // Only one of the two result adapters is attached on a given screen, because SearchContent
        // is set only in onCreate.
        if (guideAdapter == null) {
            guideAdapter = new GuideAdapter(list, this);
            lv_search_result.setAdapter(guideAdapter);
        } else {
            guideAdapter.setList(list);
        }
        lv_search_result.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MaterialDetialActivity.launch(GuideSearchActivity.this, list.get(position).getUrl(), list.get(position).getGname(),list.get(position).getId());
            }
        });
    }

    /**
     * 更新指品牌列表
     */
    public void updateCompanyList(final List<CompanyBean> list) {
        refreshLayout.setVisibility(View.VISIBLE);
        if (companySearchAdapter == null) {
            companySearchAdapter = new CompanySearchAdapter(list, this);
            lv_search_result.setAdapter(companySearchAdapter);
        } else {
            companySearchAdapter.setList(list);
        }
        lv_search_result.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MaterialCategoryActivity.launch(GuideSearchActivity.this,list.get(position).getId(),Gtype);
            }
        });
    }

    /**
     * 搜索条目---GuideBean
     * pageno--页数
     * dowhat--是刷新还是加载更多
     */
    public void searchGuide(String gname, final int pageno, final int dowhat) {
        if (TextUtils.isEmpty(gname)) {
            Toast.makeText(GuideSearchActivity.this, "请输入想要搜索的关键词", Toast.LENGTH_SHORT).show();
            return;
        }
        // Load-more keeps the loading footer instead of the pull spinner.
        if (dowhat == SEARCH_REFRESH) {
            refreshLayout.setRefreshing(true);
        }
        // The panels are switched before the request, so the results area and its spinner are
        // visible while waiting.
        layout_search_record.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
        // Every search passes through here, load-more included, so each run moves the keyword to
        // the front of the records again.
        search_record_list = updateRecordList(search_record_list, gname, Gtype, SearchContent);
        searchRecordAdapter.setList(search_record_list);
        HashMap<String, Object> map = new HashMap<>();
        map.put("gtype", Gtype);
        map.put("category", 0);
        if(!TextUtils.isEmpty(Compid)) {
            map.put("compid", Compid);
        }
        map.put("gname", gname);
        map.put("pageno", pageno);
        map.put("pagesize", 10);
        // regid is the id stored by SPUtils.
        map.put("regid", SPUtils.getId());
        HashMap<String, Object> postMap = HashMapUtil.getPostMap(map, GuideSearchActivity.this, 1);
        // Handles the reply, parsed as a GuideBean array. A success value of 0 counts as success;
        // any other value shows result.message in a toast.
        HandlerEvent<GuideBean[]> guideSearch = new HandlerEvent<GuideBean[]>() {
            @Override
            public void handleMessage(HttpResult<GuideBean[]> result) {
                super.handleMessage(result);
                if (result.success == 0) {
                    // An empty next page goes to SEARCH_MORE, which reports that there is no more.
                    if (result.datas != null && (result.datas.length > 0 || dowhat == SEARCH_MORE)) {
                        switch (dowhat) {
                            case SEARCH_REFRESH:
                                // A refresh drops the held results and copies id, name, company
                                // name and URL from each returned bean into new GuideBean objects.
                                search_guide_list.clear();
                                for (int i = 0; i < result.datas.length; i++) {
                                    GuideBean bean = new GuideBean();
                                    bean.setId(result.datas[i].getId());
                                    bean.setGname(result.datas[i].getGname());
                                    bean.setCompname(result.datas[i].getCompname());
                                    bean.setUrl(result.datas[i].getUrl());
                                    search_guide_list.add(bean);
                                }
                                updateGuideList(search_guide_list);
                                refreshLayout.setRefreshing(false);
                                break;
                            case SEARCH_MORE:
                                // The held list is index full pages plus tag leftovers, and the
                                // requested page starts with those leftovers. For example, 23 held
                                // gives index 2 and tag 3, so a reply of exactly 3 items holds
                                // nothing new.
                                int index = search_guide_list.size() / 10;
                                int tag = search_guide_list.size() % 10;
                                if (result.datas.length == tag) {
                                    Toast.makeText(GuideSearchActivity.this, "暂无更多搜索结果", Toast.LENGTH_SHORT).show();
                                    refreshLayout.setLoading(false);
                                    // This return skips the shared indicator reset at the end, so
                                    // the loading footer is stopped just before it.
                                    return;
                                }
                                //移除最后一页不满的条目，随后按本页结果重新加入
                                for (int i = 0; i < tag; i++) {
                                    // Each removal at index*10 shifts the next leftover into that
                                    // slot, so tag removals delete all of them. With 23 held,
                                    // positions 20 to 22 go and 20 remain before the reply is
                                    // appended.
                                    search_guide_list.remove(index * 10);
                                }
                                for (int i = 0; i < result.datas.length; i++) {
                                    GuideBean bean = new GuideBean();
                                    bean.setId(result.datas[i].getId());
                                    bean.setGname(result.datas[i].getGname());
                                    bean.setCompname(result.datas[i].getCompname());
                                    bean.setUrl(result.datas[i].getUrl());
                                    search_guide_list.add(bean);
                                }
                                updateGuideList(search_guide_list);
                                refreshLayout.setLoading(false);
                                break;
                        }
                    } else {
                        // An empty first page, or a reply without datas, clears the shown list.
                        search_guide_list.clear();
                        updateGuideList(search_guide_list);
                        Toast.makeText(GuideSearchActivity.this, "抱歉，未找到相关结果", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(GuideSearchActivity.this, result.message, Toast.LENGTH_SHORT).show();
                }
                // Stops both indicators on every path that reaches here, including errors and
                // empty results.
                refreshLayout.setRefreshing(false);
                refreshLayout.setLoading(false);
            }

        };
        // Posts to the query_guide endpoint; the reply comes back later through handleMessage.
        NetWorkUtils.getInstance().PostRequest("query_guide", postMap, guideSearch, GuideBean[].class);
    }

    /**
     * 搜索厂商---CompanyBean
     * pageno--页数
     * dowhat--是刷新还是加载更多
     */
    public void searchCompany(String compname, final int pageno, final int dowhat) {
        if (TextUtils.isEmpty(compname)) {
            Toast.makeText(GuideSearchActivity.this, "请输入想要搜索的关键词", Toast.LENGTH_SHORT).show();
            return;
        }
        if (dowhat == SEARCH_REFRESH) {
            refreshLayout.setRefreshing(true);
        }
        layout_search_record.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
        search_record_list = updateRecordList(search_record_list, compname, Gtype, SearchContent);
        searchRecordAdapter.setList(search_record_list);
        HashMap<String, Object> map = new HashMap<>();
        map.put("gtype", Gtype);
        map.put("compname", compname);
        map.put("pageno", pageno);
        map.put("pagesize", 10);
        map.put("regid", SPUtils.getId());
        HashMap<String, Object> postMap = HashMapUtil.getPostMap(map, GuideSearchActivity.this, 1);
        HandlerEvent<CompanyBean[]> handlerEvent = new HandlerEvent<CompanyBean[]>() {
            @Override
            public void handleMessage(HttpResult<CompanyBean[]> result) {
                super.handleMessage(result);
                if (result.success == 0) {
                    // As with guides, an empty reply only counts as data for load-more, where it
                    // means there is no further page.
                    if (result.datas != null && (result.datas.length > 0 || dowhat == SEARCH_MORE)) {
                        switch (dowhat) {
                            case SEARCH_REFRESH:
                                search_company_list.clear();
                                // Copies id, name, logo and gtotals from each returned bean into
                                // new CompanyBean objects.
                                for (int i = 0; i < result.datas.length; i++) {
                                    CompanyBean bean = new CompanyBean();
                                    bean.setId(result.datas[i].getId());
                                    bean.setCompname(result.datas[i].getCompname());
                                    bean.setComplogo(result.datas[i].getComplogo());
                                    bean.setGtotals(result.datas[i].getGtotals());
                                    search_company_list.add(bean);
                                }
                                updateCompanyList(search_company_list);
                                refreshLayout.setRefreshing(false);
                                break;
                            case SEARCH_MORE:
                                // For example, 10 held gives index 1 and tag 0, so nothing is
                                // trimmed and an empty reply shows the no-more toast.
                                int index = search_company_list.size() / 10;
                                int tag = search_company_list.size() % 10;
                                if (result.datas.length == tag) {
                                    Toast.makeText(GuideSearchActivity.this, "暂无更多搜索结果", Toast.LENGTH_SHORT).show();
                                    refreshLayout.setLoading(false);
                                    return;
                                }
                                //移除最后一页不满的条目，随后按本页结果重新加入
                                for (int i = 0; i < tag; i++) {
                                    search_company_list.remove(index * 10);
                                }
                                for (int i = 0; i < result.datas.length; i++) {
                                    CompanyBean bean = new CompanyBean();
                                    bean.setId(result.datas[i].getId());
                                    bean.setCompname(result.datas[i].getCompname());
                                    bean.setComplogo(result.datas[i].getComplogo());
                                    bean.setGtotals(result.datas[i].getGtotals());
                                    search_company_list.add(bean);
                                }
                                updateCompanyList(search_company_list);
                                refreshLayout.setLoading(false);
                                break;
                        }
                    } else {
                        // An empty first page, or a reply without datas, clears the shown list.
                        search_company_list.clear();
                        updateCompanyList(search_company_list);
                        Toast.makeText(GuideSearchActivity.this, "抱歉，未找到相关结果", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(GuideSearchActivity.this, result.message, Toast.LENGTH_SHORT).show();
                }
                refreshLayout.setRefreshing(false);
                refreshLayout.setLoading(false);
            }

        };
        // Posts to the query_company endpoint; the reply is handled in handleMessage above.
        NetWorkUtils.getInstance().PostRequest("query_company", postMap, handlerEvent, CompanyBean[].class);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_guide_search_back:
                finish();
                break;
            case R.id.tv_guide_search_btn:
                switch (SearchContent) {
                    case SEARCH_GUIDE:
                        searchGuide(edt_search_input.getText().toString(), 1, SEARCH_REFRESH);
                        break;
                    case SEARCH_COMPANY:
                        searchCompany(edt_search_input.getText().toString(), 1, SEARCH_REFRESH);
                        break;
                }
                if (imm != null) {
                    imm.hideSoftInputFromWindow(edt_search_input.getWindowToken(), 0);
                }
                break;
            case R.id.tv_record_clear:
                clearRecordList(Gtype, SearchContent);
                break;
            case R.id.iv_guide_search_clear:
                edt_search_input.setText("");
                break;
        }
    }

    /**
     * Builds the intent under the same four extra keys that onCreate reads. gtype should be
     * MATERIAL_GUIDE or INSTRUMENT_GUIDE, and search should be SEARCH_GUIDE or SEARCH_COMPANY.
     */
    public static void launchGuideSearchActivity(Context context,int gtype,int search,int category,String compid) {
        Intent intent = new Intent(context, GuideSearchActivity.class);
        intent.putExtra("gtype", gtype);
        intent.putExtra("search", search);
        intent.putExtra("category", category);
        intent.putExtra("compid", compid);
        context.startActivity(intent);
    }
}
