/*
 * Dialog that shows one image full screen, loaded by Glide from the imagePath argument, and closes
 * on a tap anywhere on the image.
 */
package com.ralsatra.qingxin.vchat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;

/** 看大图（参数 imagePath），点一下关闭 */
public class YueXiaLargerImageDialogFragment extends DialogFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The ImageView is the whole content view; FIT_CENTER keeps the entire image visible at
        // its own aspect ratio.
        ImageView image = new ImageView(requireContext());
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Glide.with(this).load(requireArguments().getString("imagePath")).into(image);
        image.setOnClickListener(v -> dismiss());
        return image;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window is resized once the dialog exists, so both dimensions fill the screen instead
        // of wrapping the image.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
