/*
 * Shows a paged, filterable list of rental listings for the current project and lets the user open
 * one or start a new posting. onCreate builds three fixed filter option lists, then inflates the
 * views, attaches the adapter and starts the first load. Each checkbox opens a drop-down over one
 * option list, and a pick is relayed as a Message to selectionHandler, which writes the chosen key
 * or value into the shared rentalRequest, resets page to 0 and reloads. Pull-to-refresh, load-more
 * and filter changes all go through loadRentals, which replaces or extends rentalList depending on
 * page.
 */
package com.melbebex.wyy_ov.ui.communitylife;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.callback.ProgressCallback;
import com.melbebex.wyy_ov.callback.RequestCallback;
import com.melbebex.wyy_ov.data.bean.PermissionsBean;
import com.melbebex.wyy_ov.data.bean.PopBean;
import com.melbebex.wyy_ov.data.bean.RentalBean;
import com.melbebex.wyy_ov.data.bean.RentalRequestBean;
import com.melbebex.wyy_ov.data.bean.RoomInfoBean;
import com.melbebex.wyy_ov.http.impl.XUtilsHttpService;
import com.melbebex.wyy_ov.base.BaseActivity;
import com.flyco.labelview.LabelView;
import com.melbebex.wyy_ov.ui.view.RefreshLayout;
import com.melbebex.wyy_ov.utils.CommonAdapter;
import com.melbebex.wyy_ov.utils.CommonViewHolder;
import com.melbebex.wyy_ov.utils.NumberFormatUtils;
import com.melbebex.wyy_ov.utils.PopupMenuHelper;
import com.melbebex.wyy_ov.utils.StringUtils;
import com.melbebex.wyy_ov.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 租房信息
 */
