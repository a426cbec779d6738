/*
 * Adds nothing to the parent wheel: both constructors pass straight through, and the nested
 * listener type lets screens name a listener of this class while it still is a
 * PickerView.OnSelectListener.
 */
package com.melbebex.wyy_ov.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import elvidor.ma.xui.PickerView;

/**
 * The scrolling text picker of the date and quantity dialogs: elvidor.ma.xui.PickerView's wheel
 * (setData, setSelected, setOnSelectListener) under the name these screens use.
 */
public class Picker extends PickerView {

    /** Told the text of the item the wheel settles on. */
    public interface OnSelectListener extends PickerView.OnSelectListener {
    }

    public Picker(Context context) {
        super(context);
    }

    public Picker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
