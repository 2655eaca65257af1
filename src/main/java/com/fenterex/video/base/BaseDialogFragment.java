/*
 * A DialogFragment base that adds nothing of its own beyond a listener adapter whose two click
 * methods do nothing by default.
 */
package com.fenterex.video.base;

import android.app.Dialog;

import androidx.fragment.app.DialogFragment;

import com.fenterex.video.util.DialogUtil;

public abstract class BaseDialogFragment extends DialogFragment {
    /** answers only the clicks a subclass overrides */
    public static class SimpleDialogListener implements DialogUtil.BaseDialogListener {
        @Override
        public void onDialogPositiveClick(Dialog dialog, String reason) {}

        @Override
        public void onDialogNegativeClick(Dialog dialog, String reason) {}
    }
}
