/*
 * Shows one shop item's details: a photo slider, price, delivery, sales, store info and a call
 * button. onCreate reads the store, goods, name and price extras and builds the request. It then
 * posts to "/GoodsDetail", and the first element of the returned JSON list fills the views and the
 * slider. The add-to-cart and buy buttons are gated by user type and permissions: add-to-cart
 * opens a bottom dialog whose picker count is posted to "/AddShoppingCart", and buy starts
 * SubmitOrderActivity. The toolbar "more" menu opens a popup list that navigates to the home,
 * cart, order and collect screens.
 */
package com.melbebex.wyy_ov.ui.onlishop;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.ListPopupWindow;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.lightsky.infiniteindicator.InfiniteIndicatorLayout;
import cn.lightsky.infiniteindicator.slideview.BaseSliderView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.base.BaseActivity;
import com.melbebex.wyy_ov.base.IntStringPair;
import com.melbebex.wyy_ov.callback.HttpService;
import com.melbebex.wyy_ov.callback.RequestCallback;
import com.melbebex.wyy_ov.config.UrlConfig;
import com.melbebex.wyy_ov.data.bean.CommonDataBean;
import com.melbebex.wyy_ov.data.bean.GoodsDetailBean;
import com.melbebex.wyy_ov.data.bean.MyCartBean;
import com.melbebex.wyy_ov.data.bean.PermissionsBean;
import com.melbebex.wyy_ov.http.impl.XUtilsHttpService;
import com.melbebex.wyy_ov.ui.view.Picker;
import com.melbebex.wyy_ov.ui.zoomimage.ZoomImageActivity;
import com.melbebex.wyy_ov.utils.NumberFormatUtils;
import com.melbebex.wyy_ov.utils.PhoneUtil;
import com.melbebex.wyy_ov.utils.StringUtils;
import com.melbebex.wyy_ov.utils.ToastUtils;
import elvidor.ma.utils.ScreenUtils;
import elvidor.ma.xui.BaseListAdapter;
import elvidor.ma.xui.PopViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for its own buttons and as the slider click listener, so every
 * clickable view routes back into onClick or onSliderClick here.
 */
