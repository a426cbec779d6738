/*
 * Reads a JSON list of carts from the launching intent, shows only the goods marked for payment
 * with a running total, and submits them as one order per store. onCreate parses the carts, and
 * loadCartGoods fills selectedGoods and totalAmount. The list adapter is given totalHandler, which
 * adds each posted delta to totalAmount. The address and phone fields start from the user profile
 * and can be changed in dialogs; buildOrders copies their displayed text into every order.
 * submitOrder posts the orders to /SubmitOrder; on success it requests deletion of the selected
 * cart items and, when the reply holds orders, opens PayActivity with their summed amount.
 */
package com.melbebex.wyy_ov.ui.onlishop;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.callback.RequestCallback;
import com.melbebex.wyy_ov.data.bean.CartBean;
import com.melbebex.wyy_ov.data.bean.CommonDataBean;
import com.melbebex.wyy_ov.data.bean.OrderBean;
import com.melbebex.wyy_ov.data.bean.Orderdetail;
import com.melbebex.wyy_ov.data.bean.SubmitOrderBean;
import com.melbebex.wyy_ov.http.impl.XUtilsHttpService;
import com.melbebex.wyy_ov.base.BaseActivity;
import com.melbebex.wyy_ov.ui.view.MessageDialog;
import elvidor.ma.xui.NoScrollListView;
import com.melbebex.wyy_ov.utils.LogUtils;
import com.melbebex.wyy_ov.utils.NumberFormatUtils;
import com.melbebex.wyy_ov.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车提交订单页
 */
public class MyCartOrderActivity extends BaseActivity {

    private Toolbar toolbar;
    private NoScrollListView listView;
    private MessageDialog addressDialog;
    private EditText addressEdit;
    private MessageDialog telDialog;
    private EditText telEdit;

    /**
     * buildOrders reads telText and addressText directly, so dialog edits reach the order only
     * through what these views display.
     */
    private TextView telText;
    private TextView addressText;
    private TextView totalText;
    private TextView storeAssessText;
    /**
     * Rebuilt from scratch by each buildOrders call; it is the request body for /SubmitOrder.
     */
    private ArrayList<OrderBean> orders;


    /**
     * Raw JSON from the "cartBeans" intent extra, parsed once in onCreate.
     */
    String cartBeansJson;
    List<CartBean> cartBeans;
    /**
     * Holds the same GoodsList objects that sit inside cartBeans, restricted to those with isIspay
     * set; the list adapter and deleteCartItems both work on it.
     */
    List<CartBean.GoodsList> selectedGoods;
    /**
     * Messages posted to totalHandler must use this what value and carry a Double in obj, or the
     * handler ignores them.
     */
    static int MSG_TOTAL_CHANGED = 12;

    XUtilsHttpService httpService;
    Gson gson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cartBeansJson = getIntent().getStringExtra("cartBeans");
        cartBeans = new Gson().fromJson(cartBeansJson, new TypeToken<List<CartBean>>(){}.getType());


        // Must exist before loadCartGoods, which appends to it.
        selectedGoods = new ArrayList<>();
        // initViews has to run first because loadCartGoods writes to totalText and listView.
        initViews();
        loadCartGoods();

