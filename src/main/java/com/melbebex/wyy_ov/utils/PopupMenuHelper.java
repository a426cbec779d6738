/*
 * Builds a plain ListView of the items' names with the platform's one-line row layout, and wraps
 * it in a focusable PopupWindow that matches its parent's width and wraps its rows' height. The
 * names are copied once, so later changes to items do not reach the list.
 */
package com.melbebex.wyy_ov.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.melbebex.wyy_ov.callback.ProgressCallback;
import com.melbebex.wyy_ov.data.bean.PopBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A drop-down list of choices in a PopupWindow. Tapping a choice reports its index through the
 * callback and closes the window; the caller sets the width and shows it.
 */
public class PopupMenuHelper {

    public static PopupWindow createPopupWindow(Context context, List<PopBean> items,
                                                final ProgressCallback callback) {
        List<String> names = new ArrayList<String>();
        for (PopBean item : items) {
            names.add(item.getName());
        }
        ListView listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        // Row i shows items.get(i).getName(), so the index passed to the callback also indexes
        // items.
        listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names));
        final PopupWindow popupWindow = new PopupWindow(listView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set because, on older platform versions, a PopupWindow without
        // one ignores outside touches and the back key instead of dismissing.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The window is dismissed before the callback runs, so a callback that opens
                // another window or screen finds this one already closed.
                popupWindow.dismiss();
                // The progress callback is reused to carry the chosen index.
                callback.onProgress(position);
            }
        });
        return popupWindow;
    }
}
