/*
 * Keeps at most one progress dialog in a static field: show creates and displays it, and dismiss
 * hides it and clears the field. show does nothing if the activity is finishing or a dialog
 * already exists, so repeated calls do not stack dialogs. A new dialog appears only after dismiss
 * has cleared the field. Closing with the back key hides the dialog but leaves the field set, so
 * show stays a no-op until dismiss runs.
 */
package elvidor.ma.httpUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import com.melbebex.wyy_ov.R;

public class LoadingDialog {
    private static Dialog dialog;
    /**
     * 显示对话框
     *
     * @param isTouch 是否可以点击外部关闭
     */
    public static void show(final Context context, boolean isTouch, String tip) {
        // The context must be an Activity; any other Context throws ClassCastException here.
        Activity activity = (Activity) context;
        if (!activity.isFinishing()) {
            if (dialog == null) {
                dialog = new Dialog(context,
                        R.style.progress_dialog);
                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_BACK:
                                dialogInterface.dismiss();
                        }
                        // Returning true consumes every key event, so no key reaches the activity
                        // while the dialog has focus.
                        return true;
                    }
                });
                dialog.setCanceledOnTouchOutside(isTouch);

                dialog.show();
                dialog.setContentView(R.layout.progress_dialog);

                // The tip is applied only when non-empty; otherwise the layout's own text stays in
                // the tip view.
                if (!TextUtils.isEmpty(tip)) {
                    TextView messageView = (TextView) dialog.getWindow().findViewById(
                            R.id.tip);
                    messageView.setText(tip);

                }
            }
        }
    }

    /**
     * Clearing the field even when the dialog is already hidden lets the next show build a fresh
     * dialog.
     */
    public static void dismiss() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }
}
