/*
 * Shows a list of image URLs as square image cells, each a SquareImageView built in code. getView
 * makes a view and holder only when no recycled view is given, then loads the position's URL
 * through ImageLoader on every call, so a recycled cell always gets the current image.
 */
package com.melbebex.wyy_ov.ui.onlishop;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melbebex.wyy_ov.ui.view.SquareImageView;
import com.melbebex.wyy_ov.utils.ImageLoader;

import java.util.ArrayList;

public class ImageAdapter extends BaseAdapter {

	public ArrayList<String> imageUrls;

	public Activity activity;

	public ImageAdapter(final ArrayList<String> imageUrls, final Activity activity) {
		super();
		this.imageUrls = imageUrls;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// Unlike the other adapters, a null list is not handled here, so imageUrls must be set.
		return imageUrls.size();
	}

	@Override
	public Object getItem(int position) {
		return imageUrls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SquareImageView imageView;
		ImageHolder holder;

		if (convertView == null) {
			imageView = new SquareImageView(activity);
			holder = new ImageHolder();
			holder.imageView = imageView;
			convertView = imageView;
			convertView.setTag(holder);
		} else {
			holder = (ImageHolder) convertView.getTag();
		}
		ImageLoader.loadImage(imageUrls.get(position), holder.imageView, activity);
		return convertView;
	}

	/**
	 * An inner class, so each holder also keeps a reference to its adapter.
	 */
	class ImageHolder {
		SquareImageView imageView;
	}
}