        // Created after loading because only submitOrder uses them, and that runs later on a tap.
        gson = new Gson();
        httpService = new XUtilsHttpService();
    }


    /**
     * Adds price × count of each paid item to totalAmount and appends the item to selectedGoods,
     * so it relies on both starting empty, as they do on the first call from onCreate. Example:
     * 12.5 × 2 plus 3.0 × 1 gives a totalAmount of 28.0.
     */
    public void loadCartGoods() {
        for(CartBean cb: cartBeans){
            List<CartBean.GoodsList> goodsLists = cb.getGoodsList();

            for(CartBean.GoodsList gl: goodsLists){
                if(gl.isIspay()){
                    selectedGoods.add(gl);
                    totalAmount += gl.getGoodsPrice() * gl.getCount();
                }
            }
        }

        // The adapter receives the same selectedGoods list and totalHandler, so total changes it
        // reports come back through handleMessage.
        CartAdapter adapter = new CartAdapter(selectedGoods, this, totalHandler);
        totalText.setText(NumberFormatUtils.formatDoubleTwoDecimals(totalAmount) + "元");
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    // 逐项比对购物车商品与已选商品的购物车ID，赋值只作用于循环变量
    public void syncSelectedGoods() {
        for(CartBean cb: cartBeans){
            List<CartBean.GoodsList> goodsLists = cb.getGoodsList();

            for(CartBean.GoodsList gl: goodsLists){
                for(CartBean.GoodsList gl2: selectedGoods){
                    if (gl.getShoppingCartID() == gl2.getShoppingCartID()) {
                        gl2 = gl;
                    }
                }
            }
        }

    }


    private void initViews(){
        setContentView(R.layout.activity_mycart_order);
        addressDialog = new MessageDialog(this);
        telDialog = new MessageDialog(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        listView = (NoScrollListView) findViewById(R.id.list);
        totalText = (TextView) findViewById(R.id.tv_allTotal);
        telText = (TextView) findViewById(R.id.tv_tel);
        storeAssessText = (TextView) findViewById(R.id.tv_store_assess);
        addressText = (TextView) findViewById(R.id.tv_address);

        addressText.setText(StringUtils.nullToEmpty(getUserInfo().getXMDA_XMMC() + getUserInfo().getWYFJDA_FJMC()));
        telText.setText(StringUtils.nullToEmpty(getUserInfo().getWYKHDA_SJ()));

    }

    Handler totalHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_TOTAL_CHANGED) {
                // Adds a signed delta instead of recomputing the sum, e.g. a total of 28.0 with a
                // delta of -12.5 becomes 15.5.
                double delta = (Double)msg.obj;
                totalAmount += delta; // 修改总数
                totalText.setText(NumberFormatUtils.formatDoubleTwoDecimals(totalAmount) + " 元");
            }
        }
    };

    /**
     * Running display total of the selected goods; the amount sent to the pay page comes from the
     * server reply, not from this field.
     */
    double totalAmount = 0;
    public void submitOrder(final View view){

        // Disabled before the request so a second tap cannot post the same orders again while this
        // one is in flight; a submit that places no order enables it again.
        view.setEnabled(false);
        // Orders are built before posting so they carry the current address and phone text.
        buildOrders();
        httpService.postJson(
            this,
            "/SubmitOrder",
            orders,
            "正在提交,请稍候!",
            new RequestCallback() {
                @Override
                public void onSuccess(String res) {
                    // Runs on every successful reply, before the reply is parsed, so cart deletion
                    // is requested even when no orders come back.
                    deleteCartItems();

                    // 提交订单完成后，进入支付页
                    final List<SubmitOrderBean> submitOrderBeans = gson.fromJson(res, new TypeToken<List<SubmitOrderBean>>(){}.getType());
                    if (submitOrderBeans != null && submitOrderBeans.size() > 0) {
                        Intent intent = new Intent(MyCartOrderActivity.this, PayActivity.class);

                        // Sums the Amount string of each returned order, e.g. "30.00" and "15.5"
                        // give 45.5.
                        double total = 0;
                        for (SubmitOrderBean od: submitOrderBeans)
                            total += Double.valueOf(od.getAmount());

                        intent.putExtra("paymentWay", 2);
                        intent.putExtra("total", total);
                        // The raw reply is passed on so PayActivity can parse the order list
                        // itself.
                        intent.putExtra("SubmitOrderBeans", res);
                        // finish removes this page from the back stack, so going back from the pay
                        // page does not return to this order form.
                        finish();
                        startActivity(intent);
                    } else {
                        LogUtils.logInfo(res);
                        view.setEnabled(true);
                    }
                }

                @Override
                public void onError(String res) {
                    LogUtils.logError(res);
                    view.setEnabled(true);
                }
            }
        );
    }


    /**
     * 根据购物车的数据，创建多家店的订单
     */
    public void buildOrders() {
        // A fresh list on each call, so a retried submit does not repeat earlier orders.
        orders = new ArrayList<>();

        syncSelectedGoods();
        // One OrderBean per store; a store with no paid items produces no order because of the
        // isEmpty check below.
        for (CartBean cartBean : cartBeans) {
            // 一家店的订单信息
            OrderBean order = new OrderBean();
            order.setAddress(addressText.getText().toString());
            order.setContact(getUserInfo().getWYKHDA_KHMC());
            order.setOrderPeopleID(getUserInfo().getWYKHDA_ZJ());
            order.setUserID("" + cartBean.getStoreID()); // 一个店铺共用一个userId
            order.setTel(telText.getText().toString());

            ArrayList<Orderdetail> details = new ArrayList<>();
            for (CartBean.GoodsList good : cartBean.getGoodsList()) {

                // Same filter as loadCartGoods. Count and price are read from the cartBeans
                // objects, which are the same objects selectedGoods holds, so changes made to
                // those items show up here.
                if (good.isIspay()) {
                    Orderdetail od = new Orderdetail();
                    od.setCount(good.getCount());
                    od.setPrice(good.getGoodsPrice());
                    od.setUserID("" + cartBean.getStoreID());
                    od.setType(0);
                    od.setGoodsID(good.getGoodsID() + "");
                    od.setGoodsName(good.getGoodsName());
                    od.setCoverPhoto(good.getCoverPhoto());
                    od.setNote(good.getNote());
                    details.add(od);
                }
            }

            if (!details.isEmpty()) {
                order.setOrderdetail(details);
                orders.add(order);
            }
        }
    }


    /**
     * 修改收货地址
     */
    public void changeAddress(View view){
        if (addressDialog != null) {
            // A fresh view is inflated on each call, and addressEdit is repointed to it, so the
            // confirm handler reads the input just shown.
            View addressView =  LayoutInflater.from(this).inflate(R.layout.address_edit,null);
            addressEdit = (EditText) addressView.findViewById(R.id.edit_address);

            addressDialog.setView(addressView)
                    .setPositiveButton("是", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Whatever was typed, empty included, replaces the displayed address.
                            addressText.setText(addressEdit.getText().toString());
                            addressDialog.dismiss();
                        }
                    })
                    .setNegativeButton("否", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            addressDialog.dismiss();
                        }
                    })
                    .setCancelable(false)
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {

                        }
                    })
                    .show();
        }

    }

    /**
     * 修改联系方式
     */
    public void changeTel(View view){
        if (telDialog != null) {
            // As in changeAddress, a fresh view is inflated and telEdit repointed on each call.
            View telView =  LayoutInflater.from(this).inflate(R.layout.tel_edit,null);
            telEdit = (EditText) telView.findViewById(R.id.edit_tel);

            telDialog.setView(telView)
                    .setPositiveButton("是", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The typed text, empty included, replaces the displayed phone number.
                            telText.setText(telEdit.getText().toString());
                            telDialog.dismiss();
                        }
                    })
                    .setNegativeButton("否", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            telDialog.dismiss();
                        }
                    })
                    .setCancelable(false)
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {

                        }
                    })
                    .show();
        }
    }



    /**
     * Sends one /DeleteShoppingCart request per selected item, each through its own
     * XUtilsHttpService, and ignores the results, so a failed delete leaves that item in the cart
     * without notice.
     */
    public void deleteCartItems(){
        for (final CartBean.GoodsList cbGoods : selectedGoods){
            CommonDataBean bean = new CommonDataBean();
            bean.setID(cbGoods.getID());
            bean.setShoppingCartID(cbGoods.getShoppingCartID());
            XUtilsHttpService httpService = new XUtilsHttpService();
            httpService.postJson(
                    this,
                    "/DeleteShoppingCart",
                    bean,
                    "",
                    new RequestCallback() {
                        @Override
                        public void onSuccess(String res) {}

                        @Override
                        public void onError(String res) {}
                    }
            );
        }
    }




}
