/*
 * Horizontal pager of photos from a URL list that it owns. The adapter always reports at least one
 * page, so an empty list still shows one page with the fixed drawable. setImageUrls replaces the
 * list and notifies the adapter.
 */
package com.ralsatra.qingxin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.ralsatra.qingxin.R;

import java.util.ArrayList;
import java.util.List;

/** 横向翻看的一组照片；没有照片时显示一张占位图 */
public class YueXiaSlideShowView extends ViewPager {
    private final List<String> mUrls = new ArrayList<>();

    public YueXiaSlideShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // For example, 0 URLs give 1 page and 3 URLs give 3.
                return Math.max(1, mUrls.size());
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Position indexes mUrls only when the list is non-empty, which matches getCount.
                if (mUrls.isEmpty()) image.setImageResource(R.drawable.yue_xia_image_placeholder);
                else Glide.with(image).load(mUrls.get(position)).placeholder(R.drawable.yue_xia_image_placeholder).into(image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Each page is its ImageView, so isViewFromObject is an identity check and
                // destroyItem removes that view.
                container.removeView((View) object);
            }
        });
    }

    public void setImageUrls(List<String> urls) {
        mUrls.clear();
        // The URLs are copied into mUrls, so later changes to the caller's list do not reach the
        // pager; null leaves it empty.
        if (urls != null) mUrls.addAll(urls);
        getAdapter().notifyDataSetChanged();
    }
}
