/*
 * Builds the two consent dialogs: a first prompt with cancel and confirm buttons, and a follow-up
 * prompt with agree and reject texts. Each one loads a string resource and makes two fixed
 * character ranges of it clickable, so they open in-app web pages for the user agreement and the
 * privacy policy. Button taps are reported through BaseDialogListener. Both methods call listener
 * without a null check, so callers must always pass one.
 */
package com.fenterex.video.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.fenterex.video.R;
import com.fenterex.video.WebSubActivity;

public class DialogUtil {



    public static void protocolTipDialog(final Context context, final DialogUtil.BaseDialogListener listener){
        final Dialog dialog = new Dialog(context,R.style.NormalDialogStyle);

        View v= View.inflate(context, R.layout.dialog_pro_tip,null);

        Button btnCancel= v.findViewById(R.id.btnCancel);
        Button btnConfirm=v.findViewById(R.id.btnConfirm);
        TextView tvContent=v.findViewById(com.fenterex.video.R.id.tvContent);
        String protocol = context.getString(R.string.protocol);
        // The span offsets below are character indices into this resource text. Rewording or
        // translating the text means 34–40 and 41–47 must be updated to match, or setSpan throws
        // when an index passes the end.
        SpannableString spannableString = new SpannableString(protocol);
        // Each ClickableSpan turns its range red and removes the underline; opening the page
        // happens in onClick.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.RED);
                ds.setUnderlineText(false); //去掉下划线

            }

            @Override
            public void onClick(View widget) {
                // Opens the agreement page in WebSubActivity with a fixed title.
                WebSubActivity.Companion.start(context,"https://www.appsite.example/register_yu.html","用户协议");
            }
        }, 34, 40, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.RED);
                ds.setUnderlineText(false); //去掉下划线
            }

            @Override
            public void onClick(View widget) {
                WebSubActivity.Companion.start(context,"http://www.appsite.example/paivate/private.html","隐私政策");
            }
        }, 41, 47, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvContent.setText(spannableString);
        // Without LinkMovementMethod the spans would never receive taps. The transparent highlight
        // stops a pressed link from painting a background.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setHighlightColor(Color.TRANSPARENT);

        dialog.setContentView(v);
        // Touching outside dismisses the dialog without calling either listener method.
        dialog.setCanceledOnTouchOutside(true);

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        p.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(p);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The listener is called after dismiss; a null listener throws here.
                listener.onDialogNegativeClick(dialog,"");
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onDialogPositiveClick(dialog,"");
            }
        });
        dialog.show();
    }

    public static void protocolAgainTipDialog(final Context context, final DialogUtil.BaseDialogListener listener){
        final Dialog dialog = new Dialog(context,R.style.NormalDialogStyle);

        View v= View.inflate(context, R.layout.dialog_permission_tip_again,null);

        TextView tvAgree= v.findViewById(R.id.tvAgree);
        TextView tvReject=v.findViewById(R.id.tvReject);
        TextView tvContent=v.findViewById(com.fenterex.video.R.id.tvContent);
        // Offsets 9–17 and 18–24 index into this second resource and must track its wording.
        String protocol = context.getString(R.string.protocol_again_parttwo);
        SpannableString spannableString = new SpannableString(protocol);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.RED);
                ds.setUnderlineText(false); //去掉下划线

            }

            @Override
            public void onClick(View widget) {
                WebSubActivity.Companion.start(context,"https://www.appsite.example/register_yu.html","用户协议");
            }
        }, 9, 17, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.RED);
                ds.setUnderlineText(false); //去掉下划线
            }

            @Override
            public void onClick(View widget) {
                WebSubActivity.Companion.start(context,"http://www.appsite.example/paivate/private.html","隐私政策");
            }
        }, 18, 24, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvContent.setText(spannableString);
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setHighlightColor(Color.TRANSPARENT);

        dialog.setContentView(v);
        // Outside touches dismiss this prompt too, without notifying the listener.
        dialog.setCanceledOnTouchOutside(true);

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        p.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(p);

        tvReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onDialogNegativeClick(dialog,"");
            }
        });

        // Unlike reject, agree does not dismiss the dialog. Closing it is left to
        // onDialogPositiveClick, which receives the dialog for that purpose.
        tvAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDialogPositiveClick(dialog,"");
            }
        });
        dialog.show();
    }

    /**
     * Callback for positive and negative taps; every caller in these files passes an empty reason
     * string.
     */
    public static interface BaseDialogListener {
        void onDialogPositiveClick(Dialog dialog, String reason);
        void onDialogNegativeClick(Dialog dialog, String reason);
    }
}
