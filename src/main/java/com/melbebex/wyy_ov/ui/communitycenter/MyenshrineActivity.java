/*
 * Shows four tabbed pages of saved items, one fragment per tab, inside a ViewPager under a toolbar
 * with a back arrow. initViews adds the fragments to the fragments list in the same order as
 * tabTitles. TabPagerAdapter then takes its page count and tab labels from tabTitles and its pages
 * from that list, so entry i of each describes the same tab. PagerSlidingTabStrip draws the tabs
 * from the pager, and a page-change listener records the selected index in currentPosition.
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

/**
 * 我的收藏
 */
public class MyenshrineActivity extends BaseActivity {
    private Toolbar toolbar;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    /**
     * Filled once in initViews; its order must match tabTitles, because TabPagerAdapter pairs
     * titles[i] with fragments.get(i).
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private final String[] tabTitles = new String[]{"店铺", "便民工具", "租售信息", "跳蚤市场"};
    /**
     * Written only by the page-change listener in initViews; starts at 0, the first tab.
     */
    private int currentPosition = 0;

    @Override
    public void onCreate(Bundle instanceState) {
        super.onCreate(instanceState);
        initViews();
    }

    /**
     * The layout is set here before any findViewById, and all four fragments are added before the
     * adapter is attached, so the pager never asks for a page that is not yet in the list.
     */
    public void initViews() {
        setContentView(R.layout.activity_my_message);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); //设置返回键可用

        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.pager);

        FavoriteStoreFragment favoriteStoreFragment = FavoriteStoreFragment.newInstance();//店铺
        fragments.add(favoriteStoreFragment);

        ConvenienttooCollectFragment tooCollectFragment = ConvenienttooCollectFragment.newInstance();//便民工具
        fragments.add(tooCollectFragment);

        FavoriteRentalFragment rentalFragment = FavoriteRentalFragment.newInstance();//租售信息
        fragments.add(rentalFragment);

        FleaMarketCollectFragment fleaMarketCollectFragment = FleaMarketCollectFragment.newInstance();//跳蚤市场
        fragments.add(fleaMarketCollectFragment);

        // The adapter takes tabTitles for its count, which is 4 here, and reads the outer
        // fragments list for each page.
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), tabTitles));
        // The limit equals fragments.size(), which is 4, while the farthest page is only 3 away,
        // so once created every page stays alive during swiping.
        viewPager.setOffscreenPageLimit(fragments.size());
        // An eight-digit hex string is read as ARGB, so the tab text is partly transparent.
        tabStrip.setTextColor(Color.parseColor("#A5FAFAFA"));
        tabStrip.setViewPager(viewPager);
        // 16 sp is converted to pixels through DensityUtil.sp2px before it is passed, so the tab
        // strip gets a pixel size.
        tabStrip.setTextSize(DensityUtil.sp2px(getApplicationContext(), 16.0F));
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * getCount comes from titles while each page comes from the outer fragments list, so both need
     * the same length or getItem(position) goes out of range.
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
            // FragmentPagerAdapter calls this only for positions that have no fragment yet, and it
            // returns the instance already built in initViews rather than a new one.
            return fragments.get(position);
        }
    }
}
