/*
 * ListView that reports the combined height of all its rows, by measuring against an AT_MOST
 * height spec with a very large bound. It therefore lays out fully inside a scrolling parent
 * instead of scrolling itself.
 */
package elvidor.ma.xui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 自适应Listview控件 不滚动
 *
 */
public class NoScrollListView extends ListView {

	public NoScrollListView(Context context) {
		super(context);
	}

	public NoScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoScrollListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * @see android.view.View#measure(int, int)
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The caller's height spec is ignored entirely; only the width spec is passed through
		// unchanged.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 3,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
