/*
 * Shows a paged, pull-to-refresh list of group-buy entries fetched from "/SurroundGroupBuy", with
 * a two-level category popup that filters the list. The shared queryParams bean holds the user id,
 * the Type passed in the Intent, the current page and the chosen store type, and loadGroupBuys
 * posts it on every load. Store categories come from "/GetStoreType" and are appended after a
 * local allCategory entry in categoryList. In showCategoryPopup, the left list picks a category
 * and the right list picks one of its child types. Picking a type, or the allCategory entry at
 * index 0, resets the page to 0 and reloads.
 */
package com.melbebex.wyy_ov.ui.onlishop;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.callback.RequestCallback;
import com.melbebex.wyy_ov.data.bean.CommonDataBean;
import com.melbebex.wyy_ov.data.bean.GroupBuyBean;
import com.melbebex.wyy_ov.data.bean.PopCategoryBean;
import com.melbebex.wyy_ov.http.impl.XUtilsHttpService;
import com.melbebex.wyy_ov.base.BaseActivity;
import com.melbebex.wyy_ov.ui.view.RefreshLayout;
import com.melbebex.wyy_ov.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import elvidor.ma.xui.BaseHolderRecyclerAdapter;
import elvidor.ma.xui.BaseRecyclerViewAdapter;
import elvidor.ma.xui.CommonViewHolder;

public class GroupBuyActivity extends BaseActivity {

    private Toolbar toolbar;
    private ListView listView;
    private TextView titleView;
    private TextView categoryView;
    private RefreshLayout refreshLayout;
    private GroupBuyAdapter adapter;
    /**
     * Zero-based page sent as Page; 0 means the response replaces the list, anything higher means
     * it is appended.
     */
    private int pageIndex = 0;
    /**
     * On a page-0 result this reference is swapped for the parsed list, so the adapter is handed
     * the new list through setGroupBuys rather than relying on the one given to its constructor.
     */
    protected List<GroupBuyBean> groupBuys = new ArrayList<>();
    private XUtilsHttpService httpHelper;
    private CommonDataBean queryParams;
    /**
     * Index 0 is always allCategory; fetched categories follow it, and selectedCategoryIndex
     * indexes into this list.
     */
    private List<PopCategoryBean> categoryList = new ArrayList<>();
    private PopCategoryBean allCategory;
    protected List<PopCategoryBean> categories; // 一级分类
    private PopupWindow categoryPop;
    private int selectedCategoryIndex = 0;
    /**
     * -1 means no child type has been picked since the last category change.
     */
    private int selectedTypeIndex = -1;
    private RelativeLayout loadingLayout;
    protected String typeName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Type defaults to 1 when the extra is absent; values other than 1 or 2 leave the title
        // the layout sets.
        int type = intent.getIntExtra("Type", 1);
        initViews();
        if (type == 1) {
            titleView.setText("周边团购");
        } else if (type == 2) {
            titleView.setText("店铺促销");
        }
        queryParams = new CommonDataBean();
        queryParams.setYXDID(getUserInfo().getXMBS());
        queryParams.setType(type);
        httpHelper = new XUtilsHttpService();

        {
            // allCategory gets an empty child list so the right-hand list shows nothing while it
            // is selected; it must be added before loadCategories runs, because that call appends
            // after it.
            categoryList = new ArrayList<>();
            allCategory = new PopCategoryBean();
            allCategory.setSelectState(false);
            allCategory.setTypeName("全部");
            allCategory.setChildStoreType(new ArrayList<PopCategoryBean.Type>());
            categoryList.add(allCategory);
        }

