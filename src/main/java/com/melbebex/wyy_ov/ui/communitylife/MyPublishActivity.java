/*
 * Lists the current user's own posts page by page from /MyPostsList, with pull-to-refresh, load
 * more, and per-post deletion via /DeletePosts after a confirmation dialog. The network callbacks
 * do not touch the list; they send a what code to handler: 0 for an empty first page, 1 for an
 * empty later page, 2 for a first page with posts, 3 for more posts. The handler updates posts and
 * the adapter and stops the refresh indicators. The posts field is what item clicks and the delete
 * dialog index into, so it has to stay in step with the adapter's data. request and apiClient are
 * created by the first load and reused by later loads and by deletion.
 */
package com.melbebex.wyy_ov.ui.communitylife;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.callback.HttpService;
import com.melbebex.wyy_ov.callback.RequestCallback;
import com.melbebex.wyy_ov.config.UrlConfig;
import com.melbebex.wyy_ov.data.bean.BBSPostBean;
import com.melbebex.wyy_ov.data.bean.DeletePublishBean;
import com.melbebex.wyy_ov.data.bean.RequestBean;
import com.melbebex.wyy_ov.http.impl.XUtilsHttpService;
import com.melbebex.wyy_ov.base.BaseActivity;
import com.melbebex.wyy_ov.ui.view.RefreshLayout;
import com.melbebex.wyy_ov.utils.DateTimeUtils;
import com.melbebex.wyy_ov.utils.LoadingDialog;
import com.melbebex.wyy_ov.utils.LogUtils;
import com.melbebex.wyy_ov.utils.StringUtils;
import com.melbebex.wyy_ov.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import elvidor.ma.xui.BaseHolderRecyclerAdapter;
import elvidor.ma.xui.BaseRecyclerViewAdapter;
import elvidor.ma.xui.CommonViewHolder;
import elvidor.ma.xui.WrapContentGirdLayoutManager;

/**
 * 我的发布界面
 */
public class MyPublishActivity extends BaseActivity {

