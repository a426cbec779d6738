/*
 * Home screen fragment that shows an advert slider, a notice line that rotates every five seconds,
 * a grid of shortcut icons and tiles that open other screens. onResume starts the advert and
 * notice requests through the base class's request(), and onSuccess routes each reply by its api
 * path: adverts go to setupSliders, and notice titles go into noticeTitles. A background thread
 * posts a message every five seconds, and scrollHandler uses it to show the next title on the main
 * thread. The icon grid and the "more" toggle share iconItems, whose order must match the position
 * switch in the grid click handler. The photo tile runs through the permission check, the camera,
 * onActivityResult and then PhotographActivity.
 */
package com.melbebex.wyy_ov.ui.home;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.lightsky.infiniteindicator.InfiniteIndicatorLayout;
import cn.lightsky.infiniteindicator.slideview.BaseSliderView;
import cn.lightsky.infiniteindicator.slideview.TextSliderView;

import com.logging.core.LogPrinter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.base.NetworkBaseFragment;
import com.melbebex.wyy_ov.config.UrlConfig;
import com.melbebex.wyy_ov.data.bean.AdvertBean;
import com.melbebex.wyy_ov.data.bean.NoticeBean;
import com.melbebex.wyy_ov.data.bean.RoomInfoBean;
import com.melbebex.wyy_ov.data.bean.StoreBean;
import com.melbebex.wyy_ov.callback.RequestCallback;
import com.melbebex.wyy_ov.http.impl.XUtilsHttpService;
import com.melbebex.wyy_ov.ui.communitylife.ConvenienttooActivity;
import com.melbebex.wyy_ov.ui.communitylife.FleamarketActivity;
import com.melbebex.wyy_ov.ui.onlishop.GroupBuyActivity;
import com.melbebex.wyy_ov.ui.onlishop.StoreDetailsActivity;
import com.melbebex.wyy_ov.ui.property.ComplaintandadviceActivity;
import com.melbebex.wyy_ov.ui.property.DecorationApplyActivity;
import com.melbebex.wyy_ov.ui.property.EngagedServiceActivity;
import com.melbebex.wyy_ov.ui.property.FeeQueryActivity;
import com.melbebex.wyy_ov.ui.property.PhotographActivity;
import com.melbebex.wyy_ov.ui.property.ProgressQueryActivity;
import com.melbebex.wyy_ov.ui.property.QuestionnaireInfoActivity;
import com.melbebex.wyy_ov.ui.property.RepairActivity;
import com.melbebex.wyy_ov.ui.property.VisitorManageActivity;
import com.melbebex.wyy_ov.ui.set.ServerSetActivity;
import com.melbebex.wyy_ov.ui.view.AutoVerticalScrollTextView;
import com.melbebex.wyy_ov.utils.FileUtils;
import com.melbebex.wyy_ov.utils.LogUtils;
import com.melbebex.wyy_ov.utils.ToastUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import elvidor.ma.httpUtils.JsonUtils;
import elvidor.ma.httpUtils.ResponseBean;
import elvidor.ma.xui.BaseListAdapter;
import elvidor.ma.xui.NoScrollGridView;
import elvidor.ma.xui.PopViewHolder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页
 * Use the {@link HomeFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class HomeFragment extends NetworkBaseFragment implements View.OnClickListener, BaseSliderView.OnSliderClickListener {
    /**
     * 广告栏
     */
    private InfiniteIndicatorLayout sliderLayout;
    /**
     * Controls of the toggle row under the icon grid. The click handler in onCreateView swaps this
     * text and arrow when it expands or collapses the grid.
     */
    private ImageView moreIcon;
    private TextView moreText;
    private LinearLayout moreLayout;

    /**
     * 快捷服务区
     */
    private NoScrollGridView gridView;
    /**
     * 拍照
     */
    private LinearLayout photographLayout;
    /**
     * 民生服务
     */
    private LinearLayout convenienceToolLayout;
    /**
     * 便捷服务
     */
    private FrameLayout engagedServiceLayout;
    /**
     * 团购 秒杀
     */
    private FrameLayout groupBuyLayout;
    /**
     * 跳蚤市场
     */
    private FrameLayout fleaMarketLayout;
    /**
     * Cached root view. onCreateView returns it when it is already set, so views, listeners and
     * the scroll thread are set up once per fragment instance.
     */
    public View rootView;
    /**
     * 广告列表，+数据是否已加载标志
     */
    private List<AdvertBean> advertList = new ArrayList<>();
    /**
     * Set by setupSliders after a 200 advert reply and checked by onResume.
     */
    private boolean isAdvertLoaded;
    /**
     * 消息列表，+数据是否已加载标志
     */
    private List<NoticeBean> noticeList = new ArrayList<>();
    /**
     * Titles shown by noticeScrollView. scrollHandler picks one as noticeIndex modulo the list
     * size.
     */
    private List<String> noticeTitles = new ArrayList<>();
    private boolean isNoticeLoaded;
    /**
     * 消息显示条
     */
    private AutoVerticalScrollTextView noticeScrollView;
    /**
     * 快捷服务图标adapter
     */
    private BaseListAdapter<Object[]> iconAdapter;
    /**
     * 快捷服务图标数据源
     */
    List<Object[]> iconItems = new ArrayList<>();
    /**
     * 消息显示条计数
     */
    private int noticeIndex = 0;
    /**
     * Loop flag of the notice thread, cleared in onDestroy. The thread checks it only after each
     * sleep and send, so one more message can arrive after it is cleared.
     */
    private boolean isRunning = true;
    /**
     * Created without an explicit Looper, so it handles messages on the thread that builds the
     * fragment. Each tick moves noticeIndex on by one before picking a title. With 3 titles and
     * noticeIndex going from 3 to 4, it shows titles.get(4 % 3), which is the second title.
     */
    private Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 199 is the only code the notice thread sends. Any other message is ignored.
            if (msg.what == 199) {
                noticeScrollView.next();
                noticeIndex++;
                // With no titles yet, the index still advances but no text is set, which avoids a
                // modulo by zero.
                if (!noticeTitles.isEmpty()) {
                    noticeScrollView.setText(noticeTitles.get((noticeIndex) % noticeTitles.size()));
                }
            }
        }
    };

    public HomeFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment HomeFragment.
     */
    public static HomeFragment newInstance(int position) {
        // Stores the tab position in the arguments bundle under "position".
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each list is requested only while its flag is false. The flags are set only after a 200
        // response, so a failed request is retried on a later onResume().
        if (getUserVisibleHint()) {
            if (!isAdvertLoaded) {
                loadAdverts();
            }
            if (!isNoticeLoaded) {
                loadNotices();
            }
        } else if (!isAdvertLoaded) {
            // Auto-scroll is stopped only when the fragment is not visible and adverts have not
            // been loaded yet.
            sliderLayout.stopAutoScroll();
        }
    }

    /**
     * The project key XMBS comes from the base class's current room. The reply reaches onSuccess
     * with api "/Advert".
     */
    void loadAdverts() {
        Map<String, Object> params = new HashMap<>();
        params.put("XMBS", getRoomInfo().XMBS);
        request("/Advert", params);
    }

    /**
     * Asks for page 0 only. Because onSuccess treats any api other than "/Advert" as notices, this
     * reply fills noticeTitles.
     */
    private void loadNotices() {
        Map<String, Object> params = new HashMap<>();
        params.put("XMBS", getRoomInfo().XMBS);
        params.put("Page", 0);
        request("/Notice", params);
    }

    /**
     * Builds one TextSliderView per advert in list order. The slider index saved here is how
     * onSliderClick finds the advert again.
     */
    private void setupSliders() {
        if (!advertList.isEmpty() && advertList.size() > 0) {
            for (int i = 0; i < advertList.size(); i++) {
                TextSliderView slider;
                slider = new TextSliderView(getActivity());
                String gg_bt = advertList.get(i).getGG_bt();
                // Titles longer than 10 characters are cut to their first 9. A 12-character title
                // shows 9 characters, while a title of exactly 10 characters is kept whole.
                if (gg_bt != null && gg_bt.length() > 10) {
                    gg_bt = gg_bt.substring(0, 9);
                }
                slider
                        .description(gg_bt)
                        .image(UrlConfig.getCachedUrl() + advertList.get(i).getGG_TPLJ())
                        .setScaleType(BaseSliderView.ScaleType.CenterCrop)
                        .setOnSliderClickListener(this);
                // Stores the list position in the slider's bundle. onSliderClick reads it back and
                // indexes advertList with it.
                if (slider.getBundle() != null)
                    slider.getBundle().putInt("index", i);
                sliderLayout.addSlider(slider);
            }
            // Only a single advert turns off infinite looping; two or more call startAutoScroll(10000) instead.
            if (advertList.size() > 1) {
                sliderLayout.startAutoScroll(10000);
            } else {
                sliderLayout.setInfinite(false);
            }
        } else {
            // With no adverts, a static drawable fills the slider area instead.
            sliderLayout.setBackgroundResource(R.drawable.home_ad);
        }
        // Set even when the list is empty, so onResume() does not request adverts again.
        isAdvertLoaded = true;
    }

    /**
     * 添加默认图标
     */
    public void loadDefaultIcons() {

        // Clears and refills the same list object the adapter was given, so notifyDataSetChanged
        // alone updates the grid. It leaves exactly five entries, the count the "more" toggle
        // checks to know the grid is collapsed. Each entry is {drawable id, label}.
        iconItems.clear();
        Object[] item1 = new Object[2];
        item1[0] = R.mipmap.property_bill;
        item1[1] = "物业账单";
        iconItems.add(item1);

        Object[] item2 = new Object[2];
        item2[0] = R.mipmap.parking_card;
        item2[1] = "停车卡续费";
        iconItems.add(item2);

        Object[] item3 = new Object[2];
        item3[0] = R.mipmap.engaged_service;
        item3[1] = "社区调查";
        iconItems.add(item3);

        Object[] item9 = new Object[2];
        item9[0] = R.mipmap.rate_of_progress;
        item9[1] = "进度查询";
        iconItems.add(item9);

        Object[] item5 = new Object[2];
        item5[0] = R.mipmap.visitor_manage;
        item5[1] = "访客管理";
        iconItems.add(item5);
    }

    /**
     * 获取全部ICON
     */
    public void loadAllIcons() {
        // The first five entries match loadDefaultIcons in the same order, then complaint, repair
        // and decoration take positions 5 to 7. Those positions are the grid switch cases 5 to 7.
        iconItems.clear();
        Object[] item1 = new Object[2];
        item1[0] = R.mipmap.property_bill;
        item1[1] = "物业账单";
        iconItems.add(item1);

        Object[] item2 = new Object[2];
        item2[0] = R.mipmap.parking_card;
        item2[1] = "停车卡续费";
        iconItems.add(item2);

        Object[] item3 = new Object[2];
        item3[0] = R.mipmap.engaged_service;
        item3[1] = "社区调查";
        iconItems.add(item3);

        Object[] item9 = new Object[2];
        item9[0] = R.mipmap.rate_of_progress;
        item9[1] = "进度查询";
        iconItems.add(item9);

        Object[] item5 = new Object[2];
        item5[0] = R.mipmap.visitor_manage;
        item5[1] = "访客管理";
        iconItems.add(item5);

        Object[] item6 = new Object[2];
        item6[0] = R.mipmap.complaint_and_advice;
        item6[1] = "投诉建议";
        iconItems.add(item6);

        Object[] item7 = new Object[2];
        item7[0] = R.mipmap.report_about_the_repair;
        item7[1] = "报事报修";
        iconItems.add(item7);

        Object[] item8 = new Object[2];
        item8[0] = R.mipmap.decoration_apply;
        item8[1] = "装修申请";
        iconItems.add(item8);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On a repeat call, such as coming back to this tab, the cached view is returned without
        // inflating again.
        if (rootView != null) {
            return rootView;
        }
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.homelayout, container, false);
        fleaMarketLayout = (FrameLayout) rootView.findViewById(R.id.mark);
        noticeScrollView = (AutoVerticalScrollTextView) rootView.findViewById(R.id.autoscrollview);
        groupBuyLayout = (FrameLayout) rootView.findViewById(R.id.group_buy);
        engagedServiceLayout = (FrameLayout) rootView.findViewById(R.id.engagedService);
        convenienceToolLayout = (LinearLayout) rootView.findViewById(R.id.covvtool);
        photographLayout = (LinearLayout) rootView.findViewById(R.id.photograph);
        moreLayout = (LinearLayout) rootView.findViewById(R.id.more_layout);
        moreIcon = (ImageView) rootView.findViewById(R.id.more_iv);
        moreText = (TextView) rootView.findViewById(R.id.more_text);
        gridView = (NoScrollGridView) rootView.findViewById(R.id.grid);
        sliderLayout = (InfiniteIndicatorLayout) rootView.findViewById(R.id.slider);
        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The grid state is inferred from the adapter's item count. Five items means
                // collapsed, so a tap expands to eight and shows "隐藏". Any other count collapses
                // the grid back to five.
                if (iconAdapter.getItems().size() == 5) {
                    loadAllIcons();
                    moreText.setText("隐藏");
                    moreIcon.setImageResource(R.mipmap.arrows_up);
                } else {
                    loadDefaultIcons();
                    moreText.setText("查看更多");
                    moreIcon.setImageResource(R.mipmap.arrows_down);
                }
                iconAdapter.notifyDataSetChanged();
            }
        });
        sliderLayout.setIndicatorPosition(InfiniteIndicatorLayout.IndicatorPosition.Center_Bottom);

        // Each item is an Object[] of {Integer drawable id, String label}. convert casts item[0]
        // to int, so both icon loaders must keep that layout.
        iconAdapter = new BaseListAdapter<Object[]>(getContext(), iconItems, R.layout.home_icon_text) {
            @Override
            public void convert(PopViewHolder viewHolder, Object[] item, int position) {
                TextView text = (TextView) viewHolder.getView(R.id.text);
                ImageView icon = (ImageView) viewHolder.getView(R.id.icon);
                text.setText(item[1].toString());
                icon.setImageResource((int) item[0]);
            }
        };
        // The default icons are filled before the adapter is attached. setItems then hands the
        // adapter the same iconItems list.
        loadDefaultIcons();
        gridView.setAdapter(iconAdapter);
        iconAdapter.setItems(iconItems);
        iconAdapter.notifyDataSetChanged();
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The host activity must be MainActivity with at least one room, because the first
                // room decides access. Users of type 3 get no response from grid taps, while
                // onClick shows a toast for them instead.
                if (((MainActivity) getActivity()).getRoomInfos().get(0).UserType != 3) {
                    // The positions follow the entry order of loadDefaultIcons and loadAllIcons.
                    // Position 1 shows a toast only.
                    switch (position) {
                        case 0:
                            openFeeQuery();
                            break;
                        case 1:
                            showParkingCardNotice();
                            break;
                        case 2:
                            openQuestionnaire();
                            break;
                        case 3:
                            openProgressQuery();
                            break;
                        case 4:
                            openVisitorManage();
                            break;
                        case 5:
                            openComplaint();
                            break;
                        case 6:
                            openRepair();
                            break;
                        case 7:
                            openDecorationApply();
                            break;
                    }
                }
            }
        });
        photographLayout.setOnClickListener(this);
        convenienceToolLayout.setOnClickListener(this);
        engagedServiceLayout.setOnClickListener(this);
        groupBuyLayout.setOnClickListener(this);
        fleaMarketLayout.setOnClickListener(this);
        noticeScrollView.setOnClickListener(this);
        //滚动播放公告
        new Thread() {
            @Override
            public void run() {
                // Every 5 seconds the thread posts code 199, so the view is updated through
                // scrollHandler and not from this thread.
                while (isRunning) {
                    SystemClock.sleep(5000);
                    scrollHandler.sendEmptyMessage(199);
                }
            }
        }.start();
        return rootView;
    }

    /**
     * 费用查询
     */
    public void openFeeQuery() {
        Intent intent = new Intent(getActivity(), FeeQueryActivity.class);
        // The room passes under the key "RoomInfoBean" (the class's simple name), and
        // FeeQueryActivity reads it back by that key.
        intent.putExtra(RoomInfoBean.class.getSimpleName(),getRoomInfo());
        LogPrinter.debug(getRoomInfo().toString());
        startActivity(intent);
    }

    /**
     * 停车月卡缴费
     */
    public void showParkingCardNotice() {
        // Shows a message only. No screen is opened.
        ToastUtils.showToast(getActivity(),"停车卡续费暂未开通，敬请期待！");
    }
    /**
     * 进度查询
     */
    public void openProgressQuery() {
        Intent intent = new Intent(getActivity(), ProgressQueryActivity.class);
        startActivity(intent);
    }

    /**
     * 意向调查
     */
    public void openQuestionnaire() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), QuestionnaireInfoActivity.class);
        startActivity(intent);
    }

    /**
     * 装修申请
     */
    public void openDecorationApply() {
        Intent intent = new Intent(getActivity(), DecorationApplyActivity.class);
        startActivity(intent);
    }

    /**
     * 报事报修
     */
    public void openRepair() {
        Intent intent = new Intent(getActivity(), RepairActivity.class);
        startActivity(intent);
    }

    /**
     * 投诉建议
     */
    public void openComplaint() {
        Intent intent = new Intent(getActivity(), ComplaintandadviceActivity.class);
        startActivity(intent);
    }

    /**
     * 访客管理
     */
    public void openVisitorManage() {
        Intent intent = new Intent(getActivity(), VisitorManageActivity.class);
        startActivity(intent);
    }

    /**
     * 广告栏点击事件
     * 根据广告类型GG_LX跳转：2打开店铺详情，3打开链接，4按主键打开公告
     */

    @Override
    public void onSliderClick(BaseSliderView slider) {
        // Bundle.getInt returns 0 when the "index" key is absent, which falls back to the first
        // advert.
        Bundle bundle = slider.getBundle();
        int index = bundle.getInt("index");
        AdvertBean advert = advertList.get(index);
        // Only GG_LX values 2, 3 and 4 act. Any other type does nothing on click.
        if (advert != null) {
            if (advert.getGG_LX() == 3) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), NotificationActivity.class);
                String gg_wzdz = advert.getGG_WZDZ();
                // Type 3 sends GG_WZDZ, while type 4 below opens the same activity with GG_ZJ
                // instead.
                intent.putExtra("GG_WZDZ", gg_wzdz);
                startActivity(intent);
            } else if (advert.getGG_LX() == 4) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), NotificationActivity.class);
                String gg_zj = advert.getGG_ZJ();
                intent.putExtra("GG_ZJ", gg_zj);
                startActivity(intent);
            } else if (advert.getGG_LX() == 2) {
                try {
                    // Sends {"ID": store id} to /StoreInfo with a waiting message. A JSONException
                    // can only come from put, and then no request is sent.
                    final JSONObject data = new JSONObject();
                    data.put("ID", advert.getGG_DPID());
                    XUtilsHttpService httpService = new XUtilsHttpService();
                    httpService.postJsonObject(getActivity(), "/StoreInfo", data, getString(R.string.wait), new RequestCallback() {
                        @Override
                        public void onSuccess(String respBody) {
                            // The reply body is parsed as a JSON array of StoreBean, and only the
                            // first store is opened. An empty array, or a call to onError, leaves
                            // the user on this screen with no message.
                            List<StoreBean> dataList = new Gson().fromJson(respBody, new TypeToken<List<StoreBean>>() {
                            }.getType());
                            if (dataList != null && !dataList.isEmpty()) {
                                Intent intent = new Intent();
                                intent.setClass(getActivity(), StoreDetailsActivity.class);
                                intent.putExtra("data", (Serializable) dataList.get(0));
                                startActivity(intent);
                            }
                        }
                        @Override
                        public void onError(String errMsg) {

                        }
                    });
                } catch (JSONException e) {
                    // ignored
                }
            }
        }
    }

    /**
     * 相机权限
     */
    public void checkCameraPermission(int code) {
        // Runtime permissions exist from API 23. The camera opens only when both camera and
        // storage write are granted. Otherwise both are requested with the given code.
        if (Build.VERSION.SDK_INT >= 23) {
            int cameraPermission = android.support.v4.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
            int permission = android.support.v4.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (cameraPermission == PackageManager.PERMISSION_GRANTED && permission == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                // onRequestPermissionsResult acts only on code 123, so callers must pass 123 for
                // the camera to open once the user grants both.
                requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, code);
            }
        } else {
            openCamera();
        }
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // ACTION_IMAGE_CAPTURE without an output URI returns a small thumbnail bitmap in the
        // result extra "data". onActivityResult checks only resultCode and not this 123.
        startActivityForResult(intent, 123);
    }

    @Override
    public void onClick(View v) {
        // Access here uses the base class's room, not the first room from MainActivity that the
        // grid handler uses. Type 3 blocks every tile with a toast.
        if (getRoomInfo().getUserType() == 3){
            ToastUtils.showToast(getActivity(),"您的权限不能进行此操作");
            return;
        }
        switch (v.getId()) {
            case R.id.photograph:
                checkCameraPermission(123);
                break;
            case R.id.covvtool:
                startActivity(new Intent(getActivity(), ConvenienttooActivity.class));
                break;
            case R.id.engagedService:
                Intent intent = new Intent(getActivity(), EngagedServiceActivity.class);
                startActivity(intent);
                break;
            case R.id.group_buy:
                startActivity(new Intent(getActivity(), GroupBuyActivity.class));
                break;
            case R.id.mark:
                startActivity(new Intent(getActivity(), FleamarketActivity.class));
                break;
            case R.id.autoscrollview:
                Intent intent1 = new Intent(getActivity(), NoticeListActivity.class);
                // Passes the whole notice list under "NoticeBean". Before the notice reply
                // arrives, this is the empty initial list.
                intent1.putExtra("NoticeBean", (Serializable) noticeList);
                startActivity(intent1);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 123) {
            // Indexes 0 and 1 follow the order of the request array, camera first and then storage
            // write.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                Toast.makeText(getActivity(), "您的手机权限不足", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.logDebug(resultCode + "onActivityResult");
        if (resultCode == Activity.RESULT_OK) {
            // The thumbnail is saved to a file and announced to the media scanner. Its absolute
            // path then goes to PhotographActivity as "picName".
            Bitmap bitmap = data.getParcelableExtra("data");
            File imageFile = FileUtils.saveBitmapToCamera(bitmap);
            FileUtils.notifyMediaScan(getActivity(), imageFile);
            Intent intent = new Intent(getActivity(), PhotographActivity.class);
            intent.putExtra("picName", imageFile.getAbsolutePath());
            startActivity(intent);
        }
    }

    @Override
    public void onError(String errMsg) {
        // The string "404" opens the server settings screen after a hint. Any other message is
        // shown as-is in a toast.
        if (errMsg.equals("404")) {
            ToastUtils.showToast(getActivity(), "请设置授权项目");
            startActivity(new Intent(getActivity(), ServerSetActivity.class));
        } else {
            ToastUtils.showToast(getActivity(), errMsg);
        }
    }

    @Override
    public void onSuccess(ResponseBean response) {
        // Replies with any other code are dropped, so their loaded flags stay false.
        if (response.code == 200) {
            if (response.api.equals("/Advert")) {
                // The advert list is replaced by the parsed array. setupSliders adds sliders
                // without removing earlier ones.
                advertList = JsonUtils.fromJsonArray(response.content, AdvertBean.class);
                setupSliders();
            } else {
                noticeList = JsonUtils.fromJsonArray(response.content, NoticeBean.class);
                // Titles are appended without clearing the list first. Only the isNoticeLoaded
                // check in onResume() stops a second notice response from adding them twice.
                for (NoticeBean bean : noticeList) {
                    noticeTitles.add(bean.getGG_bt());
                }
                isNoticeLoaded = true;
                // Shows the first title right away instead of waiting for the first five-second
                // tick. Later ticks show titles.get(noticeIndex % size).
                if (!noticeTitles.isEmpty()) {
                    noticeScrollView.setText(noticeTitles.get(0));
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the notice loop after its current sleep, so the thread stops posting to
        // scrollHandler.
        isRunning = false;
    }
}
