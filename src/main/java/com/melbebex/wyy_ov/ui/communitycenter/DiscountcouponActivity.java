/*
 * Lists coupons from a fixed in-memory sample: initView binds the list and toolbar, initData
 * builds eleven rows and attaches the adapter and click listener, and tapping any row opens
 * DiscountcouponItemActivity.
 */
package com.melbebex.wyy_ov.ui.communitycenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.base.BaseActivity;
import com.melbebex.wyy_ov.utils.CommonAdapter;
import com.melbebex.wyy_ov.utils.CommonViewHolder;

import java.util.ArrayList;

public class DiscountcouponActivity extends BaseActivity implements AdapterView.OnItemClickListener{

    private ListView listView;
    private ArrayList<String[]> coupons;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discountcoupon);
        // initView must run first because initData uses listView.
        initView();
        initData();
    }


    private void initData() {
        // One row holding {"1", "2dddd", "4ddddddd"} plus ten copies of {"1","2","3"} gives eleven
        // rows.
        coupons = new ArrayList<>();
        String[] firstCoupon = {"1", "2dddd", "4ddddddd"};
        coupons.add(firstCoupon);
        for (int i = 0; i < 10; i++) {
            String[] coupon = {"1","2","3"};
            coupons.add(coupon);
        }
        listView.setAdapter(new CommonAdapter<String[]> (this,coupons, R.layout.discountcoupon_item){
            // bindItemView sets nothing, so each row shows the discountcoupon_item layout as it
            // is, whatever its array holds.
            @Override
            public void bindItemView(CommonViewHolder helper, String[] item) {
            }
        });
        listView.setOnItemClickListener(this);
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.listView);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The intent carries no extras, so every row opens the same detail screen.
        Intent intent=new Intent();
        intent.setClass(DiscountcouponActivity.this, DiscountcouponItemActivity.class);
        startActivity(intent);
    }
}
