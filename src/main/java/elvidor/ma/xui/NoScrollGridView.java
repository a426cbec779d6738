/*
 * GridView that measures to the full height of all its rows instead of a scrolling window, so it
 * can sit inside a parent that does the scrolling.
 */
package elvidor.ma.xui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 不滚动GRIDVIEW
 */
public class NoScrollGridView extends GridView {
    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Integer.MAX_VALUE >> 3 is a huge size that still fits in the spec's size bits without
        // touching the mode bits; with AT_MOST the grid may grow as tall as its content.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 3, MeasureSpec.AT_MOST);
        heightMeasureSpec = expandSpec;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
