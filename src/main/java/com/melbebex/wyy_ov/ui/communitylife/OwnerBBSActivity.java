/*
 * Shows the forum sections for the room's XMBS, loaded once from /BBSThemes, and opens
 * BBSListActivity for the tapped section. A successful response sends code 1 with the list, or
 * code 0 when it is empty, to handler, which swaps themes and the adapter's list together so
 * clicks index the rows on screen. The options menu offers the user's own posts through
 * MyPublishActivity.
 */
package com.melbebex.wyy_ov.ui.communitylife;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.callback.HttpService;
import com.melbebex.wyy_ov.callback.RequestCallback;
import com.melbebex.wyy_ov.data.bean.BBSThemesBean;
import com.melbebex.wyy_ov.data.bean.RequestBean;
import com.melbebex.wyy_ov.http.impl.XUtilsHttpService;
import com.melbebex.wyy_ov.base.BaseActivity;
import com.melbebex.wyy_ov.utils.CommonAdapter;
import com.melbebex.wyy_ov.utils.CommonViewHolder;
import com.melbebex.wyy_ov.utils.StringUtils;
import com.melbebex.wyy_ov.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 业主论坛界面
 */
public class OwnerBBSActivity extends BaseActivity {

    private Toolbar toolbar;
    private ListView listView;
    private HttpService apiClient;
    /**
     * Replaced by the handler with the loaded list; item clicks index into it.
     */
    private List<BBSThemesBean> themes;
    private CommonAdapter<BBSThemesBean> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        loadThemes();
    }

    private void initViews() {
        setContentView(R.layout.activity_owner_bbs);
        listView = (ListView) findViewById(R.id.listView);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        themes = new ArrayList<>();
        adapter = new CommonAdapter<BBSThemesBean>(this, themes, R.layout.owner_bbs_item) {
            @Override
            public void bindItemView(CommonViewHolder holder, BBSThemesBean source) {
                holder.setText(R.id.title, StringUtils.nullToEmpty(source.getLTBK_MC()));
                holder.loadImage(R.id.header, source.getWYKHDA_TXLJ());
                // An empty FTB_BT falls back to a fixed invitation text.
                if (StringUtils.isEmpty(source.getFTB_BT())) {
                    holder.setText(R.id.content, "业主论坛最新模块，欢迎加入话题讨论");
                } else {
                    holder.setText(R.id.content, source.getFTB_BT());
                }
                // The icon follows the row position: row 0 uses drawable bbs_01, row 1 bbs_02, and
                // row 9 would look up bbs_010; getIdentifier returns 0 when no drawable has that
                // name.
                holder.setImageResource(R.id.bbs_ico, getResources().getIdentifier("bbs_0" + (holder.getPosition() + 1), "drawable", getPackageName()));
            }
        };
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(OwnerBBSActivity.this, BBSListActivity.class);
                Bundle bundle = new Bundle();
                // The section at the tapped position is passed as the "data" extra.
                bundle.putSerializable("data", themes.get(position));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    private void loadThemes() {
        // A new client and request are made on every call; the request carries only XMBS.
        apiClient = new XUtilsHttpService();
        RequestBean request = new RequestBean();
        request.setXMBS(getRoomInfo().getXMBS());
        apiClient.postJson(this, "/BBSThemes", request, "正在加载...", new RequestCallback() {
            @Override
            public void onSuccess(String json) {
                List<BBSThemesBean> list = new Gson().fromJson(json, new TypeToken<List<BBSThemesBean>>() {
                }.getType());
                // A null or empty list sends code 0, which only shows 暂无数据 and leaves the rows
                // unchanged.
                if (list != null && list.size() > 0) {
                    Message msg = handler.obtainMessage();
                    msg.obj = list;
                    msg.what = 1;
                    handler.sendMessage(msg);
                } else {
                    handler.sendEmptyMessage(0);
                }
            }

            @Override
            public void onError(String msg) {
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_owner_bbs, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.my_publish) {
            startActivity(new Intent(this, MyPublishActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // themes and adapter.list are pointed at the same list so a tapped position finds
                // the section shown in that row.
                themes = (List<BBSThemesBean>) msg.obj;
                adapter.list = themes;
                adapter.notifyDataSetChanged();
            } else if (msg.what == 0) {
                ToastUtils.showToast(OwnerBBSActivity.this, "暂无数据");
            }
        }
    };
}