    private Toolbar toolbar;
    private RefreshLayout refreshLayout;
    private HttpService apiClient;
    private RequestBean request;
    /**
     * Zero-based page index; stepped back when a later page is empty or any request fails.
     */
    private int page = 0;
    /**
     * Replaced by the first page in handler case 2 and extended in case 3; positions from clicks
     * and delete buttons index into it.
     */
    private List<BBSPostBean> posts;
    /**
     * False until the first successful response; from then on loads pass an empty progress message
     * instead of 正在加载....
     */
    private boolean loaded;
    private DeletePublishBean deleteRequest;
    private RecyclerView recyclerView;
    BaseHolderRecyclerAdapter<BBSPostBean> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        loadPosts();
    }

    private void initViews() {
        setContentView(R.layout.activity_my_publish);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseHolderRecyclerAdapter<BBSPostBean>(MyPublishActivity.this, R.layout.mypublish_item) {
            @Override
            public void convert(CommonViewHolder holder, BBSPostBean source, int position) {
                holder.setText(R.id.time, DateTimeUtils.formatDateToMinutes(source.getFTB_FTSJ()));
                holder.setText(R.id.title, StringUtils.nullToEmpty(source.getFTB_BT()));
                holder.setText(R.id.content, StringUtils.nullToEmpty(source.getFTB_LR()));
                holder.setText(R.id.section_name, StringUtils.nullToEmpty(source.getLTBK_MC()));
                holder.setText(R.id.comments_count, String.valueOf(source.getPLTS()));
                RecyclerView imgsView = (RecyclerView) holder.findView(R.id.imgs);
                List<String> imgs = null;
                // FTB_TPLJ holds comma-separated image paths; an empty value gives an empty grid.
                if (StringUtils.isEmpty(source.getFTB_TPLJ())) {
                    imgs = new ArrayList<String>();
                } else {
                    imgs = StringUtils.splitStringToArrayList(source.getFTB_TPLJ(), ",");
                }
                // A new four-column layout manager and inner adapter are created on every bind of
                // this row.
                imgsView.setLayoutManager(new WrapContentGirdLayoutManager(context, 4));
                imgsView.setHasFixedSize(true);
                BaseHolderRecyclerAdapter<String> innerAdapter = new BaseHolderRecyclerAdapter<String>(context, R.layout.simple_img_item) {
                    @Override
                    public void convert(CommonViewHolder holder, String source, int position) {
                        // Each path is appended to UrlConfig.getCachedUrl() to form the image
                        // address.
                        holder.loadImage(R.id.img, UrlConfig.getCachedUrl() + source);
                    }
                };
                innerAdapter.setData(imgs);
                imgsView.setAdapter(innerAdapter);

                ImageButton delete = (ImageButton) holder.findView(R.id.delete);
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position captured at bind time is used for both the confirmation
                        // title and the deletion.
                        confirmDelete(position);
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Created after the adapter, before the first load, so handler case 3 always has a list to
        // add to.
        posts = new ArrayList<>();

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Page 0 makes the handler replace posts through case 2 instead of appending.
                page = 0;
                refreshLayout.setRefreshing(true);
                loadPosts();
            }
        });

        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // The dialog shown here is dismissed when the response or an error arrives.
                LoadingDialog.show(MyPublishActivity.this);
                // The footer spinner is turned on only once page is already above 0.
                if (page > 0) {
                    refreshLayout.setLoading(true);
                }
                page++;
                loadPosts();
            }
        });
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(MyPublishActivity.this, BBSDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", posts.get(position));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    private void loadPosts() {
        // Created on the first load only; the user id (WYKHDA_ZJ) is set once and later calls
        // change only the page.
        if (request == null) {
            request = new RequestBean();
            request.setUserID(getRoomInfo().getWYKHDA_ZJ());
        }
        request.setPage(page);
        if (apiClient == null) {
            apiClient = new XUtilsHttpService();
        }
        String msg = "正在加载...";
        if (loaded) {
            msg = "";
        }

        apiClient.postJson(this, "/MyPostsList", request, msg, new RequestCallback() {
            @Override
            public void onSuccess(String json) {
                LogUtils.logDebug("我的发布" + json);
                // An empty body counts as no data: code 0 on page 0, otherwise the page is rolled
                // back and code 1 is sent.
                if (StringUtils.isEmpty(json)) {
                    if (page == 0) {
                        handler.sendEmptyMessage(0);
                    } else {
                        page--;
                        handler.sendEmptyMessage(1);
                    }
                } else {
                    Message msg = handler.obtainMessage();

                    // This local list shadows the field; the field changes only inside the
                    // handler.
                    List<BBSPostBean> posts = new Gson().fromJson(json, new TypeToken<List<BBSPostBean>>() {
                    }.getType());
                    // Example: page 1 returning three posts sends code 3 with them, so they are
                    // appended; page 1 returning none sends code 1 and page goes back to 0.
                    if (page == 0) {
                        if (posts != null && posts.size() > 0) {
                            msg.what = 2;
                            msg.obj = posts;
                        } else {
                            msg.what = 0;
                        }
                    } else {
                        if (posts != null && posts.size() > 0) {
                            msg.what = 3;
                            msg.obj = posts;
                        } else {
                            msg.what = 1;
                            page--;
                        }
                    }
                    handler.sendMessage(msg);
                }
                // Runs after every success branch, closing the dialog opened by load-more.
                LoadingDialog.dismiss();
                loaded = true;
            }

            @Override
            public void onError(String msg) {
                refreshLayout.setRefreshing(false);
                refreshLayout.setLoading(false);
                LoadingDialog.dismiss();
                // Also applies on page 0, which becomes -1; the next load-more then increments it
                // back to 0 and the response replaces the list.
                if (page >= 0) {
                    page--;
                }
            }
        });
    }

    private void confirmDelete(final int position) {
        // The negative button, labelled 删除, deletes; the positive one, labelled 取消, only closes
        // the dialog.
        new AlertDialog.Builder(this).setTitle("确定删除 " + StringUtils.nullToEmpty(posts.get(position).getFTB_BT()) + " ?")
                .setNegativeButton("删除", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        deletePost(position);
                    }
                })
                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    private void deletePost(final int position) {
        // The request carries the user key WYKHDA_ZJ as FTB_KHWJ and the post's own FTB_ZJ.
        deleteRequest = new DeletePublishBean();
        deleteRequest.setFTB_KHWJ(getRoomInfo().getWYKHDA_ZJ());
        deleteRequest.setFTB_ZJ(posts.get(position).getFTB_ZJ());
        // Reuses the client created by loadPosts, which onCreate has already called.
        apiClient.postJson(MyPublishActivity.this, "/DeletePosts", deleteRequest, "正在删除...",
                new RequestCallback() {
                    @Override
                    public void onSuccess(String json) {
                        ToastUtils.showToast(MyPublishActivity.this, "删除成功");
                        // On success the row at the captured position is removed from the adapter;
                        // an error leaves the list unchanged.
                        adapter.remove(position);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(String msg) {
                    }
                });
    }

    /**
     * Created with the activity on the main thread, so every list and indicator update here runs
     * on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    ToastUtils.showToast(MyPublishActivity.this, "暂无相关数据");
                    refreshLayout.setRefreshing(false);
                    refreshLayout.setLoading(false);
                    break;
                case 1:
                    refreshLayout.setRefreshing(false);
                    refreshLayout.setLoading(false);
                    break;
                case 2:
                    // First page: the parsed list becomes posts and the adapter data, keeping
                    // click positions aligned.
                    posts = (List<BBSPostBean>) msg.obj;
                    adapter.setData(posts);
                    adapter.notifyDataSetChanged();
                    refreshLayout.setRefreshing(false);
                    refreshLayout.setLoading(false);
                    break;
                case 3:
                    // More posts: appended to posts, and the same list is handed to the adapter
                    // again.
                    posts.addAll((List<BBSPostBean>) msg.obj);
                    adapter.setData(posts);
                    adapter.notifyDataSetChanged();
                    refreshLayout.setRefreshing(false);
                    refreshLayout.setLoading(false);
                    break;
            }
        }
    };
}
