/*
 * Shows the paged comments for one item, whose ID comes from the starting intent under "ID", with
 * pull-to-refresh and load-more. onCreate builds the query bean with that ID, wires the views and
 * adapter, then calls loadComments; the refresh and load listeners set page and call loadComments
 * again. loadComments posts to /GetEvaluation, and its callback replaces the list on page 0 or
 * appends to it, then points the adapter at the result. Each row shows the author, time, text and
 * up to five photo thumbnails. Tapping a thumbnail opens ZoomImageActivity with the comment's full
 * photo list.
 */
package com.melbebex.wyy_ov.ui.onlishop;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.callback.HttpService;
import com.melbebex.wyy_ov.callback.RequestCallback;
import com.melbebex.wyy_ov.data.bean.CommentBean;
import com.melbebex.wyy_ov.data.bean.CommonDataBean;
import com.melbebex.wyy_ov.http.impl.XUtilsHttpService;
import com.melbebex.wyy_ov.base.BaseActivity;
import com.melbebex.wyy_ov.ui.view.RefreshLayout;
import com.melbebex.wyy_ov.ui.zoomimage.ZoomImageActivity;
import com.melbebex.wyy_ov.utils.CommonAdapter;
import com.melbebex.wyy_ov.utils.CommonViewHolder;
import com.melbebex.wyy_ov.utils.ImageLoader;
import com.melbebex.wyy_ov.utils.StringUtils;
import com.melbebex.wyy_ov.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class CommentsActivity extends BaseActivity {

    private ListView listView;
    private List<CommentBean> comments;
    private CommonAdapter<CommentBean> adapter;
    private HttpService requester;
    private boolean loaded = false;

    /**
     * Zero-based page index; 0 replaces the list, and higher pages append to it.
     */
    private int page = 0;
    private CommonDataBean queryData;

    private RefreshLayout refreshLayout;
    private Toolbar toolbar;
    private RelativeLayout loadingLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_pulltorefresh);
        queryData = new CommonDataBean();
        // -1 is the fallback when the intent carries no ID; loadComments checks for it and sends
        // no request.
        queryData.setID(getIntent().getIntExtra("ID", -1));
        requester = new XUtilsHttpService();

        // initViews must come before loadComments, which reads comments, loadingLayout and
        // refreshLayout.
        initViews();

        loadComments();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


    @SuppressLint("InflateParams")
    private void initViews() {
        loadingLayout = (RelativeLayout) findViewById(R.id.loading_lay);
        listView = (ListView) findViewById(R.id.listView);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        comments = new ArrayList<CommentBean>();

        adapter = new CommonAdapter<CommentBean>(this, comments, R.layout.comment_item) {
            @Override
            public void bindItemView(CommonViewHolder holder, final CommentBean comment) {
                int i = 0;
                holder.setText(R.id.client_info_nickname, StringUtils.nullToEmpty(comment.getEvaluationPeople()));
                holder.setText(R.id.time, formatTime(comment.getTime()));
                holder.setText(R.id.details, StringUtils.nullToEmpty(comment.getContent()));
                // An empty author name, or one starting with 匿名, gets the bundled anonymous avatar
                // instead of the remote head photo.
                if (StringUtils.isEmpty(comment.getEvaluationPeople()) || comment.getEvaluationPeople().startsWith("匿名")) {
                    ImageLoader.loadImageRes(R.drawable.anonymity_head, (ImageView) holder.findView(R.id.client_info_header), CommentsActivity.this);
                } else {
                    holder.loadImage(R.id.client_info_header, comment.getHeadPhoto());
                }
                // The photo strip is hidden both for a null photo list and for an empty one.
                if (comment.getPhotos() == null) {
                    ((LinearLayout) holder.findView(R.id.img_lay)).setVisibility(View.GONE);
                } else {
                    int len = comment.getPhotos().size();
                    if (len < 1) {
                        ((LinearLayout) holder.findView(R.id.img_lay)).setVisibility(View.GONE);
                    } else {
                        ((LinearLayout) holder.findView(R.id.img_lay)).setVisibility(View.VISIBLE);
                        // 最多显示 img1 ~ img5 五张图片，多余的位置隐藏
                        for (i = 1; i < 6; i++) {
                            if (i <= len) {
                                // The slot view is looked up by resource name, so the row layout
                                // needs ids img1 through img5; e.g. i = 2 resolves the id named
                                // img2.
                                int index = getResources().getIdentifier("img" + i, "id", getPackageName());
                                holder.findView(index).setVisibility(View.VISIBLE);
                                ImageView imageView = (ImageView) holder.findView(index);
                                // Copied into a final local so each click listener keeps its own
                                // slot's zero-based index while the loop counter moves on.
                                final int listPosition = i - 1;
                                imageView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(CommentsActivity.this, ZoomImageActivity.class);
                                        intent.putExtra("position", listPosition);
                                        // The URL list is built at click time from every photo, so
                                        // a comment with seven photos passes all seven, though
                                        // only five have slots.
                                        ArrayList<String> img = new ArrayList<>();
                                        for (int i = 0; i < comment.getPhotos().size(); i++) {
                                            img.add(comment.getPhotos().get(i).getUrl());
                                        }
                                        intent.putStringArrayListExtra("img", img);
                                        startActivity(intent);
                                    }
                                });
                                holder.loadImage(index, comment.getPhotos().get(i - 1).getUrl());
                            } else {
                                // Slots past the photo count are made INVISIBLE rather than GONE,
                                // so they keep their space; with three photos, img4 and img5 are
                                // hidden this way.
                                holder.findView(getResources().getIdentifier("img" + i, "id", getPackageName())).setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                }
            }
        };
        // 设置这些View
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 0;
                refreshLayout.setRefreshing(true);
                loadComments();
            }
        });
        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                refreshLayout.setLoading(true);
                page++;
                loadComments();
            }
        });

        listView.setAdapter(adapter);
    }

    private void loadComments() {
        queryData.setPage(page);
        // The full-screen loading view appears only while the list is still empty, so a refresh of
        // a filled list does not cover it.
        if (comments.isEmpty()) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
        // Without a valid ID no request is sent; the indicators are cleared here because onRefresh
        // or onLoad may already have turned them on.
        if (queryData.getID() == -1) {
            ToastUtils.showToast(this, "暂无评论信息");
            loadingLayout.setVisibility(View.GONE);
            refreshLayout.setRefreshing(false);
            refreshLayout.setLoading(false);
            return;
        }

        // The request carries the ID and page, and the response body is parsed as a JSON array of
        // comments.
        requester.postJson(this, "/GetEvaluation", queryData, "", new RequestCallback() {

            @Override
            public void onSuccess(String result) {
                loadingLayout.setVisibility(View.GONE);
                List<CommentBean> commentList = new Gson().fromJson(result, new TypeToken<List<CommentBean>>() {
                }.getType());

                if (commentList != null && commentList.size() > 0) {
                    if (page == 0) {
                        // Page 0 swaps in the new list object, which is why adapter.list is
                        // reassigned below rather than relying on the list given to the adapter's
                        // constructor.
                        comments = commentList;
                    } else {
                        comments.addAll(commentList);
                    }

                    adapter.list = comments;
                    adapter.notifyDataSetChanged();
                } else {
                    if (page == 0) {
                        ToastUtils.showToast(CommentsActivity.this, "暂无评论信息");
                    } else {
                        ToastUtils.showToast(CommentsActivity.this, "暂无更多评论信息");
                        // An empty later page undoes the increment from onLoad, so the next
                        // load-more asks for the same page number again.
                        page--;
                    }
                }

                // Both swipe indicators are cleared whether or not comments came back; the loading
                // view was already hidden at the start of the callback.
                refreshLayout.setRefreshing(false);
                refreshLayout.setLoading(false);
            }

            @Override
            public void onError(String result) {
                loadingLayout.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
                refreshLayout.setLoading(false);
                // A failed load-more rolls back its page too, so the next pull asks for it again.
                if (page > 0) {
                    page--;
                }
            }
        });

    }

    /**
     * Turns the server timestamp into display text: a null or empty value becomes 很久以前, and every
     * T becomes a space, so a value with T between its date and time reads as the date, a space,
     * then the time.
     */
    private String formatTime(String time) {
        if (StringUtils.isEmpty(time)) {
            return "很久以前";
        }
        return time.replaceAll("T", " ");
    }
}
