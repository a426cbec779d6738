/*
 * get inflates a new row with a holder tagged onto it, or returns the holder tagged on a recycled
 * row. getView finds each child view once and then serves it from views. The setters cast the
 * found view to TextView or ImageView and return the holder for chaining.
 */
package elvidor.ma.xui;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The row holder of BaseListAdapter: inflates the row once, keeps itself as the row's tag and
 * caches the views found by id.
 */
public class PopViewHolder {
    /**
     * A per-row cache of child views by id, kept for as long as the row lives.
     */
    private final SparseArray<View> views = new SparseArray<View>();
    private final View convertView;

    private PopViewHolder(Context context, ViewGroup parent, int layoutId) {
        this.convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag lets get recover this holder from a recycled row.
        this.convertView.setTag(this);
    }

    public static PopViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new PopViewHolder(context, parent, layoutId);
        }
        // A recycled row keeps its holder, and with it the cached views.
        return (PopViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return convertView;
    }

    public View getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            // The result is stored even when it is null, so a missing id is searched for only once
            // and then keeps returning null.
            views.put(viewId, view);
        }
        return view;
    }

    public TextView getTextView(int viewId) {
        // The cast throws a ClassCastException if the id names a view that is not a TextView.
        return (TextView) getView(viewId);
    }

    public PopViewHolder setText(int viewId, String text) {
        getTextView(viewId).setText(text);
        return this;
    }

    public PopViewHolder setImageResource(int viewId, int resId) {
        ((ImageView) getView(viewId)).setImageResource(resId);
        return this;
    }
}
