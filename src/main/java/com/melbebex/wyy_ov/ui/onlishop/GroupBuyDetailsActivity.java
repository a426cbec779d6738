/*
 * Shows one group-buy offer. It reads the offer and store objects and a JSON string from the
 * launching Intent, parses the JSON into detail beans, and uses the first bean to fill an image
 * carousel, the store and delivery fields, and a list of the store's other goods. onCreate must
 * run initData before parsing and initViews before showGoodsDetails, because parsing needs the
 * JSON string and the display code writes into the bound views. The toolbar's overflow item opens
 * a popup that links to the shop, cart, orders and collections screens. The public View-taking
 * methods start ordering, show comments or place a phone call, and the call path asks for
 * CALL_PHONE at runtime on Android 6.0 and later.
 */
package com.melbebex.wyy_ov.ui.onlishop;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.ListPopupWindow;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.lightsky.infiniteindicator.InfiniteIndicatorLayout;
import cn.lightsky.infiniteindicator.slideview.BaseSliderView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.base.BaseActivity;
import com.melbebex.wyy_ov.base.IntStringPair;
import com.melbebex.wyy_ov.config.UrlConfig;
import com.melbebex.wyy_ov.data.bean.GoodsList;
import com.melbebex.wyy_ov.data.bean.GroupBuyBean;
import com.melbebex.wyy_ov.data.bean.GroupBuyGoodDetailBean;
import elvidor.ma.xui.NoScrollListView;
import com.melbebex.wyy_ov.ui.zoomimage.ZoomImageActivity;
import com.melbebex.wyy_ov.utils.CommonAdapter;
import com.melbebex.wyy_ov.utils.CommonViewHolder;
import com.melbebex.wyy_ov.utils.NumberFormatUtils;
import com.melbebex.wyy_ov.utils.PhoneUtil;
import com.melbebex.wyy_ov.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import elvidor.ma.utils.ScreenUtils;
import elvidor.ma.xui.BaseListAdapter;
import elvidor.ma.xui.PopViewHolder;

/**
 * 团购详情
 */
public class GroupBuyDetailsActivity extends BaseActivity implements BaseSliderView.OnSliderClickListener {
    /**
     * Set by call() and read again in onRequestPermissionsResult, so the number on the pressed
     * button is still known after the permission dialog returns.
     */
    Button phoneButton;
    /**
     * 商品详情内容 via Json
     */
    protected GroupBuyGoodDetailBean goodDetail;
    /**
     * 团购商品数据
     */
    private GroupBuyBean.GoodsList groupBuyGoods;
    /**
     * 店铺基本信息
     */
    private GroupBuyBean groupBuy;
    /**
     * 商品详情数据
     */
    private List<GroupBuyGoodDetailBean> goodDetails = new ArrayList<>();
    /**
     * 图片轮播
     */
    private InfiniteIndicatorLayout slider;
    /**
     * 商品详情数据
     */
    private String json;
    /**
     * Holds the relative photo URLs in slider order, without the cached base prefix. The "index"
     * stored in each slide's bundle is a position in this list, and the whole list goes to
     * ZoomImageActivity.
     */
    private ArrayList<String> photoUrls = new ArrayList<>();
    private NoScrollListView goodsListView;
    /**
     * Created only when the detail bean has a non-empty goods list; otherwise the list view gets
     * no adapter.
     */
    private CommonAdapter<GoodsList> goodsAdapter;

    private TextView groupBuyPriceView, storeNameView, deliveryInstructionsView, storeCommentsView,
            groupBuyTimeView, soldCountView, remainingCountView, goodsCountView, addressView, businessHoursView, goodsInstructionView, priceView;
    private ImageView deliveryIcon;
    private TextView deliveryLabel;
    private Button telButton;
    private TextView goBuyButton;
    /**
     * Built in initToolbar during onCreate and only shown from onOptionsItemSelected, so it exists
     * before the menu item can be tapped.
     */
    private ListPopupWindow popupMenu;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come first, because the json field it fills is parsed a few lines below.
        initData();
        initViews();
        // The null check below covers a null parse result as well as an empty array.
        goodDetails = new Gson().fromJson(json, new TypeToken<List<GroupBuyGoodDetailBean>>() {
        }.getType());
        // Only the first element is used, and the slider is set up only when at least one element
        // exists; otherwise the carousel stays empty.
        if (goodDetails != null && goodDetails.size() > 0) {
            goodDetail = goodDetails.get(0);
            setupSlider();
        }

