/*
 * Renders the user's orders. Each row has a store header, a state label, a nested goods list, an
 * item count, a total, a time and two buttons whose role follows the order state. State 1 offers
 * cancel and pay, 6 offers delete and comment, 7 offers delete only, and 2 to 5 hide both buttons.
 * After a successful cancel or delete, message 1234 carrying the order ID is sent to the owner's
 * handler, which is left to update the list. Tapping a goods row starts the order details screen
 * for a result, so the context must be an Activity.
 */
package com.melbebex.wyy_ov.ui.onlishop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.data.bean.CommentBean;
import com.melbebex.wyy_ov.data.bean.MyOrderBean;
import com.melbebex.wyy_ov.data.bean.StoreBean;
import com.melbebex.wyy_ov.data.bean.SubmitOrderBean;
import com.melbebex.wyy_ov.callback.RequestCallback;
import com.melbebex.wyy_ov.http.impl.XUtilsHttpService;
import com.melbebex.wyy_ov.ui.view.CircleImageView;
import elvidor.ma.xui.NoScrollListView;
import com.melbebex.wyy_ov.utils.ImageLoader;
import com.melbebex.wyy_ov.utils.NumberFormatUtils;
import com.melbebex.wyy_ov.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MyOrderAdapter extends BaseAdapter {

	Context				context;
	/**
	 * Supplied by the owner; it receives a message with what 1234 after each successful cancel or
	 * delete.
	 */
	Handler				handler;
	List<MyOrderBean>	orders;

	public MyOrderAdapter(Context context, List<MyOrderBean> orders, Handler handler) {
		this.context = context;
		this.orders = orders;
		this.handler = handler;
	}

	public void setOrders(List<MyOrderBean> orders) {
		this.orders = orders;
		// Notifying here redraws the rows straight away with the new list.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null or empty list yields zero rows.
		return orders == null || orders.size() <= 0 ? 0 : orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders == null || orders.isEmpty() ? null : orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The position is final so the listeners can read it. They call orders.get(position) when
	 * clicked, so they act on whichever order sits at that index in the current list.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		MyOrderViewHolder holder;

		// The first bind inflates the view and caches its children in a holder; recycled views
		// reuse the holder stored in the tag.
		if (convertView == null) {
			holder = new MyOrderViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.my_order_view, null);

			holder.storeLayout = (LinearLayout) convertView.findViewById(R.id.ll_store);
			holder.storeImage = (CircleImageView) convertView.findViewById(R.id.iv_store_img);
			holder.storeNameText = (TextView) convertView.findViewById(R.id.tv_store_name);
			holder.orderStateText = (TextView) convertView.findViewById(R.id.tv_order_state);
			holder.detailList = (NoScrollListView) convertView.findViewById(R.id.lv_order_details);
			holder.countText = (TextView) convertView.findViewById(R.id.tv_count);
			holder.totalText = (TextView) convertView.findViewById(R.id.tv_total);
			holder.deleteButton = (Button) convertView.findViewById(R.id.bt_del_order);
			holder.discussButton = (Button) convertView.findViewById(R.id.bt_discuss);
			holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);


			convertView.setTag(holder);
		}
		else {
			holder = (MyOrderViewHolder) convertView.getTag();
		}

		ImageLoader.loadImage(orders.get(position).getStoreHeadPhoto(), holder.storeImage, context);

		holder.storeNameText.setText(orders.get(position).getStoreName() + " ");
		// Concatenating with an empty string turns the item total into text.
		holder.countText.setText("" + orders.get(position).getTotal());
		// The total price passes through parseToTwoDecimals, and 元 is appended.
		holder.totalText.setText(NumberFormatUtils.parseToTwoDecimals(orders.get(position).getTotalPrice()) + "元");

		// Each state sets both the label and the visibility of the buttons it uses, because a
		// recycled row would otherwise keep them from an earlier order. State 1 shows both
		// buttons, labelled cancel and pay.
		if (orders.get(position).getOrderState() == 1) {
			holder.orderStateText.setText("待付款");
			holder.deleteButton.setVisibility(View.VISIBLE);
			holder.discussButton.setVisibility(View.VISIBLE);
			holder.deleteButton.setText("取消订单");
			holder.discussButton.setText("付款");
		}
		else if (orders.get(position).getOrderState() == 2) {
			// States 2 to 5 show only their label and hide both buttons.
			holder.orderStateText.setText("待配送");
			holder.discussButton.setVisibility(View.GONE);
			holder.deleteButton.setVisibility(View.GONE);
		}
		else if (orders.get(position).getOrderState() == 3) {
			holder.orderStateText.setText("配送中");
			holder.discussButton.setVisibility(View.GONE);
			holder.deleteButton.setVisibility(View.GONE);
		}
		else if (orders.get(position).getOrderState() == 4) {
			holder.orderStateText.setText("退款中");
			holder.discussButton.setVisibility(View.GONE);
			holder.deleteButton.setVisibility(View.GONE);
		}
		else if (orders.get(position).getOrderState() == 5) {
			holder.orderStateText.setText("已退款");
			holder.discussButton.setVisibility(View.GONE);
			holder.deleteButton.setVisibility(View.GONE);
		}
		else if (orders.get(position).getOrderState() == 6) {
			// State 6, completed, offers comment and delete.
			holder.orderStateText.setText("已完成");
			holder.discussButton.setVisibility(View.VISIBLE);
			holder.discussButton.setText("评论订单");
			holder.deleteButton.setVisibility(View.VISIBLE);
			holder.deleteButton.setText("删除订单");
		}
		else if (orders.get(position).getOrderState() == 7) {
			// State 7, cancelled, offers delete only.
			holder.orderStateText.setText("已取消");
			holder.discussButton.setVisibility(View.GONE);
			holder.deleteButton.setVisibility(View.VISIBLE);
			holder.deleteButton.setText("删除订单");
		}

		holder.timeText.setText(orders.get(position).getTime());
		if (!orders.get(position).getOrderDetail().isEmpty()) {
			if (orders.get(position).getOrderDetail().size() > 0) {
				// The whole order is passed as well, so the nested adapter can pick the payment
				// icon from the order's payment way.
				OrderDetailAdapter adapter = new OrderDetailAdapter(context, orders.get(position).getOrderDetail(), orders.get(position));
				holder.detailList.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
		}

		// The action is chosen from the state at click time. State 1 posts to /CancelOrder, states
		// 6 and 7 post to /DeleteOrder, and any other state sends nothing.
		holder.deleteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				CommentBean delOrder = new CommentBean();
				// The order ID is sent as a string inside a CommentBean.
				delOrder.setID(orders.get(position).getID() + "");
				XUtilsHttpService httpService = new XUtilsHttpService();
				if (orders.get(position).getOrderState() == 1) {// 取消订单
					httpService.postJson(context, "/CancelOrder", delOrder, "正在取消,请稍候!", new RequestCallback() {

						@Override
						public void onSuccess(String result) {
							ToastUtils.showToast(context, "操作成功");
							// On success the owner is told which order changed: what is 1234 and
							// arg1 holds the order ID. The order is read again at this index, so
							// it must still be there when the reply arrives.
							Message msg = new Message();
							msg.what = 1234;
							msg.arg1 = orders.get(position).getID();
							handler.sendMessage(msg);
						}

						@Override
						public void onError(String errorDesc) {
							ToastUtils.showToast(context, "操作失败");
						}
					});
				}
				else if (orders.get(position).getOrderState() == 6 || orders.get(position).getOrderState() == 7) {// 删除订单
					httpService.postJson(context, "/DeleteOrder", delOrder, "正在删除,请稍候！", new RequestCallback() {

						@Override
						public void onSuccess(String result) {
							ToastUtils.showToast(context, "操作成功");
							Message msg = new Message();
							msg.what = 1234;
							msg.arg1 = orders.get(position).getID();
							handler.sendMessage(msg);
						}

						@Override
						public void onError(String errorDesc) {
							ToastUtils.showToast(context, "操作失败");
						}
					});
				}
			}
		});

		holder.discussButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This button pays in state 1 and opens commenting in state 6; other states do
				// nothing.
				if (orders.get(position).getOrderState() == 1) {// 付款
					XUtilsHttpService httpService = new XUtilsHttpService();
					ArrayList<SubmitOrderBean> submitOrderBeans = new ArrayList<SubmitOrderBean>();
					SubmitOrderBean submitOrder = new SubmitOrderBean();
					int paymentWay = orders.get(position).getPaymentWay();
					// The price string is parsed with Double.valueOf, and a non-numeric value
					// throws NumberFormatException. It is then turned back into text, so "12"
					// becomes "12.0".
					double totalPrice = Double.valueOf(orders.get(position).getTotalPrice());
					submitOrder.setAmount(totalPrice + "");
					submitOrder.setID(orders.get(position).getID());
					submitOrder.setOrderNumber(orders.get(position).getOrderNumber());
					submitOrderBeans.add(submitOrder);
					Intent intent = new Intent(context, PayActivity.class);
					intent.putExtra("paymentWay", paymentWay);
					intent.putExtra("total", totalPrice);
					// The single order is wrapped in a list, and Gson serializes it to JSON for
					// the "SubmitOrderBeans" extra.
					intent.putExtra("SubmitOrderBeans", new Gson().toJson(submitOrderBeans));
					context.startActivity(intent);

				}
				else if (orders.get(position).getOrderState() == 6) { // 评论
					Intent intent = new Intent(context, SubmitCommentsActivity.class);
					// The comment screen gets only the store ID.
					intent.putExtra("StoreID", orders.get(position).getStoreID());
					context.startActivity(intent);
				}
			}
		});

		holder.storeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, StoreDetailsActivity.class);

				// A StoreBean is built from the order's store fields with delivery fixed to true,
				// then passed as the "data" extra.
				StoreBean store = new StoreBean();
				store.setID(orders.get(position).getStoreID());
				store.setStoreName(orders.get(position).getStoreName());
				store.setHeadPhoto(orders.get(position).getStoreHeadPhoto());
				store.setTel(orders.get(position).getStoreTel());
				store.setBusinessDate(orders.get(position).getBusinessDate());
				store.setBusinessTime(orders.get(position).getBusinessTime());
				store.setAddress(orders.get(position).getStoreAddress());
				store.setIsDelivery(true);
				intent.putExtra("data", store);
				context.startActivity(intent);
			}
		});

		holder.detailList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long id) {
				// Tapping any goods row opens the whole order: the outer position and order are
				// passed, and itemPosition is ignored. It starts for a result with request code 1,
				// and the cast requires the context to be an Activity.
				Intent intent = new Intent(context, MyOrderDetailsActivity.class);
				intent.putExtra("position", position);
				Bundle bundle = new Bundle();
				bundle.putSerializable("myOrderBean", orders.get(position));
				intent.putExtras(bundle);
				((Activity) context).startActivityForResult(intent, 1);
			}
		});
		return convertView;
	}

	/**
	 * @description 我的订单信息的视图缓存类
	 */
	static class MyOrderViewHolder {
		// 头像
		public CircleImageView storeImage;
		// 店名
		public TextView storeNameText;
		// 订单的状况
		public TextView orderStateText;
		// 订单详情列表
		public NoScrollListView detailList;
		// 商品数
		public TextView countText;
		// 总额
		public TextView totalText;
		// 时间
		public TextView timeText;
		// 取消或删除订单
		public Button deleteButton;
		// 付款或评论按钮
		public Button discussButton;
		// 店铺布局
		public LinearLayout storeLayout;
	}
}
