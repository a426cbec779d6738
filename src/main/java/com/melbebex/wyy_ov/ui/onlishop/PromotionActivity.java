/*
 * Shows a paged list of group-buy or promotion entries that can be filtered by a store type picked
 * from a two-level popup. onCreate builds the request bean from the Type extra and the user info,
 * seeds the category list with a "全部" entry, then starts the first page load and the category
 * fetch. loadGroupBuys posts the shared commonData bean and merges the reply into groupBuys, while
 * page and hasMore drive pull-to-refresh and load-more. The popup writes the store type into
 * commonData and resets page before reloading, so each filter change starts again from the first
 * page.
 */
package com.melbebex.wyy_ov.ui.onlishop;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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
import com.melbebex.wyy_ov.utils.LogUtils;
import com.melbebex.wyy_ov.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import elvidor.ma.xui.BaseHolderRecyclerAdapter;
import elvidor.ma.xui.BaseRecyclerViewAdapter;
import elvidor.ma.xui.CommonViewHolder;
import elvidor.ma.xui.WrapContentLineaLayoutManager;

public class PromotionActivity extends BaseActivity {
    private RelativeLayout loadingLayout;
    private ListView groupBuyListView;
    private PromotionAdapter groupBuyAdapter;
    /**
     * Request body shared by every group-buy call; its page and store type are rewritten before
     * each load, so it carries the current filter from one call to the next.
     */
    private CommonDataBean commonData;
    private int pageSize = 10;
    /**
     * Index of the next page to request: at 0 the next reply replaces the list, and each non-empty
     * reply moves it on by one.
     */
    private int page = 0;
    private TextView titleView;
    private RefreshLayout refreshLayout;
    private XUtilsHttpService request;
    /**
     * Gates load-more: an empty reply or an error clears it, and any non-empty reply sets it
     * again.
     */
    boolean hasMore = true;
    protected List<GroupBuyBean> groupBuys = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to -1 when the extra is absent; only 1 and 2 change the title, so any other
        // value keeps the title from the layout.
        int type = getIntent().getIntExtra("Type", -1);
        // Must run before the title is set and before loading, because it assigns titleView,
        // refreshLayout and the adapter that the callbacks use.
        initViews();
        if (type == 1) {
            titleView.setText("周边团购");
        } else if (type == 2) {
            titleView.setText("店铺促销");
        }
        commonData = new CommonDataBean();
        commonData.setYXDID(getUserInfo().getXMBS());
        commonData.setType(type);
        request = new XUtilsHttpService();

        // Index 0 is the "全部" entry with an empty child list, and fetched store types are appended
        // after it, so selectedCategoryIndex 0 means no filter.
        categoryList = new ArrayList<>();
        allCategory = new PopCategoryBean();
        allCategory.setSelectState(false);
        allCategory.setTypeName("全部");
        allCategory.setChildStoreType(new ArrayList<PopCategoryBean.Type>());
        categoryList.add(allCategory);

