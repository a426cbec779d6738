/*
 * Rows are created in onCreateViewHolder with one click listener each, and onBindViewHolder fills
 * them through the subclass's convert from items at the bound position. The data methods change
 * items and then send the matching notify call, so changes to the list made outside them need a
 * notify of their own to keep the rows in step.
 */
package elvidor.ma.xui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list: each row is inflated from layoutId, held by a
 * CommonViewHolder and filled by the subclass in convert, and a tap on a row is
 * reported to the OnItemClickListener. setData keeps the caller's list itself, so the caller's
 * list and the rows stay the same items.
 */
public abstract class BaseRecyclerViewAdapter<T, VH extends RecyclerViewHolder> extends RecyclerView.Adapter<VH> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    protected Context context;
    protected final int layoutId;
    /**
     * Starts empty, so getItemCount is 0 before setData; after setData it is the caller's own list
     * object.
     */
    protected List<T> items = new ArrayList<T>();
    private OnItemClickListener onItemClickListener;

    public BaseRecyclerViewAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    public void setData(List<T> items) {
        // null becomes a new empty list, so the other methods never meet a null items.
        this.items = items == null ? new ArrayList<T>() : items;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return items;
    }

    /**
     * Appends in place and then refreshes every row rather than a range; more must not be null.
     */
    public void addData(List<T> more) {
        items.addAll(more);
        notifyDataSetChanged();
    }

    public void add(T item) {
        items.add(item);
        // The new item sits at the last index, so only that row is announced as inserted.
        notifyItemInserted(items.size() - 1);
    }

    public void remove(int position) {
        items.remove(position);
        // The rows after position shift up by one; their holders report the new index through
        // getAdapterPosition, which the click listener reads.
        notifyItemRemoved(position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @SuppressWarnings("unchecked")
    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        final VH holder = (VH) new CommonViewHolder(view);
        // The listener is set once per holder, not on every bind. It asks the holder for its
        // position at tap time, so the index stays right after inserts and removals.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                // NO_POSITION is returned while a row's item is being removed or right after a
                // full refresh; such taps are dropped.
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // Passes both the item and its position to convert.
        convert(holder, items.get(position), position);
    }

    /** Fills one row. */
    public abstract void convert(VH holder, T item, int position);
}
