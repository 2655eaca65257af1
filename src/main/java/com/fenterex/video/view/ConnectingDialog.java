/*
 * One lazily created instance keeps at most one loading dialog with a message; showing a new one
 * first dismisses the old one.
 */
package com.fenterex.video.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fenterex.video.R;

public class ConnectingDialog {
    private static ConnectingDialog instance;
    private Dialog dialog;

    public static ConnectingDialog getInstance() {
        if (instance == null) instance = new ConnectingDialog();
        return instance;
    }

    public void showLoadingDialog(Context context, String msg) {
        cancelLoadingDialog();
        dialog = new Dialog(context, R.style.NormalDialogStyle);
        View view = View.inflate(context, R.layout.video_loading, null);
        ((TextView) view.findViewById(R.id.video_loading_text)).setText(msg);
        dialog.setContentView(view);
        // Outside taps do not close it; back still can, since the dialog stays cancelable.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public void cancelLoadingDialog() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        // Clearing the field drops the dialog even if it was already hidden.
        dialog = null;
    }
}
