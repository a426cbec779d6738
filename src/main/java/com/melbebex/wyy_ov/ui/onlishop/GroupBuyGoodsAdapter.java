/*
 * Lists the goods of one group-buy entry, capped at maxCount rows until the owning row raises the
 * cap. Each row shows the cover, the name, the buying window cut from two timestamps, the original
 * price struck through, the group price and the remaining count. Tapping a row posts the goods ID
 * and store ID to /GoodsDetail. Only when that request succeeds does the details screen open,
 * carrying the response JSON and both beans; on error this class does nothing.
 */
package com.melbebex.wyy_ov.ui.onlishop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.data.bean.CommonDataBean;
import com.melbebex.wyy_ov.data.bean.GroupBuyBean;
import com.melbebex.wyy_ov.callback.RequestCallback;
import com.melbebex.wyy_ov.http.impl.XUtilsHttpService;
import com.melbebex.wyy_ov.utils.ImageLoader;
import com.melbebex.wyy_ov.utils.NumberFormatUtils;
import com.melbebex.wyy_ov.utils.StringUtils;

import java.util.List;

/**
 * @description 商品信息适配器
 */
public class GroupBuyGoodsAdapter extends BaseAdapter {

	Context context;
	/**
	 * The parent entry: its ID is sent as the store ID, and the entry is forwarded to the details
	 * screen.
	 */
	GroupBuyBean groupBuy;
	List<GroupBuyBean.GoodsList> goodsList;
	/**
	 * The row limit applied by getCount; two keeps the collapsed list short.
	 */
	int maxCount = 2;

	public GroupBuyGoodsAdapter(Context context, GroupBuyBean groupBuy, List<GroupBuyBean.GoodsList> goodsList) {
		this.context = context;
		this.goodsList = goodsList;
		this.groupBuy = groupBuy;
	}

	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
		// Notifying makes the host list ask getCount again and draw the rows that were hidden.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The count is the smaller of the list size and maxCount, or zero for a null or empty
		// list. Five goods give 2 under the default limit and 5 after setMaxCount(5).
		return goodsList == null || goodsList.isEmpty() ? 0 : goodsList.size() < maxCount ? goodsList.size() : maxCount;
	}

	@Override
	public Object getItem(int position) {
		return goodsList == null || goodsList.isEmpty() ? null : goodsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		GroupBuyGoodsViewHolder holder;

		// The position is below getCount, and so below the list size.
		final GroupBuyBean.GoodsList goods = goodsList.get(position);

		if (convertView == null) {
			holder = new GroupBuyGoodsViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.group_buy_goods_item, null);

			holder.coverImage = (ImageView) convertView.findViewById(R.id.goods_img);
			holder.goodsNameText = (TextView) convertView.findViewById(R.id.tv_goods_name);
			holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
			holder.priceText = (TextView) convertView.findViewById(R.id.tv_price);
			holder.groupPriceText = (TextView) convertView.findViewById(R.id.tv_price2);
			holder.remainingCountText = (TextView) convertView.findViewById(R.id.tv_odd);

			convertView.setTag(holder);
		}
		else {
			holder = (GroupBuyGoodsViewHolder) convertView.getTag();
		}

		// 团购的开始时间
		String startTime = goods.getGroupBuyingStartTime().substring(0, 10);
		// Fixed offsets take characters 0–9 as the date and 11–15 as hour and minute, skipping the
		// separator at index 10. A value shaped "yyyy-MM-dd HH:mm:ss" becomes "yyyy-MM-dd HH:mm".
		// Each timestamp must be at least 16 characters long.
		String startTimes = goods.getGroupBuyingStartTime().substring(11, 16);
		// 团购的截止时间
		String endTime = goods.getGroupBuyingEndTime().substring(0, 10);
		String endTimes = goods.getGroupBuyingEndTime().substring(11, 16);
		// Date and time are rejoined with one space, and the start and end are then linked by 至.
		startTime += " " + startTimes;
		endTime += " " + endTimes;

		ImageLoader.loadImage(goods.getCoverPhoto(), holder.coverImage, context);
		holder.goodsNameText.setText(StringUtils.nullToEmpty(goods.getGoodsName()));
		holder.timeText.setText(startTime + "至" + endTime);
		holder.priceText.setText(context.getString(R.string.coin) + NumberFormatUtils.formatDoubleTwoDecimals(goods.getGoodsPrice()));
		// OR-ing the strike-through flag into the current paint flags keeps the other flags. It is
		// set on every bind, so a recycled row always shows the original price struck out.
		holder.priceText.getPaint().setFlags(holder.priceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		holder.groupPriceText.setText(context.getString(R.string.coin) + NumberFormatUtils.formatDoubleTwoDecimals(goods.getGroupBuyingPrice()));
		// Concatenating turns the count into text before setText.
		holder.remainingCountText.setText(goods.getGroupBuyingRemainingCount() + " ");

		// A new listener is set on each bind, so a recycled row posts the goods it currently
		// shows.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				CommonDataBean goodsModel = new CommonDataBean();
				goodsModel.setID(goods.getID());
				// The store ID is the parent group-buy's ID, sent as a string.
				goodsModel.setStoreId(groupBuy.getID() + "");

				XUtilsHttpService httpService = new XUtilsHttpService();
				// The details screen opens only from onSuccess, so a failed request leaves the
				// user on this list.
				httpService.postJson(context, "/GoodsDetail", goodsModel, "请稍候!", new RequestCallback() {

					@Override
					public void onSuccess(String result) {
						Intent intent = new Intent(context, GroupBuyDetailsActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("goods", goods);
						bundle.putSerializable("groupBuyBean", groupBuy);
						// The raw response is passed as the "json" extra, next to the serialized
						// goods and group-buy beans.
						intent.putExtra("json", result);
						intent.putExtras(bundle);
						context.startActivity(intent);
					}

					@Override
					public void onError(String errorDesc) {}
				});
			}
		});
		return convertView;
	}

	/**
	 * @description 商品列表信息的视图缓存类
	 */
	static class GroupBuyGoodsViewHolder {
		// 图片
		public ImageView coverImage;
		// 商品名
		public TextView goodsNameText;
		// 团购时间
		public TextView timeText;
		// 商品原价
		public TextView priceText;
		// 团购价
		public TextView groupPriceText;
		// 剩余数量
		public TextView remainingCountText;
	}
}
