/*
 * Shows one coupon's detail screen: it inflates the layout, keeps a reference to the use button
 * and sets the toolbar as the action bar with an up arrow.
 */
package com.melbebex.wyy_ov.ui.communitycenter;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.base.BaseActivity;
import com.melbebex.wyy_ov.ui.view.BootstrapButton;

public class DiscountcouponItemActivity extends BaseActivity {

    private BootstrapButton useButton;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discountcoupon_item);
        initView();
    }

    /**
     * setContentView in onCreate has to come first, or these lookups find no views.
     */
    private void initView() {
        useButton = (BootstrapButton) findViewById(R.id.use);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
