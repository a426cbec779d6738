/*
 * Home screen of the online shop. It finds the category tiles and the more-stores link, registers
 * this activity as their click listener, then posts a CommonDataBean to /StoreList for page 0. The
 * project ID comes from getRoomInfo().getXMBS(). The JSON reply is parsed into stores, and both
 * the row adapter and the row click handler read that list, so tapping row n opens
 * StoreDetailsActivity with stores.get(n). Tiles open AroundMallActivity with a "category" extra,
 * or the group-buy and promotion screens with a "Type" extra, and the options menu leads to
 * favourites, orders and cart. initViews must run before initToolbar, which calls methods on the
 * views it found.
 */
package com.melbebex.wyy_ov.ui.onlishop;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.base.BaseActivity;
import com.melbebex.wyy_ov.data.bean.CommonDataBean;
import com.melbebex.wyy_ov.data.bean.StoreBean;
import com.melbebex.wyy_ov.callback.RequestCallback;
import com.melbebex.wyy_ov.http.impl.XUtilsHttpService;
import elvidor.ma.xui.NoScrollListView;
import com.melbebex.wyy_ov.utils.CommonAdapter;
import com.melbebex.wyy_ov.utils.CommonViewHolder;
import com.melbebex.wyy_ov.utils.StringUtils;

import java.util.List;

/**
 * 在线商城主页面
 *
 */
