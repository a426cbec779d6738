/*
 * Binds one group-buy row at a time from groupBuys. getView reuses a holder-tagged view, sets the
 * store name and head photo, and gives the nested goods list a new GoodsListAdapter. Tapping the
 * bar expands that goods list. Tapping a goods item posts /GoodsDetail and opens
 * PromotionDetailsActivity only with its reply. The store header opens StoreDetailsActivity with a
 * StoreBean built from the row, and the comments link opens CommentsActivity.
 */
package com.melbebex.wyy_ov.ui.onlishop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.callback.RequestCallback;
import com.melbebex.wyy_ov.data.bean.CommonDataBean;
import com.melbebex.wyy_ov.data.bean.GroupBuyBean;
import com.melbebex.wyy_ov.data.bean.StoreBean;
import com.melbebex.wyy_ov.http.impl.XUtilsHttpService;
import com.melbebex.wyy_ov.ui.view.CircleImageView;
import elvidor.ma.xui.NoScrollListView;
import com.melbebex.wyy_ov.utils.ImageLoader;

import java.util.List;

/**
 * List adapter with one row per group-buy store. Each row nests its own goods list, which
 * GoodsListAdapter caps at two items until the row is expanded.
 */
public class PromotionAdapter extends BaseAdapter {
    /**
     * Inflates rows, loads the head photos and starts each screen that the row listeners open.
     */
    Context context;
    /**
     * Held by reference, not copied; a null list gives no rows.
     */
    List<GroupBuyBean> groupBuys;
    public PromotionAdapter(Context context,List<GroupBuyBean> groupBuys) {
        this.context = context;
        this.groupBuys = groupBuys;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give zero rows, so getView is never asked for a row
        // in those cases.
        return groupBuys != null && groupBuys.size() > 0 ? groupBuys.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // The guard covers only a missing or empty list; a position past the end still throws from
        // get.
        return groupBuys != null && groupBuys.size() > 0 ? groupBuys.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift whenever the list changes.
        return position;
    }

    public List<GroupBuyBean> getGroupBuys() {
        return groupBuys;
    }

