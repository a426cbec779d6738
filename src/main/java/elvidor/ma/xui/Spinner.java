/*
 * Turns a TextView into a drop-down picker. A click shows a SpinnerPopup anchored to the view.
 * Choosing a row writes that string into the text, closes the popup, records the position and then
 * passes the click to any listener set from outside. setList must be called before a choice is
 * made, because onItemClick reads the list it stores. The view draws a square arrow at its right
 * edge, and uses a pressed-state border as background unless an android:background attribute was
 * given.
 */
package elvidor.ma.xui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.TextView;

import com.melbebex.wyy_ov.utils.DensityUtil;

import java.util.List;

public class Spinner extends TextView implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Used to read the XML android:background attribute straight from the AttributeSet.
     */
    private String androidNamespace = "http://schemas.android.com/apk/res/android";
    private int backgroundRes;
    private ColorStateList colorStates;
    private AccelerateDecelerateInterpolator interpolator;
    private Drawable arrowDrawable;
    private BorderDrawable borderDrawable;
    private int arrowPadding = 15;
    /**
     * A negative value means no choice. Passing any negative value to setSelectedItemPosition also
     * clears the text.
     */
    private int selectedPosition = -1;//default none
    List<String> items;
    public SpinnerPopup popup;

    AdapterView.OnItemClickListener itemClickListener;

    public Spinner(Context context) {
        super(context);
        initView(null, 0, context);
    }

    public Spinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs, 0, context);
    }

    public Spinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(attrs, defStyle, context);
    }

    /**
     * An int overload beside the framework's setBackground(Drawable). It remembers the id and
     * applies it as a resource.
     */
    public void setBackground(int resId) {
        this.backgroundRes = resId;
        super.setBackgroundResource(resId);
    }

    public int getSelectedItemPosition() {
        return selectedPosition;
    }

    /**
     * A non-negative position only updates the stored index; the text is not changed to match that
     * item.
     */
    public void setSelectedItemPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        if (selectedPosition < 0)
            setText("");
    }


    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        // The spinner stays the popup's listener and hands each choice on after taking it.
        this.itemClickListener = listener;
    }

    private void initView(AttributeSet attrs, int defStyle, Context context) {

        // 8dp top and bottom padding with zero left and right padding. onDraw fits the arrow to
        // the content height left by this padding.
        int padding8 = DensityUtil.dip2px(context, 8.0F);
        setPadding(0, padding8, 0, padding8);

        // The popup is built once per view. The spinner is its anchor and its item listener, and
        // also its own click listener.
        popup = new SpinnerPopup(super.getContext());
        popup.setAnchorView(this);
        setOnClickListener(this);
        popup.setOnItemClickListener(this);

        // attrs is null when the view is created from code
        backgroundRes = attrs == null ? 0 : attrs.getAttributeResourceValue(androidNamespace, "background", 0);

        // Two states: not pressed, and pressed while enabled. A ColorStateList uses the first row
        // that matches the current state.
        int[][] colorStateValues = new int[][]{
                new int[]{-android.R.attr.state_pressed},
                new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}
        };

        int colorNormal = ColorUtil.getNormalColor(context, Color.BLACK);
        int colorPressed = ColorUtil.getPressedColor(context, Color.BLACK);

        int[] colors = new int[]{colorNormal, colorPressed};
        colorStates = new ColorStateList(colorStateValues, colors);
        interpolator = new AccelerateDecelerateInterpolator();
        // The arrow and the border share one state list, so both change color on press.
        // setCallback lets the arrow invalidate this view when it changes.
        arrowDrawable = new ArrowDrawable(ArrowDrawable.MODE_DEFAULT, DensityUtil.dip2px(context, 8.0F), colorStates, 200, interpolator, true);
        arrowDrawable.setCallback(this);
        borderDrawable = new BorderDrawable(DensityUtil.dip2px(context, 1.0F), colorStates, 100);
        // Without a declared background the border drawable is used. setBackground(Drawable) needs
        // API 16, so older versions use the deprecated setter.
        if (backgroundRes == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                setBackground(borderDrawable);
            } else {
                //不推荐使用下面的函数
                setBackgroundDrawable(borderDrawable);
            }
        } else {
            setBackgroundResource(backgroundRes);
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int compoundPaddingLeft = getPaddingLeft();
        final int compoundPaddingTop = getPaddingTop();
        final int compoundPaddingRight = getPaddingRight();
        final int compoundPaddingBottom = getPaddingBottom();
        final int hspace = getWidth() - compoundPaddingLeft - compoundPaddingRight;
        final int vspace = getHeight() - compoundPaddingTop - compoundPaddingBottom;
        // The arrow is a square whose side is the content height, placed at the right of the
        // content box. For example, a 300x48 view with 8px top and bottom padding gives vspace 32,
        // and the bounds (268, 8, 300, 40).
        int dwidth = vspace;
        int dHeight = vspace;
        arrowDrawable.setBounds(compoundPaddingLeft + hspace - dwidth - 0,
                compoundPaddingTop + (vspace - dHeight) / 2 + 0,
                compoundPaddingLeft + hspace - 0,
                compoundPaddingTop + (vspace - dHeight) / 2 + dHeight);
        arrowDrawable.draw(canvas);
    }

    public List<String> getList() {
        return items;
    }

    public void setList(List<String> items) {
        this.items = items;
        popup.setItems(items);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The text is set before the position is stored, and the outside listener runs last, so it
        // sees both the new text and the new position.
        setText(getList().get(position));
        popup.dismiss();
        setSelectedItemPosition(position);
        if (itemClickListener != null)
            itemClickListener.onItemClick(adapterView, view, position, id);
    }


    @Override
    public void onClick(View view) {
        // A click while the popup is already open is ignored rather than closing it.
        if (!popup.isShowing()) {
            popup.show();
        }
    }

}
