/*
 * Serves fragments by position from a list the caller owns. With BEHAVIOR_SET_USER_VISIBLE_HINT,
 * the adapter marks the current page through setUserVisibleHint instead of holding other pages at
 * a lower lifecycle state.
 */
package com.ralsatra.qingxin.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/** 一页一个 Fragment；页面可见与否经 setUserVisibleHint 告诉 Fragment */
public class YueXiaFragmentViewPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> mFragments;

    @SuppressWarnings("deprecation")
    public YueXiaFragmentViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        // Keeps the caller's list itself, not a copy, so getCount and getItem follow later changes
        // to that list.
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
