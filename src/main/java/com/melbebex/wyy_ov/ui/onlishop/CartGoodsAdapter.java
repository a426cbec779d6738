/*
 * Shows the goods of one store's cart entry as list rows and reports what the user does to a row
 * back through a Handler. getView creates or reuses a GoodsViewHolder per row and calls bindData
 * on every call, so the holder's goods and storeId follow the row's current position. Ticking a
 * row's checkbox updates that item's ispay flag and sends a message with what 12 and the new
 * state. A long press asks for confirmation, posts a delete request and on success sends what
 * deleteWhat with the goods object, while a plain tap opens GoodsDetailActivity.
 */
package com.melbebex.wyy_ov.ui.onlishop;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.callback.RequestCallback;
import com.melbebex.wyy_ov.data.bean.CartBean;
import com.melbebex.wyy_ov.data.bean.CommonDataBean;
import com.melbebex.wyy_ov.http.impl.XUtilsHttpService;
import com.melbebex.wyy_ov.ui.view.MessageDialog;
import com.melbebex.wyy_ov.utils.ImageLoader;
import com.melbebex.wyy_ov.utils.NumberFormatUtils;
import com.melbebex.wyy_ov.utils.ToastUtils;

public class CartGoodsAdapter extends BaseAdapter {

	Context context;

	CartBean cartBean;

	Handler handler;

	boolean checkable = true;

	public CartGoodsAdapter(Context context, CartBean cartBean, Handler handler) {
		this.context = context;
		this.cartBean = cartBean;
		this.handler = handler;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null or empty goods list gives 0 rows, so getView is never asked for a position in
		// that case.
		return (cartBean.getGoodsList() != null && !cartBean.getGoodsList().isEmpty()) ? cartBean.
						getGoodsList().size()
						: 0;
	}

	@Override
	public Object getItem(int i) {
		// Returns null only for a null or empty list; an index past the end is left to the list to
		// reject.
		return (cartBean.getGoodsList() != null && !cartBean.getGoodsList().isEmpty()) ? cartBean.
						getGoodsList().get(i)
						: null;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	/**
	 * Message code for a finished delete; whoever owns the Handler must test for 22, separately
	 * from the 12 used for check changes.
	 */
	static int deleteWhat = 22;

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		GoodsViewHolder goodsViewHolder;
		if (view == null) {
			// The goods passed here are replaced at once by bindData below, so they only matter
			// until that call.
			goodsViewHolder = new GoodsViewHolder(context, cartBean.getGoodsList().get(position),
				handler
			);
			view = goodsViewHolder.itemView;
			view.setTag(goodsViewHolder);
		} else {
			goodsViewHolder = (GoodsViewHolder) view.getTag();
		}
		// Runs for new and recycled views alike, because a recycled holder still points at the
		// goods of the position it showed before.
		goodsViewHolder.bindData(cartBean.getStoreID(), cartBean.getGoodsList().get(position));
		return view;

	}





