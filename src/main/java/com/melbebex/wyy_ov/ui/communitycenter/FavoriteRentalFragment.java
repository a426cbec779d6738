/*
 * Shows the user's favorited rental listings in a list with pull-to-refresh and load-more paging,
 * and opens a listing's details when a row is tapped. onCreate creates the HTTP sender and
 * onCreateView binds the views and adapter. lazyLoad or the two gestures then call loadData, which
 * posts the user ID from getRoomInfo(), the page and the Type to /MyCollection. The success
 * callback parses the JSON array into RentalBean items, replaces or extends rentals depending on
 * page, and points the adapter at the result. page is shared state: the gestures change it before
 * a request and the callbacks roll it back when a later page fails or comes back empty.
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
import com.melbebex.wyy_ov.data.bean.RentalBean;
import com.melbebex.wyy_ov.http.impl.XUtilsHttpService;
import com.melbebex.wyy_ov.ui.communitylife.RentalinfoItemActivity;
import com.flyco.labelview.LabelView;
import com.melbebex.wyy_ov.ui.view.RefreshLayout;
import com.melbebex.wyy_ov.utils.CommonAdapter;
import com.melbebex.wyy_ov.utils.CommonViewHolder;
import com.melbebex.wyy_ov.utils.StringUtils;
import com.melbebex.wyy_ov.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteRentalFragment extends BaseFragment {

	/**
	 * Created in onCreate, so loadData must not run before that.
	 */
	private XUtilsHttpService requestSender;

	private CommonAdapter<RentalBean> adapter;
	/**
	 * Zero-based page sent to the server; onRefresh resets it to 0 and onLoad increments it before
	 * each load.
	 */
	int page = 0;
	/**
	 * Sent unchanged as the Type field of every request.
	 */
	int type = 2;
	private List<RentalBean> rentals = new ArrayList<RentalBean>();
	/**
	 * Set only by a successful response, so lazyLoad keeps requesting until one succeeds.
	 */
	private boolean dataLoaded;
	private View rootView;
	private RefreshLayout refreshLayout;
	private ListView listView;
	private RelativeLayout loadingLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestSender = new XUtilsHttpService();
	}

	/**
	 * Needs onCreateView to have run, since it touches loadingLayout and the callbacks touch
	 * refreshLayout and adapter. The full-screen loading view appears only while nothing is listed
	 * yet; once items are shown, the indicator set by the refresh or load-more gesture is the only
	 * feedback.
	 */
	public void loadData() {

		if (rentals.isEmpty()) {
			loadingLayout.setVisibility(View.VISIBLE);
		}
		try {
			JSONObject json = new JSONObject();
			json.put("UserID", getRoomInfo().getWYKHDA_ZJ());
			json.put("Page", page);
			json.put("Type", type);
			requestSender.postJsonObject(getActivity(), "/MyCollection", json,
					"", new RequestCallback() {

						@Override
						public void onSuccess(String json) {
							List<RentalBean> rentalList = new Gson().fromJson(json, new TypeToken<List<RentalBean>>() {
							}.getType());
							// Page 0 replaces the list reference; later pages append to it.
							// Because the reference can change, adapter.list is reassigned below.
							if (!rentalList.isEmpty()) {
								if (page == 0) {
									rentals = rentalList;
								} else {
									rentals.addAll(rentalList);
								}

							} else {
								// Only an empty first page clears what was shown and tells the
								// user nothing was found.
								if (page < 1) {
									rentals.clear();
									ToastUtils.showToast(getActivity(), "暂无相关信息");
								}
								// Rolls back the increment from onLoad; e.g. page 3 returning
								// nothing leaves page at 2, so the next load-more requests page 3
								// again.
								page--;
							}
							adapter.list = rentals;
							adapter.notifyDataSetChanged();

							// Set even when the result was empty, so lazyLoad will not request
							// again.
							dataLoaded = true;
							refreshLayout.setRefreshing(false);
							refreshLayout.setLoading(false);
							loadingLayout.setVisibility(View.GONE);

						}

						@Override
						public void onError(String error) {
							refreshLayout.setRefreshing(false);
							refreshLayout.setLoading(false);
							loadingLayout.setVisibility(View.GONE);
							// Undoes onLoad's increment so a retried load-more asks for the same
							// page; a failed refresh leaves page at 0.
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
		// Skipped after any successful load; pull-to-refresh is then the only way to fetch again.
		if (!dataLoaded) {
			loadData();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_message, container, false);

		refreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
		listView = (ListView) rootView.findViewById(R.id.listView);
		loadingLayout = (RelativeLayout) rootView.findViewById(R.id.loading_lay);
		initAdapter();
		// A refresh restarts at page 0, whose result replaces the list.
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				page = 0;
				refreshLayout.setRefreshing(true);
				loadData();
			}
		});

		// Load-more advances page before the request; the callbacks step it back if nothing new
		// arrives.
		refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
			@Override
			public void onLoad() {
				refreshLayout.setLoading(true);
				page++;
				loadData();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(getActivity(),
						RentalinfoItemActivity.class);
				// position indexes rentals, which matches the adapter's data because each success
				// assigns the same list to both.
				intent.putExtra("data", rentals.get(position));
				startActivity(intent);
			}
		});
		return rootView;
	}

	/**
	 * Must run after listView is found, since it attaches the adapter there; the adapter starts
	 * out sharing the current rentals list.
	 */
	public void initAdapter() {
		adapter = new CommonAdapter<RentalBean>(getActivity(), rentals,
				R.layout.rentalinfo_item) {

			@Override
			public void bindItemView(CommonViewHolder holder, RentalBean item) {
				holder.loadImage(R.id.CZCS_SLT, item.getCZCS_SLT());
				// The price text is the rmb string resource formatted with CZCS_JE.
				holder.setText(
						R.id.CZCS_JE,
						getString(
								R.string.rmb,
								String.valueOf(item.getCZCS_JE())));
				holder.setText(R.id.CZCS_BT,
						StringUtils.nullToEmpty(item.getCZCS_BT()));
				holder.setText(R.id.CZCS_HXMC,
						StringUtils.nullToEmpty(item.getCZCS_HXMC()));
				holder.setText(R.id.CZCS_CZLX,
						StringUtils.nullToEmpty(item.getCZCS_CZLX()));
				if (!StringUtils.isEmpty(item.getCZCS_FBSJ())) {
					// Keeps only the first 10 characters, e.g. a 16-character value shows its
					// first 10. Values of 10 or fewer characters are written whole.
					if (item.getCZCS_FBSJ().length() > 10) {
						holder.setText(
								R.id.CZCS_FBSJ,
								StringUtils.nullToEmpty(item.getCZCS_FBSJ()
										.substring(0, 10)));
					} else {
						holder.setText(R.id.CZCS_FBSJ, item.getCZCS_FBSJ());
					}
				} else {
					holder.setText(R.id.CZCS_FBSJ, "");
				}

				// Corner label marking the listing as for rent or for sale
				LabelView view = (LabelView) holder.findView(12345);
				if (view == null) {
					view = new LabelView(FavoriteRentalFragment.this.getActivity());
					view.setId(12345);
				}
				// setTargetView attaches the label to the thumbnail; CZCS_LX values other than 1
				// and 2 leave the label as it was.
				if (item.getCZCS_LX() == 1) {
					view.setBackgroundColor(FavoriteRentalFragment.this.getResources().getColor(
							R.color.state3));
					view.setTargetView(holder.findView(R.id.CZCS_SLT), 92, 10,LabelView.Gravity.LEFT_TOP);
					view.setText("出租");
				} else if(item.getCZCS_LX() == 2){
					view.setBackgroundColor(FavoriteRentalFragment.this.getResources().getColor(
							R.color.state1));
					view.setTargetView(holder.findView(R.id.CZCS_SLT), 92, 10,LabelView.Gravity.LEFT_TOP);
					view.setText("出售");
				}
			}
		};
		listView.setAdapter(adapter);
	}

	/**
	 * Takes no arguments; the fragment gets what it needs from getRoomInfo() and the server.
	 */
	public static FavoriteRentalFragment newInstance() {
		FavoriteRentalFragment fragment = new FavoriteRentalFragment();
		return fragment;
	}
}
