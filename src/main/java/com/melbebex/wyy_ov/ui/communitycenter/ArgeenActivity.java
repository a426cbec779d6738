/*
 * Shows the activity_argeen screen and turns on back navigation through setBackEnabled from
 * BaseActivity, doing nothing else.
 */
package com.melbebex.wyy_ov.ui.communitycenter;

import android.os.Bundle;

import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.base.BaseActivity;

public class ArgeenActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_argeen);
        setBackEnabled(true);
    }
}
