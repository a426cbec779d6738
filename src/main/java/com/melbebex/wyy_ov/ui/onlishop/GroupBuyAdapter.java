/*
 * Binds a list of group-buy entries, one per store, into rows that each hold a store header and a
 * nested list of that store's goods. Every bind builds a fresh GroupBuyGoodsAdapter, which shows
 * at most two goods at first. The view-all bar appears when there are three or more goods, and
 * tapping it lifts that limit to the full count. Taps open the comments, goods details or store
 * details screen, passing an ID or serialized beans in the intent. Rows are recycled through a
 * view holder kept as the view's tag.
 */
package com.melbebex.wyy_ov.ui.onlishop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.data.bean.GroupBuyBean;
import com.melbebex.wyy_ov.data.bean.StoreBean;
import com.melbebex.wyy_ov.ui.view.CircleImageView;
import elvidor.ma.xui.NoScrollListView;
import com.melbebex.wyy_ov.utils.ImageLoader;

import java.util.List;

/**
 * @description 团购信息适配器
 */
public class GroupBuyAdapter extends BaseAdapter {

	Context context;
	/**
	 * The adapter keeps this reference and does not copy it, so changes the owner makes to the
	 * list show up on the next redraw.
	 */
	List<GroupBuyBean> groupBuys;

	public GroupBuyAdapter(Context context, List<GroupBuyBean> groupBuys) {
		this.context = context;
		this.groupBuys = groupBuys;
	}

	@Override
	public int getCount() {
		// A null or empty list yields zero rows, so the adapter can be attached before any data
		// has arrived.
		return groupBuys == null || groupBuys.isEmpty() ? 0 : groupBuys.size();
	}

	@Override
	public Object getItem(int position) {
		// An empty list yields null; otherwise the position must lie below the list size.
		return groupBuys == null || groupBuys.isEmpty() ? null : groupBuys.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row IDs are just positions, so they are not stable when the list changes.
		return position;
	}

	public List<GroupBuyBean> getGroupBuys() {
		return groupBuys;
	}

	/**
	 * This only swaps the reference; the new list is read on the next getCount and getView.
	 */
	public void setGroupBuys(List<GroupBuyBean> groupBuys) {
		this.groupBuys = groupBuys;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		GroupBuyViewHolder holder;
		// The bean is final so the anonymous listeners below can reach it. Because every bind sets
		// new listeners, a recycled row always acts on the entry it currently shows.
		final GroupBuyBean groupBuy = groupBuys.get(position);

		// On the first bind the layout is inflated and its child views are cached in a holder.
		// Later binds take the holder back from the tag and skip the findViewById lookups.
		if (convertView == null) {
			holder = new GroupBuyViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.group_buy_view, null);

			holder.allGoodsLayout = (LinearLayout) convertView.findViewById(R.id.ll_all_goods);
			holder.storeLayout = (LinearLayout) convertView.findViewById(R.id.ll_store);
			holder.goodsNameText = (TextView) convertView.findViewById(R.id.tv_group_buy_goods_name);
			holder.positionText = (TextView) convertView.findViewById(R.id.tv_postion);
			holder.commentsText = (TextView) convertView.findViewById(R.id.tv_read_comments);
			holder.goodsList = (NoScrollListView) convertView.findViewById(R.id.lv_group_buy_item);
			holder.allGoodsText = (TextView) convertView.findViewById(R.id.tv_all_goods);
			holder.storeImage = (CircleImageView) convertView.findViewById(R.id.iv_store_img);

			convertView.setTag(holder);
		}
		else {
			holder = (GroupBuyViewHolder) convertView.getTag();
		}

		// The goods adapter is built anew on each bind, so an expanded goods list falls back to
		// the two-item limit whenever the row is rebound.
		final GroupBuyGoodsAdapter goodsAdapter = new GroupBuyGoodsAdapter(context, groupBuy, groupBuy.getGoodsList());

		// 店铺名称
		holder.goodsNameText.setText(groupBuys.get(position).getStoreName());

		// The store's head photo fills the round image in the header.
		ImageLoader.loadImage(groupBuy.getHeadPhoto(), holder.storeImage, context);

		// 商品数不少于三个时显示查看全部按钮
		if (groupBuy.getGoodsList().size() < 3) {
			// With fewer than three goods, the nested default limit of two already shows all of
			// them, so the bar is hidden. For example, two goods give min(2, 2) = 2 rows.
			holder.allGoodsLayout.setVisibility(View.GONE);
		}
		else {
			// With three or more goods the bar shows the full count. For five goods it reads 查看全部
			// 5 个商品 while only two rows are drawn.
			holder.allGoodsLayout.setVisibility(View.VISIBLE);
			holder.allGoodsText.setText("查看全部 " + groupBuy.getGoodsList().size() + " 个商品");
		}

		holder.allGoodsLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Setting the limit to the list size makes the nested getCount return every good,
				// and setMaxCount triggers the redraw.
				goodsAdapter.setMaxCount(groupBuy.getGoodsList().size());
				// The bar hides itself after expanding and shows again only when a later bind with
				// three or more goods sets it visible.
				v.setVisibility(View.GONE);
			}
		});

		holder.commentsText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The comments screen gets this entry's ID under the "ID" key.
				Intent intent = new Intent(context, CommentsActivity.class);
				intent.putExtra("ID", groupBuy.getID());
				context.startActivity(intent);
			}
		});

		holder.goodsList.setAdapter(goodsAdapter);
		holder.goodsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, GroupBuyDetailsActivity.class);

				Bundle bundle = new Bundle();
				// Here position belongs to the nested list, and it stays below the nested count,
				// so it indexes the goods list safely.
				bundle.putSerializable("goods", groupBuy.getGoodsList().get(position));
				bundle.putSerializable("groupBuyBean", groupBuy);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});

		holder.storeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, StoreDetailsActivity.class);

				// A StoreBean is assembled from the group-buy's store fields with delivery fixed
				// to true, then passed as the "data" extra.
				StoreBean store = new StoreBean();
				store.setID(groupBuy.getID());
				store.setStoreName(groupBuy.getStoreName());
				store.setHeadPhoto(groupBuy.getHeadPhoto());
				store.setTel(groupBuy.getTel());
				store.setBusinessDate(groupBuy.getBusinessDate());
				store.setBusinessTime(groupBuy.getBusinessTime());
				store.setAddress(groupBuy.getStoreAddress());
				store.setIsDelivery(true);
				intent.putExtra("data", store);
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	/**
	 * @description 团购列表信息的视图缓存类
	 */
	static class GroupBuyViewHolder {
		// 图片
		public CircleImageView storeImage;
		// 商品名称
		public TextView goodsNameText;
		// 查看全部商品布局
		public LinearLayout allGoodsLayout;
		// 查看全部商品
		public TextView allGoodsText;
		// 位置
		public TextView positionText;
		// 查看评论
		public TextView commentsText;
		// 商品列表
		public NoScrollListView goodsList;

		/**
		 * The store header area; tapping it opens the store details screen.
		 */
		public LinearLayout storeLayout;
	}
}
