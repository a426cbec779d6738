/*
 * Wraps a platform Dialog whose whole layout is built in code: a white vertical column of title,
 * message, a frame for the caller's view, and a right-aligned button row with cancel before OK.
 * Every part starts hidden except the empty frame, and each setter fills one part and makes it
 * visible. setMsg, setContentView, setPositiveButton, setNegativeButton, showDialog and
 * dismissDialog are other names for the same calls. Settings work before or after show, since they
 * change the same views.
 */
package com.melbebex.wyy_ov.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A plain message dialog: an optional title, a message or a view of the caller's, and up to two
 * buttons (cancel on the left, OK on the right). The setters return the dialog so that calls chain.
 * A button whose text is empty is labelled 取消 / 确定; a button without a listener just closes
 * the dialog.
 */
public class MessageDialog {

    private final Dialog dialog;
    private final TextView titleView;
    private final TextView messageView;
    private final FrameLayout contentView;
    private final Button okButton;
    private final Button cancelButton;

    public MessageDialog(Context context) {
        // requestWindowFeature has to run before the dialog gets its content view, which is why it
        // comes first.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        // 16 dp in pixels, e.g. 32 at density 2, used for the padding of the text views.
        int pad = (int) (16 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // Keeps the dialog at least 280 dp wide even when the message is short.
        root.setMinimumWidth((int) (280 * density));

        titleView = new TextView(context);
        titleView.setPadding(pad, pad, pad, 0);
        titleView.setTextSize(18);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextColor(Color.BLACK);
        // Hidden until setTitle gets non-empty text, so an untitled dialog leaves no gap.
        titleView.setVisibility(View.GONE);
        root.addView(titleView);

        messageView = new TextView(context);
        messageView.setPadding(pad, pad, pad, pad);
        messageView.setTextSize(16);
        messageView.setTextColor(Color.DKGRAY);
        messageView.setVisibility(View.GONE);
        root.addView(messageView);

        contentView = new FrameLayout(context);
        // Filled only by setView; while it is empty, wrap-content gives it no height.
        root.addView(contentView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // END gravity pushes both buttons to the trailing edge; cancel is added first, so it sits
        // left of OK.
        buttons.setGravity(Gravity.END);
        cancelButton = new Button(context);
        cancelButton.setVisibility(View.GONE);
        okButton = new Button(context);
        okButton.setVisibility(View.GONE);
        buttons.addView(cancelButton);
        buttons.addView(okButton);
        root.addView(buttons);

        dialog.setContentView(root);
    }

    /** A dialog whose body is the given layout resource. */
    public MessageDialog(Context context, int layoutResId) {
        this(context);
        // Inflating against contentView with attach false gives the layout's root the frame's
        // layout params without adding it; setView then adds it.
        setView(LayoutInflater.from(context).inflate(layoutResId, contentView, false));
    }

    public MessageDialog setTitle(String title) {
        titleView.setText(title);
        // Null or empty text hides the title again, so passing "" removes an earlier one.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    public MessageDialog setMessage(String message) {
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        return this;
    }

    public MessageDialog setMsg(String message) {
        return setMessage(message);
    }

    /** Puts the caller's view in the body, in place of any earlier one. */
    public MessageDialog setView(View view) {
        contentView.removeAllViews();
        // A view may have only one parent, so one that is already attached elsewhere is detached
        // first.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        contentView.addView(view);
        return this;
    }

    public MessageDialog setContentView(View view) {
        return setView(view);
    }

    public MessageDialog setOkBtn(String text, View.OnClickListener listener) {
        bindButton(okButton, text, "确定", listener);
        return this;
    }

    public MessageDialog setPositiveButton(String text, View.OnClickListener listener) {
        return setOkBtn(text, listener);
    }

    public MessageDialog setCancelBtn(String text, View.OnClickListener listener) {
        bindButton(cancelButton, text, "取消", listener);
        return this;
    }

    public MessageDialog setNegativeButton(String text, View.OnClickListener listener) {
        return setCancelBtn(text, listener);
    }

    /** A single button: the OK button alone. */
    public MessageDialog setButton(String text, View.OnClickListener listener) {
        // Hides a cancel button shown by an earlier setCancelBtn, leaving OK alone.
        cancelButton.setVisibility(View.GONE);
        return setOkBtn(text, listener);
    }

    private void bindButton(Button button, String text, String defaultText,
                            final View.OnClickListener listener) {
        // Null or empty text falls back to the given default label.
        button.setText(TextUtils.isEmpty(text) ? defaultText : text);
        button.setVisibility(View.VISIBLE);
        // Each call replaces the button's earlier click listener. A caller's listener runs instead
        // of dismiss, so the dialog stays open unless that listener closes it.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
    }

    public MessageDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public MessageDialog setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void showDialog() {
        show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void dismissDialog() {
        dismiss();
    }
}
