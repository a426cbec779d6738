/*
 * Shows the convenience-tool list for the current room's user, with a bar of category radio
 * buttons added as the list's header. onCreate reads the room info, builds the views, binds the
 * adapter and then loads the default category. Each newly checked button sets selectedType and
 * reloads through loadList, which posts to /ConvenientTool and hands the parsed list to the
 * adapter. Each row can add or cancel a favourite through /Collection or /CancelCollection
 * depending on user type, open a call dialog after the CALL_PHONE check, or open
 * ConvenienttooInfoActivity with its bean.
 */
package com.melbebex.wyy_ov.ui.communitylife;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.callback.RequestCallback;
import com.melbebex.wyy_ov.data.bean.ColletionRequestBean;
import com.melbebex.wyy_ov.data.bean.ConvenienttooBean;
import com.melbebex.wyy_ov.data.bean.PermissionsBean;
import com.melbebex.wyy_ov.data.bean.RequestBean;
import com.melbebex.wyy_ov.data.bean.RoomInfoBean;
import com.melbebex.wyy_ov.http.impl.XUtilsHttpService;
import com.melbebex.wyy_ov.base.BaseActivity;
import com.melbebex.wyy_ov.ui.view.RadioGroup;
import com.melbebex.wyy_ov.utils.CommonAdapter;
import com.melbebex.wyy_ov.utils.CommonViewHolder;
import com.melbebex.wyy_ov.utils.LogUtils;
import com.melbebex.wyy_ov.utils.PhoneUtil;
import com.melbebex.wyy_ov.utils.StringUtils;
import com.melbebex.wyy_ov.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 便民工具
 * <p/>
 * 初始化Toolbar与ListView
 * <p/>
 * 加载一个RadioGroup作为ListView的HeaderView
 * <p/>
 * 使用CommonAdapter作为ListView的Adapter
 * <p/>
 * 监听RadioButtton变化，并且更新界面
 */
