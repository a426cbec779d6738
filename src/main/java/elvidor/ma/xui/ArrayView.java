/*
 * Vertical SuperRecyclerView that installs its own LinearLayoutManager and four refresh-indicator
 * colours, so code using it does not set a layout manager. The two-argument constructor delegates
 * to the three-argument one, which already calls init, and then calls init again. init must
 * therefore tolerate running more than once.
 */
package elvidor.ma.xui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

import com.malinskiy.superrecyclerview.SuperRecyclerView;

/**
 * 垂直列表
 */
public class ArrayView extends SuperRecyclerView {
    private LinearLayoutManager layoutManager;

    public ArrayView(Context context) {
        super(context);
        init(context);
    }


    /**
     * Public and repeatable; each call replaces the layout manager with a new vertical one and
     * resets the refresh colours.
     */
    public void init(Context context) {
        //设置布局管理器
        layoutManager = new LinearLayoutManager(context);
        //设置为垂直布局，这也是默认的
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        setLayoutManager(layoutManager);

        setRefreshingColorResources(
                android.R.color.holo_orange_light, android.R.color.holo_blue_light,
                android.R.color.holo_green_light, android.R.color.holo_red_light);
    }

    public ArrayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init(context);
    }


    public ArrayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
}