        // Both requests are asynchronous and may complete in either order.
        loadGroupBuys();
        loadCategories();
    }

    private void initViews() {
        setContentView(R.layout.activity_group_buy);
        loadingLayout = (RelativeLayout) findViewById(R.id.loading_lay);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        categoryView = (TextView) findViewById(R.id.tv_category);
        titleView = (TextView) findViewById(R.id.title);
        listView = (ListView) findViewById(R.id.listView);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts at page 0, so the response replaces the current list
                // instead of extending it.
                pageIndex = 0;
                refreshLayout.setRefreshing(true);
                loadGroupBuys();
            }
        });
        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // The page is advanced before the request; loadGroupBuys steps it back if the page
                // comes back empty or fails.
                pageIndex++;
                refreshLayout.setLoading(true);
                loadGroupBuys();
            }
        });
        adapter = new GroupBuyAdapter(this, groupBuys);
        listView.setAdapter(adapter);
    }

    public void loadGroupBuys() {
        // The full-screen loading view appears only when there is nothing on screen yet; otherwise
        // the refresh indicator alone shows progress.
        if (groupBuys.isEmpty()) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
        queryParams.setPage(pageIndex);
        refreshLayout.setRefreshing(true);
        httpHelper.postJson(this, "/SurroundGroupBuy", queryParams, "", new RequestCallback() {
            @Override
            public void onSuccess(String result) {
                loadingLayout.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
                // Gson returns null for an empty or "null" body, which the check below treats like
                // an empty page.
                List<GroupBuyBean> data = new Gson().fromJson(result, new TypeToken<List<GroupBuyBean>>() {
                }.getType());
                if (data != null && data.size() > 0) {
                    if (pageIndex == 0) {
                        groupBuys = data;
                    } else {
                        groupBuys.addAll(data);
                    }
                    adapter.setGroupBuys(groupBuys);
                    adapter.notifyDataSetChanged();
                } else {
                    if (pageIndex == 0) {
                        ToastUtils.showToast(GroupBuyActivity.this, "暂无更多团购信息");
                    }
                    // An empty load-more undoes the increment: if page 3 returns nothing,
                    // pageIndex goes back to 2, and the next load-more asks for page 3 again.
                    if (pageIndex > 0) {
                        pageIndex--;
                    }
                }
                refreshLayout.setRefreshing(false);
                refreshLayout.setLoading(false);
                loadingLayout.setVisibility(View.GONE);
            }

            @Override
            public void onError(String result) {
                refreshLayout.setRefreshing(false);
                refreshLayout.setLoading(false);
                loadingLayout.setVisibility(View.GONE);
                // A failed load-more rolls back its page too, so the next load asks for it again.
                if (pageIndex > 0) {
                    pageIndex--;
                }
            }
        });
    }

    /**
     * Both adapters are rebuilt each time the popup opens. The category click handler uses
     * typeAdapter, which is assigned before the popup is shown and so before any click can reach
     * it.
     */
    BaseHolderRecyclerAdapter<PopCategoryBean.Type> typeAdapter;
    BaseHolderRecyclerAdapter<PopCategoryBean> categoryAdapter;

    private void showCategoryPopup() {
        // The label currently shown is matched against child type names to restore the selection,
        // because the selection flags live on the beans and persist between popups.
        String category = categoryView.getText().toString();
        if (categories != null && categories.size() > 0) {

            // mark the currently shown type and its parent category as selected
            for (int i = 0; i < categoryList.size(); i++) {
                for (int j = 0; j < categoryList.get(i).getChildStoreType().size(); j++) {
                    PopCategoryBean.Type type = categoryList.get(i).getChildStoreType().get(j);
                    if (category.equals(type.getTypeName())) {
                        selectedCategoryIndex = i;
                        type.setSelectState(true);
                        categoryList.get(i).setSelectState(true);
                    } else {
                        type.setSelectState(false);
                    }
                }
            }

            // No child type carries the label for the allCategory entry, so that case is marked
            // separately on index 0.
            if (category.equals("全部")){
                categoryList.get(0).setSelectState(true);
                categoryList.get(0).setTypeName("全部");
            }

            View contentView = getLayoutInflater().inflate(R.layout.category_pop, null);
            RecyclerView list_left = (RecyclerView) contentView.findViewById(R.id.left_listview);
            RecyclerView list_right = (RecyclerView) contentView.findViewById(R.id.right_listview);

            list_left.setLayoutManager(new LinearLayoutManager(this));
            list_right.setLayoutManager(new LinearLayoutManager(this));

            categoryPop = new PopupWindow(contentView, Toolbar.LayoutParams.MATCH_PARENT,
                    Toolbar.LayoutParams.WRAP_CONTENT, false);

            categoryAdapter = new BaseHolderRecyclerAdapter<PopCategoryBean>(this, R.layout.list_category) {
                @Override
                public void convert(CommonViewHolder viewHolder, PopCategoryBean category, int position) {
                    CheckBox checkBox = viewHolder.findCheckBox(R.id.checkbox);
                    checkBox.setChecked(category.isSelectState());
                    checkBox.setText(category.getTypeName());
                }
            };
            categoryAdapter.setData(categoryList);
            list_left.setAdapter(categoryAdapter);
            categoryAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, int pos) {

                    // Clears the highlight of the previously picked type before the category
                    // changes, then forgets it.
                    if (selectedTypeIndex != -1 && selectedCategoryIndex != 0) {
                        categoryList.get(selectedCategoryIndex).getChildStoreType()
                                .get(selectedTypeIndex).setSelectState(false);
                        selectedTypeIndex = -1;
                    }

                    for (int i = 0; i < categoryList.size(); i++) {
                        if (i == pos) {
                            categoryList.get(i).setSelectState(true);
                            selectedCategoryIndex = pos;
                        } else {
                            categoryList.get(i).setSelectState(false);
                        }
                    }

                    categoryAdapter.setData(categoryList);
                    categoryAdapter.notifyDataSetChanged();

                    // The right list is refilled with the chosen category's types; for index 0
                    // this is the empty list set in onCreate.
                    List<PopCategoryBean.Type> types = categoryList.get(selectedCategoryIndex).getChildStoreType();
                    typeAdapter.setData(types);
                    typeAdapter.notifyDataSetChanged();

                    // Only the allCategory entry reloads immediately, with StoreType cleared.
                    // Other categories wait for a type to be picked on the right.
                    if (pos == 0) {
                        categoryView.setText("全部");
                        categoryPop.dismiss();
                        pageIndex = 0;
                        typeName = "全部";
                        queryParams.setStoreType(null);
                        groupBuys.clear();
                        adapter.notifyDataSetChanged();
                        loadGroupBuys();
                    }
                }
            });

            typeAdapter = new BaseHolderRecyclerAdapter<PopCategoryBean.Type>(this, R.layout.list_type) {
                @Override
                public void convert(CommonViewHolder viewHolder, PopCategoryBean.Type type, int position) {
                    viewHolder.setText(R.id.checkbox, type.getTypeName());
                }
            };
            typeAdapter.setData(categoryList.get(selectedCategoryIndex).getChildStoreType());
            list_right.setAdapter(typeAdapter);

            typeAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, int pos) {
                    // Rebinding the same list only redraws the right column; the filter value is
                    // taken from the clicked row's type name below.
                    selectedTypeIndex = pos;
                    List<PopCategoryBean.Type> types = categoryList.get(selectedCategoryIndex).getChildStoreType();
                    typeAdapter.setData(types);
                    typeAdapter.notifyDataSetChanged();
                    categoryView.setText(categoryList.get(selectedCategoryIndex).
                            getChildStoreType().get(pos).getTypeName());
                    categoryPop.dismiss();
                    typeName = categoryView.getText().toString();
                    pageIndex = 0;
                    // The adapter's list is cleared so stale rows vanish before page 0 arrives and
                    // replaces it.
                    adapter.getGroupBuys().clear();
                    adapter.notifyDataSetChanged();
                    // The type's display name is sent as StoreType, so the filter matches on the
                    // text shown in categoryView.
                    queryParams.setStoreType(typeName);
                    loadGroupBuys();
                }
            });

            // A background drawable, together with outside-touchable and focusable, lets a tap
            // outside the popup or the back key dismiss it.
            categoryPop.setBackgroundDrawable(new BitmapDrawable());
            categoryPop.setOutsideTouchable(true);
            categoryPop.setFocusable(true);
            // The popup drops down under the toolbar at full width.
            categoryPop.showAsDropDown(toolbar);
        } else {
            loadCategories();
            showCategoryPopup();
        }
    }

    private void loadCategories() {
        httpHelper.get(this, "/GetStoreType", "", new RequestCallback() {
            @Override
            public void onSuccess(String result) {
                // Each successful response appends its entries after those already in
                // categoryList.
                categories = new Gson()
                        .fromJson(result, new TypeToken<List<PopCategoryBean>>() {}.getType());
                categoryList.addAll(categories);
            }

            @Override
            public void onError(String result) {
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.order_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_more) {
            // The popup opens only after categories have loaded at least once.
            if (categories != null && categories.size() > 0) {
                showCategoryPopup();
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
