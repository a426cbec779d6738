/*
 * Shows the user's favorited stores in a list with pull-to-refresh and load-more paging, and opens
 * a store's details on tap. onCreate builds one CommonDataBean request holding the YXDID and
 * customer ID from getRoomInfo(); loadData only sets its page before posting it to /MyCollect.
 * onResume triggers the first load and the gestures trigger later ones. The success callback
 * replaces or extends stores and points the adapter at the result. page is shared by the gestures
 * and callbacks: it changes before each request and is rolled back when a later page fails or
 * comes back empty.
 */
package com.melbebex.wyy_ov.ui.communitycenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.base.BaseFragment;
import com.melbebex.wyy_ov.callback.HttpService;
import com.melbebex.wyy_ov.callback.RequestCallback;
import com.melbebex.wyy_ov.data.bean.CommonDataBean;
import com.melbebex.wyy_ov.data.bean.StoreBean;
import com.melbebex.wyy_ov.http.impl.XUtilsHttpService;
import com.melbebex.wyy_ov.ui.onlishop.StoreDetailsActivity;
import com.melbebex.wyy_ov.ui.view.RefreshLayout;
import com.melbebex.wyy_ov.utils.CommonAdapter;
import com.melbebex.wyy_ov.utils.CommonViewHolder;
import com.melbebex.wyy_ov.utils.StringUtils;
import com.melbebex.wyy_ov.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class FavoriteStoreFragment extends BaseFragment {

	private CommonAdapter<StoreBean> adapter;
	private HttpService requestSender;
	/**
	 * Reused for every request; only its page changes after onCreate.
	 */
	private CommonDataBean requestData;
	private List<StoreBean> stores = new ArrayList<StoreBean>();
	private boolean dataLoaded;
	private View rootView;
	private ListView listView;
	/**
	 * Zero-based page number copied into requestData at the start of each load.
	 */
	private int page = 0;
	RefreshLayout refreshLayout;
	private RelativeLayout loadingLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestData = new CommonDataBean();
		requestData.setYXDID(getRoomInfo().getXMBS());
		requestData.setCustomerID(getRoomInfo().getWYKHDA_ZJ());
		requestSender = new XUtilsHttpService();
	}

	/**
	 * Needs onCreateView to have run first, because it reads loadingLayout and the callbacks use
	 * adapter and refreshLayout. The full-screen loading view is shown only while no stores are
	 * listed yet.
	 */
	private void loadData() {
		requestData.setPage(page);
		if (stores.isEmpty()) {
			loadingLayout.setVisibility(View.VISIBLE);
		}
		requestSender.postJson(getActivity(), "/MyCollect", requestData, "",
				new RequestCallback() {

					@Override
					public void onSuccess(String json) {
						List<StoreBean> storeList = new Gson().fromJson(json,
								new TypeToken<List<StoreBean>>() {
								}.getType());
						// A null or empty result is treated the same way. Page 0 replaces the list
						// reference, so adapter.list is reassigned right after.
						if (storeList != null && !storeList.isEmpty()) {
							if (page == 0) {
								stores = storeList;
							} else {
								stores.addAll(storeList);
							}
							adapter.list = stores;
							adapter.notifyDataSetChanged();
						} else {

							// An empty first page empties the list and keeps the page at 0. An empty later page rolls
							// back the page++ from onLoad, so the next load-more asks for the same
							// page again.
							if (page == 0) {

								stores.clear();
								adapter.notifyDataSetChanged();
								ToastUtils.showToast(getActivity(), "暂无相关店铺信息");

							} else {

								ToastUtils
										.showToast(getActivity(), "暂无更多相关店铺信息");
								page--;
							}
						}

						// Set on any successful response, even an empty one, so the load in onResume()
						// does not repeat.
						dataLoaded = true;
						loadingLayout.setVisibility(View.GONE);
						refreshLayout.setRefreshing(false);
						refreshLayout.setLoading(false);
					}

					@Override
					public void onError(String error) {
						loadingLayout.setVisibility(View.GONE);
						refreshLayout.setRefreshing(false);
						refreshLayout.setLoading(false);
						// Undoes onLoad's increment after a failed request; e.g. a failed page 2
						// leaves page at 1, so the next load-more retries page 2, while a failed
						// refresh leaves page at 0.
						if (page > 0) {
							page--;
						}
					}
				});

	}

	@Override
	public void onResume() {
		super.onResume();
		// Loads at most until one response succeeds, and only while the fragment is visible.
		if (!dataLoaded && isVisible()) {
			loadData();
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Uses the same layout and view IDs as the rental list fragment.
		rootView = inflater.inflate(R.layout.fragment_message, container, false);

		refreshLayout = (RefreshLayout) rootView
				.findViewById(R.id.refreshLayout);
		listView = (ListView) rootView.findViewById(R.id.listView);
		loadingLayout = (RelativeLayout) rootView
				.findViewById(R.id.loading_lay);
		initAdapter();

		// A refresh starts over at page 0, whose result replaces stores.
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				page = 0;
				refreshLayout.setRefreshing(true);
				loadData();
			}
		});

		// Load-more asks for the next page; an empty or failed reply steps page back.
		refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
			@Override
			public void onLoad() {
				refreshLayout.setLoading(true);
				page++;
				loadData();
			}
		});
		return rootView;
	}

	/**
	 * Builds the row binder over the current stores list and attaches it to listView, together
	 * with the paging and item-click listeners.
	 */
	private void initAdapter() {
		adapter = new CommonAdapter<StoreBean>(getActivity(), stores,
				R.layout.enshrine_store_item) {

			@Override
			public void bindItemView(CommonViewHolder holder, StoreBean item) {

				holder.setText(R.id.store_name,
						StringUtils.nullToEmpty(item.getStoreName()));

				ImageView state_pic = (ImageView) holder
						.findView(R.id.state_pic);
				// The state icon is shown only for stores whose isIsDelivery is true.
				if (item.isIsDelivery()) {
					state_pic.setVisibility(View.VISIBLE);
				} else {
					state_pic.setVisibility(View.GONE);
				}

				// Each comma in the date and time becomes 至, e.g. "a,b" shows as "a至b"; an empty
				// field contributes nothing, leaving only the other part and the joining space.
				String businessDate = "";
				if (!StringUtils.isEmpty(item.getBusinessDate())) {
					businessDate = item.getBusinessDate().replace(",", "至");
				}

				String businessTime = "";
				if (!StringUtils.isEmpty(item.getBusinessTime())) {
					businessTime = item.getBusinessTime().replace(",", "至");
				}

				holder.setText(R.id.store_time,
						businessDate + " " + businessTime);

				// Without delivery instructions the row says delivery is not offered; otherwise it
				// shows DeliveryAmount with the yuan minimum-delivery suffix, then the
				// instructions.
				if (StringUtils.isEmpty(item.getDeliveryInstructions())) {

					holder.setText(R.id.note, " 不支持外送");

				} else {

					holder.setText(
							R.id.note,
							StringUtils.nullToEmpty(String.valueOf(item
									.getDeliveryAmount()))
									+ " 元起送/"
									+ StringUtils.nullToEmpty(item
											.getDeliveryInstructions()));
				}

				holder.loadImage(R.id.store_img, item.getHeadPhoto());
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
				refreshLayout.setLoading(true);
				page++;
				loadData();
			}
		});
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				Intent intent = new Intent(getActivity(),
						StoreDetailsActivity.class);

				Bundle bundle = new Bundle();
				// position indexes stores, which matches the adapter's data because each success
				// assigns the same list to both; the item travels as a Serializable extra under
				// the key data.
				bundle.putSerializable("data", stores.get(position));
				intent.putExtras(bundle);

				startActivity(intent);
			}
		});
	}

	/**
	 * Takes no arguments; the request fields come from getRoomInfo() in onCreate.
	 */
	public static FavoriteStoreFragment newInstance() {
		FavoriteStoreFragment fragment = new FavoriteStoreFragment();
		return fragment;
	}

}
