/*
 * Reads the path list and start index from the launching intent, then feeds a ViewPager through an
 * inline adapter that makes one full-size ImageView per page and has Picasso load into it. The
 * pager creates and destroys these pages as it swipes, so only pages near the current one hold
 * views. Each address is UrlConfig.getCachedUrl() followed by the path.
 */
package com.melbebex.wyy_ov.ui.zoomimage;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.config.UrlConfig;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * 查看大图：全屏显示 "img" 中的图片（app 服务器上的相对路径），从第 "position" 张开始，左右滑动切换
 */
public class ZoomImageActivity extends AppCompatActivity {

    private ArrayList<String> images;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zoom_image);

        images = getIntent().getStringArrayListExtra("img");
        if (images == null) {
            // A missing extra becomes an empty list, so the pager shows nothing instead of failing
            // on a null list.
            images = new ArrayList<>();
        }
        // Defaults to the first image.
        int position = getIntent().getIntExtra("position", 0);

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so identity is the
                // whole test.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(ZoomImageActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                // The placeholder shows while loading, and the error image replaces it if loading
                // fails.
                Picasso.with(ZoomImageActivity.this)
                        .load(UrlConfig.getCachedUrl() + images.get(position))
                        .placeholder(R.drawable.pic_loading)
                        .error(R.drawable.pic_load_fail)
                        .into(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Set after the adapter, since before it the pager has no pages to move to.
        viewPager.setCurrentItem(position);
    }
}
