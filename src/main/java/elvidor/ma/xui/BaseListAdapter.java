/*
 * A list adapter backed by a plain List, with one fixed layout id for every row. For each row,
 * getView gets a PopViewHolder from PopViewHolder.get and passes it, with the row's item and
 * position, to the subclass's convert. It then returns the holder's view. Both constructors start
 * with a non-null list.
 */
package elvidor.ma.xui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected final int layoutId;
    protected Context context;
    public List<T> getItems() {
        return items;
    }

    /**
     * Stores the given reference without copying it, then asks attached views to redraw. Unlike
     * the constructor, this stores a null list as given.
     */
    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    protected List<T> items;
    protected LayoutInflater inflater;

    public BaseListAdapter(Context context, List<T> elements, int layoutId) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        // A null list becomes a new empty one, so getCount has a list to call size() on.
        this.items = (elements == null) ? new ArrayList<T>() : elements;
        this.layoutId = layoutId;
    }

    public BaseListAdapter(Context context, int layoutId) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.items = new ArrayList<T>();
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public T getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so an item's id changes when items are inserted or
        // removed before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // PopViewHolder.get receives convertView and the layout id. convert must fill every view
        // it uses before the holder's view is returned.
        PopViewHolder viewHolder = createViewHolder(position, convertView, parent);
        convert(viewHolder, getItem(position), position);
        return viewHolder.getConvertView();
    }

    private PopViewHolder createViewHolder(int position, View convertView, ViewGroup parent) {
        return PopViewHolder.get(context, convertView, parent, layoutId, position);
    }

    public abstract void convert(PopViewHolder holder, T item, int positon);
}
