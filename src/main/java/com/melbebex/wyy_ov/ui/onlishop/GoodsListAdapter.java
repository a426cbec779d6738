/*
 * Shows group-buy goods as list rows, capped at maxCount rows (2 by default) so the caller can
 * show a short preview and later widen it with setMaxCount. getView reuses one GoodsItemHolder per
 * recycled row and rebinds it to the bean at each position. bind shows the buying window as
 * shortened start and end times, loads the cover photo, and shows the remaining count and both
 * prices, with the original price struck through.
 */
package com.melbebex.wyy_ov.ui.onlishop;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.data.bean.GroupBuyBean;
import com.melbebex.wyy_ov.utils.ImageLoader;

import java.util.List;

public class GoodsListAdapter extends BaseAdapter {
    Context context;
    List<GroupBuyBean.GoodsList> goodsList;
    int maxCount = 2;
    private GroupBuyBean groupBuy = null;

    public GoodsListAdapter(Context context, GroupBuyBean groupBuy,List<GroupBuyBean.GoodsList> goodsBeans) {
        this.context = context;
        this.goodsList = goodsBeans;
        this.groupBuy = groupBuy;

    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        // Notifying makes the list call getCount again, so the new cap takes effect at once.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if(goodsList == null || goodsList.isEmpty()) {
            return 0;
        } else {
            // The row count is the smaller of list size and cap, e.g. 5 goods with maxCount 2 show
            // 2 rows, while 1 good shows 1.
            return goodsList.size() < maxCount ? goodsList.size() : maxCount;
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns null when there is no data, instead of throwing.
        return goodsList == null || goodsList.isEmpty() ? null : goodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GoodsItemHolder holder = null;
        if (convertView == null) {
            holder = new GoodsItemHolder(context);
            convertView = holder.itemView;
            convertView.setTag(holder);
        } else {
            holder = (GoodsItemHolder) convertView.getTag();
        }

        // Binding runs on every call, so a recycled row is fully overwritten with the current
        // position's bean.
        holder.bind(goodsList.get(position));
        return convertView;
    }

    static class GoodsItemHolder {
        Context context;
        View itemView;
        GroupBuyBean.GoodsList goods;
        public ImageView goodsImage;
        public TextView nameView;
        public TextView timeView;
        public TextView groupPriceView;
        public TextView originalPriceView;
        public TextView remainingView;
        public GoodsItemHolder(Context context) {
            this.context = context;
            this.itemView = LayoutInflater.from(context).inflate(R.layout.promotion_goods_item, null);
            this.goodsImage = (ImageView) itemView.findViewById(R.id.goods_img);
            this.nameView = (TextView) itemView.findViewById(R.id.tv_goods_name);
            this.timeView = (TextView) itemView.findViewById(R.id.tv_time);
            this.groupPriceView = (TextView) itemView.findViewById(R.id.price1);
            this.originalPriceView = (TextView) itemView.findViewById(R.id.price2);
            this.remainingView = (TextView) itemView.findViewById(R.id.sy);
        }

        public void bind(GroupBuyBean.GoodsList goods) {
            this.goods = goods;
            // Keeps characters 0–9 and 11–15, joined by a space, so a "yyyy-MM-ddTHH:mm:ss" value
            // becomes "yyyy-MM-dd HH:mm"; a string shorter than 16 characters throws
            // StringIndexOutOfBoundsException.
            String startTime = goods.getGroupBuyingStartTime().substring(0, 10) + " " + goods.getGroupBuyingStartTime().substring(11, 16);
            String endTime = goods.getGroupBuyingEndTime().substring(0, 10) + " " + goods.getGroupBuyingEndTime().substring(11, 16);
            // Start and end are joined by a fixed separator with spaces around it.
            timeView.setText(startTime + " 至 " + endTime);
            ImageLoader.loadImage(goods.getCoverPhoto(), goodsImage, context);
            remainingView.setText(goods.getGroupBuyingRemainingCount() + "");
            // Both prices are passed as the argument of the R.string.rmb format string.
            groupPriceView.setText(context.getString(R.string.rmb, goods.getGroupBuyingPrice() + ""));
            originalPriceView.setText(context.getString(R.string.rmb, goods.getGoodsPrice() + ""));
            nameView.setText(goods.getGoodsName());
            // Strike-through is added to the paint's existing flags.
            originalPriceView.getPaint().setFlags(originalPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        }
    }
}
