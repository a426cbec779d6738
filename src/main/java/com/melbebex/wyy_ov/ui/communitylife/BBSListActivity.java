/*
 * Shows a paged list of posts for one forum theme, which arrives as a BBSThemesBean in the "data"
 * extra. loadPosts sends the current page number to "/PostsList" and parses the JSON reply into
 * BBSPostBean objects. It passes the outcome to the main-thread handler as message codes 0 to 3,
 * which replace or append the list shown by the CommonAdapter and stop both refresh indicators.
 * Pull-to-refresh resets page to 0, load-more raises it before the request, and an empty or failed
 * follow-up page lowers it again. initViews must run before loadPosts, because the callback and
 * handler use refreshLayout and adapter.
 */
package com.melbebex.wyy_ov.ui.communitylife;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.callback.HttpService;
import com.melbebex.wyy_ov.callback.RequestCallback;
import com.melbebex.wyy_ov.data.bean.BBSListRequestBean;
import com.melbebex.wyy_ov.data.bean.BBSPostBean;
import com.melbebex.wyy_ov.data.bean.BBSThemesBean;
import com.melbebex.wyy_ov.data.bean.PermissionsBean;
import com.melbebex.wyy_ov.http.impl.XUtilsHttpService;
import com.melbebex.wyy_ov.base.BaseActivity;
import com.melbebex.wyy_ov.ui.view.RefreshLayout;
import com.melbebex.wyy_ov.ui.zoomimage.ZoomImageActivity;
import com.melbebex.wyy_ov.utils.CommonAdapter;
import com.melbebex.wyy_ov.utils.CommonViewHolder;
import com.melbebex.wyy_ov.utils.DateTimeUtils;
import com.melbebex.wyy_ov.utils.LoadingDialog;
import com.melbebex.wyy_ov.utils.LogUtils;
import com.melbebex.wyy_ov.utils.StringUtils;
import com.melbebex.wyy_ov.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子列表
 *
 */
public class BBSListActivity extends BaseActivity {
    private Toolbar toolbar;
    private RefreshLayout refreshLayout;
    private ListView listView;
    /**
     * Backing list shared with the adapter and the row click listener; it is replaced for page 0
     * and appended to for later pages.
     */
    private List<BBSPostBean> posts;
    private CommonAdapter<BBSPostBean> adapter;
    private BBSThemesBean themes;
    private HttpService requester;
    /**
     * Built once with the theme key and reused; only its page field changes between requests.
     */
    private BBSListRequestBean requestBean;
    private boolean loaded;
    /**
     * Zero-based index of the page last requested; callbacks roll it back when a page brings
     * nothing.
     */
    private int page = 0;
    /**
     * Created with the no-argument constructor during activity construction, so messages run on
     * the main thread. Codes: 0 means the first page was empty (toast), 1 means a later page was
     * empty, 2 replaces the list with a first page, and 3 appends a later page. Every code clears
     * both refresh and load-more indicators.
     */
    private Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    ToastUtils.showToast(BBSListActivity.this, "暂无相关数据");
                    refreshLayout.setRefreshing(false);
                    refreshLayout.setLoading(false);
                    break;
                case 1:
                    refreshLayout.setRefreshing(false);
                    refreshLayout.setLoading(false);
                    break;
                case 2:
                    // Reassigning posts here keeps the row click listener, which reads posts, in
                    // step with what the adapter shows.
                    posts = (List<BBSPostBean>) msg.obj;
                    adapter.list = posts;
                    adapter.notifyDataSetChanged();

