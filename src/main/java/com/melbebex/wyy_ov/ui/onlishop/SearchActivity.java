/*
 * Searches stores by name within a store type and shows them in a paged list loaded ten at a time.
 * onCreate runs one search with the "name" extra; each submitted query resets the paging state and
 * searches again. Scrolling to the end or tapping the footer after a failure asks for the next
 * page. loadStores and its callback share the page counter, the noMoreData and footerAdded flags,
 * and the storeList that the adapter also holds.
 */
package com.melbebex.wyy_ov.ui.onlishop;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.data.bean.CommonDataBean;
import com.melbebex.wyy_ov.data.bean.StoreBean;
import com.melbebex.wyy_ov.callback.HttpService;
import com.melbebex.wyy_ov.callback.RequestCallback;
import com.melbebex.wyy_ov.http.impl.XUtilsHttpService;
import com.melbebex.wyy_ov.base.BaseActivity;
import com.melbebex.wyy_ov.utils.CommonAdapter;
import com.melbebex.wyy_ov.utils.CommonViewHolder;
import com.melbebex.wyy_ov.utils.SoftInputUtils;
import com.melbebex.wyy_ov.utils.StringUtils;
import com.melbebex.wyy_ov.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles query submission from the toolbar SearchView.
 */
public class SearchActivity extends BaseActivity implements SearchView.OnQueryTextListener {

