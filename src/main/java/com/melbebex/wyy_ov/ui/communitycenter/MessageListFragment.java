/*
 * Shows one kind of the user's messages, chosen by the type argument, as a paged list with
 * pull-to-refresh and load-more. Each row shows a title, a body and a send time. newInstance
 * stores the type in the fragment's arguments, and onCreate reads it back. loadData posts it with
 * the page to /MyMessage, then replaces or extends dataList from the reply. The first fetch comes
 * from onResume for a tab visible when resumed, or from lazyLoad for a tab shown later; both stop
 * once a non-empty page has arrived.
 */
package com.melbebex.wyy_ov.ui.communitycenter;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.base.BaseFragment;
import com.melbebex.wyy_ov.callback.RequestCallback;
import com.melbebex.wyy_ov.data.bean.MessageBean;
import com.melbebex.wyy_ov.http.impl.XUtilsHttpService;
import com.melbebex.wyy_ov.ui.view.RefreshLayout;
import com.melbebex.wyy_ov.utils.CommonAdapter;
import com.melbebex.wyy_ov.utils.CommonViewHolder;
import com.melbebex.wyy_ov.utils.StringUtils;
import com.melbebex.wyy_ov.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageListFragment extends BaseFragment {

    private RefreshLayout refreshLayout;

    private ListView listView;
    private CommonAdapter<MessageBean> adapter;
    private View rootView;

    private XUtilsHttpService httpRequest;

    private RelativeLayout loadingLayout;

    private boolean dataLoaded;

    int page = 0;
    /**
     * Message kind sent as Type; stays 0 when the fragment has no arguments.
     */
    int type = 0;

    private List<MessageBean> dataList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads back the type stored by newInstance; the arguments are restored with the fragment
        // when it is recreated.
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt("type");
        }
        httpRequest = new XUtilsHttpService();
    }

    public void loadData() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("", getRoomInfo().getFKGX_ZJ());
            jsonObject.put("Page", page);
            jsonObject.put("Type", type);
            // The full-screen loading view appears only while the list is empty, after the request
            // body has been built.
            if (dataList.isEmpty()) {
                loadingLayout.setVisibility(View.VISIBLE);
            }
            httpRequest.postJsonObject(getActivity(), "/MyMessage", jsonObject, "", new RequestCallback() {
                @Override
                public void onSuccess(String result) {
                    List<MessageBean> beans = new Gson().fromJson(result, new TypeToken<List<MessageBean>>() {
                    }.getType());
                    if (beans != null && !beans.isEmpty()) {
                        // Page 0 replaces the list, and later pages append to it; adapter.list is
                        // reassigned so the adapter follows the swap.
                        if (page == 0) {
                            dataList = beans;
                        } else {
                            dataList.addAll(beans);
                        }
                        adapter.list = dataList;
                        adapter.notifyDataSetChanged();
                        dataLoaded = true;
                    } else {
                        // An empty later page steps back so the next load-more retries it; an
                        // empty page 0 only shows a toast.
                        if (page > 0) {
                            page--;
                            ToastUtils.showToast(getActivity(), "暂无更多信息");
                        } else {
                            ToastUtils.showToast(getActivity(), "暂无相关信息");
                        }
                    }
                    // Cleared on both branches so the layout accepts the next gesture.
                    loadingLayout.setVisibility(View.GONE);
                    refreshLayout.setRefreshing(false);
                    refreshLayout.setLoading(false);
                }

                @Override
                public void onError(String error) {
                    loadingLayout.setVisibility(View.GONE);
                    refreshLayout.setRefreshing(false);
                    refreshLayout.setLoading(false);
                    // Only a later page rolls back, so page never drops below 0.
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

        // Loads only while nothing has arrived and the tab is marked visible, so hidden tabs wait
        // for lazyLoad.
        if (!dataLoaded) {
            if (getUserVisibleHint()) {
                loadData();
            }
        }
    }

    @Override
    public void lazyLoad() {
        // A tab brought into sight loads its messages; the tab shown first loads in onResume.
        if (!dataLoaded && isResumed()) {
            loadData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_message, container, false);
        refreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
        listView = (ListView) rootView.findViewById(R.id.listView);
        loadingLayout = (RelativeLayout) rootView.findViewById(R.id.loading_lay);
        // Binds title, body and send time for each message, turning nulls into empty strings.
        adapter = new CommonAdapter<MessageBean>(getActivity(), dataList, R.layout.message_item) {
            @Override
            public void bindItemView(CommonViewHolder viewHolder, MessageBean bean) {
                viewHolder.setText(R.id.WDXX_BT, StringUtils.nullToEmpty(bean.getWDXX_BT()));
                viewHolder.setText(R.id.WDXX_LR, StringUtils.nullToEmpty(bean.getWDXX_LR()));
                viewHolder.setText(R.id.WDXX_FSSJ, StringUtils.nullToEmpty(bean.getWDXX_FSSJ()));
            }
        };
        listView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 0;
                refreshLayout.setRefreshing(true);
                loadData();
            }
        });
        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // The loading indicator is turned on only from the second load-more onward: going
                // from page 0 to 1 shows no indicator, while going from 1 to 2 shows it.
                if (page > 0) {
                    refreshLayout.setLoading(true);
                }
                // Incremented before the request; the callbacks undo it when the page is empty or
                // fails.
                page++;
                loadData();
            }
        });
        return rootView;
    }

    /**
     * Stores the type in the arguments rather than a field, so onCreate finds it again after the
     * fragment is recreated.
     */
    public static MessageListFragment newInstance(int type) {
        MessageListFragment fragment = new MessageListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }
}
