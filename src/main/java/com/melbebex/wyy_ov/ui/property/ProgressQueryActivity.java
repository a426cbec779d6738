/*
 * Hosts two swipeable tabs: the first is a RepairRecordFragment and the second a
 * RepairProgressFragment. A PagerSlidingTabStrip is bound to the ViewPager. TabPagerAdapter takes
 * its page count and titles from the titles array, and its pages from the outer fragments list by
 * position, so the two must stay the same length. currentPosition follows the selected page
 * through the strip's page-change listener.
 */
package com.melbebex.wyy_ov.ui.property;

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

public class ProgressQueryActivity extends BaseActivity {

    /**
     * Its length sets the page count, so it must have one entry per fragment added in initViews.
     */
    private final String[] titles = {"",""};
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private Toolbar toolbar;
    private int currentPosition = 0;
    private List<Fragment> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    public void initViews() {
        setContentView(R.layout.activity_progress_query);
        toolbar = ((Toolbar) findViewById(R.id.toolbar));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tabStrip = ((PagerSlidingTabStrip) findViewById(R.id.tabs));
        viewPager = ((ViewPager) findViewById(R.id.pager));
        fragments = new ArrayList<Fragment>();
        RepairRecordFragment repairRecordFragment = new RepairRecordFragment();
        RepairProgressFragment repairProgressFragment = new RepairProgressFragment();

        // Adding order fixes tab order: index 0 is the record tab and index 1 is the progress tab.
        fragments.add(repairRecordFragment);
        fragments.add(repairProgressFragment);

        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), titles));
        // With a limit equal to the page count, both fragments stay alive while the user swipes
        // between them.
        viewPager.setOffscreenPageLimit(fragments.size());
        tabStrip.setViewPager(viewPager);
        // The size is given in sp and converted to pixels, so tab text follows the user's
        // font-scale setting.
        tabStrip.setTextSize(DensityUtil.sp2px(getApplicationContext(), 16.0F));
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * The class is non-static so getItem can read the enclosing activity's fragments list.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {

        String[] titles;

        public TabPagerAdapter(FragmentManager fm, String[] titles) {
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
            // It returns the instances built in initViews rather than new ones; a titles array
            // longer than fragments would make this get throw IndexOutOfBoundsException.
            return fragments.get(position);
        }
    }
}
