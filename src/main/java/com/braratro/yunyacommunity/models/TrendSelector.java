/*
 * Shows a drop-down popup for choosing one of four topic sort modes, listing only the modes other
 * than the current one. show() builds the popup on its first call and afterwards only reopens it
 * under the anchor view. A row tap rebuilds the list around the tapped mode, stores that mode in
 * selectedTrend, passes it to the listener and dismisses the popup. selectedTrend starts at
 * GET_NEWEST_TOPIC, so getSelectedTrend works before the popup has ever opened.
 */
package com.braratro.yunyacommunity.models;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.braratro.yunyacommunity.R;
import com.braratro.yunyacommunity.adapter.TrendAdapter;
import com.braratro.yunyacommunity.bean.TrendBean;

import java.util.ArrayList;
import java.util.List;

public class TrendSelector {

    private Context mContext;
    private PopupWindow popupWindow;
    private ListView trendListView;
    private TrendAdapter mTrendAdapter;
    private List<TrendBean> trendList;
    private TrendBean selectedTrend;

    private TrendSelectListener selectListener;

    public static final int GET_NEWEST_TOPIC = 0;
    public static final int GET_HOTEST_TOPIC = 1;
    public static final int GET_PARTIN_TOPIC = 2;
    public static final int GET_NEAR_TOPIC = 3;

    /**
     * Each entry's id equals its array index, which initData needs, since it both skips index id
     * and reads trendsArr[id].
     */
    private final TrendBean trendsArr[] = {
            new TrendBean(GET_NEWEST_TOPIC, "最新"), new TrendBean(GET_HOTEST_TOPIC, "最热"), new TrendBean(GET_PARTIN_TOPIC, "参与"), new TrendBean(GET_NEAR_TOPIC, "附近")
    };

    public TrendSelector(Context context) {
        this.mContext = context;
        selectedTrend = trendsArr[GET_NEWEST_TOPIC];
    }

    public TrendBean getSelectedTrend() {
        return selectedTrend;
    }

    public void show(View view) {
        if (popupWindow == null) {
            initPopupWindow();
        }
        if (!popupWindow.isShowing()) {
            popupWindow.showAsDropDown(view);
        }
    }

    private void initPopupWindow() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.list_area_type, null);
        popupWindow = new PopupWindow(contentView, 120, WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());//响应窗口外点击
        // Being focusable lets the Back key close the popup as well as an outside tap.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        trendListView = contentView.findViewById(R.id.lv_area_type);
        trendList = new ArrayList<TrendBean>();
        // Runs before the adapter is created, so the first display already leaves out the current
        // mode.
        initData(selectedTrend.getId());

        mTrendAdapter = new TrendAdapter(mContext, trendList);
        trendListView.setAdapter(mTrendAdapter);
        trendListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // initData rebuilds trendList and sets selectedTrend, which the listener then
                // receives; e.g. with mode 0 current the list holds ids 1, 2, 3, and tapping
                // position 1 selects id 2 and leaves ids 0, 1, 3.
                initData(trendList.get(position).getId());
                if (selectListener != null) {
                    selectListener.onTrendSelected(selectedTrend);
                }
                popupWindow.dismiss();
            }
        });
    }

    /**
     * id must lie in 0..3, otherwise trendsArr[id] throws after the list has already been cleared.
     */
    private void initData(int id) {
        trendList.clear();
        for (int i = 0; i < trendsArr.length; i++) {
            if (i != id) {
                trendList.add(trendsArr[i]);
            }
        }
        selectedTrend = trendsArr[id];
    }

    public void setSelectListener(TrendSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public interface TrendSelectListener {
        public void onTrendSelected(TrendBean selectedTrend);
    }

}
