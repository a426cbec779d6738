/*
 * Draws a vertical wheel picker: the current item sits centred between two lines, and its
 * neighbours shrink and fade with their distance from the centre. Dragging accumulates
 * scrollOffset. Whenever the offset passes half an item spacing, the list itself rotates by one
 * entry, so the selected index normally stays fixed while the data moves. On release a Timer ticks
 * a UI-thread Handler every 10 ms. The Handler eases scrollOffset back to zero by SPEED pixels per
 * tick and then reports the centred item to the listener.
 */
package elvidor.ma.xui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/** 滚动选择 */
public class PickerView extends View {
	// text之间间距和minTextSize之比
	public static final float MARGIN_ALPHA = 2.8f;
	// 自动回滚到中间的速度
	public static final float SPEED = 2;

	/**
	 * Rotated in place by shiftUp and shiftDown, so the list given to setData must support remove
	 * and add, and the caller's own list gets reordered.
	 */
	private List<String> items;
	private int viewWidth,viewHeight;
	/**
	 * Defaults only until onMeasure replaces them with a quarter and an eighth of the view height.
	 */
	private float maxTextSize = 80, minTextSize = 40;
	private float maxAlpha = 255, minAlpha = 120;
	private int unselectedColor = 0x333333;
	private Paint paint;
	/**
	 * Pixel offset of the wheel from rest, positive when dragged down; onTouchMove keeps it within
	 * about half an item spacing.
	 */
	private float scrollOffset = 0;
	private int selectedIndex = 0;
	private boolean measured = false;

	private Timer timer;
	private SmoothScrollTask scrollTask;

	public PickerView(Context context) {
		super(context);
		initPaint();
	}

	public PickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	private OnSelectListener selectListener;
	public void setOnSelectListener(OnSelectListener listener) {
		selectListener = listener;
	}

	/**
	 * Reports the item at the selected index, which is the centred one because the list is rotated
	 * rather than the index moved.
	 */
	private void notifySelected() {
		if (selectListener != null)
			selectListener.onSelect(items.get(selectedIndex));
	}

	public void setData(List<String> datas) {
		items = datas;
		// Selection starts at the middle element, for example index 2 for five items or index 3
		// for six.
		selectedIndex = datas.size() / 2;
		invalidate();
	}

	/**
	 * Rotates the list so the requested item lands at the middle index. For five items and
	 * selected 4, distance is -2, so two shiftUp calls move that item from index 4 to index 2
	 * while selectedIndex counts back down to 2.
	 */
	public void setSelected(int selected) {
		selectedIndex = selected;
		int distance = items.size() / 2 - selectedIndex;
		if (distance < 0)
			for (int i = 0; i < -distance; i++) {
				shiftUp();
				selectedIndex--;
			}
		else if (distance > 0)
			for (int i = 0; i < distance; i++) {
				shiftDown();
				selectedIndex++;
			}

		invalidate();
	}

	/**
	 * Selects the first equal entry; a value not in the list leaves the selection unchanged.
	 */
	public void setSelected(String selected) {
		for (int i = 0; i < items.size(); i++)
			if (items.get(i).equals(selected)) {
				setSelected(i);
				break;
			}
	}

	/**
	 * Moves the first item to the end, so every other item moves one index toward the front.
	 */
	private void shiftUp() {
		String str = items.get(0);
		items.remove(0);
		items.add(str);
	}

	/**
	 * Moves the last item to the front, so every other item moves one index toward the end.
	 */
	private void shiftDown() {
		String str = items.get(items.size() - 1);
		items.remove(items.size() - 1);
		items.add(0, str);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		viewHeight = getMeasuredHeight();
		viewWidth = getMeasuredWidth();
		// 按照View的高度计算字体大小
		maxTextSize = viewHeight / 4.0f;
		minTextSize = maxTextSize / 2f;

		measured = true;
		invalidate();
	}
	



	private void initPaint() {
		timer = new Timer();
		items = new ArrayList<>();

		paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		paint.setStyle(Paint.Style.FILL);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(unselectedColor);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (measured && !items.isEmpty()) {
			drawItems(canvas);
		}
	}

