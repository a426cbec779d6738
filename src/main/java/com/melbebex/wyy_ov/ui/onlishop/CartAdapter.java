/*
 * Shows the cart's goods as list rows where the user can raise or lower each item's quantity and
 * type a note, writing every change straight into the shared CartBean.GoodsList beans. getView
 * gives each bean a CartItemHolder, which inflates the row, fills it from the bean and acts as
 * both click listener and text watcher. Each quantity change refreshes that row's count and line
 * total, then sends the Handler passed in at construction a Message tagged CART_CHANGED_WHAT that
 * carries the signed unit price, so the receiver can shift a running cart total by that amount.
 * The adapter keeps the caller's list itself rather than a copy.
 */
package com.melbebex.wyy_ov.ui.onlishop;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.data.bean.CartBean;
import com.melbebex.wyy_ov.utils.NumberFormatUtils;

import java.util.List;

public class CartAdapter extends BaseAdapter {
    Context context;
    List<CartBean.GoodsList> goodsList;
    Handler handler;

    public CartAdapter(List<CartBean.GoodsList> goodsList, Context context,Handler handler) {
        this.goodsList = goodsList;
        this.context = context;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        // A null or empty list reports zero rows, so the list draws nothing and getItem is never
        // asked for a position.
        return goodsList != null && !goodsList.isEmpty() ? goodsList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return goodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CartItemHolder holder = null;
        // A holder owns its bean, so a recycled row showing another bean gets a new holder.
        if (convertView == null || ((CartItemHolder) convertView.getTag()).goods != goodsList.get(position)) {
            holder = new CartItemHolder(goodsList.get(position), context,handler);
            convertView = holder.itemView;
            convertView.setTag(holder);
        } else {
            holder = (CartItemHolder) convertView.getTag();
        }
        return convertView;
    }

    /**
     * A holder is tied to one bean for its whole life: the views are filled once in the
     * constructor and then changed only by this holder's own listeners.
     */
    static class CartItemHolder implements TextWatcher, View.OnClickListener {
        public Button subButton;
        public TextView nameView;
        public TextView priceView;
        public TextView totalView;
        public EditText remarkEdit;
        public Button addButton;
        public TextView countView;
        Handler handler;

        CartBean.GoodsList goods;
        Context context;
        View itemView;

        public CartItemHolder(CartBean.GoodsList goods, Context context,Handler handler) {
            this.goods = goods;
            this.context = context;
            this.handler = handler;
            // The row is inflated without a parent; the list attaches it when getView returns it.
            this.itemView = LayoutInflater.from(context).inflate(R.layout.order_item_view, null);
            this.nameView = (TextView) itemView.findViewById(R.id.tv_goods_name);
            this.priceView = (TextView) itemView.findViewById(R.id.tv_price);
            this.totalView = (TextView) itemView.findViewById(R.id.tv_total);
            this.remarkEdit = (EditText) itemView.findViewById(R.id.ed_remark);
            this.addButton = (Button) itemView.findViewById(R.id.bt_add);
            this.subButton = (Button) itemView.findViewById(R.id.bt_sub);
            this.countView = (TextView) itemView.findViewById(R.id.tv_count);
            this.addButton.setOnClickListener(this);
            this.subButton.setOnClickListener(this);

            nameView.setText(goods.getGoodsName());
            countView.setText(goods.getCount() + "");
            priceView.setText(goods.getGoodsPrice() + "");
            // The line total is count times unit price, e.g. 3 × 12.5 = 37.5, passed through the
            // two-decimal formatter.
            totalView.setText(NumberFormatUtils.formatDoubleTwoDecimals(goods.getCount() * goods.getGoodsPrice()) + "");
            remarkEdit.addTextChangedListener(this);
        }



        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Every edit replaces the bean's note with the whole current text, so the note tracks
            // the field keystroke by keystroke.
            goods.setNote(s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void onClick(View v) {
            // The two checks are separate ifs, but a view has only one id, so at most one branch
            // runs per click.
            if (v.getId() == R.id.bt_add) {
                goods.setCount(goods.getCount() + 1);
                countView.setText(goods.getCount() + "");
                totalView.setText(NumberFormatUtils.formatDoubleTwoDecimals(goods.getCount() * goods.getGoodsPrice()) + "");
                Message message = new Message();
                message.what = CART_CHANGED_WHAT;
                // The message carries the unit price as a positive delta, e.g. going from 2 to 3
                // items at 8.0 sends +8.0.
                message.obj = goods.getGoodsPrice();
                handler.sendMessage(message);
            }
            if (v.getId() == R.id.bt_sub) {
                // Through this button the count never drops below 1; at 1 the click changes
                // nothing and sends no message.
                if (goods.getCount() > 1) {
                    goods.setCount(goods.getCount() - 1);
                    countView.setText(goods.getCount() + "");
                    totalView.setText(NumberFormatUtils.formatDoubleTwoDecimals(goods.getCount() * goods.getGoodsPrice()) + "");
                    Message message = new Message();
                    message.what = CART_CHANGED_WHAT;
                    // Here the delta is negative, e.g. going from 3 to 2 items at 8.0 sends -8.0.
                    message.obj = -goods.getGoodsPrice();
                    handler.sendMessage(message);
                }
            }
        }
    }
    /**
     * The message code is shared with the Handler's owner, which matches incoming messages on it.
     */
    static int CART_CHANGED_WHAT = 12;
}
