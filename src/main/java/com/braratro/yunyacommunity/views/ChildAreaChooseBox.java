/*
 * Dialog that shows a parent section's sub-sections in a full-width grid and reports the one
 * tapped. A tap on a sub-section with access control turned on passes its code to the listener
 * only if write access is 1, and otherwise shows a refusal toast. A sub-section without access
 * control always passes. The caller supplies the list and the parent number at construction and
 * must set the listener before any tap, because taps call it with no null check.
 */
package com.braratro.yunyacommunity.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import com.braratro.yunyacommunity.R;
import com.braratro.yunyacommunity.adapter.ChildAreaAdapter;
import com.braratro.yunyacommunity.bean.ChildAreaBean;
import com.braratro.yunyacommunity.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：子版块选择窗口
 */

public class ChildAreaChooseBox extends Dialog{

    GridView childAreaGrid;
    onSelectChildNumListener listener;
    private ChildAreaAdapter adapter;
    /**
     * Replaced by the constructor's list reference; taps index it by grid position, so it must
     * match what the adapter shows.
     */
    List<ChildAreaBean> areaList = new ArrayList<>();
    private int areaNum;
    private Context context;


    public ChildAreaChooseBox(Context context, List<ChildAreaBean> areaList, int areaNum) {
        super(context, R.style.ts_choosebox);
        this.context = context;
        this.areaList = areaList;
        this.areaNum = areaNum;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_child_area);//设置窗体的布局

        WindowManager.LayoutParams wl = getWindow().getAttributes();
        // Full width, height fitted to the content.
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        onWindowAttributesChanged(wl);//对窗体的属性进行更新

        childAreaGrid = findViewById(R.id.gv_child_area);
        setChildAreaGrid();
        childAreaGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // code is the sub-section number sent back. The dialog stays open after a
                // selection, so closing it is up to the listener.
                int childAreaNum = areaList.get(position).getCode();
                // Write access is checked only when isopenaccess is 1; any other value lets the
                // selection through.
                if (areaList.get(position).getIsopenaccess() == 1) {//子版块开启了权限控制时为1
                    if (areaList.get(position).getAreaaccess().getWrite() == 1) {//有权限时is为1
                        listener.onSelectResult(areaNum, childAreaNum);
                    } else {
                        CommonUtil.showToast(context, "对不起，您尚未获得在该板块发帖的权限");
                    }
                } else {
                    listener.onSelectResult(areaNum, childAreaNum);
                }

            }
        });
    }

    private void setChildAreaGrid() {
        adapter = new ChildAreaAdapter(context,areaList);
        childAreaGrid.setAdapter(adapter);
    }

    //选择了子版块的接口
    public void setOnSelectChildNumListener(onSelectChildNumListener listener){
        this.listener = listener;
    }

    public interface onSelectChildNumListener {
        //areaNum 为所属版块，childAreaNum 为选中的子版块编号
        void onSelectResult(int areaNum, int childAreaNum);
    }
}
