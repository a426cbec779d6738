/*
 * Generic list adapter over a List of items and one item layout. getView gets a CommonViewHolder
 * for the position from CommonViewHolder.get, passing the recycled convertView and the layout id.
 * It then hands the holder and that position's item to the subclass's bindItemView and returns the
 * holder's root view.
 */
package com.melbebex.wyy_ov.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class CommonAdapter<T> extends BaseAdapter {

	/**
	 * 上下文
	 */
	protected Context context;

	/**
	 * 布局加载器
	 */
	protected LayoutInflater inflater;

	/**
	 * 数据
	 */
	public List<T> list;

	/**
	 * 每一项数据的布局
	 */
	protected final int layoutId;

	public CommonAdapter(Context context, List<T> list, int layoutId) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.list = list;
		this.layoutId = layoutId;
	}

	@Override
	public int getCount() {
		// list is read on every call, so it must be non-null; it may also be replaced through the
		// public field.
		return list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow positions rather than items.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommonViewHolder holder = createItemView(position, convertView, parent);
		bindItemView(holder, getItem(position));
		return holder.getRootView();
	}

	/**
	 * 创建ViewHolder
	 * 
	 * @param position
	 * @param convertView
	 * @param parent
	 * @return
	 */
	private CommonViewHolder createItemView(int position, View convertView,
			ViewGroup parent) {
		return CommonViewHolder.get(context, convertView, parent, layoutId,
				position);
	}

	/**
	 * 绑定数据
	 * 
	 * @param viewHolder
	 * @param item
	 */
	public abstract void bindItemView(CommonViewHolder viewHolder, T item);
}
