/*
 * Fills the nested goods list shown inside each row of MyOrderAdapter for a single order. Each row
 * shows the payment-way icon taken from the parent order, plus the goods cover, name, count and
 * price. Rows are recycled through a holder stored in the view's tag.
 */
package com.melbebex.wyy_ov.ui.onlishop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.data.bean.MyOrderBean;
import com.melbebex.wyy_ov.utils.ImageLoader;
import com.melbebex.wyy_ov.utils.NumberFormatUtils;

import java.util.List;

/**
 * @description 订单详情信息适配器
 */
public class OrderDetailAdapter extends BaseAdapter {

	/**
	 * getCount reads this list's size directly, so it must not be null.
	 */
	List<MyOrderBean.OrderDetail> details;
	Context					context;
	/**
	 * The parent order, read only for its payment way.
	 */
	MyOrderBean				order;

	public OrderDetailAdapter(Context context, List<MyOrderBean.OrderDetail> details, MyOrderBean order) {
		this.context = context;
		this.order = order;
		this.details = details;
	}

	@Override
	public int getCount() {
		return details.size();
	}

	@Override
	public Object getItem(int position) {
		return details.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row IDs are just positions.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		OrderDetailViewHolder holder;
		MyOrderBean.OrderDetail detail = details.get(position);

		// The first bind inflates the row and caches its child views; later binds reuse the tagged
		// holder.
		if (convertView == null) {
			holder = new OrderDetailViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.order_item, null);

			holder.payStatusImage = (ImageView) convertView.findViewById(R.id.iv_ispay);
			holder.goodsImage = (ImageView) convertView.findViewById(R.id.iv_goods_image);
			holder.goodsNameText = (TextView) convertView.findViewById(R.id.tv_goods_name);
			holder.countText = (TextView) convertView.findViewById(R.id.tv_count);
			holder.totalText = (TextView) convertView.findViewById(R.id.tv_total);

			convertView.setTag(holder);
		}
		else {
			holder = (OrderDetailViewHolder) convertView.getTag();
		}

		// Payment ways 0 and 1 both show the online-payment icon, and 2 shows the pay-on-delivery
		// icon. The choice comes from the order, so every row of one order gets the same icon.
		if (order.getPaymentWay() == 0) {// 在线支付
			holder.payStatusImage.setBackgroundResource(R.drawable.onlinepayment);
		}
		else if (order.getPaymentWay() == 1) {// 在线支付
			holder.payStatusImage.setBackgroundResource(R.drawable.onlinepayment);
		}
		else if (order.getPaymentWay() == 2) {// 货到付款
			holder.payStatusImage.setBackgroundResource(R.drawable.payondelivery);
		}

		// The goods cover image fills the goods image view.
		ImageLoader.loadImage(detail.getCoverPhoto(), holder.goodsImage, context);

		holder.goodsNameText.setText(detail.getGoodsName() + "");
		// Concatenating turns the count into text before setText.
		holder.countText.setText(detail.getCount() + "");
		// The price is formatted to two decimals, and 元 is appended.
		holder.totalText.setText(NumberFormatUtils.formatDoubleTwoDecimals(detail.getPrice()) + "元");
		return convertView;
	}

	/**
	 * @description 订单详情信息的视图缓存类
	 */
	static class OrderDetailViewHolder {
		// 是否货到付款
		ImageView	payStatusImage;
		// 商品图片
		ImageView	goodsImage;
		// 商品名
		TextView	goodsNameText;
		// 数量
		TextView countText;
		// 总额
		TextView totalText;
	}
}