                    refreshLayout.setRefreshing(false);
                    refreshLayout.setLoading(false);
                    break;
                case 3:
                    // Appends in place; for example, 20 shown posts plus 20 from page 1 give 40
                    // rows.
                    posts.addAll((List<BBSPostBean>) msg.obj);
                    adapter.list = posts;
                    adapter.notifyDataSetChanged();
                    refreshLayout.setRefreshing(false);
                    refreshLayout.setLoading(false);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both the toolbar title and the request's theme key come from this bean, so the launching
        // intent must carry it under "data".
        themes = (BBSThemesBean) getIntent().getExtras().getSerializable("data");
        initViews();
        loadPosts();
    }


    private void initViews() {
        setContentView(R.layout.activity_bbslist);

        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        listView = (ListView) findViewById(R.id.listView);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(themes.getLTBK_MC());

        posts = new ArrayList<BBSPostBean>();

        adapter = new CommonAdapter<BBSPostBean>(this, posts, R.layout.bbs_list_item) {

            @Override
            public void bindItemView(CommonViewHolder holder, final BBSPostBean post) {
                holder.setText(R.id.nick_name, StringUtils.nullToEmpty(post.getWYKHDA_LC()));
                // Posting time is formatted down to minutes; null name, title and body fall back
                // to empty strings.
                holder.setText(R.id.time, DateTimeUtils.formatDateToMinutes(post.getFTB_FTSJ()));
                holder.setText(R.id.title, StringUtils.nullToEmpty(post.getFTB_BT()));
                holder.setText(R.id.content, StringUtils.nullToEmpty(post.getFTB_LR()));
                holder.setText(R.id.comments_count, String.format(getResources().getString(R.string.publish_comments_count), post.getPLTS()));
                holder.loadImage(R.id.header, post.getWYKHDA_TXLJ());
                ((LinearLayout) holder.findView(R.id.imgs)).setVisibility(StringUtils.isEmpty(post.getFTB_TPLJ()) ? View.GONE : View.VISIBLE);
                if (!StringUtils.isEmpty(post.getFTB_TPLJ())) {
                    final String[] imageUrls = post.getFTB_TPLJ().split(",");
                    // For "a,b", slots img0 and img1 are shown and loaded, and img2 and img3
                    // become INVISIBLE, so the row keeps its height; URLs past the fourth are not
                    // shown.
                    for (int i = 0; i < 4; i++) {
                        // Resolves the view id named img0 to img3 by name at run time rather than
                        // through R.id constants.
                        final int id = getResources().getIdentifier("img" + i, "", getPackageName());
                        if (i < imageUrls.length) {
                            holder.findView(id).setVisibility(View.VISIBLE);// 显示图片
                            holder.loadImage(id, imageUrls[i]);
                            final int index = i;
                            // The listener is set again on every bind because rows are recycled.
                            // It passes all of the post's URLs plus the tapped index, so the zoom
                            // screen opens on that picture.
                            holder.findView(id).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(BBSListActivity.this, ZoomImageActivity.class);
                                    ArrayList<String> imgs = new ArrayList<>();
                                    for (int i = 0; i < imageUrls.length; i++) {
                                        imgs.add(imageUrls[i]);
                                    }
                                    intent.putStringArrayListExtra("img", imgs);
                                    intent.putExtra("position", index);
                                    startActivity(intent);
                                }
                            });
                        } else {
                            holder.findView(id).setVisibility(View.INVISIBLE);// 隐藏图片
                        }
                    }
                }

            }
        };
        listView.setAdapter(adapter);
        // Resetting to page 0 makes the reply land in handler case 0 or 2, replacing the list
        // rather than appending.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 0;
                refreshLayout.setRefreshing(true);
                loadPosts();

            }
        });


        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {

            @Override
            public void onLoad() {
                // Page is raised before the request, so an empty or failed reply must lower it.
                // For example, page 1 returns nothing and page drops back to 0, so the next
                // load-more asks for page 1 again.
                LoadingDialog.show(BBSListActivity.this);
                if (page > 0) {
                    refreshLayout.setLoading(true);
                }
                page++;
                loadPosts();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(BBSListActivity.this, BBSDetailsActivity.class);
                Bundle bundle = new Bundle();
                // The clicked BBSPostBean itself is handed to the details screen under "data".
                bundle.putSerializable("data", posts.get(position));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

    }

    private void loadPosts() {
        // The HTTP service and request bean are created lazily on first use and then reused for
        // every page.
        if(requester == null){
            requester = new XUtilsHttpService();
        }
        if (requestBean == null) {
            requestBean = new BBSListRequestBean();
            requestBean.setFTB_LTBKWJ(themes.getLTBK_ZJ());

        }
        String msg = loaded ? "" : "";
        // The page must be set on every call, because requestBean persists across refreshes and
        // load-mores.
        requestBean.setPage(page);
        requester.postJson(BBSListActivity.this, "/PostsList",
                requestBean, msg, new RequestCallback() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.logDebug(result + "");

                        if (StringUtils.isEmpty(result)) {
                            // An empty body on the first page shows the no-data toast; on a later
                            // page it only undoes the page increment.
                            if (page == 0) {
                                handler.sendEmptyMessage(0);
                            } else {
                                page--;
                                handler.sendEmptyMessage(1);
                            }

                        } else {
                            Message msg = handler.obtainMessage();
                            // The TypeToken keeps the generic List<BBSPostBean> element type that
                            // Gson needs to build bean objects.
                            List<BBSPostBean> data = new Gson().fromJson(result, new TypeToken<List<BBSPostBean>>() {
                            }.getType());
                            // A parsed but empty list is handled like an empty body: code 0 for
                            // page 0, and code 1 plus a page rollback otherwise.
                            if (page == 0) {
                                if (null == data || data.size() <= 0) {
                                    msg.what = 0;
                                } else {
                                    msg.what = 2;
                                    msg.obj = data;
                                }
                            } else {
                                if (null != data && data.size() > 0) {
                                    msg.what = 3;
                                    msg.obj = data;
                                } else {
                                    msg.what = 1;
                                    page--;
                                }
                            }
                            handler.sendMessage(msg);
                        }
                        // The dialog is dismissed and loaded set after every successful reply,
                        // whichever message was sent.
                        LoadingDialog.dismiss();
                        loaded = true;
                    }

                    @Override
                    public void onError(String result) {
                        refreshLayout.setRefreshing(false);
                        refreshLayout.setLoading(false);
                        LoadingDialog.dismiss();
                        if (page >= 0) {
                            page--;
                        }
                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_bbslist, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_publish) {
            // User type 2 may publish only if some entry in getPermissions() has a feature name
            // equal to the compared string. Type 3 is always refused, and any other type opens the
            // publish screen with no check.
            if (getUserInfo().getUserType() == 2) {
                for (PermissionsBean permission : getPermissions()) {
                    if (permission.getYKQX_GNMC().equals("")) {
                        Intent intent = new Intent(BBSListActivity.this, BBSPublishActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", themes);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        return true;
                    }
                }
                ToastUtils.showToast(this, "您的权限不能进行此操作");
                return true;
            } else if (getUserInfo().getUserType() == 3) {
                ToastUtils.showToast(this, "您的权限不能进行此操作");
                return true;
            }
            Intent intent = new Intent(BBSListActivity.this, BBSPublishActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", themes);
            intent.putExtras(bundle);
            startActivity(intent);
        }

        // Reached for other menu items and for the unchecked publish path, after that path has
        // started BBSPublishActivity.
        return super.onOptionsItemSelected(item);
    }
}
