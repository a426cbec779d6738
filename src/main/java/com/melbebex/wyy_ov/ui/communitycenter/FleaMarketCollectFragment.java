/*
 * Shows the user's saved entries of collection type 3 as a paged list with pull-to-refresh and
 * load-more. Each row shows title, time, price, thumbnail and a corner label chosen by the entry's
 * kind. onCreate caches the room info, and onCreateView builds the views, the adapter and the
 * gesture listeners. lazyLoad fetches the first page once. loadData posts the user key, page and
 * type to /MyCollection, then replaces or extends dataList from the reply. Tapping a row opens an
 * item screen with the bean at that position.
 */
package com.melbebex.wyy_ov.ui.communitycenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.base.BaseFragment;
import com.melbebex.wyy_ov.callback.RequestCallback;
import com.melbebex.wyy_ov.data.bean.FleaMarketInfoBean;
import com.melbebex.wyy_ov.data.bean.RoomInfoBean;
import com.melbebex.wyy_ov.http.impl.XUtilsHttpService;
import com.melbebex.wyy_ov.ui.communitylife.FleaMarketItemActivity;
import com.flyco.labelview.LabelView;
import com.melbebex.wyy_ov.ui.view.RefreshLayout;
import com.melbebex.wyy_ov.utils.CommonAdapter;
import com.melbebex.wyy_ov.utils.CommonViewHolder;
import com.melbebex.wyy_ov.utils.NumberFormatUtils;
import com.melbebex.wyy_ov.utils.StringUtils;
import com.melbebex.wyy_ov.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FleaMarketCollectFragment extends BaseFragment {

    private RefreshLayout refreshLayout;

    private ListView listView;
    private CommonAdapter<FleaMarketInfoBean> adapter;
    private View rootView;

    private XUtilsHttpService httpRequest;

    /**
     * Read once in onCreate; loadData takes the user key from it, so loadData must not run before
     * onCreate.
     */
    private RoomInfoBean userInfo;

    private RelativeLayout loadingLayout;

    /**
     * False until a non-empty page arrives, which lets lazyLoad retry after an empty or failed
     * first fetch.
     */
    private boolean dataLoaded;

    /**
     * Zero-based page index. The listeners move it before loadData, and the callbacks step it back
     * on an empty or failed later page.
     */
    int page = 0;
    int type = 3;

    private List<FleaMarketInfoBean> dataList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        httpRequest = new XUtilsHttpService();
        userInfo = getRoomInfo();
    }

    public void loadData() {
        // The full-screen loading view appears only while the list is empty; refreshes and
        // load-more use the layout's own indicators.
        if (dataList.isEmpty()) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
        try {
            JSONObject jsonObject = new JSONObject();
            // For example, the user key with Page 0 and Type 3 asks for the first page of this
            // collection kind.
            jsonObject.put("UserID", userInfo.getWYKHDA_ZJ());
            jsonObject.put("Page", page);
            jsonObject.put("Type", type);
            httpRequest.postJsonObject(getActivity(), "/MyCollection", jsonObject, "", new RequestCallback() {
                @Override
                public void onSuccess(String result) {
                    List<FleaMarketInfoBean> beans = new Gson().fromJson(result, new TypeToken<List<FleaMarketInfoBean>>() {
                    }.getType());
                    if (beans != null && !beans.isEmpty()) {
                        // Page 0 replaces the list, and later pages append to it.
                        if (page == 0) {
                            dataList = beans;
                        } else {
                            dataList.addAll(beans);
                        }
                        // Row clicks read dataList by position, so the adapter must point at that
                        // same list for positions to match the rows shown.
                        adapter.list = dataList;
                        adapter.notifyDataSetChanged();
                        dataLoaded = true;
                    } else {
                        // An empty later page steps back so the next load-more asks for it again.
                        // For example, page 2 comes back empty and becomes 1, and the next onLoad
                        // requests 2.
                        if (page > 0) {
                            page--;
                            ToastUtils.showToast(getActivity(), "暂无更多信息");
                        } else {
                            // An empty first page clears the rows shown, so a refresh after every
                            // entry was removed leaves an empty list instead of the old rows.
                            dataList.clear();
                            adapter.notifyDataSetChanged();
                            ToastUtils.showToast(getActivity(), "暂无相关信息");
                        }
                    }
                    // Indicators are cleared on both branches so the next gesture is accepted.
                    refreshLayout.setRefreshing(false);
                    refreshLayout.setLoading(false);
                    loadingLayout.setVisibility(View.GONE);
                }

                @Override
                public void onError(String error) {
                    loadingLayout.setVisibility(View.GONE);
                    refreshLayout.setRefreshing(false);
                    refreshLayout.setLoading(false);
                    // Only a later page rolls back; a failed page 0 stays at 0.
                    if (page > 0) {
                        page--;
                    }
                }
            });
        } catch (JSONException e) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void lazyLoad() {
        // Fetches only until a non-empty page has arrived; after that, only the gestures load
        // data.
        if (!dataLoaded) {
            loadData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_message, container, false);
        refreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
        listView = (ListView) rootView.findViewById(R.id.listView);
        loadingLayout = (RelativeLayout) rootView.findViewById(R.id.loading_lay);
        // Must follow the findViewById calls, because initAdapter uses listView.
        initAdapter();

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reset before loadData so the reply replaces the list.
                page = 0;
                refreshLayout.setRefreshing(true);
                loadData();
            }
        });
        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                refreshLayout.setLoading(true);
                // Incremented before the request; the callbacks undo it when the page is empty or
                // fails.
                page++;
                loadData();
            }
        });

        return rootView;
    }

    private void initAdapter() {
        adapter = new CommonAdapter<FleaMarketInfoBean>(getActivity(), dataList, R.layout.fleamarket_item) {
            @Override
            public void bindItemView(CommonViewHolder viewHolder, FleaMarketInfoBean bean) {
                viewHolder.setText(R.id.TZSC_BT, StringUtils.nullToEmpty(bean.getTZSC_BT()));
                viewHolder.setText(R.id.TZSC_FBSJ, StringUtils.nullToEmpty(bean.getTZSC_FBSJ()));
                // The price is converted with Double.valueOf, formatted to two decimals, and
                // placed into the rmb string resource.
                viewHolder.setText(R.id.TZSC_JE, StringUtils.nullToEmpty(getString(R.string.rmb, NumberFormatUtils.formatDoubleTwoDecimals(Double.valueOf(bean.getTZSC_JE())))));
                viewHolder.loadImage(R.id.TZSC_SLT, bean.getTZSC_SLT());
                //角标
                LabelView labelView = (LabelView) viewHolder.findView(12345);
                if (labelView == null) {
                    labelView = new LabelView(getActivity());
                    labelView.setId(12345);
                }
                // Kinds 3, 1 and 2 each get their own background colour and are attached at the
                // thumbnail's top-left with the same size arguments; any other kind skips the
                // label setup.
                if (bean.getTZSC_LX() == 3) {
                    labelView.setBackgroundColor(getResources().getColor(R.color.state3));
                    labelView.setTargetView(viewHolder.findView(R.id.TZSC_SLT), 92, 10, LabelView.Gravity.LEFT_TOP);
                    labelView.setText("");
                } else if (bean.getTZSC_LX() == 1) {
                    labelView.setBackgroundColor(getResources().getColor(R.color.state2));
                    labelView.setTargetView(viewHolder.findView(R.id.TZSC_SLT), 92, 10, LabelView.Gravity.LEFT_TOP);
                    labelView.setText("");
                } else if (bean.getTZSC_LX() == 2) {
                    labelView.setBackgroundColor(getResources().getColor(R.color.state1));
                    labelView.setTargetView(viewHolder.findView(R.id.TZSC_SLT), 92, 10, LabelView.Gravity.LEFT_TOP);
                    labelView.setText("");
                }
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), FleaMarketItemActivity.class);
                // dataList and adapter.list are the same list, so position selects the bean of the
                // tapped row.
                intent.putExtra("data", dataList.get(position));
                startActivity(intent);
            }
        });

    }

    /**
     * Takes no arguments; the type stays 3.
     */
    public static FleaMarketCollectFragment newInstance() {
        FleaMarketCollectFragment fragment = new FleaMarketCollectFragment();
        return fragment;
    }
}
