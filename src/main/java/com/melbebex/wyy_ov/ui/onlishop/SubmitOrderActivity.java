/*
 * Order confirmation screen for buying one goods item directly: it reads goods and store data from
 * the launch Intent, lets the user change the quantity with plus and minus buttons, type a remark
 * and edit phone and address through dialogs. submitOrder first makes sure a phone, then an
 * address, is filled in, opening the matching dialog instead of submitting when one is blank. It
 * then builds a single order with buildOrders and posts it to /SubmitOrder. When the response
 * holds at least one order, the returned amounts are summed and PayActivity is opened while this
 * screen finishes. Phone, address and contact defaults come from getRoomInfo().
 */
package com.melbebex.wyy_ov.ui.onlishop;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.base.BaseActivity;
import com.melbebex.wyy_ov.callback.RequestCallback;
import com.melbebex.wyy_ov.data.bean.OrderBean;
import com.melbebex.wyy_ov.data.bean.Orderdetail;
import com.melbebex.wyy_ov.data.bean.SubmitOrderBean;
import com.melbebex.wyy_ov.http.impl.XUtilsHttpService;
import com.melbebex.wyy_ov.ui.view.MessageDialog;
import elvidor.ma.xui.NoScrollListView;
import com.melbebex.wyy_ov.utils.LogUtils;
import com.melbebex.wyy_ov.utils.NumberFormatUtils;
import com.melbebex.wyy_ov.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SubmitOrderActivity extends BaseActivity implements
				TextWatcher, View.OnClickListener {

	public TextView totalPriceText;

	public TextView telText;

	public TextView assessText;

	public TextView addressText;

	public TextView goodsNameText;

	public TextView priceText;

	public TextView totalText;

	public TextView countText;

	public Button addButton;

	public Button subButton;

	public EditText remarkEdit;

	public NoScrollListView goodsListView;

	XUtilsHttpService httpRequest;

	Gson gson;

	/**
	 * Rebuilt by each buildOrders call and always holds exactly one OrderBean.
	 */
	private ArrayList<OrderBean> orderBeans;
	/**
	 * -1 when the Intent has no buy_type; only value 1 caps the quantity at maxCount.
	 */
	private int buyType;
	private String photo;
	private double price;
	/**
	 * With buyType 1 and the default -1, count < maxCount is false from the start, so the quantity
	 * stays at 1.
	 */
	private int maxCount;
	private String goodsName;
	private String storeName;
	private int storeId;
	private String remark = "";
	private int goodsId;
	private MessageDialog addressDialog;
	private MessageDialog telDialog;
	private EditText addressEdit;
	private EditText telEdit;

	/**
	 * Quantity starts at 1; the minus button never lets it go below 1.
	 */
	int count = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_submit_order);
		// Extras must be read before initViews, which shows goodsName and price; a missing price
		// gives 0, a missing storeId 1 and a missing goodsId -1.
		buyType = getIntent().getIntExtra("buy_type", -1);
		price = getIntent().getDoubleExtra("price", 0);
		storeId = getIntent().getIntExtra("storeId", 1);
		goodsName = getIntent().getStringExtra("goodsName");
		goodsId = getIntent().getIntExtra("goodsId", -1);
		storeName = getIntent().getStringExtra("storeName");
		maxCount = getIntent().getIntExtra("maxCount", -1);
		photo = getIntent().getStringExtra("photo");
		initViews();
		gson = new Gson();
		httpRequest = new XUtilsHttpService();
	}

	private void initViews() {
		addressDialog = new MessageDialog(this);
		telDialog = new MessageDialog(this);
		setBackEnabled(true);
		goodsListView = (NoScrollListView) findViewById(R.id.list);
		totalPriceText = (TextView) findViewById(R.id.tv_allTotal);
		telText = (TextView) findViewById(R.id.tv_tel);
		assessText = (TextView) findViewById(R.id.tv_store_assess);
		addressText = (TextView) findViewById(R.id.tv_address);
		goodsNameText = (TextView) findViewById(R.id.tv_goods_name);
		priceText = (TextView) findViewById(R.id.tv_price);
		totalText = (TextView) findViewById(R.id.tv_total);
		remarkEdit = (EditText) findViewById(R.id.ed_remark);
		addButton = (Button) findViewById(R.id.bt_add);
		subButton = (Button) findViewById(R.id.bt_sub);
		countText = (TextView) findViewById(R.id.tv_count);
		addButton.setOnClickListener(this);
		subButton.setOnClickListener(this);
		goodsNameText.setText(goodsName);
		countText.setText(count + "");
		priceText.setText(NumberFormatUtils.formatDoubleTwoDecimals(price) + "");
		totalText.setText(NumberFormatUtils.formatDoubleTwoDecimals(count * price) + "");
		remarkEdit.addTextChangedListener(this);
		// The address text joins getXMDA_XMMC and getWYFJDA_FJMC with no separator.
		addressText.setText(StringUtils.nullToEmpty(getRoomInfo().getXMDA_XMMC() + getRoomInfo().getWYFJDA_FJMC()));
		telText.setText(StringUtils.nullToEmpty(getRoomInfo().getWYKHDA_SJ()));
		// Same product as the line total but with the 元 suffix, e.g. count 2 at price 9.9 gives
		// 19.8.
		totalPriceText.setText(NumberFormatUtils.formatDoubleTwoDecimals(count * price) + "元");
	}

	public void submitOrder(final View view) {
		String tel = telText.getText().toString().trim();
		String address = addressText.getText().toString().trim();
		// Phone is checked before address; a blank one opens its dialog and nothing is sent, so
		// the user has to press submit again.
		if (tel.isEmpty()) {
			changeTel(telText);
		} else if (address.isEmpty()) {
			changeAddress(addressText);
		} else {
			// The button stays disabled while the request runs and is enabled again on every
			// response path.
			view.setEnabled(false);
			buildOrders();
			httpRequest.postJson(SubmitOrderActivity.this, "/SubmitOrder",
					orderBeans, "正在提交,请稍候!", new RequestCallback() {
						@Override
						public void onSuccess(String json) {
							// The response is parsed as a list of orders; an empty list keeps the
							// user on this screen and only logs the body.
							List<SubmitOrderBean> submitOrderBeans = gson.fromJson(json,
									new TypeToken<List<SubmitOrderBean>>() {}.getType()
							);
							if(submitOrderBeans.size()>0){
								Intent intent = new Intent(SubmitOrderActivity.this, PayActivity.class);
								double total = 0;
								for(SubmitOrderBean bean : submitOrderBeans){
									// Sums the amount of each returned order, e.g. 12.5 and 7.5
									// give 20.0, passed on as total.
									total+=Double.valueOf(bean.getAmount());
								}
								// Payment way is fixed at 2, and the raw response JSON is passed
								// along so PayActivity gets every returned order.
								intent.putExtra("paymentWay", 2);
								intent.putExtra("total", total);
								intent.putExtra("SubmitOrderBeans",json);
								view.setEnabled(true);
								SubmitOrderActivity.this.finish();
								startActivity(intent);
							}else{
								view.setEnabled(true);
								LogUtils.logInfo(json);
							}

						}

						@Override
						public void onError(String error) {
							view.setEnabled(true);
							LogUtils.logError(error);
						}
					}
			);
		}

	}

	/**
	 * Reads the phone and address from the text views, so values changed in the dialogs are the
	 * ones sent; storeId is sent as a String in both the order and its detail.
	 */
	public void buildOrders() {
		orderBeans = new ArrayList<OrderBean>();
		OrderBean orderBean = new OrderBean();
		orderBean.setAddress(addressText.getText().toString());
		// Contact name and orderer ID come from getRoomInfo() and cannot be edited on this screen.
		orderBean.setContact(getRoomInfo().getWYKHDA_KHMC());
		orderBean.setOrderPeopleID(getRoomInfo().getWYKHDA_ZJ());
		orderBean.setUserID(storeId + "");
		orderBean.setTel(telText.getText().toString());
		List<Orderdetail> details = new ArrayList<Orderdetail>();
		Orderdetail orderdetail = new Orderdetail();
		orderdetail.setCount(count);
		orderdetail.setPrice(price);
		orderdetail.setUserID(storeId + "");
		orderdetail.setType(buyType);
		orderdetail.setGoodsID(goodsId + "");
		orderdetail.setGoodsName(goodsName);
		orderdetail.setCoverPhoto(photo);
		// remark is kept current by onTextChanged as the user types.
		orderdetail.setNote(remark);
		details.add(orderdetail);
		orderBean.setOrderdetail(details);
		orderBeans.add(orderBean);
	}

	/**
	 * 显示地址修改框
	 */
	public void changeAddress(View view) {
		// Both dialogs are created in initViews, so this is non-null once onCreate has run.
		if (addressDialog != null) {
			// A fresh layout is inflated on each call and addressEdit is replaced, so the OK
			// handler reads the box currently shown; setCancelable(false) leaves the buttons as
			// the only way to close it.
			View v = LayoutInflater.from(this).inflate(
							R.layout.address_edit, null);
			addressEdit = (EditText) v.findViewById(R.id.edit_address);
			addressDialog.setView(v)
							.setOkBtn("是", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// The typed text is copied as is, even when empty; submitOrder
									// checks it again on the next press.
									addressText.setText(addressEdit.getText().toString());
									addressDialog.dismiss();
								}
							})
							.setCancelBtn("否", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									addressDialog.dismiss();
								}
							}).setCancelable(false)
							.setOnDismissListener(new DialogInterface.OnDismissListener() {
								@Override
								public void onDismiss(DialogInterface dialog) {
								}
							}).show();
		}
	}

	/**
	 * 显示电话修改框
	 */
	public void changeTel(View view) {
		if (telDialog != null) {
			View v = LayoutInflater.from(this).inflate(
							R.layout.tel_edit, null);
			// Works like changeAddress: a fresh box each time, copied into telText only on OK, and
			// closable only through its buttons.
			telEdit = (EditText) v.findViewById(R.id.edit_tel);
			telDialog.setView(v)
							.setOkBtn("是", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// An empty entry is accepted here too, and submitOrder opens
									// this dialog again on the next submit.
									telText.setText(telEdit.getText().toString());
									telDialog.dismiss();
								}
							})
							.setCancelBtn("否", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									telDialog.dismiss();
								}
							}).setCancelable(false)
							.setOnDismissListener(new DialogInterface.OnDismissListener() {
								@Override
								public void onDismiss(DialogInterface dialog) {
								}
							}).show();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating anything, so no menu items appear.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The home button finishes the screen and the item is still passed on to the base class.
		if (id == android.R.id.home) {
			finish();
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence text, int start, int count,
					int after) {

	}

	@Override
	public void onTextChanged(CharSequence text, int start, int before, int count) {
		// Keeps remark in step with the box so that buildOrders sends the latest text.
		remark = text.toString();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bt_add) {
			if (buyType == 1) {
				// For buyType 1 the plus button stops at maxCount, e.g. maxCount 3 lets count go
				// 1, 2, 3 and no further; other types have no upper limit.
				if (count < maxCount) {//商品团购数量
					count++;
				}
			} else {
				count++;
			}

			// All three texts are refreshed after every plus press, even when the cap left count
			// unchanged.
			countText.setText(count + "");
			totalText.setText(NumberFormatUtils.formatDoubleTwoDecimals(price * count) + "");
			totalPriceText.setText(NumberFormatUtils.formatDoubleTwoDecimals(count * price) + "元");
		} else if (v.getId() == R.id.bt_sub) {
			// At count 1 a minus press does nothing and the texts stay as they are.
			if (count > 1) {
				count--;
				countText.setText(count + "");
				totalText.setText(NumberFormatUtils.formatDoubleTwoDecimals(price * count) + "");
				totalPriceText.setText(NumberFormatUtils.formatDoubleTwoDecimals(count * price) + "元");
			}
		}
	}



}
