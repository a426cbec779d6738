/*
 * Lists repair records fetched page by page from "/MatterInfo" and opens ProgressItemActivity for
 * a tapped record. Pull-to-refresh resets page to 0 and the load-more gesture increments it, each
 * then calling loadData. The callback replaces the list for page 0 and appends for later pages. A
 * later page that comes back empty or fails rolls page back by one, so the next load-more asks for
 * the same page again. lazyLoad calls loadData until a non-empty response has set loaded.
 */
package com.melbebex.wyy_ov.ui.property;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.flyco.labelview.LabelView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.base.BaseFragment;
import com.melbebex.wyy_ov.callback.RequestCallback;
import com.melbebex.wyy_ov.data.bean.RepairBean;
import com.melbebex.wyy_ov.http.impl.XUtilsHttpService;
import com.melbebex.wyy_ov.ui.view.RefreshLayout;
import com.melbebex.wyy_ov.utils.CommonAdapter;
import com.melbebex.wyy_ov.utils.CommonViewHolder;
import com.melbebex.wyy_ov.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*
报修列表（Type 为 2），支持下拉刷新和上拉加载更多
 */
public class RepairProgressFragment extends BaseFragment implements AdapterView.OnItemClickListener{
    private RefreshLayout refreshLayout;
    private ListView listView;
    private CommonAdapter<RepairBean> adapter;

    private View rootView;
    /**
     * Zero-based index sent as "Page"; the listeners change it before calling loadData, which
     * reads it while building params.
     */
    private int page = 0;
    // 标记加载的view
    private View loadingView;
    /**
     * Set only by a non-empty response, so lazyLoad keeps retrying after an empty or failed first
     * load.
     */
    private boolean loaded;
    int type = 2;
    /**
     * Handed to the adapter at construction; because a page-0 response replaces this reference,
     * the callback also reassigns adapter.list.
     */
    private List<RepairBean> records = new ArrayList<RepairBean>();

    public void loadData() {
        XUtilsHttpService httpService = new XUtilsHttpService();
        try {
            JSONObject params = new JSONObject();
            params.put("", getRoomInfo().getFKGX_ZJ());
            params.put("Page", page);
            params.put("Type", type);
            // The full-screen loading view appears only when nothing is shown yet; refresh and
            // load-more rely on the RefreshLayout's own indicators.
            if (records.isEmpty()) {
                loadingView.setVisibility(View.VISIBLE);
            }
            httpService.postJsonObject(getActivity(), "/MatterInfo", params, "", new RequestCallback() {
                @Override
                public void onSuccess(String result) {
                    Gson gson = new Gson();
                    List<RepairBean> list = gson.fromJson(result, new TypeToken<List<RepairBean>>() {
                    }
                            .getType());
                    if (!list.isEmpty()) {
                        if (page == 0) {
                            records = list;
                        } else {
                            records.addAll(list);
                        }
                        adapter.list = records;
                        adapter.notifyDataSetChanged();
                        loaded = true;
                    } else {
                        // Example: page 3 returns nothing, so page drops to 2 and the next
                        // load-more requests 3 again; an empty page 0 means there are no records,
                        // so the list is emptied.
                        if (page > 0) {
                            page--;
                        } else {
                            records.clear();
                            adapter.notifyDataSetChanged();
                        }
                    }
                    // Every success path ends by hiding the loading view and both RefreshLayout
                    // indicators.
                    loadingView.setVisibility(View.GONE);
                    refreshLayout.setRefreshing(false);
                    refreshLayout.setLoading(false);
                }

                @Override
                public void onError(String errMsg) {
                    // A failed page 0 keeps whatever records are already shown.
                    if (page > 0) {
                        page--;
                    }
                    loadingView.setVisibility(View.GONE);
                    refreshLayout.setRefreshing(false);
                    refreshLayout.setLoading(false);
                }
            });
        } catch (JSONException e) {
        }

    }

   @Override
    public void lazyLoad() {
        super.lazyLoad();
        if (!loaded) {
            loadData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_repair_progress, container, false);
        refreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
        listView = (ListView) rootView.findViewById(R.id.listView);
        loadingView = rootView.findViewById(R.id.loading_lay);

        adapter = new CommonAdapter<RepairBean>(getActivity(), records, R.layout.repair_recoder_item) {
            @Override
            public void bindItemView(CommonViewHolder holder, RepairBean item) {
                holder.setText(R.id.SJ, StringUtils.nullToEmpty(item.getWYBSQD_FSSJ() ));
                holder.setText(R.id.BT, StringUtils.nullToEmpty(item.getWYBSQD_BSLX()));
                holder.setText(R.id.LR, StringUtils.nullToEmpty(item.getWYBSQD_BSLR()));
                holder.setText(R.id.BM, "" + StringUtils.nullToEmpty(item.getWYBSQD_GWMC()));
                 LabelView labelView = (LabelView) holder.findView(R.id.labelView);
                // Any item with isWYBSQD_SFHF() set gets lable1; otherwise isWYBSQD_SFWC() gives
                // lable3, then isWYBSQD_SFJD() alone gives lable2, and anything else gets state3.
                // For example SFJD and SFWC both true with SFHF false gives lable3.
                if (item.isWYBSQD_SFJD() && !item.isWYBSQD_SFHF() && !item.isWYBSQD_SFWC()) {
                    labelView.setBgColor(getResources().getColor(R.color.lable2));
                    labelView.setText("");
                }  else if (item.isWYBSQD_SFWC() && !item.isWYBSQD_SFHF()) {
                    labelView.setBgColor(getResources().getColor(R.color.lable3));
                    labelView.setText("");
                }else if (item.isWYBSQD_SFHF()) {
                    labelView.setBgColor(getResources().getColor(R.color.lable1));
                    labelView.setText("");
                }else {
                    labelView.setBgColor(getResources().getColor(R.color.state3 ));
                    labelView.setText("");
                }


            }
        };
        listView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                page = 0;
                // The indicator is switched on here as well as by the gesture, and page changes
                // before loadData so the request carries the new value.
                refreshLayout.setRefreshing(true);
                loadData();
            }
        });
        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {

            @Override
            public void onLoad() {
                refreshLayout.setLoading(true);
                // Incremented before the request; loadData's callbacks undo this if the page is
                // empty or the call fails.
                page++;
                loadData();
            }
        });
        listView.setOnItemClickListener(this);
        return rootView;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), ProgressItemActivity.class);
        // Positions index records directly, the same list the adapter displays.
        intent.putExtra("data", records.get(position));
        startActivity(intent);
    }
}