        initToolbar();
        // With no detail bean, every text view keeps its layout default.
        if (goodDetail != null) {
            showGoodsDetails();
        }
        setBackEnabled(true);
    }

    private HashMap<String, String> unusedMap = new HashMap<>();

    /**
     * 初始化标题栏菜单
     */
    private void initToolbar() {
        popupMenu = new ListPopupWindow(this);
        BaseListAdapter<IntStringPair> adapter = new BaseListAdapter<IntStringPair>(this, R.layout.pop_item) {

            @Override
            public void convert(PopViewHolder holder, IntStringPair intStringPair, int p) {

                holder.setImageResource(R.id.pop_img, intStringPair.icon);
                holder.setText(R.id.pop_text, intStringPair.name);
            }
        };
        List<IntStringPair> list = new ArrayList<>();
        // The position of each entry here is the index that the switch in onItemClick maps to a
        // target screen, so reordering this list changes the navigation.
        list.add(new IntStringPair(R.mipmap.home_default, ""));
        list.add(new IntStringPair(R.mipmap.cart_insidepage, ""));
        list.add(new IntStringPair(R.mipmap.order_all, ""));
        list.add(new IntStringPair(R.mipmap.collect_abolish, ""));
        adapter.setItems(list);
        popupMenu.setAdapter(adapter);

        popupMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent();
                switch (i) {
                    case 0:
                        intent.setClass(GroupBuyDetailsActivity.this, OnlineShopActivity.class);
                        break;
                    case 1:
                        intent.setClass(GroupBuyDetailsActivity.this, MyCartActivity.class);
                        break;
                    case 2:
                        intent.setClass(GroupBuyDetailsActivity.this, MyOrderActivity.class);
                        break;
                    case 3:
                        intent.setClass(GroupBuyDetailsActivity.this, MyCollectActivity.class);
                        break;
                }
                startActivity(intent);
                // Dismissing after the launch keeps the popup from still being open when the user
                // comes back to this screen.
                popupMenu.dismiss();
            }
        });
    }

    /**
     * 显示商品详情
     */
    private void showGoodsDetails() {

        // Declared final so the anonymous click listener below can index into it with the clicked
        // position.
        final List<GoodsList> goodsList = goodDetail.getGoodsList();
        if (goodsList != null && !goodsList.isEmpty()) {
            goodsAdapter = new CommonAdapter<GoodsList>(this, goodsList, R.layout.goods_item) {

                @Override
                public void bindItemView(CommonViewHolder holder, GoodsList item) {
                    holder.setText(R.id.goods_name, StringUtils.nullToEmpty(item.getGoodsName()));
                    holder.setText(R.id.goods_category, StringUtils.nullToEmpty(item.getGoodsType()));
                    holder.setText(R.id.goods_price, "" + NumberFormatUtils.formatDoubleTwoDecimals(item.getGoodsPrice()) + "");
                    holder.setText(R.id.sales, "" + StringUtils.nullToEmpty(item.getSold()));
                    holder.loadImage(R.id.goods_img, item.getCoverPhoto());
                }
            };
            goodsListView.setAdapter(goodsAdapter);
            goodsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(GroupBuyDetailsActivity.this, GoodsDetailActivity.class);
                    // The store ID comes from the groupBuyBean extra and is sent as a String by
                    // concatenating it with an empty string.
                    intent.putExtra("storeId", groupBuy.getID() + "");
                    intent.putExtra("goodsId", goodsList.get(position).getID());
                    intent.putExtra("goodsName", goodsList.get(position).getGoodsName());
                    intent.putExtra("price", goodsList.get(position).getGoodsPrice());
                    startActivity(intent);
                }
            });
            goodsListView.setFocusable(false);
        }
        addressView.setText(StringUtils.nullToEmpty(goodDetail.getAddress()));
        // Commas are stripped from both parts, which are then joined with a space. For example, a
        // date "Mon,Tue" and a time "09:00,18:00" become "MonTue 09:00 18:00".
        businessHoursView.setText(StringUtils.nullToEmpty(goodDetail.getBusinessDate()).replace(",", "") + " " +
                StringUtils.nullToEmpty(goodDetail.getBusinessTime()).replace(",", ""));
        // The text set here is the number that call() later dials.
        telButton.setText(goodDetail.getTel() + "");
        storeNameView.setText(StringUtils.nullToEmpty(goodDetail.getStoreName()));
        goodsInstructionView.setText(StringUtils.nullToEmpty(goodDetail.getGoodsInstruction()));
        deliveryInstructionsView.setText(StringUtils.nullToEmpty(goodDetail.getDeliveryAmount()) + "" + StringUtils.nullToEmpty(goodDetail.getDeliveryInstructions()));

        // INVISIBLE rather than GONE hides the delivery icon and instructions but keeps their
        // space in the layout.
        if (!goodDetail.isIsDelivery()) {
            deliveryIcon.setVisibility(View.INVISIBLE);
            deliveryLabel.setText("");
            deliveryInstructionsView.setVisibility(View.INVISIBLE);
        }
        String start = "", end = "";
        // Only strings longer than 17 characters are formatted. Characters 0–9 give the date and
        // 11–15 give the hours and minutes, and the separator at position 10 is dropped, so
        // "yyyy-MM-ddTHH:mm:ss" becomes "yyyy-MM-dd HH:mm". Null or shorter values leave start as
        // "".
        if (groupBuyGoods.getGroupBuyingStartTime() != null && groupBuyGoods.getGroupBuyingStartTime().length() > 17) {
            start = groupBuyGoods.getGroupBuyingStartTime().substring(0, 10) + " " + groupBuyGoods.getGroupBuyingStartTime().substring(11, 16);
        }
        if (groupBuyGoods.getGroupBuyingEndTime() != null && groupBuyGoods.getGroupBuyingEndTime().length() > 17) {
            end = groupBuyGoods.getGroupBuyingEndTime().substring(0, 10) + " " + groupBuyGoods.getGroupBuyingEndTime().substring(11, 16);
        }
        // The start and end strings are joined with nothing between them.
        groupBuyTimeView.setText(start + "" + end);
        groupBuyPriceView.setText("" + NumberFormatUtils.formatDoubleTwoDecimals(groupBuyGoods.getGroupBuyingPrice()));
        // This is the regular price, shown struck through by the paint flag set in initViews.
        priceView.setText(NumberFormatUtils.formatDoubleTwoDecimals(groupBuyGoods.getGoodsPrice()) + "");
        soldCountView.setText("" + goodDetail.getSold());
        remainingCountView.setText(groupBuyGoods.getGroupBuyingRemainingCount() + "");
        goodsCountView.setText(groupBuyGoods.getGroupBuyingCount() + "");
    }

    /**
     * 初始化幻灯片
     */
    private void setupSlider() {

        // Each photo becomes one clickable slide whose image URL is the cached base URL plus the
        // photo's relative URL, while photoUrls keeps only the relative part.
        if (goodDetail.getGoodsPhotos() != null && !goodDetail.getGoodsPhotos().isEmpty()) {
            for (int i = 0; i < goodDetail.getGoodsPhotos().size(); i++) {
                photoUrls.add(goodDetail.getGoodsPhotos().get(i).getUrl());
                cn.lightsky.infiniteindicator.slideview.TextSliderView textSliderView = new cn.lightsky.infiniteindicator.slideview.TextSliderView(this);
                textSliderView.description(groupBuyGoods.getGoodsName())
                        .image(UrlConfig.getCachedUrl() + goodDetail.getGoodsPhotos().get(i).getUrl()).showImageResForEmpty(R.drawable.pic_none)
                        .showImageResForError(R.drawable.pic_load_fail)
                        .setScaleType(BaseSliderView.ScaleType.CenterCrop).setOnSliderClickListener(this);

                // Storing the loop index lets onSliderClick open the zoom screen at the photo that
                // was tapped.
                if (textSliderView.getBundle() != null) {
                    textSliderView.getBundle().putInt("index", i);
                }
                slider.addSlider(textSliderView);
            }
            slider.setIndicatorPosition(InfiniteIndicatorLayout.IndicatorPosition.Center_Bottom);
            // Auto-scroll at a 10000 ms interval runs only with two or more photos. A single photo
            // turns off infinite looping so it does not wrap to itself.
            if (goodDetail.getGoodsPhotos().size() > 1) {
                slider.startAutoScroll(10000);
            } else {
                slider.setInfinite(false);
            }
        } else {
            // With no photos, one placeholder slide is shown. It has no click listener, and
            // photoUrls stays empty.
            cn.lightsky.infiniteindicator.slideview.DefaultSliderView defaultSlider = new cn.lightsky.infiniteindicator.slideview.DefaultSliderView(this);
            defaultSlider.image(R.drawable.img_default).setScaleType(BaseSliderView.ScaleType.CenterCrop);
            slider.addSlider(defaultSlider);
            slider.setInfinite(false);
        }
    }


    private void initViews() {
        // The layout must be set before any findViewById call below.
        setContentView(R.layout.activity_group_buy_details);
        slider = (InfiniteIndicatorLayout) findViewById(R.id.slider);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        groupBuyPriceView = (TextView) findViewById(R.id.tv_group_buy_price);
        priceView = (TextView) findViewById(R.id.tv_price);
        // OR-ing in the strike-through flag keeps the paint's existing flags, such as
        // anti-aliasing.
        priceView.getPaint().setFlags(priceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        goBuyButton = (TextView) findViewById(R.id.bt_go_buy);
        deliveryIcon = (ImageView) findViewById(R.id.iv_IsDelivery);
        deliveryLabel = (TextView) findViewById(R.id.tv_IsDelivery);
        deliveryInstructionsView = (TextView) findViewById(R.id.tv_DeliveryInstructions);
        soldCountView = (TextView) findViewById(R.id.tv_sold);
        remainingCountView = (TextView) findViewById(R.id.tv_GroupBuyingRemainingCount);
        goodsCountView = (TextView) findViewById(R.id.tv_goods_count);
        groupBuyTimeView = (TextView) findViewById(R.id.groupbuy_time);
        goodsInstructionView = (TextView) findViewById(R.id.tv_GoodsInstruction);
        storeNameView = (TextView) findViewById(R.id.tv_store);
        addressView = (TextView) findViewById(R.id.tv_address);
        businessHoursView = (TextView) findViewById(R.id.tv_business_hours);
        telButton = (Button) findViewById(R.id.tv_tel);
        storeCommentsView = (TextView) findViewById(R.id.tv_store_comments);
        goodsListView = (NoScrollListView) findViewById(R.id.listView);
        goodsListView.setFocusable(false);
    }

    private void initData() {
        // Expects the extras "goods" and "groupBuyBean" as serialized objects and "json" as a
        // string. showGoodsDetails, goBuy and comments all read the two objects.
        Bundle bundle = getIntent().getExtras();
        groupBuyGoods = (GroupBuyBean.GoodsList) bundle.get("goods");
        groupBuy = (GroupBuyBean) bundle.get("groupBuyBean");

        json = getIntent().getStringExtra("json");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the carousel timer while the screen is not in the foreground.
        slider.stopAutoScroll();
    }

    /**
     * 参团
     */
    public void goBuy(View view) {
        // Sends buy_type 1 together with the group-buying price, not the regular price, and passes
        // the remaining group-buy count as maxCount.
        Intent intent = new Intent(this, SubmitOrderActivity.class);
        intent.putExtra("buy_type", 1);
        intent.putExtra("price", groupBuyGoods.getGroupBuyingPrice());
        intent.putExtra("storeId", groupBuy.getID());
        intent.putExtra("goodsName", groupBuyGoods.getGoodsName());
        intent.putExtra("goodsId", groupBuyGoods.getID());
        intent.putExtra("storeName", groupBuy.getStoreName());
        intent.putExtra("maxCount", groupBuyGoods.getGroupBuyingRemainingCount());
        intent.putExtra("photo", groupBuyGoods.getCoverPhoto());
        startActivity(intent);
    }

    /**
     * 查看评论
     */
    public void comments(View view) {
        Intent intent = new Intent(this, CommentsActivity.class);
        intent.putExtra("", Integer.valueOf(groupBuy.getID()));
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.group_buy_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_more) {

            // The popup is anchored to the toolbar and is half the screen wide, shifted right by
            // half the screen width. On a 1080 px wide screen it is 540 px wide with a 540 px
            // offset, so it fills the right half.
            popupMenu.setAnchorView(toolbar);
            popupMenu.setWidth(ScreenUtils.getScreenWidth(this) / 2);
            popupMenu.setHeight(ListPopupWindow.WRAP_CONTENT);
            popupMenu.setHorizontalOffset(ScreenUtils.getScreenWidth(this) / 2);
            popupMenu.show();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        Intent intent = new Intent(this, ZoomImageActivity.class);
        // The index read here is the one stored in setupSlider, so it is a position in photoUrls.
        intent.putExtra("position", slider.getBundle().getInt("index"));
        intent.putStringArrayListExtra("img", photoUrls);
        startActivity(intent);
    }

    public void call(View view) {
        phoneButton = (Button) view;
        // Nothing happens when the button text is empty. Request code 123 must match the check in
        // onRequestPermissionsResult.
        if (!StringUtils.isEmpty(phoneButton.getText().toString())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{
                            Manifest.permission.CALL_PHONE,}, 123);
                } else {
                    PhoneUtil.showCallDialog(this, phoneButton.getText().toString());
                }
            } else {
                PhoneUtil.showCallDialog(this, phoneButton.getText().toString());
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 123) {
            // Only one permission is requested, so only the first result is checked. An empty
            // result array, which a cancelled request can produce, counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                PhoneUtil.showCallDialog(this, phoneButton.getText().toString());
            } else {
                Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
