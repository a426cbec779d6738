/*
 * Shows one notice in a WebView, loaded either from a GG_WZDZ address passed in the intent or from
 * the server's notice page for the GG_ZJ key. A loading overlay stays visible until the page
 * reports full progress.
 */
package com.melbebex.wyy_ov.ui.home;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.config.UrlConfig;
import com.melbebex.wyy_ov.base.BaseActivity;
import com.melbebex.wyy_ov.utils.StringUtils;

/**
 * 通知详情
 */
public class NotificationActivity extends BaseActivity {

    private WebView webView;
    private Toolbar toolbar;
    private String noticeId;
    private String url;
    private RelativeLayout loadingLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        noticeId = this.getIntent().getStringExtra("GG_ZJ");
        url = this.getIntent().getStringExtra("GG_WZDZ");
        initViews();
        loadData();
    }

    public void initViews() {
        this.setContentView(R.layout.activity_notification);
        loadingLayout=(RelativeLayout) this.findViewById(R.id.loading_lay);
        loadingLayout.setVisibility(View.VISIBLE);
        webView=(WebView) this.findViewById(R.id.webView);
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress is reported from 0 to 100, and only the final value hides the overlay.
                if (newProgress == 100) {
                    loadingLayout.setVisibility(View.GONE);
                }
            }
        });
        // A plain WebViewClient keeps links loading inside this WebView instead of handing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if(!StringUtils.isEmpty(url)){
            if(!url.startsWith("http://")&&!url.startsWith("https://")){
                webView.loadUrl("http://"+url);
            }else{
                webView.loadUrl(url);
            }
        }else {
            // When the address is empty, the page is built from the cached server base URL with
            // the notice key as the id query parameter.
            webView.loadUrl(UrlConfig.getCachedUrl()+"/InformationRelease/notice?id="+noticeId);
        }

    }

    public void loadData() {
    }
}
