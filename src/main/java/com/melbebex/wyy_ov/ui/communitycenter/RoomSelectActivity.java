/*
 * Lets the user pick one room from a list cached as JSON in preferences under "roomInfos". Picking
 * a room stores its name and JSON in preferences and passes it to saveRoomInfo. It then opens
 * MainActivity, and for user type 2 it first fetches permissions from "/TouristPermissionsList"
 * and saves the response under "permissions". The "must" intent extra, when true, blocks Back and
 * the toolbar Up arrow so the user has to choose. RoomAdapter reads the outer rooms field directly
 * for its count, rows and labels.
 */
package com.melbebex.wyy_ov.ui.communitycenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.callback.RequestCallback;
import com.melbebex.wyy_ov.data.bean.RoomInfoBean;
import com.melbebex.wyy_ov.http.impl.XUtilsHttpService;
import com.melbebex.wyy_ov.ui.home.MainActivity;
import com.melbebex.wyy_ov.base.BaseActivity;
import elvidor.ma.utils.PrefsUtils;

import java.util.List;

public class RoomSelectActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListView listView;
    /**
     * Stays null when no cached list is found; RoomAdapter and onItemClick both index it directly.
     */
    List<RoomInfoBean> rooms;
    private RoomAdapter adapter;
    private Toolbar toolbar;
    /**
     * Taken from the "must" extra, false when it is absent; true makes onBackPressed and the Up
     * arrow keep the screen open.
     */
    private boolean mustSelect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mustSelect = getIntent().getBooleanExtra("must", false);
        setContentView(R.layout.activity_room_select);
        listView = (ListView) findViewById(R.id.listView);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); //设置返回键可用

        // When no cached value is found, rooms stays null, setupAdapter is not called, and the
        // list shows no rows and has no click listener.
        String result = PrefsUtils.getString(this, "roomInfos", "");
        if (!TextUtils.isEmpty(result)) {
            rooms = (new Gson()).fromJson(result, new TypeToken<List<RoomInfoBean>>() {
            }.getType());
            setupAdapter();
        }
    }

    public void setupAdapter() {
        adapter = new RoomAdapter();
        // The adapter is attached only when parsing gave a list, since getCount calls
        // rooms.size().
        if (null != rooms) {
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The choice is stored in three places: the room name under "WYFJDA_FJMC", the full JSON
        // under "roomInfo", and through saveRoomInfo, the store that other screens read back with
        // getRoomInfo().
        PrefsUtils.putString(this, "WYFJDA_FJMC", rooms.get(position).getWYFJDA_FJMC());
        PrefsUtils.putString(this, "roomInfo", new Gson().toJson(rooms.get(position)));
        saveRoomInfo(rooms.get(position));

        // Per the note in getView, type 2 is a visitor (游客). For that type, MainActivity opens
        // only after the permissions request succeeds; on error nothing happens and the user stays
        // on this list.
        if (rooms.get(position).getUserType() == 2) {
            XUtilsHttpService httpService = new XUtilsHttpService();
            // The selected RoomInfoBean itself is sent as the JSON body, with "获取权限..." passed as
            // the message text.
            httpService.postJson(this, "/TouristPermissionsList", rooms.get(position), "获取权限...", new RequestCallback() {
                @Override
                public void onSuccess(String result) {
                    // The raw response string is saved as it is, before MainActivity starts.
                    PrefsUtils.putString(RoomSelectActivity.this, "permissions", result);
                    Intent intent = new Intent(RoomSelectActivity.this, MainActivity.class);
                    startActivity(intent);
                }

                @Override
                public void onError(String error) {

                }
            });
        } else {
            // Other user types go straight to MainActivity. This activity is not finished here, so
            // it stays in the back stack.
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // When the choice is not forced, Back works normally; otherwise a toast asks the user to
        // choose a room and the screen stays.
        if (!mustSelect) {
            super.onBackPressed();
            finish();
        } else
            Toast.makeText(this, "请选择房间", Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // The Up arrow closes the screen only when the choice is not forced; either way
                // the event then goes on to the superclass.
                if (!mustSelect)
                    finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    public class RoomAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return rooms.size();
        }

        @Override
        public Object getItem(int position) {
            return rooms.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row returns id 0; nothing here uses item ids, since onItemClick looks rooms up
            // by position.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v;
            RoomViewHolder holder;
            // A new row is inflated only when there is no recycled view; recycled rows keep their
            // holder in the view tag, which saves repeated findViewById calls.
            if (convertView == null) {
                holder = new RoomViewHolder();
                v = getLayoutInflater().inflate(R.layout.room_select_item, null);
                holder.roomView = (TextView) v.findViewById(R.id.room);
                holder.indexView = (TextView) v.findViewById(R.id.index);
                v.setTag(holder);
            } else {
                v = convertView;
                holder = (RoomViewHolder) v.getTag();
            }
            // Project name and room name are joined with no separator; types 2 and 3 then replace
            // this with the project name alone.
            String roomName = rooms.get(position).getXMDA_XMMC() + rooms.get(position).getWYFJDA_FJMC();
            //用户类型为2(游客)或3时只显示项目名称
            if (rooms.get(position).getUserType() == 2 || rooms.get(position).getUserType() == 3) {
                roomName = rooms.get(position).getXMDA_XMMC();
            }
            holder.roomView.setText(roomName);
            // The row number is one-based, so position 0 shows "1".
            holder.indexView.setText((position + 1) + "");
            return v;
        }

        class RoomViewHolder {
            TextView roomView;
            TextView indexView;
        }
    }

}
