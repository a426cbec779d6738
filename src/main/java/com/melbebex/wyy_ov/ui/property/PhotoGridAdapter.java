/*
 * Feeds a grid of at most five local photo paths, adding a leading placeholder tile while fewer
 * than five are present. getCount decides whether the placeholder exists and records that in
 * isFull. getView then reads isFull to map each grid position to a photo index.
 */
package com.melbebex.wyy_ov.ui.property;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.ui.view.SquareImageView;
import com.melbebex.wyy_ov.utils.ImageLoader;

import java.util.ArrayList;

public class PhotoGridAdapter extends BaseAdapter {
    public Activity activity;
    public ArrayList<String> photos;
    /**
     * Written only by getCount; true once the list holds five or more paths, meaning no
     * placeholder tile is shown.
     */
    private boolean isFull;

    class ViewHolder {
        SquareImageView image;
    }

    public PhotoGridAdapter(ArrayList<String> photos, Activity activity) {
        this.photos = photos;
        this.activity = activity;
    }


    @Override
    public int getCount() {
        int count;
        // Example: three photos give a count of four, with the placeholder at position 0; five
        // photos give five, with no placeholder.
        if (photos.size() < 5) {
            isFull = false;
            count = photos.size() + 1;
        } else {
            isFull = true;
            count = photos.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Each cell is a bare SquareImageView that is its own root view, so the holder only
            // keeps the cast reference for reuse.
            convertView = new SquareImageView(activity);
            holder.image = (SquareImageView) convertView;
            holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (isFull) {
            ImageLoader.loadLocalImage(photos.get(position), holder.image,activity);
        } else if (position == 0) {
            ImageLoader.loadImageRes( R.drawable.uploading_img, holder.image,activity);
        } else {
            ImageLoader.loadLocalImage(photos.get(position - 1), holder.image,activity);
        }

        return convertView;
    }

}
