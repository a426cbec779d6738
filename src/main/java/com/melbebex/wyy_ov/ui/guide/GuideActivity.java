/*
 * Shows a four-page full-screen image guide in a ViewPager with a page indicator, and on the last
 * page a button that leaves the guide. The page views are inflated once in onCreate and kept in
 * guideViews, which the inner adapter hands out by position. On the first install the button
 * records that the guide was seen and opens ServerSetActivity; after that it only closes the
 * guide.
 */
package com.melbebex.wyy_ov.ui.guide;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.ui.set.ServerSetActivity;
import com.melbebex.wyy_ov.ui.view.CustomIndicator;

import java.util.ArrayList;
import java.util.List;

import elvidor.ma.utils.PrefsUtils;

public class GuideActivity extends AppCompatActivity {
    private List<View> guideViews;
    private ViewPager viewPager;
    private CustomIndicator indicator;
    /**
     * Drawable ids for the pages in display order. The loop in onCreate reads exactly four
     * entries, so this array needs at least four.
     */
    int[] guideImages = new int[]{R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3,R.drawable.guide_4};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window flags are set before super.onCreate and setContentView, so the guide is laid out
        // full screen from the start.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//全屏设置，隐藏窗口所有装饰
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        indicator =(CustomIndicator) findViewById(R.id.indicator);

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        guideViews = new ArrayList<View>();
        for (int i = 0; i < 4; i++) {
            View imageContainer = getLayoutInflater().inflate(R.layout.guide_item, null);
            ImageView img = (ImageView) imageContainer.findViewById(R.id.guide_img);
            img.setImageResource(guideImages[i]);
            // Only the last page, index 3, gets a visible button with a click handler; the other
            // pages keep the visibility set in the layout.
            if( i == 3){
                imageContainer.findViewById(R.id.guide_button).setVisibility(View.VISIBLE);
                imageContainer.findViewById(R.id.guide_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // firstInstall defaults to true when the preference was never written. The
                        // first tap therefore sets it to false and opens server setup, and later
                        // taps skip that step and only finish.
                        boolean firstInstall = PrefsUtils.getBoolean(GuideActivity.this, "firstInstall", true );
                        if( firstInstall ){
                            PrefsUtils.putBoolean(GuideActivity.this, "firstInstall", false);
                            Intent intent = new Intent(GuideActivity.this, ServerSetActivity.class );
                            startActivity(intent);
                        }
                        finish();
                    }
                });

            }
            guideViews.add(imageContainer);
        }
        viewPager.setAdapter(new GuidePagerAdapter());

        indicator.setViewPager(viewPager);
        indicator.setOnPageChangeListener(new CustomIndicator.PageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The indicator is hidden on the last page, where the button is shown, and shown
                // again when the user swipes back to an earlier page.
                if( position == 3 )
                     indicator.setVisibility(View.GONE );
                else
                    indicator.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }



    class GuidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return guideViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Pages are never removed from the container here; the same view objects stay in
         * guideViews and are reused when a page comes back into range.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = guideViews.get(position);
            // Because destroyItem leaves views attached, a page coming back into range can still
            // have a parent. A view may have only one parent, so it is detached before being added
            // again.
            if (v.getParent() != null) {
                ((ViewPager) container).removeView(v);// 必须删除,否则报错
            }
            container.addView(guideViews.get(position), 0);// 添加view
            return guideViews.get(position);
        }

    }
}
