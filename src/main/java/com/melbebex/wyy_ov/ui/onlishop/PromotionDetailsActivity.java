/*
 * Shows one group-buy promotion: a photo slider, prices, the promotion's time window, store
 * details and a list of the store's other goods. The two Serializable extras "goods" and
 * "groupBuyBean" and the JSON extra "json" are read in onCreate and kept in fields. Every later
 * handler (bindData, initSlider, goBuy, comments) reads those fields. initViews must run before
 * initSlider and bindData, because both write into the views it looks up. photoUrls links the
 * slider to onSliderClick, and clickedPhoneView carries the tapped number from call into the
 * permission callback.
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
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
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
import java.util.List;

import elvidor.ma.utils.ScreenUtils;
import elvidor.ma.xui.BaseListAdapter;
import elvidor.ma.xui.PopViewHolder;

/**
 * Listens for slider taps so that a photo slide can open the zoom viewer on the matching URL.
 */
public class PromotionDetailsActivity extends BaseActivity implements BaseSliderView.OnSliderClickListener {

    /**
     * Holds the parsed "json" extra. Only its first element is used, as detail.
     */
    private List<GroupBuyGoodDetailBean> detailList = new ArrayList<>();
    protected GroupBuyGoodDetailBean detail;
    private InfiniteIndicatorLayout sliderLayout;
    /**
     * Filled in slide order by initSlider, so slide i's "index" bundle value points at entry i
     * here.
     */
    ArrayList<String> photoUrls = new ArrayList<>();

    private TextView groupBuyPriceText, priceText, goBuyButton, deliveryInstructionsText, soldText, groupBuyTimeText,
            goodsInstructionText, storeNameText, addressText, businessHoursText, telText, storeCommentsText,
            deliveryText;
    private ImageView deliveryIcon;
    private NoScrollListView goodsListView;
    private CommonAdapter<GoodsList> goodsAdapter;
    /**
     * Store-level bean, used for store ID and name. bindData, goBuy and comments dereference it
     * without a null check.
     */
    private GroupBuyBean groupBuy;
    /**
     * The promoted item itself: group-buy price, original price, time window and remaining count.
     * initSlider, bindData and goBuy all read it.
     */
    private GroupBuyBean.GoodsList groupBuyGoods;
    private Toolbar toolbar;
    /**
     * Built once in initToolbar and only shown from onOptionsItemSelected, so initToolbar must run
     * first.
     */
    private ListPopupWindow moreMenu;
    private String goodsJson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs first because it calls setContentView and assigns every view field the later steps
        // write to.
        initViews();
        Bundle bundle = getIntent().getExtras();
        groupBuyGoods = (GroupBuyBean.GoodsList) bundle.get("goods");
        groupBuy = (GroupBuyBean) bundle.get("groupBuyBean");
        goodsJson = getIntent().getStringExtra("json");

        // Gson returns null for null input, and the server may send an empty array. The check
        // below covers both, leaving detail null.
        detailList = new Gson().fromJson(goodsJson,
                new TypeToken<List<GroupBuyGoodDetailBean>>() {
                }.getType());
        if (detailList != null && detailList.size() > 0) {
            detail = detailList.get(0);
            // Without a detail the slider gets no slides at all, not even the default image.
            initSlider();
        }

        // Runs whether or not detail parsed, so the "more" menu always works.
        initToolbar();

