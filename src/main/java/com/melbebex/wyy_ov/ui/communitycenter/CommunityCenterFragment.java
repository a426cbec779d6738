/*
 * Builds the personal-center screen: a header with the user name, project-plus-room address and
 * avatar taken from the room record, a four-cell icon grid and a nine-row menu, each opening
 * another activity. The room record comes from getRoomInfo() in the base class, and is re-read
 * from the "roomInfo" preference as JSON when the user-info screen returns. The version-update row
 * runs an HTTP check whose callback posts messages to updateHandler, which shows a confirmation
 * dialog and then passes the APK download to the system DownloadManager. The share row sends the
 * installed APK file itself. All click handling relies on onCreateView having bound the view
 * fields first.
 */
package com.melbebex.wyy_ov.ui.communitycenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.base.BaseFragment;
import com.melbebex.wyy_ov.base.IntStringPair;
import com.melbebex.wyy_ov.data.bean.RoomInfoBean;
import com.melbebex.wyy_ov.ui.home.FeedbackActivity;
import com.melbebex.wyy_ov.ui.onlishop.MyOrderActivity;
import com.melbebex.wyy_ov.ui.property.DecorationApplyRecordActivity;
import com.melbebex.wyy_ov.ui.property.EngagedServiceRecordActivity;
import com.melbebex.wyy_ov.ui.user.LoginActivity;
import com.melbebex.wyy_ov.ui.view.CircleImageView;
import elvidor.ma.xui.NoScrollListView;
import com.melbebex.wyy_ov.utils.CommonAdapter;
import com.melbebex.wyy_ov.utils.CommonViewHolder;
import com.melbebex.wyy_ov.utils.ImageLoader;
import com.melbebex.wyy_ov.utils.LogUtils;
import com.melbebex.wyy_ov.utils.StringUtils;
import com.melbebex.wyy_ov.utils.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import elvidor.ma.httpUtils.ApiClient;
import elvidor.ma.utils.PrefsUtils;
import elvidor.ma.xui.BaseHolderRecyclerAdapter;
import elvidor.ma.xui.BaseRecyclerViewAdapter;
import elvidor.ma.xui.WrapContentGirdLayoutManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so the four header views share one onClick, which tells them
 * apart by comparing view references.
 */
