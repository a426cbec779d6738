/*
 * Wraps the row view passed to RecyclerView.ViewHolder and looks up child views by id within it.
 */
package elvidor.ma.xui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A RecyclerView row holder whose setters return the holder, so calls can be chained.
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int viewId) {
        // No cache: every call searches the row again. The cast is unchecked, so a wrong type
        // fails at the caller's assignment.
        return (T) itemView.findViewById(viewId);
    }

    public RecyclerViewHolder setText(int viewId, String text) {
        TextView textView = findView(viewId);
        textView.setText(text);
        return this;
    }

    public RecyclerViewHolder setImageResource(int viewId, int resId) {
        ImageView imageView = findView(viewId);
        imageView.setImageResource(resId);
        return this;
    }
}