        if (detail != null) {
            bindData();
        }
    }

    /**
     * Builds the icon-only popup menu. Its row positions 0 to 3 are the cases of the click switch,
     * so adding or reordering rows here must be matched there.
     */
    private void initToolbar() {
        moreMenu = new ListPopupWindow(this);
        BaseListAdapter adapter = new BaseListAdapter<IntStringPair>(this, R.layout.pop_item) {
            @Override
            public void convert(PopViewHolder holder, IntStringPair item, int i) {
                holder.setImageResource(R.id.pop_img, item.icon);
                holder.setText(R.id.pop_text, item.name);
            }
        };
        List<IntStringPair> list = new ArrayList<>();
        // Labels are empty strings, so only the icon shows on each row.
        list.add(new IntStringPair(R.mipmap.home_default, ""));
        list.add(new IntStringPair(R.mipmap.cart_insidepage, ""));
        list.add(new IntStringPair(R.mipmap.order_all, ""));
        list.add(new IntStringPair(R.mipmap.collect_abolish, ""));

        adapter.setItems(list);
        moreMenu.setAdapter(adapter);
        moreMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent();
                switch (i) {
                    case 0:
                        intent.setClass(PromotionDetailsActivity.this, OnlineShopActivity.class);
                        break;
                    case 1:
                        intent.setClass(PromotionDetailsActivity.this, MyCartActivity.class);
                        break;
                    case 2:
                        intent.setClass(PromotionDetailsActivity.this, MyOrderActivity.class);
                        break;
                    case 3:
                        intent.setClass(PromotionDetailsActivity.this, MyCollectActivity.class);
                        break;
                }
                PromotionDetailsActivity.this.startActivity(intent);
                // Dismissed after startActivity so the popup does not stay over the toolbar when
                // the user returns.
                moreMenu.dismiss();
            }
        });
    }

    /**
     * Fills every view from detail (store and goods list) and groupBuyGoods (prices and time). The
     * caller guarantees detail is non-null, but groupBuyGoods and groupBuy are used unchecked.
     */
    private void bindData() {
        final List<GoodsList> goodsList = detail.getGoodsList();
        if (goodsList != null && !goodsList.isEmpty()) {
            // With a null or empty goods list the list view is left without an adapter and shows
            // nothing.
            goodsAdapter = new CommonAdapter<GoodsList>(this, goodsList, R.layout.goods_item) {
                @Override
                public void bindItemView(CommonViewHolder commonViewHolder, GoodsList item) {
                    commonViewHolder.setText(R.id.goods_name, StringUtils.nullToEmpty(item.getGoodsName()));
                    commonViewHolder.setText(R.id.goods_category, StringUtils.nullToEmpty(item.getGoodsType()));
                    commonViewHolder.setText(R.id.goods_price, "" + NumberFormatUtils.formatDoubleTwoDecimals(item.getGoodsPrice()) + "");
                    commonViewHolder.setText(R.id.sales, "" + StringUtils.nullToEmpty(item.getSold()));
                    commonViewHolder.loadImage(R.id.goods_img, item.getCoverPhoto());
                }
            };
            goodsListView.setAdapter(goodsAdapter);
            goodsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(PromotionDetailsActivity.this, GoodsDetailActivity.class);
                    intent.putExtra("storeId", String.valueOf(groupBuy.getID()));
                    // position indexes goodsList directly, which holds because the list view has
                    // no header.
                    intent.putExtra("goodsId", goodsList.get(position).getID());
                    intent.putExtra("goodsName", goodsList.get(position).getGoodsName());
                    intent.putExtra("price", goodsList.get(position).getGoodsPrice());
                    startActivity(intent);
                }
            });
            // Keeps the list from taking focus, so the outer scroll position is not pulled down to
            // it.
            goodsListView.setFocusable(false);
        }
        addressText.setText(StringUtils.nullToEmpty(detail.getAddress()));
        // Strips commas from the date and time parts and joins them with a space. A null part
        // becomes an empty string.
        businessHoursText.setText("" + StringUtils.nullToEmpty(detail.getBusinessDate()).replace(",", "") + " " + StringUtils.nullToEmpty(detail.getBusinessTime()).replace(",", ""));
        telText.setText("" + StringUtils.nullToEmpty(detail.getTel()));
        storeNameText.setText(StringUtils.nullToEmpty(detail.getStoreName()));
        goodsInstructionText.setText(StringUtils.nullToEmpty(detail.getGoodsInstruction()));
        // Delivery amount and instructions are run together with nothing between them.
        deliveryInstructionsText.setText(StringUtils.nullToEmpty(detail.getDeliveryAmount()) + "" + StringUtils.nullToEmpty(detail.getDeliveryInstructions()));
        // INVISIBLE rather than GONE keeps the layout space, so the neighbouring views do not
        // shift when delivery is off.
        if (!detail.isIsDelivery()) {
            deliveryIcon.setVisibility(View.INVISIBLE);
            deliveryText.setText("");
            deliveryInstructionsText.setVisibility(View.INVISIBLE);
        }
        String startTime = "";
        // A timestamp of 18 or more characters keeps characters 0 to 9 and 11 to 15, dropping the
        // separator at index 10 and the seconds. Anything shorter or null shows as empty.
        if (groupBuyGoods.getGroupBuyingStartTime() != null && groupBuyGoods.getGroupBuyingStartTime().length() > 17) {
            startTime = groupBuyGoods.getGroupBuyingStartTime().substring(0, 10) + " " + groupBuyGoods.getGroupBuyingStartTime().substring(11, 16);
        }
        String endTime = "";
        if (groupBuyGoods.getGroupBuyingEndTime() != null && groupBuyGoods.getGroupBuyingEndTime().length() > 17) {
            endTime = groupBuyGoods.getGroupBuyingEndTime().substring(0, 10) + " " + groupBuyGoods.getGroupBuyingEndTime().substring(11, 16);
        }
        groupBuyTimeText.setText(startTime + "" + endTime);

        // Both prices go through the two-decimal formatter. priceText is the struck-through
        // original price set up in initViews.
        groupBuyPriceText.setText("" + NumberFormatUtils.formatDoubleTwoDecimals(groupBuyGoods.getGroupBuyingPrice()));
        priceText.setText(NumberFormatUtils.formatDoubleTwoDecimals(groupBuyGoods.getGoodsPrice()) + "");
        groupBuyTimeText.setText(startTime + "" + endTime);
        soldText.setText("" + detail.getSold());
    }


    /**
     * Inflates the layout, installs the toolbar as action bar with an up arrow, and looks up every
     * view field once.
     */
    private void initViews() {
        setContentView(R.layout.activity_promotion_details);
        sliderLayout = (InfiniteIndicatorLayout) findViewById(R.id.slider);
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        groupBuyPriceText = (TextView) findViewById(R.id.tv_group_buy_price);
        priceText = (TextView) findViewById(R.id.tv_price);
        // strike through the original price
        priceText.getPaint().setFlags(priceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        goBuyButton = (TextView) findViewById(R.id.bt_go_buy);
        deliveryIcon = (ImageView) findViewById(R.id.iv_IsDelivery);
        deliveryText = (TextView) findViewById(R.id.tv_IsDelivery);
        deliveryInstructionsText = (TextView) findViewById(R.id.tv_DeliveryInstructions);
        soldText = (TextView) findViewById(R.id.tv_sold);
        groupBuyTimeText = (TextView) findViewById(R.id.groupbuy_time);
        goodsInstructionText = (TextView) findViewById(R.id.tv_GoodsInstruction);
        storeNameText = (TextView) findViewById(R.id.tv_store);
        addressText = (TextView) findViewById(R.id.tv_address);
        businessHoursText = (TextView) findViewById(R.id.tv_business_hours);
        telText = (TextView) findViewById(R.id.tv_tel);
        storeCommentsText = (TextView) findViewById(R.id.tv_store_comments);
        goodsListView = (NoScrollListView) findViewById(R.id.listView);
        // Set again in bindData after the adapter is attached.
        goodsListView.setFocusable(false);
    }

    /**
     * Adds one text slide per goods photo, or a single default slide when there are none. Only
     * photo slides get a click listener, so onSliderClick never sees the default slide.
     */
    private void initSlider() {
        if (detail.getGoodsPhotos() != null && !detail.getGoodsPhotos().isEmpty()) {
            for (int i = 0; i < detail.getGoodsPhotos().size(); i++) {
                photoUrls.add(detail.getGoodsPhotos().get(i).getUrl());
                cn.lightsky.infiniteindicator.slideview.TextSliderView sliderView = new cn.lightsky.infiniteindicator.slideview.TextSliderView(this);
                // The displayed image URL is the cached-URL prefix plus the photo path, while
                // photoUrls keeps the bare path.
                sliderView.description(groupBuyGoods.getGoodsName()).image(UrlConfig.getCachedUrl() + detail.getGoodsPhotos().get(i).getUrl()).
                        showImageResForEmpty(R.drawable.pic_none).showImageResForError(R.drawable.pic_load_fail).setScaleType(BaseSliderView.ScaleType.CenterCrop)
                        .setOnSliderClickListener(this);

                // The slide index is stored only if the slider exposes a bundle. onSliderClick
                // reads it back without a check.
                if (sliderView.getBundle() != null) {
                    sliderView.getBundle().putInt("index", i);
                }

                sliderLayout.addSlider(sliderView);
            }

            sliderLayout.setIndicatorPosition(InfiniteIndicatorLayout.IndicatorPosition.Center_Bottom);
            // Auto-scroll every 10000 ms only when there are two or more photos. A single photo
            // turns off infinite looping so it cannot be swiped past itself.
            if (detail.getGoodsPhotos().size() > 1) {
                sliderLayout.startAutoScroll(10000);
            } else {
                sliderLayout.setInfinite(false);
            }
        } else {
            cn.lightsky.infiniteindicator.slideview.DefaultSliderView defaultSlider = new cn.lightsky.infiniteindicator.slideview.DefaultSliderView(this);
            defaultSlider.image(R.drawable.img_default).setScaleType(BaseSliderView.ScaleType.CenterCrop);
            sliderLayout.addSlider(defaultSlider);
            sliderLayout.setInfinite(false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the auto-scroll started in initSlider while the screen is not visible.
        sliderLayout.stopAutoScroll();
    }


    /**
     * Opens order submission as buy type 2 at the group-buy price. maxCount is the promotion's
     * remaining count, which bounds the quantity on the next screen.
     */
    public void goBuy(View view) {
        Intent intent = new Intent(PromotionDetailsActivity.this, SubmitOrderActivity.class);
        intent.putExtra("buy_type", 2);
        intent.putExtra("price", groupBuyGoods.getGroupBuyingPrice());
        intent.putExtra("storeId", groupBuy.getID());
        intent.putExtra("goodsName", groupBuyGoods.getGoodsName());
        intent.putExtra("goodsId", groupBuyGoods.getID());
        intent.putExtra("storeName", groupBuy.getStoreName());
        intent.putExtra("maxCount", groupBuyGoods.getGroupBuyingRemainingCount());
        intent.putExtra("photo", groupBuyGoods.getCoverPhoto());
        startActivity(intent);
    }

    public void comments(View view) {
        Intent intent = new Intent(PromotionDetailsActivity.this, CommentsActivity.class);
        // Passes the store ID boxed as an Integer.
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
            moreMenu.setAnchorView(toolbar);
            // Popup width and horizontal offset are both half the screen width, so the popup
            // covers the right half. On a 1080 px wide screen it is 540 px wide and starts at x =
            // 540.
            moreMenu.setWidth(ScreenUtils.getScreenWidth(this) / 2);
            moreMenu.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            moreMenu.setHorizontalOffset(ScreenUtils.getScreenWidth(this) / 2);
            moreMenu.show();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        Intent intent = new Intent(this, ZoomImageActivity.class);
        // Opens the zoom viewer on the tapped slide's position within the full photoUrls list.
        intent.putExtra("position", slider.getBundle().getInt("index"));
        intent.putStringArrayListExtra("img", photoUrls);
        startActivity(intent);
    }

    /**
     * Remembered so onRequestPermissionsResult can dial the same number after the permission
     * dialog.
     */
    TextView clickedPhoneView;

    /**
     * Treats the tapped TextView's text as the phone number and does nothing when it is empty.
     * Below API 23 the call permission is granted at install time, so the dialog shows directly.
     */
    public void call(View view) {
        clickedPhoneView = (TextView) view;
        if (!StringUtils.isEmpty(clickedPhoneView.getText().toString())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    // Request code 123 must match the check in onRequestPermissionsResult. The
                    // call dialog is deferred to that callback.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 123);
                } else {
                    PhoneUtil.showCallDialog(this, clickedPhoneView.getText().toString());
                }
            } else {
                PhoneUtil.showCallDialog(this, clickedPhoneView.getText().toString());
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 123) {
            // grantResults is empty when the permission request is interrupted, so the length
            // check routes that case to the denial toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                PhoneUtil.showCallDialog(this, clickedPhoneView.getText().toString());
            } else {
                Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
