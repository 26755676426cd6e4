/*
 * Dialog showing a grid of areas built by PostAreaAdapter from the list given to the constructor.
 * Tapping an area checks access: if the area has open access turned on (isopenaccess 1) and write
 * is 0, a toast explains the missing permission and the dialog stays open. Otherwise the listener
 * gets the area's code, its grid position and a type telling whether it has sub-areas, and the
 * dialog closes.
 */
package com.braratro.yunyacommunity.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.braratro.yunyacommunity.R;
import com.braratro.yunyacommunity.adapter.PostAreaAdapter;
import com.braratro.yunyacommunity.bean.AreaBean;

import java.util.ArrayList;
import java.util.List;

public class PostAreaChooseBox extends Dialog {
    /**
     * Type sent when the tapped area has sub-areas (areasec not empty).
     */
    public static final int OPEN_CHILD_AREA=12;
    /**
     * Type sent when the tapped area has no sub-areas.
     */
    public static final int NOT_OPEN_CHILD=13;
    onSelectAreaNumListener selectListener;
    // === 变量 ===
    Context context;
    GridView commAreaGrid;
    List<AreaBean> commAreaList = new ArrayList<AreaBean>();

    // ====== 接口 ======
    public interface onSelectAreaNumListener {
        void onSelectArea(int n,int index,int type);
    }

    public void setOnSelectAreaNumListener(onSelectAreaNumListener l) {
        selectListener = l;
    }

    public PostAreaChooseBox(Context context, List<AreaBean> datas) {
        super(context, R.style.ts_choosebox);
        this.context = context;
        // Keeps the caller's list itself, replacing the empty default, so the grid shows that
        // list.
        this.commAreaList=datas;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_area_dialog);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        onWindowAttributesChanged(params);

        commAreaGrid = findViewById(R.id.gv_post_area);
        setCommAreaGrid();
        commAreaGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only areas with isopenaccess 1 are checked for write permission; any other value
                // goes straight to selection.
                if (commAreaList.get(position).getIsopenaccess()==1){
                    if (commAreaList.get(position).getAreaaccess().getWrite()==0){
                        Toast.makeText(context, "对不起，您尚未获得在该板块发帖的权限", Toast.LENGTH_SHORT).show();
                    }else {
                        if (commAreaList.get(position).getAreasec().length==0){
                            // selectListener is called without a null check, so it must be set
                            // before the user taps an area.
                            selectListener.onSelectArea(commAreaList.get(position).getCode(),position,NOT_OPEN_CHILD);
                        }else {
                            selectListener.onSelectArea(commAreaList.get(position).getCode(),position,OPEN_CHILD_AREA);
                        }
                        dismiss();
                    }
                }else {
                    // Example: isopenaccess 0 and an areasec of length 2 gives onSelectArea(code,
                    // position, 12).
                    if (commAreaList.get(position).getAreasec().length==0){
                        selectListener.onSelectArea(commAreaList.get(position).getCode(),position,NOT_OPEN_CHILD);
                    }else {
                        selectListener.onSelectArea(commAreaList.get(position).getCode(),position,OPEN_CHILD_AREA);
                    }
                    dismiss();
                }
            }
        });
    }

    private void setCommAreaGrid(){
        // Builds a new adapter over the current list each time this is called.
        PostAreaAdapter adapter = new PostAreaAdapter(context,commAreaList);
        commAreaGrid.setAdapter(adapter);
    }
}
