/*
 * Links the RadioButtons to each other by giving each one a click listener, found in one recursive
 * walk of the view tree that runs after inflation or on the first setOnCheckedChangeListener,
 * whichever comes first. A click walks the same tree again, unchecks every other RadioButton and
 * reports the clicked button's id. The platform checks a RadioButton on click before its click
 * listener runs, so the clicked button ends up checked.
 */
package com.melbebex.wyy_ov.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A radio group whose RadioButtons may sit in nested rows: a tap on any RadioButton inside it,
 * at any depth, unchecks all the others and tells the OnCheckedChangeListener. The buttons' own
 * OnCheckedChangeListeners stay free for the screen.
 */
public class RadioGroup extends LinearLayout {

    /** Told the id of the button just checked. */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(RadioGroup group, int checkedId);
    }

    private OnCheckedChangeListener listener;
    /**
     * Set on the first walk so that the tree is bound only once; buttons added after that walk get
     * no click listener.
     */
    private boolean buttonsBound;

    public RadioGroup(Context context) {
        super(context);
    }

    public RadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
        // Covers groups built in code, where onFinishInflate never runs.
        bindButtons();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindButtons();
    }

    private void bindButtons() {
        if (!buttonsBound) {
            buttonsBound = true;
            bind(this);
        }
    }

    private void bind(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // A RadioButton is bound and not searched further; any other ViewGroup, such as a row,
            // is searched down.
            if (child instanceof RadioButton) {
                child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        check((RadioButton) v);
                    }
                });
            } else if (child instanceof ViewGroup) {
                bind((ViewGroup) child);
            }
        }
    }

    private void check(RadioButton checked) {
        uncheckOthers(this, checked);
        if (listener != null) {
            // getId is View.NO_ID for a button that has no id.
            listener.onCheckedChanged(this, checked.getId());
        }
    }

    private void uncheckOthers(ViewGroup group, RadioButton checked) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                // Compared by identity, so the clicked button keeps its checked state.
                if (child != checked) {
                    ((RadioButton) child).setChecked(false);
                }
            } else if (child instanceof ViewGroup) {
                uncheckOthers((ViewGroup) child, checked);
            }
        }
    }
}
