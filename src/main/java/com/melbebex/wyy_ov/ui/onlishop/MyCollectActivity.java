/*
 * Shows the user's collected stores as a paged list with pull-to-refresh and load-more, and opens
 * StoreDetailsActivity for a tapped store. onCreate builds requestBean once from the user profile,
 * and loadData only updates its page before each /MyCollect request. The page counter is shared by
 * the listeners and the callbacks. Refresh resets it to 0 and load-more increments it before
 * requesting. An empty or failed later page steps it back, so the next load-more asks for the same
 * page again. stores backs the adapter and is replaced on page 0 and extended on later pages.
 */
package com.melbebex.wyy_ov.ui.onlishop;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.callback.HttpService;
import com.melbebex.wyy_ov.callback.RequestCallback;
import com.melbebex.wyy_ov.data.bean.CommonDataBean;
import com.melbebex.wyy_ov.data.bean.StoreBean;
import com.melbebex.wyy_ov.http.impl.XUtilsHttpService;
import com.melbebex.wyy_ov.base.BaseActivity;
import com.melbebex.wyy_ov.ui.view.RefreshLayout;
import com.melbebex.wyy_ov.utils.CommonAdapter;
import com.melbebex.wyy_ov.utils.CommonViewHolder;
import com.melbebex.wyy_ov.utils.StringUtils;
import com.melbebex.wyy_ov.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MyCollectActivity extends BaseActivity {
    private RelativeLayout loadingLayout;//加载中
    private ListView listView;//店铺
    private CommonAdapter<StoreBean>  storeAdapter;//店铺适配器
    RefreshLayout refreshLayout;//刷新加载更多
    private Toolbar toolbar;//标题栏
    private HttpService httpService;
    private CommonDataBean requestBean;
    /**
     * Zero-based page sent to the server; kept in step with what stores already holds.
     */
    private int page =0;//刷新加载
    private List<StoreBean> stores=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        // requestBean and httpService must exist before loadData runs; initViews comes first so
        // loadingLayout is ready.
        requestBean = new CommonDataBean();
        requestBean.setYXDID(getUserInfo().getXMBS());
        requestBean.setCustomerID(getUserInfo().getWYKHDA_ZJ());
        httpService = new XUtilsHttpService();
        loadData();
    }
    @SuppressLint("InflateParams")
    private  void   initViews(){
        setContentView(R.layout.base_pulltorefresh);
        loadingLayout = (RelativeLayout) findViewById(R.id.loading_lay);listView = (ListView) findViewById(R.id.listView);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        toolbar=(Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);//提供支持这个组件的功能
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        storeAdapter = new CommonAdapter<StoreBean>(this,stores, R.layout.store_item) {
            @Override
            public void bindItemView(CommonViewHolder holder, StoreBean item) {
                holder.setText(R.id.store_name,StringUtils.nullToEmpty(item.getStoreName()));
                ImageView  imageView= (ImageView) holder.findView(R.id.state_pic);//根据状态更改添加图片
                // The state image is shown only for stores with delivery enabled.
                if(item.isIsDelivery()){
                    imageView.setVisibility(View.VISIBLE);
                }else {
                    imageView.setVisibility(View.GONE);
                }
                String stringDate="";
                String stringTime="";
                // Commas become 至, e.g. "8:00,22:00" shows as "8:00至22:00"; empty or null values
                // leave that part blank.
                if (!StringUtils.isEmpty(item.getBusinessDate())){
                    stringDate= item.getBusinessDate().replace(",","至");
                }
                if (!StringUtils.isEmpty(item.getBusinessTime())){
                    stringTime=item.getBusinessTime().replace(",","至");
                }
                holder.setText(R.id.store_time,stringDate+" "+stringTime);//营业时间
                // Without delivery instructions the store reads 不支持外送 whatever its delivery
                // amount; otherwise the amount is shown with 元起送 and the instructions after a
                // slash.
                if (StringUtils.isEmpty(item.getDeliveryInstructions())){
                    holder.setText(R.id.note,"不支持外送");
                }else {
                    holder.setText(R.id.note, StringUtils.nullToEmpty(String.valueOf(item.getDeliveryAmount()))+" 元起送"+"/"+ StringUtils.nullToEmpty(item.getDeliveryInstructions()));//外送描述
                }
                holder.loadImage(R.id.store_img,item.getHeadPhoto());//设置店铺图片
            }
        };
        listView.setAdapter(storeAdapter);
        //下拉刷新
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts from the first page, so the reply replaces the whole
                // list.
                page=0;
                refreshLayout.setRefreshing(true);
                loadData();
            }
        });
        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                refreshLayout.setLoading(true);
                // The page is advanced before the request; the callbacks undo this if the page
                // comes back empty or fails.
                page++;
                loadData();

            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
              Intent intent=  new Intent(MyCollectActivity.this,StoreDetailsActivity.class);
                Bundle bundle=new Bundle();
                // Indexes stores directly, so stores must stay the same list the adapter shows.
                // loadData reassigns adapter.list to keep them in step.
                bundle.putSerializable("data",stores.get(position));
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });
    }
  private void   loadData(){
      requestBean.setPage(page);
      // The full-screen loader is shown only when nothing is listed yet; refresh and load-more
      // rely on the RefreshLayout indicators instead.
      if (stores.isEmpty()){
          loadingLayout.setVisibility(View.VISIBLE);
      }
      httpService.postJson(this, "/MyCollect",requestBean, "", new RequestCallback() {
          @Override
          public void onSuccess(String json) {
              loadingLayout.setVisibility(View.GONE);
              Gson g = new Gson();
              List<StoreBean> list=  g.fromJson(json, new TypeToken<List<StoreBean>>() {}.getType());
              if (list != null && !list.isEmpty()) {
                  // On page 0 the whole list object is replaced, which is why storeAdapter.list
                  // is reassigned below.
                  if(page == 0){
                      stores = list;
                  }else{
                      stores.addAll(list);
                  }
              }else{
                  // An empty first page clears the list so stale stores do not stay visible.
                  if(page == 0) {
                     stores.clear();
                     ToastUtils.showToast(MyCollectActivity.this, "暂无相关店铺信息");
                  } else {
                      ToastUtils.showToast(MyCollectActivity.this, "暂无更多相关店铺信息");
                      // Steps back so the next load-more asks for the same page again, e.g. page 2
                      // empty → page 1, next load requests 2.
                      page--;
                  }
              }
              // Needed because a page-0 reply replaces the stores object, which the adapter would
              // not otherwise see.
              storeAdapter.list = stores;
              storeAdapter.notifyDataSetChanged();
              loadingLayout.setVisibility(View.GONE);
              refreshLayout.setRefreshing(false);
              refreshLayout.setLoading(false);
          }

          @Override
          public void onError(String json) {
              loadingLayout.setVisibility(View.GONE);
              refreshLayout.setRefreshing(false);
              refreshLayout.setLoading(false);
              // Same rollback as an empty page; page 0 is never taken below zero.
              if (page > 0) {
                  page--;
              }
          }
      });

  }

}