    /**
     * This only swaps the list reference. The caller must call notifyDataSetChanged for the rows
     * to refresh.
     */
    public void setGroupBuys(List<GroupBuyBean> groupBuys) {
        this.groupBuys = groupBuys;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // position is always below getCount, which is the list size whenever any row exists.
        final GroupBuyBean groupBuy = groupBuys.get(position);
        GroupBuyHolder holder = null;
        // Views are inflated and looked up once per new row. Recycled rows reuse the holder kept
        // in the view tag.
        if (convertView == null) {
            holder = new GroupBuyHolder();
            // Inflated with no parent, so the list supplies the row's layout params.
            convertView = LayoutInflater.from(context).inflate(R.layout.group_buy_view, null);
            holder.allGoodsLayout = (LinearLayout) convertView.findViewById(R.id.ll_all_goods);
            holder.storeLayout = (LinearLayout) convertView.findViewById(R.id.ll_store);
            holder.storeNameView = (TextView) convertView.findViewById(R.id.tv_group_buy_goods_name);
            holder.positionView = (TextView) convertView.findViewById(R.id.tv_postion);
            holder.commentsView = (TextView) convertView.findViewById(R.id.tv_read_comments);
            holder.goodsListView = (NoScrollListView) convertView.findViewById(R.id.lv_group_buy_item);
            holder.allGoodsView = (TextView) convertView.findViewById(R.id.tv_all_goods);
            holder.storeImage = (CircleImageView) convertView.findViewById(R.id.iv_store_img);
            convertView.setTag(holder);
        } else {
            holder = (GroupBuyHolder) convertView.getTag();
        }
        // The goods adapter gets the bean as well as its goods list. The expand listener below
        // changes only this instance.
        final GoodsListAdapter goodsAdapter = new GoodsListAdapter(context, groupBuy, groupBuy.getGoodsList());
        holder.storeNameView.setText(groupBuys.get(position).getStoreName());

        // Appending "" turns a null head photo into the text "null" instead of passing null to the
        // loader.
        ImageLoader.loadImage(groupBuy.getHeadPhoto()+"", holder.storeImage, context);

        // The threshold follows GoodsListAdapter's default maxCount of 2, since two or fewer goods
        // already all show. With 5 goods, two rows show plus "查看全部 5 个商品".
        if (groupBuy.getGoodsList().size() < 3) {
            holder.allGoodsLayout.setVisibility(View.GONE);
        } else {
            holder.allGoodsLayout.setVisibility(View.VISIBLE);
            // The count is read from the full goods list, not from the capped adapter.
            holder.allGoodsView.setText("查看全部 " + groupBuy.getGoodsList().size() + " 个商品");
        }

        // Expanding raises the cap to the full list size and hides the bar. All listeners are set
        // again on every bind so that they capture this position's bean and adapter.
        holder.allGoodsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With 5 goods the cap moves from 2 to 5; v is allGoodsLayout itself, the view the
                // listener is set on.
                goodsAdapter.setMaxCount(groupBuy.getGoodsList().size());
                v.setVisibility(View.GONE);
            }
        });
        holder.commentsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CommentsActivity.class);
                // The group-buy ID is the only extra the comments screen receives.
                intent.putExtra("ID",groupBuy.getID());
                context.startActivity(intent);
            }
        });

        // Setting a new adapter on every bind replaces whatever goods rows the recycled view
        // showed before.
        holder.goodsListView.setAdapter(goodsAdapter);
        // goodsPosition is also a valid index into the full goods list, because the nested list always
        // shows a leading part of that list.
        holder.goodsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int goodsPosition,long id) {
                // Each tap builds a fresh request body and HTTP service.
                CommonDataBean data = new CommonDataBean();
                data.setID(groupBuy.getGoodsList().get(goodsPosition).getID());
                data.setStoreId(groupBuy.getID() + "");
                XUtilsHttpService xUtilsHttpService = new XUtilsHttpService();
                // Sends the goods ID and the group-buy ID as StoreId. The detail screen opens only
                // on success, with the raw response passed as "json".
                xUtilsHttpService.postJson(context, "/GoodsDetail", data, "请稍候!", new RequestCallback() {
                    @Override
                    public void onSuccess(String result) {
                        Intent intent = new Intent(context, PromotionDetailsActivity.class);
                        Bundle bundle = new Bundle();
                        // The tapped goods is looked up again when the reply arrives. It travels
                        // with the whole group-buy bean as Serializable extras, next to the raw
                        // json.
                        bundle.putSerializable("goods", groupBuy.getGoodsList().get(goodsPosition));
                        bundle.putSerializable("groupBuyBean", groupBuy);
                        intent.putExtra("json", result);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }

                    @Override
                    public void onError(String error) {

                    }
                });

            }
        });
        holder.storeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, StoreDetailsActivity.class);
                // The group-buy ID is used as the store ID, the same way the goods-detail request
                // uses it.
                StoreBean storeBean = new StoreBean();
                storeBean.setID(groupBuy.getID());
                // Each field that StoreDetailsActivity shows is copied across; the address comes
                // from getStoreAddress.
                storeBean.setStoreName(groupBuy.getStoreName());
                storeBean.setHeadPhoto(groupBuy.getHeadPhoto());
                storeBean.setTel(groupBuy.getTel());
                storeBean.setBusinessDate(groupBuy.getBusinessDate());
                storeBean.setBusinessTime(groupBuy.getBusinessTime());
                storeBean.setAddress(groupBuy.getStoreAddress());
                //传入参数判断是否有配送服务
                storeBean.setIsDelivery(true);
                // StoreDetailsActivity needs this extra: it reads the bean back with
                // getSerializableExtra("data") and uses it straight away in onCreate.
                intent.putExtra("data", storeBean);
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Cached child views of one row, kept in the row view's tag.
     */
    static class GroupBuyHolder {
        /**
         * Its visibility and click listener are both set again on every bind, so a recycled row
         * shows the bar according to this row's goods count.
         */
        public LinearLayout allGoodsLayout;
        public LinearLayout storeLayout;
        public TextView storeNameView;
        public TextView positionView;
        public TextView commentsView;
        public NoScrollListView goodsListView;
        public TextView allGoodsView;
        CircleImageView storeImage;

    }




}
