/*
 * Shows one order handed in by the launching intent under "myOrderBean" and lists its line items
 * through OrderDetailAdapter; tapping a line opens GoodsDetailActivity. The order's numeric state
 * decides which of the cancel and pay buttons appear, and cancle and pay branch on the same state
 * to choose a server call or the next screen. call reads a phone number from the tapped TextView
 * and keeps that view in currentPhoneView, so onRequestPermissionsResult can show the call dialog
 * once CALL_PHONE is granted. The order field must be set before initViews runs, because initViews
 * reads it straight away.
 */
package com.melbebex.wyy_ov.ui.onlishop;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.data.bean.CommentBean;
import com.melbebex.wyy_ov.data.bean.MyOrderBean;
import com.melbebex.wyy_ov.data.bean.SubmitOrderBean;
import com.melbebex.wyy_ov.callback.RequestCallback;
import com.melbebex.wyy_ov.http.impl.XUtilsHttpService;
import com.melbebex.wyy_ov.base.BaseActivity;
import com.melbebex.wyy_ov.ui.view.CircleImageView;
import elvidor.ma.xui.NoScrollListView;
import com.melbebex.wyy_ov.utils.ImageLoader;
import com.melbebex.wyy_ov.utils.NumberFormatUtils;
import com.melbebex.wyy_ov.utils.PhoneUtil;
import com.melbebex.wyy_ov.utils.StringUtils;
import com.melbebex.wyy_ov.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单-订单详情
 *
 */
public class MyOrderDetailsActivity extends BaseActivity {
    private Toolbar toolbar;
    /**
     * Set once in onCreate and never replaced; initViews, the item click handler, cancle and pay
     * all read it.
     */
    private MyOrderBean order;
    private TextView orderNumberText,userNameText, userTelText, addressText,
            countText, totalText, storeTelText,orderStateText,orderTimeText;
    private CircleImageView storeImage;
    private TextView storeNameText;
    private NoScrollListView orderDetailList;
    private OrderDetailAdapter adapter;
    private TextView cancelButton,payButton;
    /**
     * Holds the view last passed to call, because the permission result callback receives no view
     * and still needs the number to dial.
     */
    TextView currentPhoneView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The caller must supply a MyOrderBean under the key "myOrderBean", since initViews reads
        // it on the very next call.
        order = (MyOrderBean) getIntent().getExtras().get("myOrderBean");

        // initViews also calls setContentView, so toolbar is only found after this call, and the
        // action bar setup below depends on that order.
        initViews();

        //设置标题栏
        setSupportActionBar(toolbar);
        // Shows the up arrow, which onOptionsItemSelected handles as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);