public class OnlineShopActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Each tile is registered in initToolbar with this activity as its click listener, and onClick
     * tells them apart by view ID.
     */
    private LinearLayout groupBuyLayout;
    private LinearLayout promotionLayout;
    private LinearLayout cateringLayout;
    private LinearLayout fruitLayout;
    private LinearLayout meatLayout;
    private LinearLayout snacksLayout;
    private LinearLayout supermarketLayout;
    private LinearLayout housekeepingLayout;
    private LinearLayout carwashingLayout;
    private LinearLayout moreLayout;
    private NoScrollListView onlineList;
    private TextView moreStoreText;
    private CommonDataBean commonData;
    private ScrollView scrollView;
    /**
     * Replaced as a whole on each successful /StoreList reply; the click handler reads it when the
     * click happens, not when the adapter was built.
     */
    protected List<StoreBean> stores;
    XUtilsHttpService client;
    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_online_shop);
        initViews();

        setBackEnabled(true);
        initToolbar();
        client = new XUtilsHttpService();
        commonData = new CommonDataBean();
        // commonData must exist and carry the project ID before loadStores posts it.
        commonData.setYXDID(getRoomInfo().getXMBS());
        client = new XUtilsHttpService();
        loadStores();
    }

    /**
     * Resets the page to 0 on every call, so only the first page of stores is ever requested here.
     */
    private void loadStores() {
        commonData.setPage(0);
        client.postJson(this, "/StoreList", commonData, "",
                new RequestCallback() {

                    @Override
                    public void onSuccess(String result) {

                        // Gson returns null for a "null" body, which the next check covers along
                        // with an empty array.
                        stores = new Gson().fromJson(result, new TypeToken<List<StoreBean>>(){}.getType());

                        // When the reply is null or empty, no adapter or click listener is set, so
                        // the list keeps whatever it showed before.
                        if(stores!=null&&stores.size()>0){
                            CommonAdapter<StoreBean> adapter = new CommonAdapter<StoreBean>(
                                    OnlineShopActivity.this, stores, R.layout.onlinemall_list_item) {

                                @Override
                                public void bindItemView(CommonViewHolder holder, StoreBean bean) {
                                    holder.setText(R.id.show_name, StringUtils.nullToEmpty(bean.getStoreName()));
                                    // All commas are removed, so a value of "Mon,Tue" displays as
                                    // "MonTue"; the same applies to the business time below.
                                    holder.setText(R.id.week, StringUtils.nullToEmpty(bean.getBusinessDate()).replace(",", ""));
                                    holder.setText(R.id.time, StringUtils.nullToEmpty(bean.getBusinessTime()).replace(",", ""));
                                    // Empty delivery instructions get fixed text; otherwise the
                                    // value is shown with null mapped to empty.
                                    if(StringUtils.isEmpty( bean.getDeliveryInstructions())){
                                        holder.setText(R.id.tv_DeliveryInstructions, "");
                                    }else{
                                        holder.setText(R.id.tv_DeliveryInstructions, StringUtils.nullToEmpty(""+bean.getDeliveryInstructions()));
                                    }
                                    holder.setText(R.id.tv_DeliveryAmount,""+bean.getDeliveryAmount());
                                    holder.loadImage(R.id.iv_shop_img, bean.getHeadPhoto());

                                    // Both branches set an image, so each row's delivery icon
                                    // always matches its own store.
                                    if(bean.isIsDelivery()==true){
                                        holder.setImageResource(R.id.iv_isDelivery,R.drawable.label_song);

                                    }else {
                                        holder.setImageResource(R.id.iv_isDelivery,R.drawable.alpha);

                                    }
                                }

                            };

                            // The position indexes stores, the same list the adapter was given, so
                            // row and store line up.
                            onlineList.setOnItemClickListener(new AdapterView.OnItemClickListener(){

                                @Override
                                public void onItemClick(AdapterView<?> parent, View view,
                                                        int position, long id) {
                                    Intent intent = new Intent(OnlineShopActivity.this, StoreDetailsActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("data", stores.get(position));
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }
                            });
                            onlineList.setAdapter(adapter);
                        }


                    }


                    // Errors are ignored, and the list stays as it was.
                    @Override
                    public void onError(String message) {

                    }
                });
    }

    /**
     * Only looks up views; listeners are attached separately in initToolbar.
     */
    private void initViews(){
        scrollView = (ScrollView) findViewById(R.id.scrollview);
        groupBuyLayout = (LinearLayout) findViewById(R.id.group_buy);
        promotionLayout = (LinearLayout) findViewById(R.id.promotion);
        cateringLayout = (LinearLayout) findViewById(R.id.catering);
        fruitLayout = (LinearLayout) findViewById(R.id.fruit);
        meatLayout = (LinearLayout) findViewById(R.id.meat);
        snacksLayout = (LinearLayout) findViewById(R.id.snacks);
        supermarketLayout = (LinearLayout) findViewById(R.id.supermarket);
        housekeepingLayout = (LinearLayout) findViewById(R.id.housekeeping);
        carwashingLayout = (LinearLayout) findViewById(R.id.carwashing);
        moreLayout = (LinearLayout) findViewById(R.id.more);
        moreStoreText = (TextView)findViewById(R.id.more_store);
        onlineList = (NoScrollListView) findViewById(R.id.online_list);
        // Keeps the list from taking focus inside the ScrollView when it is filled.
        onlineList.setFocusable(false);
    }

    /**
     * Despite the name, this only wires click listeners for the tiles and the more-stores link to
     * onClick.
     */
    public void initToolbar() {
        groupBuyLayout.setOnClickListener(this);
        promotionLayout.setOnClickListener(this);
        cateringLayout.setOnClickListener(this);
        fruitLayout.setOnClickListener(this);
        meatLayout.setOnClickListener(this);
        snacksLayout.setOnClickListener(this);
        supermarketLayout.setOnClickListener(this);
        housekeepingLayout.setOnClickListener(this);
        carwashingLayout.setOnClickListener(this);
        moreLayout.setOnClickListener(this);
        moreStoreText.setOnClickListener(this);


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // The inflated items are the favourites, orders and cart entries handled in
        // onOptionsItemSelected.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menu_collect) {
            Intent intent = new Intent(OnlineShopActivity.this,
                    MyCollectActivity.class);
            startActivity(intent);
        } else if (id == R.id.menu_indent) {
            Intent intent = new Intent(OnlineShopActivity.this,
                    MyOrderActivity.class);
            startActivity(intent);
        } else if (id == R.id.menu_cart) {
            Intent intent = new Intent(OnlineShopActivity.this,
                    MyCartActivity.class);
            startActivity(intent);
        }
        // Every item, matched or not, is also passed on to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Built once per click and shared by the category branches. Group-buy and promotion use
        // their own intents, and the car-washing and more tiles start nothing.
        Intent mallIntent = new Intent(OnlineShopActivity.this, AroundMallActivity.class);

        if (id == R.id.group_buy) {
            Intent groupBuyIntent = new Intent(OnlineShopActivity.this, GroupBuyActivity.class);
            // Group-buy sends Type 1 and promotion sends Type 2 to their screens.
            groupBuyIntent.putExtra("Type",1);
            startActivity(groupBuyIntent);
        } else if (id == R.id.promotion) {
            Intent promotionIntent = new Intent(OnlineShopActivity.this, PromotionActivity.class);
            promotionIntent.putExtra("Type",2);
            startActivity(promotionIntent);
        } else if (id == R.id.catering) {
            // Each category branch puts a "category" extra on the shared intent and starts
            // AroundMallActivity.
            mallIntent.putExtra("category", "");
            startActivity(mallIntent);
        } else if (id == R.id.fruit) {
            mallIntent.putExtra("category", "");
            startActivity(mallIntent);
        } else if (id == R.id.meat) {
            mallIntent.putExtra("category", "");
            startActivity(mallIntent);
        } else if (id == R.id.snacks) {
            mallIntent.putExtra("category", "");
            startActivity(mallIntent);
        } else if (id == R.id.supermarket) {
            mallIntent.putExtra("category", "");
            startActivity(mallIntent);
        } else if (id == R.id.housekeeping) {
            mallIntent.putExtra("category", "");
            startActivity(mallIntent);
        } else if (id == R.id.carwashing) {

        } else if (id == R.id.more) {

        } else if (id == R.id.more_store) {
            // The more-stores link opens AroundMallActivity the same way as a category tile.
            mallIntent.putExtra("category", "");
            startActivity(mallIntent);
        }
    }
}