public class CommunityCenterFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Set from getRoomInfo() in onCreate and replaced from preferences in onActivityResult; the
     * header built in onCreateView reads getRoomInfo() directly instead.
     */
    RoomInfoBean savedRoomInfo;

    private LinearLayout userInfoLayout;
    private CircleImageView photoView;
    private TextView userNameView;
    private TextView addressView;
    private LinearLayout roomInformationLayout;
    private LinearLayout selectRoomLayout;
    private TextView logoutView;

    private RecyclerView recyclerView;
    /**
     * Holds the four icon cells; its item positions are what the grid click switch maps to
     * activities.
     */
    private BaseHolderRecyclerAdapter<IntStringPair> iconAdapter;
    private NoScrollListView menuListView;
    /**
     * Backs the nine-row menu; the order of menuList fixes the positions handled by the menu click
     * switch.
     */
    private CommonAdapter<IntStringPair> menuAdapter;

    /**
     * Stores the tab position in the arguments bundle, which is kept when the system re-creates
     * the fragment, unlike a constructor argument; nothing in this class reads it back.
     */
    public static CommunityCenterFragment newInstance(int position) {
        CommunityCenterFragment fragment = new CommunityCenterFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);

        return fragment;
    }


    @Override
    public void onClick(View v) {
        // User type 3 is blocked from every header action except logout, so such a user gets a
        // toast instead of navigation but can still sign out.
        if (getRoomInfo().getUserType() == 3 && v != logoutView) {
            ToastUtils.showToast(getActivity(), "您的权限不能进行此操作");
            return;
        }
        if (v == userInfoLayout) {
            Intent intent = new Intent(getContext(), UserInfoActivity.class);
            // Request code 123 is the value onActivityResult matches to reload the header after
            // the user-info screen closes.
            startActivityForResult(intent, 123);
        } else if (v == selectRoomLayout) {
            Intent intent = new Intent(getContext(), RoomSelectActivity.class);
            startActivity(intent);
        } else if (v == roomInformationLayout) {
            Intent intent = new Intent(getContext(), RoominformationActivity.class);
            startActivity(intent);
        }
        //退出登录后顺便清除掉登录密码
        else if (v == logoutView) {
            PrefsUtils.remove(getContext(), "Password");
            Intent intent = new Intent(getContext(), LoginActivity.class);
            // NEW_TASK together with CLEAR_TASK discards the current back stack, so Back from the
            // login screen cannot return to this logged-in screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked, so the header is refreshed even when the user-info
        // screen was left without a result.
        switch (requestCode) {
            case 123:
                // Reads the room record from the "roomInfo" preference rather than from
                // getRoomInfo(), so any value stored there since this fragment was created is
                // shown.
                savedRoomInfo = new Gson().fromJson(PrefsUtils.getString(getActivity(), "roomInfo", ""), RoomInfoBean.class);
                // The avatar is only reloaded when a path is present; otherwise photoView keeps
                // the image it already shows.
                if (!StringUtils.isEmpty(savedRoomInfo.getWYKHDA_TXLJ())) {
                    ImageLoader.loadImage(savedRoomInfo.getWYKHDA_TXLJ(), photoView, getActivity());
                }
                userNameView.setText(savedRoomInfo.WYKHDA_LC);
                // The project name comes from the freshly parsed record while the room name still
                // comes from getRoomInfo().
                addressView.setText(savedRoomInfo.XMDA_XMMC + getRoomInfo().getWYFJDA_FJMC());
                break;
            default:
                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Caches the room record before any view exists.
        savedRoomInfo = getRoomInfo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_communitycenter, container, false);
        logoutView = (TextView) v.findViewById(R.id.logout);
        userInfoLayout = (LinearLayout) v.findViewById(R.id.userinfo);
        roomInformationLayout = (LinearLayout) v.findViewById(R.id.roominformation);
        addressView = (TextView) v.findViewById(R.id.address);
        userNameView = (TextView) v.findViewById(R.id.userName);
        photoView = (CircleImageView) v.findViewById(R.id.photo);
        selectRoomLayout = (LinearLayout) v.findViewById(R.id.select_room);
        // Header text is filled once here; afterwards only onActivityResult updates it.
        userNameView.setText(getRoomInfo().WYKHDA_LC);
        addressView.setText(getRoomInfo().XMDA_XMMC + getRoomInfo().getWYFJDA_FJMC());
        selectRoomLayout.setOnClickListener(this);
        roomInformationLayout.setOnClickListener(this);
        userInfoLayout.setOnClickListener(this);
        logoutView.setOnClickListener(this);

        if (!StringUtils.isEmpty(getRoomInfo().getWYKHDA_TXLJ())) {
            ImageLoader.loadImage(getRoomInfo().getWYKHDA_TXLJ(), photoView, getActivity());
        }
        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView1);
        // Four columns, so the four icons added below fill exactly one row.
        recyclerView.setLayoutManager(new WrapContentGirdLayoutManager(getContext(), 4));
        // Each cell shows the pair's name and icon resource through the holder's chained setters.
        iconAdapter = new BaseHolderRecyclerAdapter<IntStringPair>(getContext(), R.layout.icon_text_v) {
            @Override
            public void convert(elvidor.ma.xui.CommonViewHolder holder, IntStringPair item, int position) {
                holder.setText(R.id.text, item.name).
                        setImageResource(R.id.icon, item.icon);
            }
        };
        recyclerView.setAdapter(iconAdapter);

        // Insertion order defines the positions onItemClick switches on; reordering these lines
        // requires reordering the cases below too.
        iconAdapter.add(new IntStringPair(R.mipmap.myorder, getString(R.string.my_order)));
        iconAdapter.add(new IntStringPair(R.mipmap.mymessage, getString(R.string.my_message)));
        iconAdapter.add(new IntStringPair(R.mipmap.myenshrine, getString(R.string.my_collect)));
        iconAdapter.add(new IntStringPair(R.mipmap.jiluchaxun, getString(R.string.record_query)));

        iconAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // Position 0 opens orders, 1 messages, 2 collections and 3 PaythefeesActivity,
                // matching the add order above.
                switch (position) {
                    case 0:
                        Intent intent = new Intent();
                        intent.setClass(getContext(), MyOrderActivity.class);
                        startActivity(intent);
                        break;
                    case 1:
                        intent = new Intent();
                        intent.setClass(getContext(), MyMessageActivity.class);
                        startActivity(intent);
                        break;
                    case 2:
                        intent = new Intent();
                        intent.setClass(getContext(), MyenshrineActivity.class);
                        startActivity(intent);
                        break;
                    case 3:
                        intent = new Intent();
                        intent.setClass(getContext(), PaythefeesActivity.class);
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        });

        menuListView = (NoScrollListView) v.findViewById(R.id.recyclerView2);
        // Rows 0 to 8 here map one to one onto the switch in the menu click listener.
        List<IntStringPair> menuList = new ArrayList<>();
        menuList.add(new IntStringPair(R.mipmap.mydecoration, getString(R.string.my_decoration_apply)));
        menuList.add(new IntStringPair(R.mipmap.engagedservice, getString(R.string.engaged_service_recoder)));
        menuList.add(new IntStringPair(R.mipmap.rentalandsales, getString(R.string.my_rental_record)));
        menuList.add(new IntStringPair(R.mipmap.fleamarket, getString(R.string.fleamarket)));
        menuList.add(new IntStringPair(R.mipmap.introduce, "关于物业云"));
        menuList.add(new IntStringPair(R.mipmap.user_agreement, "用户协议"));
        menuList.add(new IntStringPair(R.mipmap.feedback, "意见反馈"));
        menuList.add(new IntStringPair(R.mipmap.version_updating, "版本更新"));
        menuList.add(new IntStringPair(R.mipmap.share, "分享软件"));

        menuAdapter = new CommonAdapter<IntStringPair>(getContext(), menuList, R.layout.icon_text_h) {
            @Override
            public void bindItemView(CommonViewHolder viewHolder, IntStringPair intStringPair) {
                viewHolder.setText(R.id.text, intStringPair.name);
                viewHolder.setImageResource(R.id.icon, intStringPair.icon);
                ((LinearLayout) viewHolder.findView(R.id.layout)).setClickable(false);
            }
        };
        menuListView.setAdapter(menuAdapter);
        menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows 0 to 6 only start activities; 7 runs the version check and 8 shares the
                // APK.
                switch (position) {
                    case 0:
                        Intent intent = new Intent();
                        intent.setClass(getContext(), DecorationApplyRecordActivity.class);
                        startActivity(intent);
                        break;
                    case 1:
                        intent = new Intent();
                        intent.setClass(getContext(), EngagedServiceRecordActivity.class);
                        startActivity(intent);
                        break;
                    case 2:
                        intent = new Intent();
                        intent.setClass(getContext(), MyRentalRecordActivity.class);
                        startActivity(intent);
                        break;
                    case 3:
                        intent = new Intent();
                        intent.setClass(getContext(), MyFleaMarketRecordActivity.class);
                        startActivity(intent);
                        break;
                    case 4:
                        intent = new Intent(getContext(), AboutActivity.class);
                        startActivity(intent);
                        break;
                    case 5:
                        intent = new Intent(getContext(), ArgeenActivity.class);
                        startActivity(intent);
                        break;
                    case 6:
                        intent = new Intent(getContext(), FeedbackActivity.class);
                        startActivity(intent);
                        break;
                    case 7:
                        // OkHttp delivers this callback on a background thread, so onResponse
                        // reports its outcome to updateHandler as messages instead of showing the
                        // dialog itself.
                        ApiClient.checkAppVersion(getString(R.string.app_name), new okhttp3.Callback() {
                            @Override
                            public void onFailure(okhttp3.Call call, IOException e) {
                                ToastUtils.showToast(getActivity(), getString(R.string.network_error));
                            }

                            @Override
                            public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                                // The body can be read only once, so it is kept in strJson for
                                // both logging and parsing.
                                String strJson = response.body().string();
                                LogUtils.logDebug(strJson);
                                try {
                                    JSONObject jsonObject = new JSONObject(strJson);
                                    // Only Code 200 with a non-empty Content goes further; any
                                    // other reply sends no message, so the user sees nothing.
                                    if (jsonObject.getInt("Code") == 200) {
                                        String content = jsonObject.getString("Content");
                                        if (!TextUtils.isEmpty(content)) {
                                            // The installed package's versionName is the local
                                            // side of the comparison.
                                            PackageInfo packageInfo =
                                                    getActivity().getPackageManager()
                                                            .getPackageInfo(getActivity().getPackageName(), PackageManager.GET_META_DATA);
                                            Gson gson = new Gson();
                                            AppVersion appVersion = gson.fromJson(content, AppVersion.class);
                                            if (appVersion != null) {
                                                String localVersionName = packageInfo.versionName;
                                                String latestVersionName = appVersion.getVersion();
                                                // 比较版本
                                                if (!TextUtils.isEmpty(localVersionName) &&
                                                        !TextUtils.isEmpty(latestVersionName)) {
                                                    // Example: latest 1.10 and local 1.9 compare 10
                                                    // against 9, a positive result, so what 0 with the
                                                    // AppVersion is sent; an equal or older version
                                                    // sends what 1 for the up-to-date toast. If either
                                                    // version name is empty, no message is sent.
                                                    if (compareVersion(latestVersionName, localVersionName) > 0) {
                                                        Message message = new Message();
                                                        message.obj = appVersion;
                                                        message.what = 0;
                                                        updateHandler.sendMessage(message);
                                                    } else {
                                                        updateHandler.sendEmptyMessage(1);
                                                    }
                                                }
                                            } else {
                                                // Content that Gson parses to null is reported like
                                                // an up-to-date version.
                                                updateHandler.sendEmptyMessage(1);
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                } catch (PackageManager.NameNotFoundException e) {

                                }
                            }
                        });

                        break;
                    case 8:
                        try {
                            // sourceDir is the path of the installed APK, which is the file shared
                            // here.
                            PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), PackageManager.GET_META_DATA);
                            String appName = getActivity().getPackageManager().getApplicationLabel(packageInfo.applicationInfo).toString();
                            File file = new File(packageInfo.applicationInfo.sourceDir);
                            if (!file.exists()) {
                                showToast("文件不存在");
                                // Returning here leaves the click listener without starting the
                                // share.
                                return;
                            }
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            // A wildcard type lets any app that accepts ACTION_SEND with a stream
                            // offer itself as a target.
                            shareIntent.setType("*/*");
                            shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name));
                            Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                                    FileProvider.getUriForFile(getActivity(), "com.melbebex.wyy_ov.fileprovider", file) : Uri.fromFile(file);
                            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                            // NEW_TASK starts the chooser target in its own task.
                            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(shareIntent);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }


                        // There is no default case, so a position past 8 does nothing.
                        break;
                }

            }
        });


        return v;
    }

    /**
     * Shortcut for a toast on the host activity.
     */
    private void showToast(String msg) {
        ToastUtils.showToast(getActivity(), msg);
    }

    /** Compares version names part by part, numbers as numbers, so 1.10 is newer than 1.9. */
    private static int compareVersion(String version1, String version2) {
        String[] parts1 = version1.split("\\.");
        String[] parts2 = version2.split("\\.");
        for (int i = 0; i < Math.max(parts1.length, parts2.length); i++) {
            // A missing part counts as "0", so 1.2 and 1.2.0 compare equal.
            String part1 = i < parts1.length ? parts1[i] : "0";
            String part2 = i < parts2.length ? parts2[i] : "0";
            // BigInteger keeps very long numeric parts from overflowing; if either part has
            // non-digits, plain string order is used, e.g. "2a" against "10" is positive because
            // '2' sorts after '1'.
            int result = part1.matches("\\d+") && part2.matches("\\d+")
                    ? new BigInteger(part1).compareTo(new BigInteger(part2)) : part1.compareTo(part2);
            // The first differing part decides; the raw compareTo value is returned, so callers
            // should use only its sign.
            if (result != 0) {
                return result;
            }
        }
        return 0;
    }

    /**
     * Holds the AppVersion from the last what 0 message, the one the dialog offers.
     */
    private AppVersion latestVersion;
    /**
     * Set to true in startDownload; while true, later newer-version messages only toast instead of
     * opening another dialog.
     */
    private boolean downloading = false;

    /**
     * The no-argument Handler uses the Looper of the thread that creates the fragment, and
     * handleMessage runs there; what 0 carries an AppVersion in obj, and any other value means no
     * update.
     */
    Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                if (downloading) {
                    ToastUtils.showToast(getActivity(), "已开始下载，请等待完成");
                } else {
                    latestVersion = (AppVersion) msg.obj;
                    showUpdateDialog(latestVersion);
                }
            } else {
                ToastUtils.showToast(getActivity(), "已是最新版本");
            }
        }
    };

    /**
     * The button labelled 确定 is the negative button and starts the download, while 放弃 is the
     * positive button and only dismisses the dialog.
     */
    private void showUpdateDialog(final AppVersion appVersion) {
        new AlertDialog.Builder(getActivity()).setTitle("是否更新到" + appVersion.getVersion() + "?")
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        startDownload(appVersion);
                    }
                })
                .setPositiveButton("放弃", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    @Override
    public void onPause() {
        super.onPause();

    }


    private void startDownload(AppVersion version) {
        // getPath() is appended directly to the fixed host, so it has to supply its own leading
        // slash.
        String url = "http://www.app-updates.example" + version.getPath();
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // The package-archive MIME type marks the downloaded file as an installable APK to the
        // system.
        request.setMimeType("application/vnd.android.package-archive");

        DownloadManager downloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
        // Saved in this app's own external files directory under app_name plus ".apk".
        request.setDestinationInExternalFilesDir(getActivity(), null, getString(R.string.app_name) + ".apk");
        // The notification shows while downloading and stays after completion.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // Set before enqueue, so a version check that finishes meanwhile already sees the download
        // as started.
        downloading = true;
        // 保存下载任务的 id
        PreferenceManager.getDefaultSharedPreferences(getActivity())
                .edit()
                .putLong("DOWNLOAD_APK_ID_PREFS", downloadManager.enqueue(request))
                .apply();
    }
}