    private LinearLayout loadMoreLayout, loadMoreProgressLayout;
    private TextView loadMoreFailText;
    private SearchView searchView;
    private View loadMoreView;
    /**
     * One request bean reused for every call. loadStores overwrites its page, name and type fields
     * before each post.
     */
    private CommonDataBean requestData;
    private String storeType;
    /**
     * Zero-based page number. Incremented before a load-more request and rolled back when that
     * request fails or returns nothing.
     */
    private int page = 0;
    private HttpService apiClient;
    private String storeName = "";
    private ListView storeListView;
    private CommonAdapter<StoreBean> storeAdapter;
    private Toolbar toolbar;
    /**
     * Must be the same list object as storeAdapter.list, since item clicks index storeList while
     * the adapter draws its own list.
     */
    private List<StoreBean> storeList;
    private RelativeLayout loadingLayout;
    /**
     * Blocks scroll-triggered loads once a page arrives with fewer than ten stores or an empty
     * later page arrives.
     */
    private boolean noMoreData = false;
    /**
     * Set only by query submission, so the next loadStores clears old results and shows the
     * loading overlay.
     */
    private boolean newSearch = false;
    /**
     * Tracks the load-more footer so it is added at most once and removed only if present.
     */
    private boolean footerAdded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        storeType = getIntent().getStringExtra("storeType");
        storeName = getIntent().getStringExtra("name");
        requestData = new CommonDataBean();
        // The user identifier is set once. Page and filters are filled per request.
        requestData.setYXDID(getUserInfo().getXMBS());
        apiClient = new XUtilsHttpService();
        initViews();
        loadStores();
    }

    @SuppressLint("InflateParams")
    private void initViews() {
        // Inflated with no parent because it is added later as a list footer, not into the
        // activity layout.
        loadMoreView = getLayoutInflater().inflate(R.layout.listview_load_more, null);
        loadMoreLayout = (LinearLayout) loadMoreView.findViewById(R.id.loadmore_layout);
        loadMoreProgressLayout = (LinearLayout) loadMoreView.findViewById(R.id.load_more_progress);
        loadingLayout = (RelativeLayout) findViewById(R.id.loading_lay);
        loadMoreFailText = (TextView) loadMoreView.findViewById(R.id.load_more_fail);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        storeListView = (ListView) findViewById(R.id.listview);
        storeList = new ArrayList<>();

        storeAdapter = new CommonAdapter<StoreBean>(this, storeList, R.layout.store_item) {
            @Override
            public void bindItemView(CommonViewHolder commonViewHolder, StoreBean storeBean) {
                commonViewHolder.setText(R.id.store_name, StringUtils.nullToEmpty(storeBean.getStoreName()));

                ImageView imgView = (ImageView) commonViewHolder.findView(R.id.state_pic);
                if (storeBean.isIsDelivery()) {
                    imgView.setVisibility(View.VISIBLE);
                } else {
                    imgView.setVisibility(View.GONE);
                }
                // Commas are stripped from business date and time, which are joined by a space. An
                // empty part becomes an empty string.
                commonViewHolder.setText(R.id.store_time,
                        (!StringUtils.isEmpty(storeBean.getBusinessDate()) ?
                                storeBean.getBusinessDate().replace(",", "") : "") + " " +
                                (!StringUtils.isEmpty(storeBean.getBusinessTime()) ?
                                        storeBean.getBusinessTime().replace(",", "") : "")
                );
                // Delivery amount is turned into a string first, so it shows even when there are
                // no delivery instructions.
                if (StringUtils.isEmpty(storeBean.getDeliveryInstructions())) {
                    commonViewHolder.setText(R.id.note, StringUtils.nullToEmpty(String.valueOf(storeBean.getDeliveryAmount())) + "");
                } else {
                    commonViewHolder.setText(R.id.note, StringUtils.nullToEmpty(String.valueOf(storeBean.getDeliveryAmount())) + ""
                            + StringUtils.nullToEmpty(storeBean.getDeliveryInstructions()));
                }
                commonViewHolder.loadImage(R.id.store_img, storeBean.getHeadPhoto());
            }
        };
        storeListView.setAdapter(storeAdapter);
        storeListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // getCount includes the footer. With ten stores plus the footer the count is 11,
                // so the load fires when position 10 is visible and scrolling stops.
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
                    if (!noMoreData) {
                        page++;
                        loadStores();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        storeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SearchActivity.this, StoreDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", storeList.get(position));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }


    @SuppressLint("NewApi")
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.around_store, menu);
        // The SearchView lives in the menu, so the listener is attached only once the options menu
        // is created.
        searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setOnQueryTextListener(this);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Returning false leaves typing to the SearchView's default handling. Searches run only on
        // submit.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Resets to page 0 with paging re-enabled, so the results of the new query replace the old
        // ones.
        storeName = query;
        newSearch = true;
        page = 0;
        noMoreData = false;
        SoftInputUtils.hideSoftInput(this, searchView);
        loadStores();
        return true;
    }

    private void loadStores() {
        // Clears the old results before the request, so an empty first page for the new query
        // leaves an empty list.
        if (newSearch) {
            storeList.clear();
            storeAdapter.notifyDataSetChanged();
            loadingLayout.setVisibility(View.VISIBLE);
            newSearch = false;
        }
        requestData.setPage(page);
        requestData.setStoreName(storeName);
        requestData.setStoreType(storeType);
        // Results arrive as a JSON array of stores. The branches below decide whether to replace
        // or append results, and whether the footer stays.
        apiClient.postJson(this, "/StoreList", requestData, "", new RequestCallback() {
            @Override
            public void onSuccess(String result) {
                loadingLayout.setVisibility(View.GONE);
                List<StoreBean> myList = new Gson().fromJson(result, new TypeToken<List<StoreBean>>() {
                }.getType());
                if (myList.size() > 0) {
                    if (page == 0) {
                        // Page 0 swaps in the new list. The adapter's list field is repointed so
                        // both keep referring to the same object.
                        storeList = myList;
                        storeAdapter.list = storeList;
                    } else {
                        storeList.addAll(myList);
                    }

                    if (page == 0) {
                        // Ten stores fill a page. Fewer than ten on page 0 means there is nothing
                        // more, and no footer is added.
                        if (myList.size() >= 10) {
                            if (!footerAdded) {
                                storeListView.addFooterView(loadMoreView);
                                // The footer acts only while its failure text shows. It then
                                // advances page again, since onError had rolled it back, and
                                // retries.
                                loadMoreLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        //加载更多
                                        if (loadMoreFailText.getVisibility() == View.VISIBLE) {
                                            loadMoreProgressLayout.setVisibility(View.VISIBLE);
                                            loadMoreFailText.setVisibility(View.GONE);
                                            page++;
                                            loadStores();
                                        }
                                    }
                                });
                                footerAdded = true;
                                noMoreData = false;
                            }
                        } else {
                            noMoreData = true;
                        }
                    } else {
                        // A short later page ends paging and removes the footer. For example, 4
                        // stores on page 2 sets noMoreData and drops the footer.
                        noMoreData = myList.size() < 10;
                        if (myList.size() < 10) {
                            if (footerAdded) {
                                storeListView.removeFooterView(loadMoreView);
                                footerAdded = false;
                            }
                        }
                    }
                    storeAdapter.notifyDataSetChanged();
                } else if (page == 0) {
                    storeAdapter.notifyDataSetChanged();
                    ToastUtils.showToast(SearchActivity.this, "暂无店铺信息");
                } else {
                    // An empty later page undoes the page increment and stops further scroll
                    // loads.
                    page--;
                    noMoreData = true;
                    ToastUtils.showToast(SearchActivity.this, "暂无更多店铺信息");
                }
            }

            @Override
            public void onError(String msg) {
                loadingLayout.setVisibility(View.GONE);
                // The failure text is shown only for load-more requests with a footer. A failed
                // first page just hides the overlay.
                if (page != 0 && footerAdded) {
                    loadMoreProgressLayout.setVisibility(View.GONE);
                    loadMoreFailText.setVisibility(View.VISIBLE);
                }
                // A failed load-more rolls back its page; the retry or the next scroll asks for it again.
                if (page > 0) {
                    page--;
                }
            }
        });
    }
}
