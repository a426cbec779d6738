/*
 * Loads a single-choice questionnaire for the current room from /QuestionnaireInfo, shows its
 * details and options, and posts the chosen option to /QuestionnaireSubmit. onCreate must call
 * initViews before initAdapter, because the adapter is attached to listView. A placeholder
 * QuestionnaireInfoBean supplies the first options list. When the response arrives, loadData
 * replaces infoBean and options and points adapter.list at the new list. The click listener keeps
 * selectedIndex in step with the single checked option. submit then checks the survey's date
 * window, whether this room already took part, and whether an option is chosen.
 */
package com.melbebex.wyy_ov.ui.property;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.data.bean.QuestionnaireInfoBean;
import com.melbebex.wyy_ov.callback.RequestCallback;
import com.melbebex.wyy_ov.http.impl.XUtilsHttpService;
import com.melbebex.wyy_ov.base.BaseActivity;
import elvidor.ma.xui.NoScrollListView;
import com.melbebex.wyy_ov.utils.CommonAdapter;
import com.melbebex.wyy_ov.utils.CommonViewHolder;
import com.melbebex.wyy_ov.utils.StringUtils;
import com.melbebex.wyy_ov.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QuestionnaireInfoActivity extends BaseActivity {

    private Toolbar toolbar;
    private TextView createTimeText, recorderText, titleText, startTimeText,
            endTimeText;
    QuestionnaireInfoBean infoBean;
    private NoScrollListView listView;
    List<QuestionnaireInfoBean.Options> options;
    CommonAdapter<QuestionnaireInfoBean.Options> adapter;
    /**
     * -1 means no option is chosen. Only the click listener changes it, and submit refuses to post
     * while it is -1.
     */
    int selectedIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        // An empty bean gives the adapter its first options list before the network response
        // replaces it.
        infoBean = new QuestionnaireInfoBean();
        options = infoBean.getOptions();
        initAdapter();
        loadData();
    }

    private void initAdapter() {
        adapter = new CommonAdapter<QuestionnaireInfoBean.Options>(this, options, R.layout.options_item) {
            @Override
            public void bindItemView(CommonViewHolder holder, QuestionnaireInfoBean.Options item) {

                holder.setText(R.id.DCXX_MC, item.getDCXX_MC());
                holder.setText(R.id.DCXX_CSTPS, item.getDCXX_CSTPS() + item.getDCXX_TPS() + "");
                ((RadioButton) holder.findView(R.id.radioButton1)).setChecked(item.isCheck());

            }
        };

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the checked option unchecks it and clears the selection. Tapping any
                // other option checks it and unchecks all the rest, so at most one stays checked.
                // For example, with A checked, tapping B (position 1) sets selectedIndex to 1, B
                // to true and A to false.
                if (options.get(position).isCheck()) {
                    options.get(position).setIsCheck(false);
                    selectedIndex = -1;
                } else {
                    selectedIndex = position;
                    options.get(position).setIsCheck(true);
                    for (int i = 0; i < options.size(); i++) {
                        if (i != position)
                            options.get(i).setIsCheck(false);
                    }
                }

                adapter.list = options;
                // The adapter redraws each row's RadioButton from the isCheck values just changed.
                adapter.notifyDataSetChanged();
            }
        });
    }

    public void initViews() {
        setContentView(R.layout.activity_questionnaire_info);
        listView = (NoScrollListView) findViewById(R.id.listView);
        endTimeText = ((TextView) findViewById(R.id.WJDC_DCSJ));// 截止时间
        startTimeText = ((TextView) findViewById(R.id.WJDC_KSSJ));// 开始调查时间
        createTimeText = ((TextView) findViewById(R.id.WJDC_CJSJ));// 创建时间
        recorderText = ((TextView) findViewById(R.id.WJDC_DCLR));// 调查录入
        titleText = (TextView) findViewById(R.id.WJDC_BT);// 标题
        toolbar = ((Toolbar) findViewById(R.id.toolbar));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public void loadData() {
        XUtilsHttpService httpService = new XUtilsHttpService();
        JSONObject object = new JSONObject();
        try {
            // If put throws, the exception is only logged and the request is still sent with
            // whatever fields were added.
            object.put("", getRoomInfo().getXMBS());
            object.put("", getRoomInfo().getWYKHDA_ZJ());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        httpService.postJsonObject(this, "/QuestionnaireInfo", object, getString(R.string.wait),
                new RequestCallback() {
                    @Override
                    public void onSuccess(String result) {
                        Gson gson = new Gson();
                        // The response is parsed as a JSON array of questionnaires, and only the
                        // first element is shown.
                        List<QuestionnaireInfoBean> data = gson.fromJson(result, new TypeToken<List<QuestionnaireInfoBean>>() {
                        }.getType());
                        // An empty array leaves the placeholder bean and its list in place.
                        if (!data.isEmpty()) {
                            infoBean = data.get(0);
                            endTimeText.setText(StringUtils.nullToEmpty(infoBean.getWJDC_DCSJ()));// 调查时间
                            startTimeText.setText(StringUtils.nullToEmpty(infoBean.getWJDC_KSSJ()));// 开始调查
                            createTimeText.setText(StringUtils.nullToEmpty(infoBean.getWJDC_CJSJ()));// 创建
                            recorderText.setText(StringUtils.nullToEmpty(infoBean.getWJDC_DCLR()));// 调查录入
                            titleText.setText(StringUtils.nullToEmpty(infoBean.getWJDC_BT()));// 标题
                            // Both the listener's options field and adapter.list are pointed at
                            // the new list, so clicks and drawing use the same objects.
                            options = infoBean.getOptions();

                            adapter.list = options;
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(String msg) {

                    }
                });
    }

    /**
     * 提交
     */
    public void submit(View view) {
        try {
            // Only the first 10 characters of the start time are parsed, using the pattern from
            // the yyyy_mm_dd string resource. Any exception from a null value, a value shorter
            // than 10 characters or a failed parse is swallowed, and the start check is then
            // skipped.
            Date startDate = new SimpleDateFormat(getString(R.string.yyyy_mm_dd)).parse(infoBean.getWJDC_KSSJ().substring(0, 10));
            if (new Date().before(startDate)) {
                ToastUtils.showToast(QuestionnaireInfoActivity.this, "");
                return;
            }
        } catch (Exception e) {

        }

        try {
            // The end check works the same way: if it throws, it is skipped silently, and
            // submitting can go ahead.
            Date endDate = new SimpleDateFormat(getString(R.string.yyyy_mm_dd)).parse(infoBean.getWJDC_DCSJ().substring(0, 10));
            if (new Date().after(endDate)) {
                ToastUtils.showToast(QuestionnaireInfoActivity.this, "调查已结束！");
                return;
            }
        } catch (Exception e) {

        }

        // Checks run in this order: already took part, then no option chosen, and only then a
        // request is built.
        if (infoBean.isSFCY()) {
            ToastUtils.showToast(QuestionnaireInfoActivity.this, "您已经提交过了！");
        } else if (selectedIndex == -1) {
            ToastUtils.showToast(QuestionnaireInfoActivity.this, "请选择您的意见！");
        } else {
            JSONObject object = new JSONObject();
            try {
                // The body carries the chosen option's id, the room's id and the questionnaire's
                // id.
                object.put("", options.get(selectedIndex).getDCXX_ZJ());
                object.put("", getRoomInfo().getWYKHDA_ZJ());
                object.put("", infoBean.getWJDC_ZJ());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            XUtilsHttpService httpService = new XUtilsHttpService();
            // Only success gives feedback, a thank-you toast; a failed request shows nothing.
            httpService.postJsonObject(this, "/QuestionnaireSubmit", object, getString(R.string.wait), new RequestCallback() {
                @Override
                public void onSuccess(String result) {
                    ToastUtils.showToast(QuestionnaireInfoActivity.this, "提交成功，谢谢您的宝贵意见");
                }

                @Override
                public void onError(String msg) {

                }
            });

        }
    }
}
