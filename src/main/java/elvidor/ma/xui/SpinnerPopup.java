/*
 * A wrap-content ListPopupWindow whose rows use the platform's single-line list item, one string
 * per row. setItems swaps the list into the adapter in place and redraws the rows.
 */
package elvidor.ma.xui;

import android.content.Context;
import android.support.v7.widget.ListPopupWindow;
import android.view.WindowManager;

import java.util.List;

public class SpinnerPopup extends ListPopupWindow {
    List<String> items;
    private Context context;
    private BaseListAdapter<String> adapter;

    public SpinnerPopup(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public void setItems(List<String> items) {
        this.items = items;
        // Writes the adapter's field directly, so the popup and the adapter hold the same list
        // object. Later edits to the caller's list appear after the next redraw.
        adapter.items = items;
        adapter.notifyDataSetChanged();
    }

    private void init() {
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        adapter = new BaseListAdapter<String>(context, android.R.layout.simple_list_item_1) {
            @Override
            public void convert(PopViewHolder holder, String item, int positon) {
                // text1 is the id of the TextView inside simple_list_item_1.
                holder.getTextView(android.R.id.text1).setText(item);
            }
        };
        setAdapter(adapter);
    }
}