public class RentalinfoActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    /**
     * The three checkboxes act as filter headers: checkBox1 drives typeOptions, checkBox2
     * propertyTypeOptions and checkBox3 layoutOptions. Checking one opens its drop-down and
     * unchecking closes it.
     */
    private CheckBox checkBox1;
    private CheckBox checkBox2;
    private CheckBox checkBox3;
    private ListView listView;

    private XUtilsHttpService apiClient;
    private CommonAdapter<RentalBean> adapter;
    /**
     * One request object is reused by every load, so a filter set by selectionHandler stays in
     * effect for later refreshes and load-more pages until another pick overwrites it.
     */
    private RentalRequestBean rentalRequest;
    private View loadingView;
    private Toolbar toolbar;

    private ArrayList<PopBean> typeOptions;
    /**
     * Each selected index stays -1 until the user picks a row in the matching drop-down; the
     * filter itself travels in rentalRequest.
     */
    private int selectedTypeIndex = -1;
    private ArrayList<PopBean> propertyTypeOptions;
    private int selectedPropertyTypeIndex = -1;
    private ArrayList<PopBean> layoutOptions;
    private int selectedLayoutIndex = -1;
    private RefreshLayout refreshLayout;
    /**
     * Zero-based page sent with every request: 0 means the reply replaces the list, higher values
     * append to it. It is stepped back by one when a later page fails or comes back empty.
     */
    private int page = 0;
    private RoomInfoBean roomInfo;
    /**
     * Holds the drop-down most recently opened by onCheckedChanged, so that unchecking a box can
     * dismiss it.
     */
    private PopupWindow popupWindow;

    /**
     * Rows shown by the adapter and indexed by position on item click, so this must be the same
     * list the adapter holds; loadRentals reassigns adapter.list after each reply to keep them
     * aligned.
     */
    List<RentalBean> rentalList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        roomInfo = getRoomInfo();
        rentalRequest = new RentalRequestBean();
        apiClient = new XUtilsHttpService();
        typeOptions = new ArrayList<>();
        // The int keys are what selectionHandler copies into CZCS_LX. List order is the drop-down
        // row order, so the picked row index selects the key.
        typeOptions.add(new PopBean("", 1));
        typeOptions.add(new PopBean("", 2));
        typeOptions.add(new PopBean("", 0));
        propertyTypeOptions = new ArrayList<>();
        // These options are read through getValue(), which selectionHandler sends as CZCS_WYLXMC.
        propertyTypeOptions.add(new PopBean("", ""));
        propertyTypeOptions.add(new PopBean("", ""));
        propertyTypeOptions.add(new PopBean("", ""));
        propertyTypeOptions.add(new PopBean("", ""));
        propertyTypeOptions.add(new PopBean("", ""));
        layoutOptions = new ArrayList<>();
        // Read through getValue() and sent as CZCS_HXMC when a row is picked.
        layoutOptions.add(new PopBean("", ""));
        layoutOptions.add(new PopBean("", ""));
        layoutOptions.add(new PopBean("", ""));
        layoutOptions.add(new PopBean("", ""));
        // initViews must run first because initAdapter needs listView. loadRentals comes last
        // because its callback uses the adapter and loadingView.
        initViews();
        initAdapter();
        loadRentals();
    }
    /**
     * 初始化控件
     */
    public void initViews() {
        setContentView(R.layout.activity_rentalinfo);
        loadingView = findViewById(R.id.loading_lay);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        checkBox3 = (CheckBox) findViewById(R.id.checkBox3);
        checkBox2 = (CheckBox) findViewById(R.id.checkBox2);
        checkBox1 = (CheckBox) findViewById(R.id.checkBox1);
        listView = (ListView) findViewById(R.id.listView);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        checkBox3.setOnCheckedChangeListener(this);
        checkBox2.setOnCheckedChangeListener(this);
        checkBox1.setOnCheckedChangeListener(this);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts at page 0 so the reply replaces the list instead of
                // appending to it.
                page = 0;
                refreshLayout.setRefreshing(true);
                loadRentals();
            }
        });
        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                refreshLayout.setLoading(true);
                // Load-more advances the page before the request; loadRentals undoes this step if
                // that page fails or is empty.
                page++;
                loadRentals();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(RentalinfoActivity.this, RentalinfoItemActivity.class);
                // RentalinfoItemActivity reads this extra back with getSerializableExtra("data").
                intent.putExtra("data", rentalList.get(position));
                startActivity(intent);
            }
        });
    }

    /**
     * Posts rentalRequest to /RentalInfoList with the project id and current page, then merges the
     * JSON array reply into rentalList. The full-screen loading view appears only while nothing is
     * listed yet; refresh and load-more rely on the swipe indicators instead.
     */
    public void loadRentals() {
        rentalRequest.setXMBS(roomInfo.getXMBS());
        rentalRequest.setPage(page);
        if(rentalList.isEmpty()){
            loadingView.setVisibility(View.VISIBLE);
        }
        apiClient.postJson(this, "/RentalInfoList", rentalRequest, "", new RequestCallback() {
            @Override
            public void onSuccess(String json) {
                // Parses the reply as a JSON array of RentalBean. A null result is handled the
                // same way as an empty page.
                List<RentalBean> tempList = new Gson().fromJson(json, new TypeToken<List<RentalBean>>() {
                }.getType());
                if (tempList != null && !tempList.isEmpty()) {
                    if (page == 0) {
                        // Page 0 swaps in the parsed list object itself, so later load-more pages
                        // append into that object.
                        rentalList = tempList;
                    } else {
                        rentalList.addAll(tempList);
                    }
                } else {
                    // Example: an empty reply for page 2 shows a toast and steps page back to 1,
                    // so the next load-more asks for page 2 again. An empty reply for page 0
                    // clears the list instead.
                    if (page > 0) {
                        ToastUtils.showToast(getBaseContext(), "");
                        page--;
                    } else {
                        rentalList.clear();
                        ToastUtils.showToast(getBaseContext(), "暂无更多信息");
                    }
                }
                // Needed because page 0 replaces rentalList with a new object; without this line
                // the adapter would keep drawing the old list.
                adapter.list = rentalList;
                adapter.notifyDataSetChanged();
                // Both swipe indicators are reset whichever gesture started the load.
                loadingView.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
                refreshLayout.setLoading(false);
            }

            @Override
            public void onError(String ex) {
                loadingView.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
                refreshLayout.setLoading(false);
                // Undoes the load-more increment so the next attempt asks for the same page; page
                // 0 is never decremented.
                if (page > 0) page--;
            }
        });
    }

    public void initAdapter() {
        // Binds one rental per row: thumbnail, price, title, layout, rental type, publish date and
        // a corner label.
        adapter = new CommonAdapter<RentalBean>(this, rentalList, R.layout.rentalinfo_item) {
            @Override
            public void bindItemView(CommonViewHolder viewHolder, RentalBean rental) {
                viewHolder.loadImage(R.id.CZCS_SLT, rental.getCZCS_SLT());
                // Price is formatted to two decimals and placed into the R.string.rmb format
                // string.
                viewHolder.setText(R.id.CZCS_JE, getString(R.string.rmb, NumberFormatUtils.formatDoubleTwoDecimals(rental.getCZCS_JE())));
                viewHolder.setText(R.id.CZCS_BT, StringUtils.nullToEmpty(rental.getCZCS_BT()));
                viewHolder.setText(R.id.CZCS_HXMC, StringUtils.nullToEmpty(rental.getCZCS_HXMC()));
                viewHolder.setText(R.id.CZCS_CZLX, StringUtils.nullToEmpty(rental.getCZCS_CZLX()));
                // The publish time is set only when it is longer than 10 characters, and then only
                // its first 10 are shown; otherwise this view is not set in this call.
                if (!StringUtils.isEmpty(rental.getCZCS_FBSJ()) && rental.getCZCS_FBSJ().length() > 10)
                    viewHolder.setText(R.id.CZCS_FBSJ, StringUtils.nullToEmpty(rental.getCZCS_FBSJ().substring(0, 10)));

                // Looks up the label by the fixed id 12345 inside the row, so a reused row keeps
                // the label it already has. A new one is created and given that id only when none
                // is found.
                LabelView labelView = (LabelView) viewHolder.findView(12345);
                if (labelView == null) {
                    labelView = new LabelView(RentalinfoActivity.this);
                    labelView.setId(12345);
                }
                // CZCS_LX values 1 and 2 get different background colours, with the label attached
                // to the top-left of the thumbnail. Any other value leaves the label untouched.
                if (rental.getCZCS_LX() == 1) {
                    labelView.setBackgroundColor(getResources().getColor(R.color.state3));
                    labelView.setTargetView(viewHolder.findView(R.id.CZCS_SLT), 92, 10, LabelView.Gravity.LEFT_TOP);
                    labelView.setText("");
                } else if (rental.getCZCS_LX() == 2) {
                    labelView.setBackgroundColor(getResources().getColor(R.color.state1));
                    labelView.setTargetView(viewHolder.findView(R.id.CZCS_SLT), 92, 10, LabelView.Gravity.LEFT_TOP);
                    labelView.setText("");
                }
            }
        };
        listView.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_rentalandsalesinformation, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Opening the release screen depends on user type: type 2 needs a matching permission
        // entry, type 3 is always refused, and every other type is let through.
        if (id == R.id.action_settings) {
            if (getRoomInfo().getUserType() == 2) {
                for (PermissionsBean p : getPermissions()) {
                    // The first permission whose function name matches opens the release screen.
                    // If none matches, the loop ends and falls through to the refusal toast.
                    if (p.getYKQX_GNMC().equals("")) {
                        openActivity(RentalinfoReleaseActivity.class);
                        return true;
                    }
                }
                ToastUtils.showToast(this, "您的权限不能进行此操作");
                return true;
            } else if (getRoomInfo().getUserType() == 3) {
                ToastUtils.showToast(this, "您的权限不能进行此操作");
                return true;
            } else {
                openActivity(RentalinfoReleaseActivity.class);
                return true;
            }

        }

        return super.onOptionsItemSelected(item);
    }
    /**
     * Receives filter picks from the drop-down callbacks, with what 1, 2 or 3 for the type,
     * property-type and layout lists and arg1 holding the chosen row. Created during field
     * initialisation, it runs on that thread's Looper. Each branch resets page to 0 so the reload
     * replaces the list.
     */
    public Handler selectionHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                selectedTypeIndex = msg.arg1;
                page = 0;
                // Example: picking row 0 of typeOptions sets CZCS_LX to key 1, and row 2 sets it
                // to 0.
                rentalRequest.setCZCS_LX(typeOptions.get(selectedTypeIndex).getKey());
                loadRentals();
            } else if (msg.what == 2) {
                selectedPropertyTypeIndex = msg.arg1;
                page = 0;
                rentalRequest.setCZCS_WYLXMC(propertyTypeOptions.get(selectedPropertyTypeIndex).getValue());
                loadRentals();
            } else if (msg.what == 3) {
                selectedLayoutIndex = msg.arg1;
                page = 0;
                rentalRequest.setCZCS_HXMC(layoutOptions.get(selectedLayoutIndex).getValue());
                loadRentals();
            }
        }
    };

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Made final so the anonymous callbacks can find the same checkbox later and show the
        // picked option's name on it.
        final int buttonId = buttonView.getId();
        if (isChecked) {
            if (buttonView.getId() == R.id.checkBox1) {
                popupWindow = PopupMenuHelper.createPopupWindow(this, typeOptions, new ProgressCallback() {
                    @Override
                    public void onProgress(int progress) {
                        CheckBox checkBox = (CheckBox) findViewById(buttonId);
                        checkBox.setText(typeOptions.get(progress).getName());
                        Message message = new Message();
                        message.arg1 = progress;
                        message.what = 1;
                        // The pick is applied through selectionHandler, which updates the request
                        // and reloads.
                        selectionHandler.sendMessage(message);
                    }
                });
            } else if (buttonView.getId() == R.id.checkBox2) {
                popupWindow = PopupMenuHelper.createPopupWindow(this, propertyTypeOptions, new ProgressCallback() {
                    @Override
                    public void onProgress(int progress) {
                        CheckBox checkBox = (CheckBox) findViewById(buttonId);
                        checkBox.setText(propertyTypeOptions.get(progress).getName());
                        Message message = new Message();
                        message.arg1 = progress;
                        message.what = 2;
                        selectionHandler.sendMessage(message);
                    }
                });
            } else if (buttonView.getId() == R.id.checkBox3) {
                popupWindow = PopupMenuHelper.createPopupWindow(this, layoutOptions, new ProgressCallback() {
                    @Override
                    public void onProgress(int progress) {
                        CheckBox checkBox = (CheckBox) findViewById(buttonId);
                        checkBox.setText(layoutOptions.get(progress).getName());
                        Message message = new Message();
                        message.arg1 = progress;
                        message.what = 3;
                        selectionHandler.sendMessage(message);
                    }
                });
            }
            // Stretches the drop-down to full width and anchors it just below the checkbox that
            // opened it.
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.showAsDropDown(buttonView);
        } else {
            // Unchecking dismisses whichever drop-down was opened last.
            popupWindow.dismiss();
        }
    }
}
