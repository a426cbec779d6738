/*
 * Lists the cart grouped by store: each row shows a store header, a nested goods list driven by
 * its own CartGoodsAdapter, the summed quantity and price, and a select-all checkbox. Every
 * getView call builds a new CartGoodsAdapter for the row and appends it to goodsAdapters, so
 * notifyDataSetChanged can cascade to each nested list ever created. Select-all sends what 12
 * through the shared Handler, sets ispay on every item of the store and refreshes that row's goods
 * list. Tapping the store header opens StoreDetailsActivity with a StoreBean built from the cart
 * entry.
 */
package com.melbebex.wyy_ov.ui.onlishop;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.data.bean.CartBean;
import com.melbebex.wyy_ov.data.bean.StoreBean;
import com.melbebex.wyy_ov.ui.view.CircleImageView;
import elvidor.ma.xui.NoScrollListView;
import com.melbebex.wyy_ov.utils.ImageLoader;
import com.melbebex.wyy_ov.utils.NumberFormatUtils;
import com.melbebex.wyy_ov.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CartStoreAdapter extends BaseAdapter {

	Context context;

	List<CartBean> cartList;

	/**
	 * Grows by one on each getView call and is never cleared, so it also keeps adapters of rows no
	 * longer on screen.
	 */
	List<CartGoodsAdapter> goodsAdapters = new ArrayList<CartGoodsAdapter>();

	Handler handler;

	public CartStoreAdapter(Context context, List<CartBean> cartList, Handler handler) {
		this.context = context;
		this.cartList = cartList;
		this.handler = handler;
	}


	/**
	 * Only swaps the reference; the rows change after notifyDataSetChanged is called.
	 */
	public void setCartList(List<CartBean> cartList) {
		this.cartList = cartList;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// Refreshes the nested goods lists as well, since their check states and counts come from
		// the same CartBean objects.
		for (CartGoodsAdapter goodsAdapter : goodsAdapters) {
			goodsAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return (cartList != null && !cartList.isEmpty()) ? cartList.size() : 0;
	}

	@Override
	public Object getItem(int i) {
		return (cartList != null && !cartList.isEmpty()) ? cartList.get(i) : null;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		StoreViewHolder storeViewHolder;
		List<CartBean.GoodsList> goodsLists = cartList.get(position).getGoodsList();
		if (view == null) {
			storeViewHolder = new StoreViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.cart_view, null);
			bindViews(storeViewHolder, view);
			view.setTag(storeViewHolder);
		} else {
			storeViewHolder = (StoreViewHolder) view.getTag();
		}


		// Totals cover all items of the store whether ticked or not, e.g. 2 at 10.0 and 1 at 5.5
		// give count 3 and total 25.5; count sums quantities, not distinct goods.
		double total = 0;
		int count = 0;
		if (goodsLists != null && !goodsLists.isEmpty()) {
			for (CartBean.GoodsList gl : goodsLists) {
				total += gl.getGoodsPrice() * gl.getCount();
				count += gl.getCount();
			}
		}
		// An empty goods list leaves allCheck true, so the select-all box shows as ticked.
		boolean allCheck = true;
		for (CartBean.GoodsList gl : goodsLists) {
			if (!gl.isIspay()) {
				allCheck = false;
				break;
			}
		}
		// The nested adapter shares this store's CartBean, so ispay changes made here or in a
		// goods row are seen by both adapters.
		final CartGoodsAdapter goodsAdapter = new CartGoodsAdapter(context, cartList.get(position), handler);
		goodsAdapters.add(goodsAdapter);
		storeViewHolder.goodsList.setAdapter(goodsAdapter);
		// Set again on each bind so the click uses the position this view now shows.
		storeViewHolder.storeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, StoreDetailsActivity.class);
				StoreBean storeBean = new StoreBean();
				storeBean.setID(cartList.get(position).getStoreID());
				storeBean.setStoreName(cartList.get(position).getStoreName());
				storeBean.setHeadPhoto(cartList.get(position).getHeadPhoto());
				storeBean.setTel(cartList.get(position).getTel());
				storeBean.setBusinessDate(cartList.get(position).getBusinessDate());
				storeBean.setBusinessTime(cartList.get(position).getBusinessTime());
				storeBean.setAddress(cartList.get(position).getAddress());
				storeBean.setIsDelivery(true);
				intent.putExtra("data", storeBean);
				context.startActivity(intent);
			}
		});
		ImageLoader.loadImage(cartList.get(position).getHeadPhoto(), storeViewHolder.storeImage, context);
		// nullToEmpty keeps a missing store name from showing as text, and a space is appended
		// after the name.
		storeViewHolder.storeNameText.setText(StringUtils.nullToEmpty(cartList.get(position).getStoreName()) + " ");
		// A recycled row still holds the listener of the store it showed before; it must not hear this.
		storeViewHolder.selectAll.setOnCheckedChangeListener(null);
		storeViewHolder.selectAll.setChecked(allCheck);
		storeViewHolder.selectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				// Sends the same what 12 message as a single goods checkbox, with the new state as
				// a Boolean.
				Message msg = new Message();
				msg.what = 12;
				msg.obj = isChecked;
				handler.sendMessage(msg);
				List<CartBean.GoodsList> lists = cartList.get(position).getGoodsList();
				// Every item of the store takes the select-all state, including items that already
				// had it.
				for (CartBean.GoodsList g : lists) {
					g.setIspay(isChecked);
				}
				// Only this row's goods list is redrawn, so its checkboxes pick up the new ispay
				// values through bindData.
				goodsAdapter.notifyDataSetChanged();
			}
		});
		storeViewHolder.goodsCountText.setText(count + "");
		storeViewHolder.goodsTotalText.setText(NumberFormatUtils.formatDoubleTwoDecimals(total) + "元");
		return view;
	}

	/**
	 * Holds the views of one store row so a recycled view skips the findViewById lookups.
	 */
	static class StoreViewHolder {

		private CircleImageView storeImage;

		private TextView storeNameText;

		private CheckBox selectAll;

		private NoScrollListView goodsList;

		private TextView goodsCountText;

		private TextView goodsTotalText;

		LinearLayout storeLayout;
	}


	/**
	 * Called once per inflated row, before the holder is stored as the view's tag.
	 */
	private void bindViews(StoreViewHolder storeViewHolder, View view) {
		storeViewHolder.storeImage = (CircleImageView) view.findViewById(R.id.iv_store_img);
		storeViewHolder.storeNameText = (TextView) view.findViewById(R.id.tv_store_name);
		storeViewHolder.selectAll = (CheckBox) view.findViewById(R.id.cb_all);
		storeViewHolder.goodsList = (NoScrollListView) view.findViewById(R.id.lv_cartDetail);
		storeViewHolder.goodsCountText = (TextView) view.findViewById(R.id.tv_count);
		storeViewHolder.goodsTotalText = (TextView) view.findViewById(R.id.tv_total);
		storeViewHolder.storeLayout = (LinearLayout) view.findViewById(R.id.ll_store);
	}
}