public class GoodsDetailActivity extends BaseActivity implements View.OnClickListener,
        BaseSliderView.OnSliderClickListener {

    private InfiniteIndicatorLayout sliderLayout;
    private RelativeLayout loadingLayout;

    private TextView priceView;
    private Button addCartButton;
    private Button flashBuyButton;

    private TextView deliveryView;
    private TextView deliveryNoteView;
    private TextView salesView;
    private TextView goodsNoteView;
    private TextView storeCommentView;

    private TextView storeNameView;
    private TextView storeAddressView;

    private TextView timeView;
    private Button telButton;

    /**
     * Built in onCreate and used by both the detail load and the add-to-cart post.
     */
    private HttpService dataRequester;

    private String storeId;
    private String goodsId;
    /**
     * Request body for "/GoodsDetail": the goods ID parsed from the intent, the store ID string
     * and page 0.
     */
    private CommonDataBean requestBean;
    /**
     * Stays null until the detail request succeeds with a non-empty list, so call and goBuy do
     * nothing before then.
     */
    private GoodsDetailBean goodsDetail;

    /**
     * Set from the loaded detail in showGoodsDetail; initSlider and goBuy read it, and goBuy sends
     * the first photo's URL.
     */
    private List<GoodsDetailBean.Photos> photos;
    private List<View> photoViews;

    private MyCartBean cartBean;
    private Dialog cartDialog;
    /**
     * Photo URLs in slider order, handed to ZoomImageActivity so a slide's stored index selects
     * the matching entry.
     */
    ArrayList<String> photoUrls = new ArrayList<>();

    /**
     * Taken from the intent, not from the detail response, and used for the shown price and the
     * order extra.
     */
    private String price;
    private String goodsName;

    /**
     * Built once in initToolbar; onOptionsItemSelected only sizes, positions and shows it.
     */
    private ListPopupWindow popupWindow;

    /**
     * initViews runs before the extras are read, and the request is sent last, so every view field
     * exists when the response arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);
        initViews();
        initToolbar();

        storeId = getIntent().getStringExtra("storeId");
        goodsId = getIntent().getStringExtra("goodsId");
        goodsName = getIntent().getStringExtra("goodsName");
        price = getIntent().getStringExtra("price");

        requestBean = new CommonDataBean();
        // goodsId must be a numeric string; Integer.valueOf throws NumberFormatException on null
        // or non-numeric extras and the activity fails to start.
        requestBean.setID(Integer.valueOf(goodsId));
        requestBean.setStoreId(storeId);
        requestBean.setPage(0);

        dataRequester = new XUtilsHttpService();
        loadGoodsDetail();

        setBackEnabled(true);
    }

    /**
     * The popup rows are position-bound: the four icons added below must stay in the same order as
     * the cases in the click handler.
     */
    private void initToolbar() {
        popupWindow = new ListPopupWindow(this);
        BaseListAdapter<IntStringPair> baseListAdapter = new BaseListAdapter<IntStringPair>(this, R.layout.pop_item) {
            @Override
            public void convert(PopViewHolder holder, IntStringPair item, int position) {
                holder.setImageResource(R.id.pop_img, item.icon);
                holder.setText(R.id.pop_text, item.name);
            }
        };
        List<IntStringPair> list = new ArrayList<>();
        list.add(new IntStringPair(R.mipmap.home_insidepage, ""));
        list.add(new IntStringPair(R.mipmap.cart_insidepage, ""));
        list.add(new IntStringPair(R.mipmap.indent_insidepage, ""));
        list.add(new IntStringPair(R.mipmap.collect_insidepage, ""));
        baseListAdapter.setItems(list);
        popupWindow.setAdapter(baseListAdapter);
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stays null for any position outside 0 to 3, so the popup just closes without
                // navigating.
                Intent intent = null;
                switch (position) {
                    case 0:
                        intent = new Intent(getBaseContext(), OnlineShopActivity.class);
                        // Clearing to the top with SINGLE_TOP reuses an existing
                        // OnlineShopActivity instead of stacking a new one above this screen.
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        break;
                    case 1:
                        intent = new Intent(getBaseContext(), MyCartActivity.class);
                        break;
                    case 2:
                        intent = new Intent(getBaseContext(), MyOrderActivity.class);
                        break;
                    case 3:
                        intent = new Intent(getBaseContext(), MyCollectActivity.class);
                        break;
                }
                popupWindow.dismiss();
                if (intent != null) {
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.store_details, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The parent call still runs for every item, so other menu items such as back keep their
     * base-class handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menu_more) {
            popupWindow.setAnchorView(toolbar);
            // With a 1080 px wide screen the popup is 540 px wide and shifted 540 px right, so it
            // covers the right half below the toolbar.
            popupWindow.setWidth(ScreenUtils.getScreenWidth(this) / 2);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setHorizontalOffset(ScreenUtils.getScreenWidth(this) / 2);
            popupWindow.show();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Only the cart, buy, comment and call views get listeners; the rest are filled by
     * showGoodsDetail.
     */
    private void initViews() {

        sliderLayout = (InfiniteIndicatorLayout) findViewById(R.id.slider);
        loadingLayout = (RelativeLayout) findViewById(R.id.loading_lay);

        priceView = (TextView) findViewById(R.id.price);

        addCartButton = (Button) findViewById(R.id.add_gouwuche);
        flashBuyButton = (Button) findViewById(R.id.qianggou);

        deliveryView = (TextView) findViewById(R.id.delivery);
        deliveryNoteView = (TextView) findViewById(R.id.delivery_note);
        salesView = (TextView) findViewById(R.id.sales);
        goodsNoteView = (TextView) findViewById(R.id.goods_note);

        storeCommentView = (TextView) findViewById(R.id.store_comment);
        storeNameView = (TextView) findViewById(R.id.store_name);
        storeAddressView = (TextView) findViewById(R.id.store_address);
        timeView = (TextView) findViewById(R.id.time);
        telButton = (Button) findViewById(R.id.tel);

        addCartButton.setOnClickListener(this);
        flashBuyButton.setOnClickListener(this);
        storeCommentView.setOnClickListener(this);
        telButton.setOnClickListener(this);
    }

    /**
     * hasPermission is shared by both button branches but starts false on each click, since it is
     * a local.
     */
    @Override
    public void onClick(View v) {
        boolean hasPermission = false;
        if (v == addCartButton) {

            // User type 2 may act only if some permission entry's YKQX_GNMC matches; type 3 is
            // always refused with a toast; any other type goes straight through.
            if (getRoomInfo().getUserType() == 2) {
                for (PermissionsBean p : getPermissions()) {
                    if (p.getYKQX_GNMC().equals("")) {
                        hasPermission = true;
                        break;
                    }
                }
                if (hasPermission) {

                    showAddCartDialog();
                } else
                    ToastUtils.showToast(this, "您的权限不能进行此操作");
            } else if (getRoomInfo().getUserType() == 3) {
                ToastUtils.showToast(this, "您的权限不能进行此操作");
            } else {
                showAddCartDialog();
            }
        } else if (v == flashBuyButton) {
            if (getRoomInfo().getUserType() == 2) {
                for (PermissionsBean p : getPermissions()) {
                    if (p.getYKQX_GNMC().equals("")) {
                        hasPermission = true;
                        break;
                    }
                }
                if (hasPermission) {
                    goBuy();
                } else
                    ToastUtils.showToast(this, "您的权限不能进行此操作");
            } else if (getRoomInfo().getUserType() == 3) {
                ToastUtils.showToast(this, "您的权限不能进行此操作");
            } else {
                goBuy();
            }
        } else if (v == storeCommentView) {
            // storeId is parsed as an int for the comments screen, so it must be numeric here too.
            Intent intent = new Intent(this, CommentsActivity.class);
            intent.putExtra("", Integer.valueOf(storeId));
            startActivity(intent);

        } else if(v == telButton){
            call();
        }
    }

    /**
     * Does nothing until the detail has loaded a non-empty phone number.
     */
    public void call() {
        if (goodsDetail != null && !StringUtils.isEmpty(goodsDetail.getTel())) {
            // Runtime permission checks exist only from Android 6.0 (M); older versions grant
            // CALL_PHONE at install time and go straight to the dialog.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(GoodsDetailActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    // The request code 123 must match the one checked in
                    // onRequestPermissionsResult, where the dialog is shown once access is
                    // granted.
                    ActivityCompat.requestPermissions(GoodsDetailActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 123);

                } else {
                    PhoneUtil.showCallDialog(GoodsDetailActivity.this, goodsDetail.getTel());
                }
            } else {
                PhoneUtil.showCallDialog(GoodsDetailActivity.this, goodsDetail.getTel());
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grantResults array, which occurs when the request is interrupted, is treated
        // like a denial.
        if (requestCode == 123) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                PhoneUtil.showCallDialog(GoodsDetailActivity.this, goodsDetail.getTel());
            } else {
                Toast.makeText(GoodsDetailActivity.this, "", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Ignored until goodsDetail is loaded; the order screen gets buy_type 0, a fixed maxCount of
     * 999 and numeric IDs.
     */
    public void goBuy() {
        if (goodsDetail != null) {
            Intent intent = new Intent(GoodsDetailActivity.this, SubmitOrderActivity.class);
            intent.putExtra("buy_type", 0);
            // price must parse as a double; a missing or non-numeric extra throws here.
            intent.putExtra("price", Double.valueOf(price));
            intent.putExtra("storeId", Integer.valueOf(storeId));
            intent.putExtra("goodsName", goodsName);
            intent.putExtra("goodsId", Integer.valueOf(goodsId));
            intent.putExtra("storeName", goodsDetail.getStoreName());
            intent.putExtra("maxCount", 999);
            // The photo extra is optional and sent only when at least one photo exists.
            if (photos != null && !photos.isEmpty()) {
                intent.putExtra("photo", photos.get(0).getUrl());
            }
            startActivity(intent);
        }
    }

    /**
     * Both callbacks hide the loading overlay, so it never stays up after a response or an error.
     */
    private void loadGoodsDetail() {
        dataRequester.postJson(this, "/GoodsDetail", requestBean, "", new RequestCallback() {
            @Override
            public void onSuccess(String result) {
                loadingLayout.setVisibility(View.GONE);
                Log.d("", result);
                Gson gson = new Gson();
                // The response is expected to be a JSON array; only element 0 is used, and an
                // empty or null list shows a toast instead.
                List<GoodsDetailBean> list = gson.fromJson(result, new TypeToken<List<GoodsDetailBean>>() {
                }.getType());
                if (list != null && list.size() > 0) {
                    goodsDetail = list.get(0);
                    showGoodsDetail();
                } else {
                    ToastUtils.showToast(GoodsDetailActivity.this, "暂无商品信息");
                }
            }

            @Override
            public void onError(String result) {
                loadingLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Reads only goodsDetail, price and goodsName, so it is safe to call once the detail field is
     * set.
     */
    @SuppressLint("InflateParams")
    private void showGoodsDetail() {
        if (goodsDetail != null) {

            priceView.setText(NumberFormatUtils.parseToTwoDecimals(price) + "");

            // The delivery note is filled only when delivery is offered, as the amount followed by
            // the instructions.
            if(!goodsDetail.isIsDelivery()) {
                deliveryView.setText("");
                deliveryNoteView.setText("");
            }else {
                deliveryView.setText("");
                deliveryNoteView.setText(goodsDetail.getDeliveryAmount() + "" + goodsDetail.getDeliveryInstructions());

            }

            salesView.setText(goodsDetail.getSold() + "");
            goodsNoteView.setText(goodsDetail.getGoodsInstruction());

            storeNameView.setText(goodsDetail.getStoreName());
            storeAddressView.setText(goodsDetail.getAddress());
            // The time row is set only when both business date and time are non-empty; commas are
            // removed from each, and the two are joined by a space.
            if (!StringUtils.isEmpty(goodsDetail.getBusinessDate()) && !StringUtils.isEmpty(goodsDetail.getBusinessTime())) {
                timeView.setText(goodsDetail.getBusinessDate().replace(",", "") + " "
                        + goodsDetail.getBusinessTime().replace(",", ""));
            }
            telButton.setText(goodsDetail.getTel() + "");

            // The slider must run after photos is assigned, because initSlider reads that field.
            photoViews = new ArrayList<>();
            photos = goodsDetail.getGoodsPhotos();

            initSlider();
            sliderLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A real photo list gives one text slide per photo; an empty or missing list gives a single
     * placeholder slide.
     */
    private void initSlider() {

        if (photos != null && !photos.isEmpty()) {
            for (int i = 0; i < photos.size(); i++) {
                photoUrls.add(photos.get(i).getUrl());
                // Each slide loads the cached-URL prefix plus the photo path and falls back to the
                // empty or failure drawables.
                cn.lightsky.infiniteindicator.slideview.TextSliderView slider = new cn.lightsky.infiniteindicator.slideview.TextSliderView(this);
                slider
                        .description(goodsName)
                        .image(UrlConfig.getCachedUrl() + photos.get(i).getUrl())
                        .showImageResForEmpty(R.drawable.pic_none)
                        .showImageResForError(R.drawable.pic_load_fail)
                        .setScaleType(BaseSliderView.ScaleType.CenterCrop)
                        .setOnSliderClickListener(this);

                // remember the position so the click handler can open the right image
                if (slider.getBundle() != null) {
                    slider.getBundle().putInt("index", i);
                }

                sliderLayout.addSlider(slider);
            }

            sliderLayout.setIndicatorPosition(InfiniteIndicatorLayout.IndicatorPosition.Center_Bottom);
            // Auto scrolling starts only with two or more photos; a single photo turns infinite
            // looping off so it does not scroll onto itself.
            if (photos.size() > 1) {
                sliderLayout.startAutoScroll(10000);

            } else {
                sliderLayout.setInfinite(false);
            }
        } else {
            // The placeholder slide has no click listener and no index, so it never opens the zoom
            // screen.
            cn.lightsky.infiniteindicator.slideview.DefaultSliderView sliderView = new cn.lightsky.infiniteindicator.slideview.DefaultSliderView(this);
            sliderView
                    .image(R.drawable.pic_none)
                    .setScaleType(BaseSliderView.ScaleType.CenterCrop);
            sliderLayout.addSlider(sliderView);
            sliderLayout.setInfinite(false);
        }
    }


    /**
     * Builds a one-line cart for this store and goods and posts it; the second setCount call sets
     * the final quantity to buyCount.
     */
    private void addToCart(int buyCount) {

        cartBean = new MyCartBean();
        cartBean.setCustomerID(getRoomInfo().getWYKHDA_ZJ());
        cartBean.setStoreID(Integer.valueOf(storeId));
        List<MyCartBean.ShoppingCartDetail> details = new ArrayList<>();
        // ShoppingCartDetail is an inner class, so it must be created through an existing
        // MyCartBean instance.
        MyCartBean.ShoppingCartDetail detail = cartBean.new ShoppingCartDetail();
        detail.setCount(1);
        detail.setGoodsID(Integer.valueOf(goodsId));
        detail.setStoreID(Integer.valueOf(storeId));
        detail.setCount(buyCount);
        details.add(detail);
        cartBean.setShoppingCartDetail(details);
        // On success the dialog is dismissed so it does not stay open over the detail screen.
        dataRequester.postJson(this, "/AddShoppingCart", cartBean, "", new RequestCallback() {
            @Override
            public void onSuccess(String result) {
                ToastUtils.showToast(GoodsDetailActivity.this, "");
                if (cartDialog != null || cartDialog.isShowing()) {
                    cartDialog.dismiss();
                }
            }

            @Override
            public void onError(String result) {
                ToastUtils.showToast(GoodsDetailActivity.this, "");
            }
        });

    }

    /**
     * Shared between the picker listener and the add button; it is reset to 1 every time the
     * dialog opens.
     */
    int selectedCount = 1;
    private void showAddCartDialog() {
        cartDialog = new Dialog(this, R.style.dialog);
        // Back closes the dialog and consumes the key, so it never reaches the activity and closes
        // the page.
        cartDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean flag = false;
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        dialog.dismiss();
                        flag = true;
                        break;
                    default:
                        break;
                }
                return flag;
            }
        });
        cartDialog.setCanceledOnTouchOutside(true);
        // The window content is set after show(), so the layout views are looked up through the
        // window rather than the dialog.
        cartDialog.show();
        Window window = cartDialog.getWindow();
        window.setContentView(R.layout.pop_add_cart);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.mystyle); // 添加动画
        Picker picker = (Picker)window.findViewById(R.id.picker);
        selectedCount = 1;
        List<String> data = new ArrayList<>();
        // Picker choices are "1" to "10", so the cart count is always between 1 and 10.
        for (int i = 1; i < 11; i++) {
            data.add(String.valueOf(i));
        }
        // Choosing "3" stores 3, and pressing the add button then calls addToCart(3).
        picker.setOnSelectListener(new Picker.OnSelectListener() {
            @Override
            public void onSelect(String s) {
                selectedCount = Integer.valueOf(s);
            }
        });
        picker.setData(data);
        // Selecting index 0 matches the reset value of 1, so an untouched picker adds one item.
        picker.setSelected(0);

        window.findViewById(R.id.add_shopcar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addToCart(selectedCount);
            }
        });

        // The dialog width is forced to the full display width so the bottom sheet spans the
        // screen.
        Display display = this.getWindowManager().getDefaultDisplay();
        android.view.WindowManager.LayoutParams lp = cartDialog.getWindow().getAttributes();
        lp.width = display.getWidth(); // 设置宽度
        window.setAttributes(lp);
    }

    /**
     * Opens the zoom screen with every photo URL and the clicked slide's stored index as the start
     * position.
     */
    @Override
    public void onSliderClick(BaseSliderView sliderView) {
        Intent i = new Intent(GoodsDetailActivity.this, ZoomImageActivity.class);
        i.putExtra("position", sliderView.getBundle().getInt("index"));
        i.putStringArrayListExtra("img", photoUrls);
        startActivity(i);
    }

}
