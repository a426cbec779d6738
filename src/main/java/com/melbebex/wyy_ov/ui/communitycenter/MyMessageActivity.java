/*
 * Shows three message lists in swipeable tabs. initView creates three MessageListFragment
 * instances with arguments 1, 2 and 3, and MessagePagerAdapter serves them by position with titles
 * from the titles array, so both must keep the same length and order. The tab strip is bound to
 * the pager and stores the selected page index in currentPage.
 */
package com.melbebex.wyy_ov.ui.communitycenter;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.base.BaseActivity;
import com.melbebex.wyy_ov.ui.view.PagerSlidingTabStrip;
import com.melbebex.wyy_ov.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class MyMessageActivity extends BaseActivity {

    private Toolbar toolbar;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    /**
     * Filled once in initView; getItem indexes it directly, so it must hold one fragment per
     * title.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private final String[] titles = {"催费通知", "收费通知", "快递通知"};
    private int currentPage = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    public void initView() {
        setContentView(R.layout.activity_my_message);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.pager);
        MessageListFragment fragment1 = MessageListFragment.newInstance(1);
        fragments.add(fragment1);
        MessageListFragment fragment2 = MessageListFragment.newInstance(2);
        fragments.add(fragment2);
        MessageListFragment fragment3 = MessageListFragment.newInstance(3);
        fragments.add(fragment3);

        viewPager.setAdapter(new MessagePagerAdapter(getSupportFragmentManager(), titles));
        // A limit of 3 with three pages keeps every page alive once created, instead of letting
        // the pager destroy distant ones.
        viewPager.setOffscreenPageLimit(fragments.size());
        // Color.parseColor reads this as #AARRGGBB, so A5 is the alpha over the FAFAFA color.
        tabStrip.setTextColor(Color.parseColor("#A5FAFAFA"));
        tabStrip.setViewPager(viewPager);
        tabStrip.setTextSize(DensityUtil.dip2px(getApplicationContext(), 16));
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
            }
        });

    }

    /**
     * Declared as an inner class so getItem can read the activity's fragments list; getCount uses
     * titles.length, so extra fragments are not shown and fewer would make fragments.get throw.
     */
    public class MessagePagerAdapter extends FragmentPagerAdapter {

        String[] titles;

        public MessagePagerAdapter(FragmentManager fm, String[] titles) {
            super(fm);
            this.titles = titles;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

    }
}