        // Both requests are asynchronous; the menu cannot open the category popup until
        // loadCategories has filled categories.
        loadGroupBuys();
        loadCategories();
    }


    public void loadGroupBuys() {
        commonData.setPage(page);
        refreshLayout.setRefreshing(true);
        request.postJson(this, "/SurroundGroupBuy", commonData, "", new RequestCallback() {
            @Override
            public void onSuccess(String result) {
                loadingLayout.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
                Gson gson = new Gson();
                // The TypeToken keeps the generic type, so Gson builds a List of GroupBuyBean
                // rather than a list of plain maps.
                List<GroupBuyBean> list = gson.fromJson(result, new TypeToken<List<GroupBuyBean>>() {
                }.getType());
                // A null or empty reply ends paging; the toast only appears when even the first
                // page is empty.
                if (list == null || list.isEmpty()) {
                    if (page == 0) {
                        ToastUtils.showToast(PromotionActivity.this, "暂无更多促销信息");
                    }
                    hasMore = false;
                    if (page > 0) {
                        --page;
                    }
                } else {
                    // Worked example: the first load sends page 0 and gets 10 items, which replace
                    // groupBuys and make page 1; the next load-more sends page 1, appends its
                    // items and makes page 2.
                    if (page == 0) {
                        // The adapter sees this new list only because setGroupBuys below passes it
                        // the current reference.
                        groupBuys = list;
                    } else {
                        groupBuys.addAll(list);
                    }
                    ++page;
                    hasMore = true;
                }
                groupBuyAdapter.setGroupBuys(groupBuys);
                groupBuyAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String failureText) {
                LogUtils.logError(failureText);
                loadingLayout.setVisibility(View.GONE);
                // Blocks load-more after a failure; a pull-to-refresh still calls loadGroupBuys
                // and can set it back.
                hasMore = false;
                refreshLayout.setRefreshing(false);
                ToastUtils.showToast(PromotionActivity.this, "暂无更多促销信息");
            }
        });
    }

    private TextView categoryView;

    private void initViews() {
        setContentView(R.layout.activity_promotion);

        loadingLayout = (RelativeLayout) findViewById(R.id.loading_lay);
        loadingLayout.setVisibility(View.VISIBLE);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        categoryView = (TextView) findViewById(R.id.tv_category);
        titleView = (TextView) findViewById(R.id.title);
        groupBuyListView = (ListView) findViewById(R.id.list_group_buy);
        refreshLayout = (RefreshLayout) findViewById(R.id.swipe);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts from the first page, so the reply replaces the list instead of
                // being appended.
                page = 0;
                loadGroupBuys();
            }
        });
        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Load-more requests the page held in page, which already points past the last
                // page received.
                if (hasMore) {
                    loadGroupBuys();
                }
            }
        });
        // The adapter starts with the empty groupBuys list; later loads hand it the current list
        // through setGroupBuys.
        groupBuyAdapter = new PromotionAdapter(this, groupBuys);
        groupBuyListView.setAdapter(groupBuyAdapter);
    }


    BaseHolderRecyclerAdapter<PopCategoryBean.Type> typeAdapter;
    BaseHolderRecyclerAdapter<PopCategoryBean> categoryAdapter;
    private List<PopCategoryBean> categoryList = new ArrayList<>();
    private PopupWindow categoryPopup;
    private PopCategoryBean allCategory;
    /**
     * Index into categoryList of the highlighted left-hand entry; 0 is the "全部" entry.
     */
    private int selectedCategoryIndex = 0;
    /**
     * Position of the picked child in the selected category's child list, or -1 when no child is
     * picked.
     */
    private int selectedTypeIndex = -1;
    protected String selectedStoreType;
    private Toolbar toolbar;

    private void showCategoryPopup() {
        // The toolbar label is what lets the popup restore which child and category were picked
        // last time.
        String type = categoryView.getText().toString();

        // Marks the child whose name matches the label, and its parent category, as selected, and
        // clears every other child; for a label found at category 2, child 1,
        // selectedCategoryIndex becomes 2.
        if (categories != null && categories.size() > 0) {
            for (int i = 0; i < categoryList.size(); i++) {
                for (int j = 0; j < categoryList.get(i).getChildStoreType().size(); j++) {
                    PopCategoryBean.Type child = categoryList.get(i).getChildStoreType().get(j);
                    if (type.equals(child.getTypeName())) {

                        selectedCategoryIndex = i;
                        child.setSelectState(true);
                        categoryList.get(i).setSelectState(true);
                    } else {
                        child.setSelectState(false);
                    }
                }
            }
            // "全部" matches no child, so the first entry is selected directly.
            if (type.equals("全部")) {
                categoryList.get(0).setSelectState(true);
                categoryList.get(0).setTypeName("全部");
            }
            View popView = getLayoutInflater().inflate(R.layout.category_pop, null);
            RecyclerView left = (RecyclerView) popView.findViewById(R.id.left_listview);
            RecyclerView right = (RecyclerView) popView.findViewById(R.id.right_listview);
            left.setLayoutManager(new WrapContentLineaLayoutManager(this));
            right.setLayoutManager(new WrapContentLineaLayoutManager(this));
            // Built again on each opening with new adapters, so nothing from an earlier popup is
            // reused.
            categoryPopup = new PopupWindow(popView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
            //左边的adapter
            categoryAdapter = new BaseHolderRecyclerAdapter<PopCategoryBean>(this, R.layout.list_category) {
                @Override
                public void convert(CommonViewHolder holder, PopCategoryBean model, int position) {
                    CheckBox checkBox = holder.findCheckBox(R.id.checkbox);
                    checkBox.setChecked(model.isSelectState());
                    checkBox.setText(model.getTypeName());
                }
            };

            categoryAdapter.setData(categoryList);
            left.setAdapter(categoryAdapter);
            categoryAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {

                    // Before switching category, clears the child picked in the old one so it is
                    // not still marked when that category is shown again; index 0 has no children
                    // to clear.
                    if (selectedTypeIndex != -1 && selectedCategoryIndex != 0) {
                        PopCategoryBean category = categoryList.get(selectedCategoryIndex);
                        PopCategoryBean.Type child = category.getChildStoreType().get(selectedTypeIndex);
                        child.setSelectState(false);
                        selectedTypeIndex = -1;
                    }

                    for (int i = 0; i < categoryList.size(); i++) {

                        if (i == position) {
                            categoryList.get(i).setSelectState(true);
                            selectedCategoryIndex = position;
                        } else {
                            categoryList.get(i).setSelectState(false);
                        }
                    }
                    categoryAdapter.setData(categoryList);
                    categoryAdapter.notifyDataSetChanged();
                    List<PopCategoryBean.Type> list = categoryList.get(selectedCategoryIndex).getChildStoreType();
                    // typeAdapter is assigned further down in this method, before any click can
                    // reach this listener.
                    typeAdapter.setData(list);
                    typeAdapter.notifyDataSetChanged();
                    // Picking "全部" applies at once: the store-type filter is dropped and the list
                    // reloads from page 0, whereas other categories only show their children on
                    // the right.
                    if (position == 0) {
                        categoryView.setText("全部");
                        categoryPopup.dismiss();
                        page = 0;
                        selectedStoreType = "全部";
                        commonData.setStoreType(null);
                        // Clearing the adapter's list empties the screen while the new first page
                        // loads.
                        groupBuyAdapter.groupBuys.clear();
                        groupBuyAdapter.notifyDataSetChanged();
                        loadGroupBuys();
                    }

                }
            });

            //右边的adapter
            typeAdapter = new BaseHolderRecyclerAdapter<PopCategoryBean.Type>(this, R.layout.list_type) {
                @Override
                public void convert(CommonViewHolder holder, PopCategoryBean.Type model, int position) {
                    holder.setText(R.id.checkbox, model.getTypeName());
                }
            };
            typeAdapter.setData(categoryList.get(selectedCategoryIndex).getChildStoreType());
            right.setAdapter(typeAdapter);
            typeAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    //标记选中状态
                    selectedTypeIndex = position;
                    typeAdapter.setData(categoryList.get(selectedCategoryIndex).getChildStoreType());
                    typeAdapter.notifyDataSetChanged();

                    // The picked child's name becomes both the toolbar label and the store-type
                    // filter sent with the next request.
                    categoryView.setText(categoryList.get(selectedCategoryIndex).getChildStoreType().get(position).getTypeName());
                    categoryPopup.dismiss();
                    selectedStoreType = categoryView.getText().toString();
                    // Resetting to page 0 makes loadGroupBuys replace the list rather than append
                    // to it.
                    page = 0;
                    commonData.setStoreType(selectedStoreType);
                    groupBuyAdapter.getGroupBuys().clear();
                    groupBuyAdapter.notifyDataSetChanged();
                    loadGroupBuys();
                }
            });


            // A background together with outside-touchable and focusable lets a touch outside the
            // popup or the back key dismiss it.
            categoryPopup.setBackgroundDrawable(new BitmapDrawable());
            categoryPopup.setOutsideTouchable(true);
            categoryPopup.setFocusable(true);
            categoryPopup.showAsDropDown(toolbar);
        } else {
            loadCategories();
            showCategoryPopup();
        }
    }

    /**
     * Parsed reply of /GetStoreType; it stays null until the reply arrives, which is what the menu
     * handler checks before opening the popup.
     */
    protected List<PopCategoryBean> categories;

    private void loadCategories() {
        request.get(this, "/GetStoreType", "", new RequestCallback() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                categories = gson.fromJson(result, new TypeToken<List<PopCategoryBean>>() {
                }.getType());
                // Appended after the "全部" entry, so each fetched category sits one index higher in
                // categoryList than in categories.
                categoryList.addAll(categories);
            }

            @Override
            public void onError(String failureText) {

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

        // The popup opens only once store types have loaded; before that the menu item gets only
        // the default handling.
        if (item.getItemId() == R.id.menu_more && categories != null && categories.size() > 0) {
            showCategoryPopup();
        }
        return super.onOptionsItemSelected(item);
    }


}