public class ConvenienttooActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Holds the header view built in initViews; it is added to the ListView rather than being part
     * of the content layout.
     */
    private RadioGroup radioGroup;// RadioGroup部件
    private RadioButton allRadio;// 全部RadioButton部件
    private RadioButton radioButton1, radioButton2, radioButton3, radioButton4, radioButton5,
            radioButton6, radioButton7, radioButton8, radioButton9, radioButton10;// 分类RadioButton部件

    /**
     * Rebuilt on every loadList call, so it only ever holds the most recent list request.
     */
    private RequestBean request;// 封装 便民工具 请求数据的 配置信息
    /**
     * Starts at 11, the value onCheckedChanged gives the all button, so the first load and the
     * first row binds match the default selection; bindItemView also reads it to decide whether
     * descriptions show.
     */
    int selectedType = 11;// RadioButtton选择的 类型
    /**
     * Set in onCreate before any request; loadList and every collection request read XMBS and
     * WYKHDA_ZJ from it, so it must be non-null before loadList runs.
     */
    RoomInfoBean roomInfo;//业主信息

    private ListView listView;// ListView 部件
    /**
     * Starts as an empty list so the adapter can be built before any data arrives; loadList may
     * later replace this reference with the parsed list.
     */
    List<ConvenienttooBean> items = new ArrayList<>();// 用于存储 便民工具 数据集合（初始化为空集合）
    CommonAdapter adapter;// 为ListView绑定数据的适配器
    private Toolbar toolbar;
    /**
     * Only one pending number is kept, so a later tap before the permission answer overwrites the
     * earlier one.
     */
    private String callNumber;// 等待电话权限的号码


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: roomInfo must be read before loadList, and initViews must create
        // listView before initAdapter attaches the adapter to it.
        super.onCreate(savedInstanceState);
        roomInfo = getRoomInfo();
        initViews();
        initAdapter();
        loadList(selectedType);
    }

    /**
     * 请求 便民工具 集合数据
     */
    private void loadList(int radiotype) {
        // A new service object and request bean are made per call, so requests for different
        // categories share no request state.
        XUtilsHttpService xUtilsHttpService = new XUtilsHttpService();
        request = new RequestBean();
        request.setXMBS(roomInfo.getXMBS());
        request.setUserID(roomInfo.getWYKHDA_ZJ());
        request.setType(radiotype);
        xUtilsHttpService.postJson(this, "/ConvenientTool", request, getString(R.string.wait), new RequestCallback() {
            @Override
            public void onSuccess(String result) {

                Gson gson = new Gson();
                // A TypeToken is needed because a plain List.class would lose the element type to
                // erasure and Gson would not build ConvenienttooBean objects.
                List<ConvenienttooBean> list = gson.fromJson(result, new TypeToken<List<ConvenienttooBean>>() {
                }.getType());
                // A null result or an empty array both leave the list empty, so switching to a
                // category with no entries clears the rows shown for the previous one.
                if (list != null && !list.isEmpty()) {
                    items = list;
                } else {
                    items.clear();
                }
                // The adapter's list is reassigned because items may now point to a new list
                // object; notifying alone would keep showing the old one.
                adapter.list = items;
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String result) {
                // A failed load is only logged, so the rows from the previous successful load stay
                // on screen.
                LogUtils.logError(result);
            }
        });
    }

    /**
     * 初始化Adapter, 并且呈现于ListView, 添加对服务电话框的点击监听
     */
    private void initAdapter() {
        // Each row binds title, phone, address and description null-safely, then wires three click
        // handlers: favourite toggle, call and open details.
        adapter = new CommonAdapter<ConvenienttooBean>(this, items, R.layout.convenienttoo_item) {
            @Override
            public void bindItemView(final CommonViewHolder holder, final ConvenienttooBean item) {
                holder.setText(R.id.BMGJ_LXR, StringUtils.nullToEmpty(item.getBMGJ_BT()));
                holder.setText(R.id.BMGJ_LXDH, StringUtils.nullToEmpty(item.getBMGJ_LXDH()));
                holder.setText(R.id.BMGJ_DZ, "  "+StringUtils.nullToEmpty(item.getBMGJ_DZ()));
                holder.setText(R.id.BMGJ_FWSM, StringUtils.nullToEmpty(item.getBMGJ_FWSM()));
                // When the all category (11) is selected, the description line is hidden; for
                // categories 1 to 10 it is shown.
                if (selectedType == 11){
                    holder.findView(R.id.BMGJ_FWSM).setVisibility(View.GONE);
                }else holder.findView(R.id.BMGJ_FWSM).setVisibility(View.VISIBLE);
                // The authentication mark is shown only for items whose isBMGJ_WYRZ() is true;
                // both branches set visibility so no earlier state is left on the row.
                if(!item.isBMGJ_WYRZ()){
                    holder.findView(R.id.sign_authentication).setVisibility(View.GONE);
                }else holder.findView(R.id.sign_authentication).setVisibility(View.VISIBLE);

                // The favourite toggle splits by getUserType(): type 2 must pass the permission
                // scan, type 3 is always refused with a toast, and any other type toggles
                // directly.
                holder.findView(R.id.collect_tel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 收藏/取消收藏：用户类型2需具备相应权限，用户类型3无权限
                        if(getRoomInfo().getUserType()==2){
                            // Scans getPermissions() and stops at the first matching entry; if
                            // none matches, the refusal toast below is shown.
                            boolean permitted = false;
                            for (PermissionsBean permission : getPermissions()) {
                                if (permission.getYKQX_GNMC().equals("")) {
                                    permitted = true;
                                    break;
                                }
                            }
                            if (permitted) {
                                // Disabling the button until the request answers prevents a second
                                // tap sending a duplicate add or cancel; both success and error
                                // callbacks re-enable it.
                                v.setClickable(false);
                                // The current favourite flag picks the direction: true posts to
                                // /CancelCollection, false posts to /Collection.
                                if (item.isBMGJ_SFYX()) {
                                    // The body is built the same way for add and cancel, from the
                                    // room's XMBS and WYKHDA_ZJ and the item's BMGJ_ZJ; only the
                                    // endpoint differs.
                                    ColletionRequestBean colletionRequestBean = new ColletionRequestBean();
                                    colletionRequestBean.setXMBS(roomInfo.getXMBS());
                                    colletionRequestBean.setWDSC_KHWJ(roomInfo.getWYKHDA_ZJ());
                                    colletionRequestBean.setWDSC_MKID(item.getBMGJ_ZJ());
                                    colletionRequestBean.setWDSC_LX(1);
                                    new XUtilsHttpService().postJson(ConvenienttooActivity.this, "/CancelCollection", colletionRequestBean, getString(R.string.wait), new RequestCallback() {
                                        @Override
                                        public void onSuccess(String result) {
                                            // The item's flag and icon change only after the
                                            // server confirms, so a failed request leaves the row
                                            // showing its previous state.
                                            item.setBMGJ_SFYX(false);
                                            holder.findView(R.id.imageView_collect_tel).setBackgroundResource(R.drawable.collect_abolish);
                                            ((TextView) holder.findView(R.id.textView_collect_tel)).setText("");
                                            ((TextView) holder.findView(R.id.textView_collect_tel)).setTextColor(getResources().getColor(R.color.secand_black));
                                            holder.findView(R.id.collect_tel).setClickable(true);
                                        }

                                        @Override
                                        public void onError(String result) {
                                            // On failure only clickability is restored, so the
                                            // user can retry.
                                            holder.findView(R.id.collect_tel).setClickable(true);
                                        }
                                    });
                                } else {
                                    ColletionRequestBean colletionRequestBean = new ColletionRequestBean();
                                    colletionRequestBean.setXMBS(roomInfo.getXMBS());
                                    colletionRequestBean.setWDSC_KHWJ(roomInfo.getWYKHDA_ZJ());
                                    colletionRequestBean.setWDSC_MKID(item.getBMGJ_ZJ());
                                    colletionRequestBean.setWDSC_LX(1);
                                    new XUtilsHttpService().postJson(ConvenienttooActivity.this, "/Collection", colletionRequestBean, getString(R.string.wait), new RequestCallback() {
                                        @Override
                                        public void onSuccess(String result) {
                                            item.setBMGJ_SFYX(true);
                                            holder.findView(R.id.imageView_collect_tel).setBackgroundResource(R.drawable.collect_succeed);
                                            ((TextView) holder.findView(R.id.textView_collect_tel)).setText("");
                                            ((TextView) holder.findView(R.id.textView_collect_tel)).setTextColor(getResources().getColor(R.color.china_red));
                                            holder.findView(R.id.collect_tel).setClickable(true);
                                        }

                                        @Override
                                        public void onError(String result) {
                                            holder.findView(R.id.collect_tel).setClickable(true);
                                        }
                                    });
                                }
                            } else {
                                ToastUtils.showToast(ConvenienttooActivity.this, "您的权限不能进行此操作");
                            }
                        }else if (getRoomInfo().getUserType()==3) {
                            // Type 3 users never reach a request; they only see the refusal toast.
                            ToastUtils.showToast(ConvenienttooActivity.this, "您的权限不能进行此操作");
                        }else {
                            // Users of types other than 2 and 3 skip the permission scan and run
                            // the same toggle as above.
                            v.setClickable(false);
                            if (item.isBMGJ_SFYX()) {
                                ColletionRequestBean colletionRequestBean = new ColletionRequestBean();
                                colletionRequestBean.setXMBS(roomInfo.getXMBS());
                                colletionRequestBean.setWDSC_KHWJ(roomInfo.getWYKHDA_ZJ());
                                colletionRequestBean.setWDSC_MKID(item.getBMGJ_ZJ());
                                colletionRequestBean.setWDSC_LX(1);
                                new XUtilsHttpService().postJson(ConvenienttooActivity.this, "/CancelCollection", colletionRequestBean, getString(R.string.wait), new RequestCallback() {
                                    @Override
                                    public void onSuccess(String result) {
                                        item.setBMGJ_SFYX(false);
                                        holder.findView(R.id.imageView_collect_tel).setBackgroundResource(R.drawable.collect_abolish);
                                        ((TextView) holder.findView(R.id.textView_collect_tel)).setText("");
                                        ((TextView) holder.findView(R.id.textView_collect_tel)).setTextColor(getResources().getColor(R.color.secand_black));
                                        holder.findView(R.id.collect_tel).setClickable(true);
                                    }

                                    @Override
                                    public void onError(String result) {
                                        holder.findView(R.id.collect_tel).setClickable(true);
                                    }
                                });
                            } else {
                                ColletionRequestBean colletionRequestBean = new ColletionRequestBean();
                                colletionRequestBean.setXMBS(roomInfo.getXMBS());
                                colletionRequestBean.setWDSC_KHWJ(roomInfo.getWYKHDA_ZJ());
                                colletionRequestBean.setWDSC_MKID(item.getBMGJ_ZJ());
                                colletionRequestBean.setWDSC_LX(1);
                                new XUtilsHttpService().postJson(ConvenienttooActivity.this, "/Collection", colletionRequestBean, getString(R.string.wait), new RequestCallback() {
                                    @Override
                                    public void onSuccess(String result) {
                                        item.setBMGJ_SFYX(true);
                                        holder.findView(R.id.imageView_collect_tel).setBackgroundResource(R.drawable.collect_succeed);
                                        ((TextView) holder.findView(R.id.textView_collect_tel)).setText("");
                                        ((TextView) holder.findView(R.id.textView_collect_tel)).setTextColor(getResources().getColor(R.color.china_red));
                                        holder.findView(R.id.collect_tel).setClickable(true);
                                    }

                                    @Override
                                    public void onError(String result) {
                                        holder.findView(R.id.collect_tel).setClickable(true);
                                    }
                                });
                            }
                        }
                    }
                });
                // Both icon states are set on every bind from isBMGJ_SFYX(), so a row always
                // reflects the item it is currently bound to.
                if (item.isBMGJ_SFYX()) {
                    holder.findView(R.id.imageView_collect_tel).setBackgroundResource(R.drawable.collect_succeed);
                    ((TextView) holder.findView(R.id.textView_collect_tel)).setText("");
                    ((TextView) holder.findView(R.id.textView_collect_tel)).setTextColor(getResources().getColor(R.color.china_red));
                } else {
                    holder.findView(R.id.imageView_collect_tel).setBackgroundResource(R.drawable.collect_abolish);
                    ((TextView) holder.findView(R.id.textView_collect_tel)).setText("");
                    ((TextView) holder.findView(R.id.textView_collect_tel)).setTextColor(getResources().getColor(R.color.secand_black));
                }
                // The phone number is captured per row so the click handler below dials this
                // item's number.
                final String num = item.getBMGJ_LXDH();
                holder.findView(R.id.tel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // On Android 6.0 (API 23) and above CALL_PHONE must be granted at runtime;
                        // on older versions it is granted at install, so the dialog opens
                        // directly.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (ContextCompat.checkSelfPermission(ConvenienttooActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                // Saved before asking, because onRequestPermissionsResult receives
                                // no row data and dials from this field.
                                callNumber = num;
                                ActivityCompat.requestPermissions(ConvenienttooActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 123);
                            } else {
                                PhoneUtil.showCallDialog(ConvenienttooActivity.this, num);
                            }
                        } else {
                            PhoneUtil.showCallDialog(ConvenienttooActivity.this, num);
                        }
                    }
                });

                // 点击条目跳转到详情界面
                holder.findView(R.id.cardView).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The extra key must match the one ConvenienttooInfoActivity reads in its
                        // onCreate.
                        Intent intent = new Intent(ConvenienttooActivity.this, ConvenienttooInfoActivity.class);
                        //这里直接把Item传过去，由于在bean类上写了Serializable,所以这个bean直接可以被传过去
                        intent.putExtra("ConvenienttooBean", item);
                        startActivity(intent);
                    }
                });
            }
        };
        // listView already has the radio header, so the adapter's rows appear below the category
        // bar.
        listView.setAdapter(adapter);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 123 is the request code passed to requestPermissions in the row's call handler; other
        // codes are ignored.
        switch (requestCode) {
            case 123: {
                //如果你，权限申请成功，
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Dials the number stored in callNumber by the tap that triggered the request.
                    PhoneUtil.showCallDialog(ConvenienttooActivity.this, callNumber);
                } else {
                    // On denial or an empty result no call dialog is opened; callNumber stays
                    // until the next call tap overwrites it.
                    Toast.makeText(ConvenienttooActivity.this, "", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }
    }

    public void initViews() {

        // The content view must be set first so the listView and toolbar lookups below can find
        // their views.
        setContentView(R.layout.activity_convenienttoo);
        // Inflated with a null parent because this view is added as a list header, not attached to
        // the content layout.
        radioGroup = (RadioGroup) getLayoutInflater().inflate(R.layout.convenienttoo_radio_group_view, null);
        // The inflated layout is narrowed to the view with id radiogroup, and that view is the one
        // added as the header below.
        radioGroup = (RadioGroup) radioGroup.findViewById(R.id.radiogroup);
        radioButton10 = (RadioButton) radioGroup.findViewById(R.id.radioButton10);
        radioButton9 = (RadioButton) radioGroup.findViewById(R.id.radioButton9);
        radioButton8 = (RadioButton) radioGroup.findViewById(R.id.radioButton8);
        radioButton7 = (RadioButton) radioGroup.findViewById(R.id.radioButton7);
        radioButton6 = (RadioButton) radioGroup.findViewById(R.id.radioButton6);
        radioButton5 = (RadioButton) radioGroup.findViewById(R.id.radioButton5);
        radioButton4 = (RadioButton) radioGroup.findViewById(R.id.radioButton4);
        radioButton3 = (RadioButton) radioGroup.findViewById(R.id.radioButton3);
        radioButton2 = (RadioButton) radioGroup.findViewById(R.id.radioButton2);
        radioButton1 = (RadioButton) radioGroup.findViewById(R.id.radioButton1);
        allRadio = (RadioButton) radioGroup.findViewById(R.id.radioButton);
        listView = (ListView) findViewById(R.id.listView);
        toolbar = (Toolbar) this.findViewById(R.id.toolbar);

        // As a header, the category bar scrolls together with the rows instead of staying fixed.
        listView.addHeaderView(radioGroup);// 把RadioGroup作为ListView的HeaderView加入到LisView中

        setSupportActionBar(toolbar);
        // getSupportActionBar() is non-null here only because setSupportActionBar was just called.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);// 为Toolbar添加返回箭头图标按钮

        radioGroup.setOnCheckedChangeListener(this);// 为RadioGroup添加选中事件监听
        // Each button gets this activity as its own listener, and the category change is handled
        // in onCheckedChanged(CompoundButton, boolean).
        allRadio.setOnCheckedChangeListener(this);// 添加选中事件监听
        radioButton1.setOnCheckedChangeListener(this);
        radioButton2.setOnCheckedChangeListener(this);
        radioButton3.setOnCheckedChangeListener(this);
        radioButton4.setOnCheckedChangeListener(this);
        radioButton5.setOnCheckedChangeListener(this);
        radioButton6.setOnCheckedChangeListener(this);
        radioButton7.setOnCheckedChangeListener(this);
        radioButton8.setOnCheckedChangeListener(this);
        radioButton9.setOnCheckedChangeListener(this);
        radioButton10.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A button being unchecked also calls this method; the isChecked test filters those calls
        // out, so one selection sends one request.
        if (isChecked) {
            // For example, checking radioButton3 sets selectedType to 3 and loads type 3, while
            // checking the all button sets 11.
            switch (buttonView.getId()) {
                case R.id.radioButton:
                    selectedType = 11;
                    break;
                case R.id.radioButton1:
                    selectedType = 1;
                    break;
                case R.id.radioButton2:
                    selectedType = 2;
                    break;
                case R.id.radioButton3:
                    selectedType = 3;
                    break;
                case R.id.radioButton4:
                    selectedType = 4;
                    break;
                case R.id.radioButton5:
                    selectedType = 5;
                    break;
                case R.id.radioButton6:
                    selectedType = 6;
                    break;
                case R.id.radioButton7:
                    selectedType = 7;
                    break;
                case R.id.radioButton8:
                    selectedType = 8;
                    break;
                case R.id.radioButton9:
                    selectedType = 9;
                    break;
                case R.id.radioButton10:
                    selectedType = 10;
                    break;
            }
            // The reload runs even for an id not in the switch, in which case the previous
            // selectedType is loaded again.
            loadList(selectedType);
        }
    }
}
