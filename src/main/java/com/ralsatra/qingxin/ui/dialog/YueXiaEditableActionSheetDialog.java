/*
 * Builds a bottom-anchored, full-width sheet in code. builder() creates the dialog with an empty
 * item column and a gray cancel row below it, and addSheetItem appends styled rows to that column.
 * builder() must be called before addSheetItem, show or cancel, since they use the dialog and the
 * column it creates.
 */
package com.ralsatra.qingxin.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsatra.qingxin.R;

/** 底部选项表：一列选项和一个取消键 */
public class YueXiaEditableActionSheetDialog {
    public enum SheetItemColor {
        Blue("#037BFF"), Red("#FD4A2E");
        private final String color;

        SheetItemColor(String color) {
            this.color = color;
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private final Context mContext;
    private Dialog mDialog;
    private LinearLayout mItems;

    public YueXiaEditableActionSheetDialog(Context context) {
        mContext = context;
    }

    public YueXiaEditableActionSheetDialog builder() {
        mDialog = new Dialog(mContext, R.style.CustomDialog);
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        mItems = new LinearLayout(mContext);
        mItems.setOrientation(LinearLayout.VERTICAL);
        root.addView(mItems);
        TextView cancel = item(new TextView(mContext), "取消", "#9B9EAB");
        cancel.setOnClickListener(v -> cancel());
        root.addView(cancel);
        mDialog.setContentView(root);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public YueXiaEditableActionSheetDialog addSheetItem(TextView view, String text, SheetItemColor color, OnSheetItemClickListener listener) {
        // Items are numbered from 1 in the order they are added, so the first item reports 1 and
        // the third reports 3; each number is fixed when its item is added.
        int which = mItems.getChildCount() + 1;
        mItems.addView(item(view, text, color.color));
        // Choosing an item does not close the sheet; the listener calls cancel() if it should.
        view.setOnClickListener(v -> listener.onClick(which));
        return this;
    }

    public void show() {
        mDialog.show();
    }

    public void cancel() {
        mDialog.cancel();
    }

    private TextView item(TextView view, String text, String color) {
        view.setText(text);
        view.setTextSize(17);
        view.setTextColor(Color.parseColor(color));
        view.setGravity(Gravity.CENTER);
        // The minimum height is 50 dp, which is 150 px at density 3.
        view.setMinHeight((int) (50 * mContext.getResources().getDisplayMetrics().density));
        return view;
    }
}
