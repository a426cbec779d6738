/*
 * Feeds a ListView with one row per image group. Each row shows the group's first image as a cover
 * and a title built from the folder text resource, the directory name and the image count. Row
 * views are recycled through a holder kept in each view's tag.
 */
package com.melbebex.wyy_ov.ui.album.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.ui.album.model.ImageGroup;
import com.melbebex.wyy_ov.utils.ImageLoader;

import java.util.List;

/**
 * Suppresses the lint warning raised by inflating rows with a null parent.
 */
@SuppressLint("InflateParams")
public class AlbumListAdapter extends BaseAdapter {
	private Activity activity;
	private List<ImageGroup> groups;

	/**
	 * Keeps the given list reference rather than a copy; groups must not be null, because getCount
	 * calls size() on it.
	 */
	public AlbumListAdapter(final List<ImageGroup> groups,
			final Activity activity) {
		this.groups = groups;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return groups.size();
	}

	@Override
	public Object getItem(final int position) {
		// Returns the boxed position, not the ImageGroup; callers that need the group index into
		// their own list.
		return position;
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		AlbumViewHolder holder;
		// Only a fresh row is inflated and has its two views looked up; a recycled row reuses the
		// holder saved in its tag.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.album_item, null);
			holder = new AlbumViewHolder();
			holder.coverView = (ImageView) convertView.findViewById(R.id.covert_img);
			holder.titleView = (TextView) convertView.findViewById(R.id.album_text);
			convertView.setTag(holder);
		} else {
			holder = (AlbumViewHolder) convertView.getTag();
		}
		ImageLoader.loadImage(groups.get(position).getFirstImgPath(), holder.coverView, activity);
		// Formats R.string.folder_text with the directory name first and the image count second,
		// so the resource must take its arguments in that order.
		holder.titleView.setText(String.format(activity.getResources().getString(R.string.folder_text), groups.get(position).getDirName(), groups.get(position).getImageCount()));
		return convertView;
	}

	class AlbumViewHolder {
		ImageView coverView;
		TextView titleView;
	}
}
