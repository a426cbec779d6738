/*
 * Shows the user's saved entries of collection type 1 as a paged list with pull-to-refresh and
 * load-more. Each row can call its phone number, open a detail screen, or remove the entry from
 * the collection. onCreateView builds the views and the adapter, and wires the two gesture
 * listeners, which move the shared page counter before calling loadData. lazyLoad runs the first
 * fetch once. loadData posts the user key, page and type to /MyCollection, then replaces or
 * extends dataList from the reply and hands it back to the adapter. A later page that comes back
 * empty or fails steps page back, so the next load-more asks for that page again.
 */
package com.melbebex.wyy_ov.ui.communitycenter;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.base.BaseFragment;
import com.melbebex.wyy_ov.callback.RequestCallback;
import com.melbebex.wyy_ov.data.bean.ColletionRequestBean;
import com.melbebex.wyy_ov.data.bean.ConvenienttooBean;
import com.melbebex.wyy_ov.http.impl.XUtilsHttpService;
import com.melbebex.wyy_ov.ui.communitylife.ConvenienttooInfoActivity;
import com.melbebex.wyy_ov.ui.view.RefreshLayout;
import com.melbebex.wyy_ov.utils.CommonAdapter;
import com.melbebex.wyy_ov.utils.CommonViewHolder;
import com.melbebex.wyy_ov.utils.PhoneUtil;
import com.melbebex.wyy_ov.utils.StringUtils;
import com.melbebex.wyy_ov.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ConvenienttooCollectFragment extends BaseFragment {

    private RefreshLayout refreshLayout;
    private ListView listView;
    private CommonAdapter<ConvenienttooBean> adapter;
    private View rootView;
    private XUtilsHttpService httpRequest;
    private RelativeLayout loadingLayout;
    /**
     * Set only after a non-empty page arrives. An empty first reply leaves it false, so the next
     * lazyLoad tries again.
     */
    private boolean dataLoaded = false;

    /**
     * Zero-based page index sent as Page. The listeners change it before loadData, and the
     * callbacks undo a step that came back empty or failed.
     */
    int page = 0;
    /**
     * Collection kind sent as Type. While it holds 1, the type == 11 branch in bindItemView is not
     * taken and the service text stays visible.
     */
    int type = 1;

    /**
     * Backing list first given to the adapter. Page 0 swaps in the server's list, so loadData also
     * reassigns adapter.list to keep both pointing at one list.
     */
    private List<ConvenienttooBean> dataList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reused for every page request. The cancel request in each row builds its own service
        // instead.
        httpRequest = new XUtilsHttpService();
    }

    public void loadData() {
        // The full-screen loading view appears only while nothing is listed; refreshes and later
        // pages rely on the refresh layout's own indicators.
        if (dataList.isEmpty()) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
        try {
            JSONObject jsonObject = new JSONObject();
            // For example, UserID set to the user key, Page 2 and Type 1 asks for the third page
            // of this collection kind.
            jsonObject.put("UserID", getRoomInfo().getWYKHDA_ZJ());
            jsonObject.put("Page", page);
            jsonObject.put("Type", type);
            httpRequest.postJsonObject(getActivity(), "/MyCollection", jsonObject, "", new RequestCallback() {
                @Override
                public void onSuccess(String result) {
                    // The reply is parsed as a JSON array of beans; a null or empty result falls
                    // to the else branch below.
                    List<ConvenienttooBean> beans = new Gson().fromJson(result, new TypeToken<List<ConvenienttooBean>>() {
                    }.getType());
                    if (beans != null && !beans.isEmpty()) {
                        // Page 0 replaces the list wholesale, which is how a pull-to-refresh drops
                        // entries no longer collected; later pages are appended after the rows
                        // already shown.
                        if (page == 0) {
                            dataList = beans;
                        } else {
                            dataList.addAll(beans);
                        }
                        adapter.list = dataList;
                        adapter.notifyDataSetChanged();
                        dataLoaded = true;
                    } else {
                        // An empty later page steps back. For example, page 3 returns nothing and
                        // becomes 2, so the next onLoad requests 3 again; an empty page 0 only
                        // shows a toast.
                        if (page > 0) {
                            page--;
                            ToastUtils.showToast(getActivity(), "暂无更多信息");
                        } else {
                            ToastUtils.showToast(getActivity(), "暂无相关信息");
                        }
                    }
                    // All three indicators are cleared whichever branch ran, so the layout can
                    // accept the next gesture.
                    refreshLayout.setRefreshing(false);
                    refreshLayout.setLoading(false);
                    loadingLayout.setVisibility(View.GONE);
                }

                @Override
                public void onError(String error) {
                    loadingLayout.setVisibility(View.GONE);
                    refreshLayout.setRefreshing(false);
                    refreshLayout.setLoading(false);
                    // Only a failed later page rolls back; a failed page 0 stays at 0, and
                    // dataLoaded stays false so lazyLoad can retry.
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
        // Fetches only until a non-empty page has arrived; after that, new data comes only from
        // the pull and load gestures.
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
        // Must follow the findViewById calls, because initAdapter sets the adapter on listView.
        initAdapter();

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 0 before loadData makes the reply replace the list rather than
                // append to it.
                page = 0;
                refreshLayout.setRefreshing(true);
                loadData();
            }
        });
        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                refreshLayout.setLoading(true);
                // Incremented before the request; onSuccess and onError undo it when the page is
                // empty or the request fails.
                page++;
                loadData();
            }
        });

        return rootView;
    }

    private void initAdapter() {
        adapter = new CommonAdapter<ConvenienttooBean>(getActivity(), dataList, R.layout.convenienttoo_item) {
            @Override
            public void bindItemView(final CommonViewHolder viewHolder, final ConvenienttooBean bean) {
                // Every bound row is marked as collected, since this list holds only collected
                // entries. The collect button's click handler acts only when this flag is set.
                bean.setBMGJ_SFYX(true);
                viewHolder.setText(R.id.BMGJ_LXR, StringUtils.nullToEmpty(bean.getBMGJ_BT()));
                viewHolder.setText(R.id.BMGJ_LXDH, StringUtils.nullToEmpty(bean.getBMGJ_LXDH()));
                viewHolder.setText(R.id.BMGJ_DZ, "  " + StringUtils.nullToEmpty(bean.getBMGJ_DZ()));
                viewHolder.setText(R.id.BMGJ_FWSM, StringUtils.nullToEmpty(bean.getBMGJ_FWSM()));
                // Hides the service text for type 11 and shows it otherwise; both branches are
                // needed because row views are reused.
                if (type == 11) {
                    viewHolder.findView(R.id.BMGJ_FWSM).setVisibility(View.GONE);
                } else {
                    viewHolder.findView(R.id.BMGJ_FWSM).setVisibility(View.VISIBLE);
                }
                // Both branches are set because a reused row may still show the badge from the
                // previous item.
                if (!bean.isBMGJ_WYRZ()) {
                    viewHolder.findView(R.id.sign_authentication).setVisibility(View.GONE);
                } else {
                    viewHolder.findView(R.id.sign_authentication).setVisibility(View.VISIBLE);
                }

                // The collect button is always drawn in its collected state, matching the flag set
                // above.
                viewHolder.findView(R.id.imageView_collect_tel).setBackgroundResource(R.drawable.collect_succeed);
                ((TextView) viewHolder.findView(R.id.textView_collect_tel)).setText("");
                ((TextView) viewHolder.findView(R.id.textView_collect_tel)).setTextColor(getResources().getColor(R.color.china_red));
                viewHolder.findView(R.id.collect_tel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // Disabled at once so repeated taps do not send another cancel. It is
                        // re-enabled only on error, because success removes the row.
                        v.setClickable(false);
                        if (bean.isBMGJ_SFYX()) {
                            // Identifies the entry by project key, user key and entry key; WDSC_LX
                            // 1 matches this screen's type.
                            ColletionRequestBean request = new ColletionRequestBean();
                            request.setXMBS(getRoomInfo().getXMBS());
                            request.setWDSC_KHWJ(getRoomInfo().getWYKHDA_ZJ());
                            request.setWDSC_MKID(bean.getBMGJ_ZJ());
                            request.setWDSC_LX(1);
                            new XUtilsHttpService().postJson(getActivity(), "/CancelCollection", request, getString(R.string.wait), new RequestCallback() {
                                @Override
                                public void onSuccess(String result) {
                                    // adapter.list is dataList, so removing the bean here also
                                    // drops it from the list that later pages append to.
                                    adapter.list.remove(bean);
                                    adapter.notifyDataSetChanged();
                                    ToastUtils.showToast(getActivity(), "");
                                }

                                @Override
                                public void onError(String error) {
                                    viewHolder.findView(R.id.collect_tel).setClickable(true);
                                }
                            });
                        }
                    }
                });

                // Captured once per bind so the call handler dials this row's number.
                final String phone = bean.getBMGJ_LXDH();
                viewHolder.findView(R.id.tel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // From API 23, CALL_PHONE is a runtime permission. Without it, the tap
                        // only requests it under code 123, and the user taps again after granting
                        // it. Earlier versions go straight to the call dialog.
                        if (Build.VERSION.SDK_INT >= 23) {
                            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                //请求权限
                                ActivityCompat.requestPermissions(getActivity(),
                                        new String[]{Manifest.permission.CALL_PHONE},
                                        123);
                            } else {
                                PhoneUtil.showCallDialog(getActivity(), phone);
                            }
                        } else {
                            PhoneUtil.showCallDialog(getActivity(), phone);
                        }
                    }
                });
                viewHolder.findView(R.id.cardView).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), ConvenienttooInfoActivity.class);
                        // The whole bean travels in the intent under the key ConvenienttooBean.
                        intent.putExtra("ConvenienttooBean", bean);
                        startActivity(intent);
                    }
                });

            }
        };
        listView.setAdapter(adapter);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Handles only the code used by the call button, and reacts only when the first result is
        // a denial.
        if (123 == requestCode) {
            //判断用户是否允许了该权限
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Takes no arguments, so an instance made here uses type 1.
     */
    public static ConvenienttooCollectFragment newInstance() {
        ConvenienttooCollectFragment fragment = new ConvenienttooCollectFragment();
        return fragment;
    }
}