	static class GoodsViewHolder implements View.OnClickListener,
				  View.OnLongClickListener, CheckBox.OnCheckedChangeListener {

		int storeId;
		Handler handler;
		Context context;
		View itemView;
		ImageView goodsImage;
		TextView goodsNameText;
		TextView countText;
		TextView totalText;
		CheckBox selectBox;

		CartBean.GoodsList goods;
		/**
		 * Static, so it holds the dialog from the most recent long press of any row, and the
		 * button handlers dismiss through this field.
		 */
		public static MessageDialog deleteDialog;

		public void bindData(int storeId, CartBean.GoodsList goods) {
			this.goods = goods;
			this.storeId = storeId;
			ImageLoader.loadImage(goods.getCoverPhoto(), goodsImage, context);
			goodsNameText.setText(goods.getGoodsName());
			countText.setText(goods.getCount() + "");
			// Line total is quantity times unit price, e.g. 3 items at 12.5 give 37.5, shown with
			// the 元 suffix.
			double total = goods.getCount() * goods.getGoodsPrice();
			totalText.setText(
							NumberFormatUtils.formatDoubleTwoDecimals(total) + "元");
			// On a recycled holder the listener from the previous bind is still this object, so
			// when the stored state differs setChecked runs onCheckedChanged for the new goods,
			// which stores the same value and sends a what 12 message.
			selectBox.setChecked(goods.isIspay());
			selectBox.setOnCheckedChangeListener(this);
		}

		public GoodsViewHolder(Context context, CartBean.GoodsList goods, Handler handler) {
			this.context = context;
			this.goods = goods;
			this.handler = handler;
			itemView = LayoutInflater.from(context).inflate(R.layout.cart_item_view, null);
			itemView.setOnClickListener(this);
			itemView.setOnLongClickListener(this);
			goodsImage = (ImageView) itemView.findViewById(R.id.iv_goods_image);
			goodsNameText = (TextView) itemView.findViewById(R.id.tv_goods_name);
			countText = (TextView) itemView.findViewById(R.id.tv_count);
			totalText = (TextView) itemView.findViewById(R.id.tv_total);
			selectBox = (CheckBox) itemView.findViewById(R.id.cb_select);
		}

		@Override
		public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
			goods.setIspay(isChecked);
			// what 12 with a Boolean obj is the same message CartStoreAdapter's select-all sends,
			// so the receiver cannot tell the two apart.
			Message msg = new Message();
			msg.what = 12;
			msg.obj = isChecked;
			goods.setIspay(isChecked);
			handler.sendMessage(msg);
		}

		@Override
		public void onClick(View v) {
			// Every extra is passed as a String, including the numeric store ID, goods ID and
			// price.
			Intent intent = new Intent(context, GoodsDetailActivity.class);
			intent.putExtra("storeId", String.valueOf(storeId));
			intent.putExtra("goodsId", String.valueOf(goods.getGoodsID()));
			intent.putExtra("goodsName", goods.getGoodsName());
			intent.putExtra("price", String.valueOf(goods.getGoodsPrice()));
			context.startActivity(intent);
		}

		@Override
		public boolean onLongClick(View v) {
			// A new dialog is built on each long press and replaces the one held in the static
			// field.
			deleteDialog = new MessageDialog(context);
			deleteDialog
							.setTitle("提示")
							.setMsg("从购物车删除这个商品")
							.setOkBtn("是", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									deleteDialog.dismiss();
									// The delete request identifies the item by both its own ID
									// and its shopping cart ID.
									CommonDataBean commonData = new CommonDataBean();
									commonData.setID(goods.getID());
									commonData.setShoppingCartID(
													goods.getShoppingCartID()
									);
									XUtilsHttpService httpService = new XUtilsHttpService();
									httpService.postJson(
													context,
													"/DeleteShoppingCart",
													commonData,
													"正在删除,请稍候",
													new RequestCallback() {
														@Override
														public void onSuccess(
																		String json) {
															ToastUtils.showToast(context, "删除 成功");
															// Only a successful response notifies the Handler;
															// the adapter's own list is not changed here.
															Message msg = new Message();
															msg.what = deleteWhat;
															msg.obj = goods;
															handler.sendMessage(msg);
														}

														@Override
														public void onError(
																		String error) {
															// On failure the user only sees a toast and the item
															// stays in the cart.
															ToastUtils.showToast(context, "删除出错,请重试");
														}
													}
									);
								}
							})
							.setCancelBtn("否", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									deleteDialog.dismiss();
								}
							})
							.setCancelable(true)
							.setOnDismissListener(new DialogInterface.OnDismissListener() {
								@Override
								public void onDismiss(DialogInterface dialog) {

								}
							}).show();
			// Returning true consumes the long press, so onClick does not also open the detail
			// screen.
			return true;
		}
	}

}
