/*
 * Shows a centred, full-width tip dialog with a title, a message, a confirm button and an optional
 * cancel button, either through a one-off static show call or a small builder. newInstance stores
 * its arguments in a new object and also keeps that object in a static field. setDefaultListener
 * writes the listener onto that static object rather than onto its receiver, so it must be chained
 * on the instance newInstance just returned, before another newInstance call replaces it. The
 * instance show then forwards the stored values to the static show.
 */
package com.fenterex.video.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenterex.video.R;
import com.fenterex.video.base.BaseDialogFragment;

public class CommonTipDialog {

    /**
     * Most recent instance built by newInstance; setDefaultListener writes to this one.
     */
    static CommonTipDialog commonTipDialog;

    String title;
    String content;
    boolean isShow;
    String sure;
    DialogUtil.BaseDialogListener listener;

    public static CommonTipDialog newInstance(String title,String content,boolean isShow,String sure){
        commonTipDialog = new CommonTipDialog();
        commonTipDialog.title = title;
        commonTipDialog.content = content;
        commonTipDialog.isShow = isShow;
        commonTipDialog.sure = sure;
        return commonTipDialog;
    }

    public CommonTipDialog setDefaultListener(BaseDialogFragment.SimpleDialogListener listener) {
        commonTipDialog.listener = listener;
        return commonTipDialog;
    }

    public void show(Context context){
        // listener may still be null here if setDefaultListener was never called; the button
        // handlers check for that.
        show(context,title,content,isShow,sure,listener);
    }

    public static void show(final Context context, String title, String content, boolean isShow, String sure,DialogUtil.BaseDialogListener listener){
        final Dialog dialog=new Dialog(context,R.style.NormalDialogStyle);

        View v= View.inflate(context, R.layout.dialog_common_tip,null);

        Button btnCancel= v.findViewById(R.id.btnCancel);
        Button btnConfirm=v.findViewById(R.id.btnConfirm);
        btnConfirm.setText(sure);
        // With isShow false, GONE hides the cancel button and frees its space, leaving only
        // confirm and the close icon.
        btnCancel.setVisibility(isShow?View.VISIBLE:View.GONE);
        TextView tvContent=v.findViewById(com.fenterex.video.R.id.tvContent);
        TextView tvTitle = v.findViewById(R.id.tvTitle);
        ImageView ivClose = v.findViewById(com.fenterex.video.R.id.ivClose);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tvContent.setText(content);
        tvTitle.setText(title);

        dialog.setContentView(v);
        // Touching outside, like the close icon, dismisses the dialog without calling either
        // listener method.
        dialog.setCanceledOnTouchOutside(true);

        Window dialogWindow = dialog.getWindow();
        // The attributes are changed after setContentView and written back with setAttributes, so
        // the window spans the screen width and wraps its content height.
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        p.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(p);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons dismiss first and then report to the listener with an empty reason
                // string.
                dialog.dismiss();
                if (listener != null){
                    listener.onDialogNegativeClick(dialog,"");
                }
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null){
                    listener.onDialogPositiveClick(dialog,"");
                }
            }
        });
        dialog.show();
    }

}
