/*
 * Shows a grid of square image cells for a list of local picture paths. While fewer than four
 * pictures are held, an extra upload cell at position 0 shows a drawable, and every picture moves
 * one position to the right. getView reuses recycled cells through the ViewHolder tag and hands
 * each cell to ImageLoader.
 */
package com.melbebex.wyy_ov.ui.communitylife;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.ui.view.SquareImageView;
import com.melbebex.wyy_ov.utils.ImageLoader;

import java.util.ArrayList;

public class PictureGridAdapter extends BaseAdapter {
	public ArrayList<String> pictures;
	public Activity activity;

	public PictureGridAdapter(ArrayList<String> pictures, Activity activity) {
		this.pictures = pictures;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// With 3 pictures the count is 4: the upload cell plus the three pictures. With 4 or more
		// pictures the count equals the list size, so the upload cell is dropped.
		return pictures.size() < 4 ? pictures.size() + 1 : pictures.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			SquareImageView imageView = new SquareImageView(activity);
			convertView = imageView;
			holder = new ViewHolder();
			holder.imageView = imageView;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 图片少于4张时，第一项显示添加按钮
		if (pictures.size() < 4) {
			if (position == 0) {
				ImageLoader.loadImageRes(R.drawable.bbs_uploading_img, holder.imageView, activity);
			} else {
				// position - 1 undoes the shift caused by the upload cell, so position 1 shows
				// pictures[0].
				ImageLoader.loadLocalImage(pictures.get(position - 1), holder.imageView, activity);
			}
		} else {
			ImageLoader.loadLocalImage(pictures.get(position), holder.imageView, activity);
		}

		return convertView;
	}

	class ViewHolder {
		SquareImageView imageView;
	}
}
