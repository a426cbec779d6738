/*
 * Shows a scrollable list of notices that starts with the list passed in the intent and loads
 * further pages from the server as the user scrolls. Reaching the end of the list triggers
 * loadNotices after a short delay, which sends the project id and pageNumber to /Notice.
 * onRequestSuccess appends any returned rows and advances the page. Tapping a notice opens
 * NotificationActivity with that notice's key.
 */
package com.melbebex.wyy_ov.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.flyco.labelview.LabelView;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.base.NetworkBaseActivity;
import com.melbebex.wyy_ov.config.UrlConfig;
import com.melbebex.wyy_ov.data.bean.NoticeBean;
import com.melbebex.wyy_ov.utils.DateTimeUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import elvidor.ma.httpUtils.JsonUtils;
import elvidor.ma.httpUtils.ResponseBean;
import elvidor.ma.xui.ArrayView;
import elvidor.ma.xui.BaseHolderRecyclerAdapter;
import elvidor.ma.xui.BaseRecyclerViewAdapter;
import elvidor.ma.xui.CommonViewHolder;
import elvidor.ma.xui.DividerItemDecoration;

public class NoticeListActivity extends NetworkBaseActivity{
    private  ArrayView listView;
    private  BaseHolderRecyclerAdapter<NoticeBean> adapter;
    private  List<NoticeBean> notices;
    /**
     * The page number sent with the next request; it only moves forward when a page returns rows.
     */
    public int pageNumber=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.arrayview);
        showBackButton(true);

        // The extra must be present, since the next line calls isEmpty on it; this list is the
        // adapter's starting data.
        notices=(List<NoticeBean>) getIntent().getSerializableExtra("NoticeBean");
        // An empty starting list makes the first scroll request ask for Page 0; otherwise that
        // request asks for Page 1.
        if(notices.isEmpty())
            pageNumber=0;
        listView=(ArrayView) findViewById(R.id.arrayView);
        listView.addItemDecoration( new DividerItemDecoration(this,R.color.divide_color) );
        listView.setOnMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                // The load is delayed by 500 ms, and the more-progress view is hidden just before
                // the request is sent.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listView.getMoreProgressView().setVisibility(View.GONE);
                        loadNotices();
                    }
                }, 500);
            }
        });
        adapter=new BaseHolderRecyclerAdapter<NoticeBean>(this,R.layout.home_notify_item) {
            @Override
            public void convert(CommonViewHolder holder, NoticeBean object, int position) {
                holder.setText(R.id.GG_bt, object.getGG_bt());
                holder.setText(R.id.GG_LR, object.getGG_LR());
                holder.setText(R.id.GG_CJSJ, DateTimeUtils.formatDateToMinutes(object.getGG_CJSJ()));
                // The image address is the cached server base URL with the notice's image path
                // appended.
                holder.loadImage(R.id.GG_TPLJ,UrlConfig.getCachedUrl() + object.getGG_TPLJ());
                LabelView labelView=(LabelView) holder.findView(R.id.labelView);
                // Both branches set the label's colour and text because rows are reused: a row
                // that showed "重要" must be cleared when it is bound to an ordinary notice.
                if(object.isGG_ZYX()){
                    labelView.setBgColor(ContextCompat.getColor(context, R.color.material_lightBlue_700));
                    labelView.setText("重要");
                }else{
                    labelView.setBgColor(ContextCompat.getColor(context, R.color.alpha));
                    labelView.setText("");
                }
            }
        };
        adapter.setOnItemClickListener( new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent=new Intent(getBaseContext(),NotificationActivity.class);
                // Only GG_ZJ is passed here, so NotificationActivity receives no GG_WZDZ extra and
                // builds the notice page from this key.
                intent.putExtra("GG_ZJ",notices.get(position).getGG_ZJ() );
                startActivity(intent);
            }
        });
        adapter.setData(notices);
        listView.setAdapter(adapter);
    }

    private void loadNotices(){
        Map<String,Object> params=new HashMap<>();
        // The project id comes from the logged-in user.
        params.put("XMBS",getLoginUser().XMBS);
        params.put("Page",pageNumber);
        sendRequest("/Notice",params);
    }

    /**
     * Failed loads are ignored and pageNumber is unchanged, so the next scroll asks for the same
     * page again.
     */
    @Override
    public void onRequestFailed(String message) {

    }

    /**
     * A non-empty page advances pageNumber and appends the rows. An empty page leaves pageNumber
     * as it is. For example, if Page 3 returns nothing, the next scroll requests Page 3 again.
     */
    @Override
    public void onRequestSuccess(ResponseBean response) {
        List<NoticeBean> dataList = JsonUtils.fromJsonArray(response.content, NoticeBean.class);
        if(!dataList.isEmpty()){
            pageNumber++;
            adapter.addData(dataList);
        }

    }
}
