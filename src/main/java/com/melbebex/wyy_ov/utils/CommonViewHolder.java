/*
 * Keeps one holder per ListView row. get either builds a holder that inflates the layout and tags
 * the row with itself, or takes that holder back from a recycled row's tag and updates its
 * position. The setters look views up through findView, whose cache makes repeat lookups on the
 * same row cheap, and they return the holder so calls can be chained.
 */
package com.melbebex.wyy_ov.utils;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The row holder of a ListView adapter (CommonAdapter): it inflates the row once, keeps itself
 * as the row's tag and caches the views found by id.
 */
public class CommonViewHolder {
    /**
     * Views by id, filled lazily by findView; the cache lives as long as the row, across rebinds
     * to other items.
     */
    private final SparseArray<View> views = new SparseArray<View>();
    private final View rootView;
    private int position;

    private CommonViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.position = position;
        this.rootView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag is how get finds this holder again when the adapter hands the row back as
        // convertView.
        this.rootView.setTag(this);
    }

    /** The holder of a recycled row, or a new one with a freshly inflated row. */
    public static CommonViewHolder get(Context context, View convertView, ViewGroup parent,
                                       int layoutId, int position) {
        if (convertView == null) {
            return new CommonViewHolder(context, parent, layoutId, position);
        }
        // Only the constructor sets this tag, so a recycled row of this layout carries its holder,
        // and the cached views stay valid because the row itself is reused.
        CommonViewHolder holder = (CommonViewHolder) convertView.getTag();
        // The position is updated because the recycled row now shows a different item.
        holder.position = position;
        return holder;
    }

    public View getRootView() {
        return rootView;
    }

    public int getPosition() {
        return position;
    }

    /** The row's view with this id, or null; views added to the row later are found too. */
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = rootView.findViewById(viewId);
            if (view != null) {
                // Misses are not cached, so an id that is not found is searched for again on the
                // next call.
                views.put(viewId, view);
            }
        }
        // The cast is unchecked, so asking for the wrong view type fails with a ClassCastException
        // at the caller's assignment.
        return (T) view;
    }

    public CommonViewHolder setText(int viewId, String text) {
        TextView textView = findView(viewId);
        textView.setText(text);
        return this;
    }

    public CommonViewHolder setImageResource(int viewId, int resId) {
        ImageView imageView = findView(viewId);
        imageView.setImageResource(resId);
        return this;
    }

    /** Loads a picture from the app server (a path relative to its address) into the view. */
    public CommonViewHolder loadImage(int viewId, String path) {
        ImageView imageView = findView(viewId);
        ImageLoader.loadImage(path, imageView, rootView.getContext());
        return this;
    }
}
