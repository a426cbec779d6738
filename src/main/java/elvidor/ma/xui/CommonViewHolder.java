/*
 * Wraps a RecyclerView item view and caches its child views by id, so findViewById runs once per
 * id for each holder. The typed finders and the chainable setters all go through findView. The
 * image setters load into the found ImageView with Picasso.
 */
package elvidor.ma.xui;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import com.melbebex.wyy_ov.R;

public class CommonViewHolder extends RecyclerViewHolder {
    private SparseArray<View> viewCache;

    public CommonViewHolder(View itemView) {
        super(itemView);
        viewCache = new SparseArray<>();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int viewId) {
        // The unchecked cast means a wrong target type only shows up as a ClassCastException at
        // the caller's assignment.
        View view = viewCache.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            viewCache.put(viewId, view);
        }
        return (T) view;
    }

    public TextView findTextView(int viewId) {
        return findView(viewId);
    }

    public CheckBox findCheckBox(int viewId) {
        return findView(viewId);
    }

    public ImageView findImageView(int viewId) {
        return findView(viewId);
    }

    /*一下是设置通用组件的值的通用方法*/

    public CommonViewHolder setText(int viewId, String text) {
        findTextView(viewId).setText(text == null ? "" : text);
        return this;
    }


    public CommonViewHolder loadImage(int viewId, String path) {
        // A null or empty path leaves the ImageView as it is, so a reused holder keeps the image
        // it showed before.
        if (!TextUtils.isEmpty(path)) {
            // Decodes at RGB_565 and resizes to 200x200 with a center crop. The same thumbnail
            // drawable is shown while loading and on error.
            Picasso.with(itemView.getContext())
                    .load(path)
                    .config(Bitmap.Config.RGB_565)
                    .placeholder(R.drawable.pic_thumb)
                    .error(R.drawable.pic_thumb)
                    .resize(200, 200)
                    .centerCrop()
                    .into(findImageView(viewId));
        }
        return this;
    }


    public CommonViewHolder loadImageRes(int viewId, int path) {
        // The parameter named path is a drawable resource id. It is loaded without resize or
        // placeholder.
        Picasso.with(itemView.getContext())
                .load(path)
                .into(findImageView(viewId));
        return this;
    }
}