        // The adapter gets both the line items and the whole order; the item click handler indexes
        // the same getOrderDetail() list, so row positions line up.
        adapter = new OrderDetailAdapter(this,order.getOrderDetail(), order);
        orderDetailList.setAdapter(adapter);
        adapter.notifyDataSetChanged();


    }


    /**
     * Inflates the layout, finds every view, then fills them from order in the same pass.
     */
    private void initViews() {
        setContentView(R.layout.activity_my_order_details);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        orderNumberText = (TextView) findViewById(R.id.tv_ordrNumber);
        userNameText = (TextView) findViewById(R.id.tv_userName);
        userTelText = (TextView) findViewById(R.id.tv_userTel);
        addressText = (TextView) findViewById(R.id.tv_address);
        storeImage = (CircleImageView) findViewById(R.id.iv_store_img);
        storeNameText = (TextView) findViewById(R.id.tv_store_name);
        orderDetailList = (NoScrollListView) findViewById(R.id.lv_order_details);
        countText = (TextView) findViewById(R.id.tv_count);
        totalText = (TextView) findViewById(R.id.tv_total);
        storeTelText = (TextView) findViewById(R.id.bt_tel);
        orderStateText = (TextView) findViewById(R.id.tv_orderState);
        orderTimeText = (TextView) findViewById(R.id.tv_order_time);
        cancelButton = (Button) findViewById(R.id.bt_cancel);

        //订单信息
        orderNumberText.setText(""+order.getOrderNumber());
        // Prefixing "" turns the value into text, so a null value shows as the word "null" rather
        // than throwing.
        orderTimeText.setText(""+order.getTime());
        payButton = (Button) findViewById(R.id.bt_pay);

        //商店信息
        ImageLoader.loadImage(order.getStoreHeadPhoto(), storeImage, this);
        storeNameText.setText(""+order.getStoreName());

        userNameText.setText(""+order.getContact());

        //商品信息
        countText.setText(""+order.getTotal());
        // States 1 and 6 show both buttons, states 2 to 5 hide both, and every other value shows
        // cancel only; for example state 7 falls to the final branch, and cancle sends it to
        // /DeleteOrder.
        if(order.getOrderState()==1){
            orderStateText.setText("");
            cancelButton.setVisibility(View.VISIBLE);
            payButton.setVisibility(View.VISIBLE);
        }else if(order.getOrderState()==2){
            orderStateText.setText("");
            cancelButton.setVisibility(View.GONE);
            payButton.setVisibility(View.GONE);
        }else if(order.getOrderState()==3){
            orderStateText.setText("");
            cancelButton.setVisibility(View.GONE);
            payButton.setVisibility(View.GONE);
        }else if(order.getOrderState()==4){
            orderStateText.setText("");
            cancelButton.setVisibility(View.GONE);
            payButton.setVisibility(View.GONE);
        }else if(order.getOrderState()==5){
            orderStateText.setText("");
            cancelButton.setVisibility(View.GONE);
            payButton.setVisibility(View.GONE);
        }else if(order.getOrderState()==6){
            orderStateText.setText("");
            cancelButton.setVisibility(View.VISIBLE);
            payButton.setVisibility(View.VISIBLE);
            // In state 6 the pay button is relabelled, and pay routes this state to
            // SubmitCommentsActivity instead of PayActivity.
            payButton.setText("");

        }else{
            orderStateText.setText("");
            cancelButton.setVisibility(View.VISIBLE);
            payButton.setVisibility(View.GONE);
        }
        //聯係方式
        userTelText.setText(order.getCustomerTel());
        addressText.setText(order.getAddress());
        storeTelText.setText(""+order.getStoreTel());
        //总计
        totalText.setText(NumberFormatUtils.parseToTwoDecimals(order.getTotalPrice()) + "");
        // The position indexes order.getOrderDetail(), the same list the adapter was built from,
        // and the store ID comes from the order rather than from the line item.
        orderDetailList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(MyOrderDetailsActivity.this,
                        GoodsDetailActivity.class);
                intent.putExtra("storeId",String.valueOf(order.getStoreID()));
                //goodsid
                intent.putExtra("goodsId",String.valueOf(order.getOrderDetail().get(position).getGoodsID()));
                intent.putExtra("goodsName",String.valueOf(order.getOrderDetail().get(position).getGoodsName()));
                intent.putExtra("price",String.valueOf(order.getOrderDetail().get(position).getPrice()));
                startActivity(intent);
            }
        });
    }

    /**
     * Does nothing when the tapped view's text is empty. From API 23 the CALL_PHONE permission is
     * checked at runtime and requested if missing, and the dialog is shown later from
     * onRequestPermissionsResult; on older versions the dialog opens directly.
     */
    public void call(View view) {

        currentPhoneView = (TextView)view;


        if(!StringUtils.isEmpty(currentPhoneView.getText().toString())) {
            // 在API23的版本下，检查运行时权限是否赋予
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    // Request code 123 must match the check in onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(this, new String[]{
                                     Manifest.permission.CALL_PHONE}, 123);
                } else {
                    PhoneUtil.showCallDialog(this,currentPhoneView.getText().toString());
                }
            } else {
                PhoneUtil.showCallDialog(this,currentPhoneView.getText().toString());
            }
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 123) {
            // grantResults can be empty if the request is interrupted, hence the length check
            // before index 0.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                PhoneUtil.showCallDialog(this,currentPhoneView.getText().toString());
            } else {
                Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sends only the order ID, as a string. State 1 is cancelled through /CancelOrder, states 6
     * and 7 are removed through /DeleteOrder, and any other state sends nothing.
     */
    public void cancle(View view){

        CommentBean condition = new CommentBean();
        condition.setID(order.getID()+"");

        XUtilsHttpService client = new XUtilsHttpService();
       if(order.getOrderState()==1) {

           client.postJson(this, "/CancelOrder", condition, "正在取消,请稍候!", new RequestCallback() {
               @Override
               public void onSuccess(String result) {
                   ToastUtils.showToast(MyOrderDetailsActivity.this, "");
                   Intent intent=new  Intent();
                   intent.putExtra("OrderID",order.getID());
                   // Both branches return result code 1234 with the order's ID under "OrderID", so
                   // the launching screen can tell which order went away.
                   setResult(1234,intent);
                   finish();
               }

               @Override
               public void onError(String message) {
                   ToastUtils.showToast(MyOrderDetailsActivity.this, "");
               }
           });
       }else if(order.getOrderState() ==6 || order.getOrderState()==7){

           client.postJson(this, "/DeleteOrder", condition, "正在取消,请稍候!", new RequestCallback() {
               @Override
               public void onSuccess(String result) {
                   ToastUtils.showToast(MyOrderDetailsActivity.this, "");
                   Intent intent=new  Intent();
                   intent.putExtra("OrderID",order.getID());
                   setResult(1234,intent);
                   finish();
               }

               @Override
               public void onError(String message) {
                   ToastUtils.showToast(MyOrderDetailsActivity.this, "");
               }
           });
       }


    }
    /**
     * State 1 opens PayActivity, state 6 opens the comment screen, and any other state does
     * nothing.
     */
    public void  pay(View v){

        if(order.getOrderState()==1) {
            XUtilsHttpService client = new XUtilsHttpService();
            // A one-element list is serialised, so PayActivity receives a JSON array holding a
            // single SubmitOrderBean.
            List list = new ArrayList();
            SubmitOrderBean bean = new SubmitOrderBean();
            int paymentWay = order.getPaymentWay();
            // The amount is sent as the double's string form, so a total of 12.5 becomes "12.5".
            double price = Double.valueOf(order.getTotalPrice());
            bean.setAmount(price+"");
            bean.setID(order.getID());
            bean.setOrderNumber(order.getOrderNumber());
            list.add(bean);
            //跳转到支付页面
            Intent intent = new Intent(MyOrderDetailsActivity.this, PayActivity.class);
            intent.putExtra("paymentWay", paymentWay);
            intent.putExtra("total", price);
            intent.putExtra("SubmitOrderBeans",new Gson().toJson(list));
            // finish() only schedules this screen's teardown, so startActivity still runs, and
            // going back from the next screen skips this one.
            finish();
            startActivity(intent);
        }else if (order.getOrderState()==6) {
            //跳转到商品评论界面  SubmitCommentsActivity
            Intent intent = new Intent(MyOrderDetailsActivity.this, SubmitCommentsActivity.class);
            intent.putExtra("StoreID", order.getStoreID());
            finish();
            startActivity(intent);
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any menu, so the toolbar shows no items and only the up
        // arrow is handled.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen directly, and every key, back included, returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }
}
