/*
 * Builds a focusable popup that lists strings, optionally with icons, and closes on an outside
 * touch. Only the nested Builder creates one. It fills in the row layout and the from/to mapping
 * of keys to view ids, then calls init. init inflates the popup layout and binds the rows that
 * getData builds through a SimpleAdapter. Those fields must be set before init, because getData
 * reads them. A click handler is attached with setOnItemClick after building.
 */
package com.braratro.yunyacommunity.views;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import com.braratro.yunyacommunity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommPopupWindow extends PopupWindow {

    private Context mContext;
    private ListView listView;
    private String[] contents;
    private String[] from;
    private int[] to, icons;
    private int itemLayout;

    private CommPopupWindow(Context context, String[] contents,
                            int width, int height) {
        super(width, height);
        this.mContext = context;
        this.contents = contents;
    }

    private void init() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.popup_layout, null);
        this.setContentView(contentView);
        listView = contentView.findViewById(R.id.popup_list);
        SimpleAdapter adapter = new SimpleAdapter(mContext, getData(), itemLayout, from, to);
        listView.setAdapter(adapter);
    }

    private List<HashMap<String, Object>> getData() {
        List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < contents.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            // from[0] is the text key in both builder modes. from[1] is read only when icons is
            // set, and only imageTextPopupWindow sets it, together with a two-key array.
            map.put(from[0], contents[i]);
            if (icons != null) {
                // With fewer icons than entries, the later rows carry no image key. For example, 3
                // entries with 2 icons leave the third row without an image.
                if (i < icons.length) {
                    map.put(from[1], icons[i]);
                }
            }
            list.add(map);
        }
        return list;
    }

    public void setOnItemClick(AdapterView.OnItemClickListener onItemClick) {
        // listView exists only after init has run, and each builder method calls init before
        // returning.
        listView.setOnItemClickListener(onItemClick);
    }

    public static class Builder {
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public CommPopupWindow simpleTextPopupWindow(String[] contents, int width, int height) {
            // A null or empty array yields null instead of a popup, so callers must check the
            // result.
            if (contents == null || contents.length <= 0)
                return null;
            CommPopupWindow popupWindow = new CommPopupWindow(context, contents, width, height);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.itemLayout = R.layout.popup_item;
            popupWindow.from = new String[]{"title"};
            popupWindow.to = new int[]{R.id.popup_txt};
            popupWindow.init();
            return popupWindow;
        }

        public CommPopupWindow imageTextPopupWindow(String[] contents, int[] icons, int width, int height) {
            if (contents == null || contents.length <= 0) {
                return null;
            }
            CommPopupWindow popupWindow = new CommPopupWindow(context, contents, width, height);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.icons = icons;
            popupWindow.itemLayout = R.layout.popup_item1;
            // The keys line up by index with the view ids in to. The title text goes to popup_txt
            // and the icon resource id goes to popup_img.
            popupWindow.from = new String[]{"title", "image"};
            popupWindow.to = new int[]{R.id.popup_txt, R.id.popup_img};
            popupWindow.init();
            return popupWindow;
        }

    }
}
