/*
 * Supplies the image grid for one folder. Each cell shows one of the group's images with a
 * checkbox, and a tint when its path is in selectedPaths. That list is the one the owner passed
 * in, so changes the owner makes appear the next time a cell is drawn. toggleItem flips a visible
 * cell at once without redrawing the grid.
 */
package com.melbebex.wyy_ov.ui.album.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.ui.album.model.ImageGroup;
import com.melbebex.wyy_ov.utils.ImageLoader;

import java.util.ArrayList;

public class PhotoGridAdapter extends BaseAdapter {

    private Context context;
    /**
     * Shared with the caller by reference; this adapter only reads it.
     */
    public ArrayList<String> selectedPaths;
    public ImageGroup imageGroup;

    private GridView gridView;

    /**
     * The view must be the grid this adapter is set on, because toggleItem finds cells through it.
     */
    public PhotoGridAdapter(Context con, ImageGroup imgGroup, ArrayList<String> paths, GridView view) {
        context = con;
        selectedPaths = paths;
        imageGroup = imgGroup;
        gridView = view;
    }

    @Override
    public int getCount() {
        return imageGroup.getImageCount();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the image path.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhotoViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.photoshow_item, null);
            holder = new PhotoViewHolder();
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.photo_wall_item_photo);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.photo_wall_item_cb);
            convertView.setTag(holder);
        } else {
            holder = (PhotoViewHolder) convertView.getTag();
        }
        String thumbPath = imageGroup.getImages().get(position);

        // The thumbnail's tag remembers the path last loaded into it, so a recycled cell already
        // showing the same image skips the reload; a different path is loaded and then recorded in
        // the tag.
        if (holder.thumbnail.getTag() == null || !holder.thumbnail.getTag().equals(thumbPath)) {
            ImageLoader.loadImage(thumbPath, holder.thumbnail, context);
            holder.thumbnail.setTag(thumbPath);
        }

        // Check state and tint are taken from selectedPaths on every draw, replacing whatever a
        // recycled cell showed before.
        if (selectedPaths.contains(thumbPath)) {
            holder.checkBox.setChecked(true);
            holder.thumbnail.setColorFilter(context.getResources().getColor(R.color.image_checked_bg));
        } else {
            holder.checkBox.setChecked(false);
            holder.thumbnail.setColorFilter(null);
        }
        return convertView;
    }

    /**
     * Flips the cell's current checkbox state instead of reading selectedPaths, so the caller must
     * change the list in the same step to keep the two in agreement.
     */
    public void toggleItem(int position) {
        int firstVisible = gridView.getFirstVisiblePosition();
        // Grid children exist only for visible cells, so the adapter position is offset by the
        // first visible one: position 15 with first visible 12 gives child 3. A cell that is off
        // screen has no child here.
        View view = gridView.getChildAt(position - firstVisible);
        PhotoViewHolder holder = (PhotoViewHolder) view.getTag();
        if (holder.checkBox.isChecked()) {
            holder.checkBox.setChecked(false);
            holder.thumbnail.setColorFilter(null);
        } else {
            holder.checkBox.setChecked(true);
            holder.thumbnail.setColorFilter(context.getResources().getColor(R.color.image_checked_bg));
        }
    }

    class PhotoViewHolder {
        ImageView thumbnail;
        CheckBox checkBox;
    }
}