	private void drawItems(Canvas canvas) {
		// The scale is 1 at rest and falls with the square of the offset relative to a quarter of
		// the height, clamped at 0. Text size and alpha are interpolated between their minimum and
		// maximum by it.
		float scale = computeScale(viewHeight / 4.0f, scrollOffset);
		
		float size = (maxTextSize - minTextSize) * scale + minTextSize;
		paint.setTextSize(size);
		paint.setColor(Color.parseColor("#108DDD"));
		paint.setAlpha((int) ((maxAlpha - minAlpha) * scale + minAlpha));
		
		float x = (float) (viewWidth / 2.0);
		float y = (float) (viewHeight / 2.0 + scrollOffset);
		Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
		// Moves from the vertical centre y to a text baseline, using the font's top and bottom, so
		// the glyphs are centred on y instead of sitting on it.
		float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));

		canvas.drawText(items.get(selectedIndex), x, baseline, paint);

		// 选中项上下的分隔线
		paint.setStrokeWidth(3);
		// The lines sit at one third and two thirds of the height, found by integer division, and
		// are drawn with the paint state left by the selected text.
		canvas.drawLine(0, viewHeight / 3,viewWidth,viewHeight / 3, paint);
		canvas.drawLine(0, viewHeight / 3 * 2,viewWidth,viewHeight / 3 * 2, paint);

		// Items above the centre use prefix -1 and items below use +1; i is the distance in items
		// from the centre.
		for (int i = 1; (selectedIndex - i) >= 0; i++)
			drawItem(canvas, i, -1);
		for (int i = 1; (selectedIndex + i) < items.size(); i++)
			drawItem(canvas, i, 1);
	}

	// 每个字的结点是minTextSize*MARGIN_ALPHA
	private void drawItem(Canvas canvas, int delta, int prefix) {
		// d is the item's distance from the centre: delta spacings of MARGIN_ALPHA * minTextSize,
		// corrected by the drag. With minTextSize 50 the spacing is 140 px, so at offset 20 the
		// item just above is 140 - 20 = 120 px away.
		float d = MARGIN_ALPHA * minTextSize * delta + prefix * scrollOffset;
		float scale = computeScale(viewHeight / 4.0f, d);
		
		float size = (maxTextSize - minTextSize) * scale + minTextSize;
		paint.setTextSize(size);
		paint.setColor(unselectedColor);
		paint.setAlpha((int) ((maxAlpha - minAlpha) * scale + minAlpha));
		float y = (float) (viewHeight / 2.0 + prefix * d);
		Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
		float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));

		canvas.drawText(items.get(selectedIndex + prefix * delta), (float) (viewWidth / 2.0), baseline,paint);
	}

	// 基于距离中点处的距离d
	private float computeScale(float maxDistance, float distanceToMid) {
		// With maxDistance 100 and distance 50 the scale is 1 - 0.25 = 0.75; anything 100 px or
		// further away gets 0, meaning minimum size and alpha.
		float s = (float) (1 - Math.pow(distanceToMid / maxDistance, 2));
		return s < 0 ? 0 : s;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			onTouchDown(event);
			break;
		case MotionEvent.ACTION_UP:
			onTouchUp(event);
			break;
		case MotionEvent.ACTION_MOVE:
			onTouchMove(event);
			break;
		}
		// Returning true for every event, ACTION_DOWN included, is what makes the view receive the
		// MOVE and UP events that follow.
		return true;
	}

	private float lastTouchY;

	private void onTouchDown(MotionEvent event) {
		// A new touch stops any settling animation so that it does not move the wheel under the
		// finger.
		if (scrollTask != null) {
			scrollTask.cancel();
			scrollTask = null;
		}
		lastTouchY = event.getY();
	}

	private void onTouchMove(MotionEvent event) {
		float newY = event.getY();
		scrollOffset += newY - lastTouchY;

		// Past half a spacing the list rotates by one and the offset jumps by a full spacing. With
		// spacing 140, an offset of 75 becomes -65 after shiftDown, and the item that was above
		// the centre stays at the same height.
		if (scrollOffset > (minTextSize * MARGIN_ALPHA / 2f)) {
			shiftDown();
			scrollOffset -= minTextSize * MARGIN_ALPHA;
		} else if (scrollOffset < (-MARGIN_ALPHA * minTextSize / 2f)) {
			shiftUp();
			scrollOffset += minTextSize * MARGIN_ALPHA;
		}

		lastTouchY = newY;

		invalidate();
	}

	private void onTouchUp(MotionEvent event) {
		 // A release with no offset needs no settling and sends no selection callback.
		 if (Math.abs(scrollOffset) < 0.0001){
			 scrollOffset = 0;
			return;
		 }
		if (scrollTask != null) {
			scrollTask.cancel();
			scrollTask = null;
		}
		// Any earlier task is cancelled above, so only one task is posting ticks at a time; the
		// timer is recreated here if detaching had cancelled it.
		scrollTask = new SmoothScrollTask(handler);
		if (timer == null)
			timer = new Timer();
		// Ticks every 10 ms on the timer thread; the task only posts a message, so scrollOffset is
		// changed on the Handler's thread.
		timer.schedule(scrollTask, 0, 10);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The timer's thread ends with the view's window; a later scroll starts a new timer.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * Runs on the Timer's background thread and only forwards one tick to the handler per run.
	 */
	class SmoothScrollTask extends TimerTask {

		Handler handler;

		public SmoothScrollTask(Handler handler) {
			this.handler = handler;

		}

		@Override
		public void run() {
			handler.sendMessage(handler.obtainMessage());
		}
	}

	/**
	 * Built with the no-argument constructor, so it binds to the looper of the thread that
	 * constructs the view.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Each tick moves the offset SPEED pixels toward zero. For example, -7 becomes -5,
			// then -3, then -1, and then snaps to 0; at that point the task is cancelled and the
			// listener is called.
			if (Math.abs(scrollOffset) < SPEED) {
				scrollOffset = 0;
				// Ticks already queued find the task cleared, so notifySelected fires only once
				// per settle.
				if(scrollTask!=null){
					scrollTask.cancel();
					scrollTask = null;
					notifySelected();
				}
			} else{
				float num = Math.abs(scrollOffset);
				scrollOffset -= scrollOffset / num * SPEED;
			}

			invalidate();
		}
	};

	public interface OnSelectListener {
		void onSelect(String item);
	}
}
