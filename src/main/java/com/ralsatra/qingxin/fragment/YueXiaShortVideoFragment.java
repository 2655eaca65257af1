/*
 * Shows three swipeable tabs, each a child fragment, under a scrolling title strip whose titles
 * and indicator follow the pager. onCreateView inflates the layout once, binds the annotated views
 * and then calls initData. initData fills the title and fragment lists in index order, wires the
 * adapters, and opens on the third tab. The root view and both lists are kept across view
 * re-creation, but the pager adapter and navigator are rebuilt on every call.
 */
package com.ralsatra.qingxin.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralsatra.qingxin.R;
import com.ralsatra.qingxin.adapter.YueXiaFragmentViewPagerAdapter;
import com.ralsatra.qingxin.utils.CommonPagerIndicator;
import com.ralsatra.qingxin.widget.ScaleTransitionPagerTitleView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class YueXiaShortVideoFragment extends Fragment {

    /**
     * Pages for the pager, index-aligned with mTitles; it is built only once, so it survives view
     * re-creation.
     */
    private List<Fragment> mFragments;

    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    /**
     * Tab labels; the navigator reads its size and items, so it must hold as many entries as
     * mFragments.
     */
    private List<String> mTitles;

    /**
     * Kept after onDestroyView, so a re-created view reuses the same inflated hierarchy.
     */
    private View rootView;

    /**
     * Set on every onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflation happens only on the first call; later calls rebind the existing view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.yue_xia_index_like_fragment, null, false);
        }
        // Binding must come before initData, which reads mViewPager and magicIndicator.
        unbinder = ButterKnife.bind(this, rootView);

        initData();

        return rootView;
    }

    private void initData() {
        // The null checks stop a re-created view from appending duplicate tabs: three titles and
        // three pages, whatever the number of calls.
        if (mTitles == null) {
            mTitles = new ArrayList<>();
            mTitles.add("关注");
            mTitles.add("最新");
            mTitles.add("视频专区");
        }

        if (mFragments == null) {
            mFragments = new ArrayList<>();
            mFragments.add(YueXiaShortVideoChildFragment.newInstance(5, ""));
            mFragments.add(YueXiaShortVideoChildFragment.newInstance(1, ""));
            mFragments.add(YueXiaBroadcastChildFragment.newInstance(10));
        }

        // ViewPager raises any limit below 1 to 1, so neighbouring pages are still kept alive.
        mViewPager.setOffscreenPageLimit(0);
        // The child fragment manager ties the pages' lifecycle to this fragment rather than to the
        // activity.
        YueXiaFragmentViewPagerAdapter myAdapter = new YueXiaFragmentViewPagerAdapter(getChildFragmentManager(), mFragments);
        mViewPager.setAdapter(myAdapter);
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        // Sets where, as a fraction of the strip width, the selected title is placed when the
        // strip scrolls.
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // index is final so the click listener can capture it and jump to the matching
                // page.
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(mTitles.get(index));
                simplePagerTitleView.setTextSize(20);
                simplePagerTitleView.setNormalColor(Color.parseColor("#676978"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#222423"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                CommonPagerIndicator indicator = new CommonPagerIndicator(context);
                indicator.setMode(CommonPagerIndicator.MODE_EXACTLY);
                // Sizes are converted from dp to pixels for the screen density, e.g. 48 dp at
                // density 2.0 gives 96 px.
                indicator.setDrawableWidth(UIUtil.dip2px(context, 48));
                indicator.setDrawableHeight(UIUtil.dip2px(context, 12));
                indicator.setYOffset(UIUtil.dip2px(context, 2));
                indicator.setIndicatorDrawable(indicator.getResources().getDrawable(R.drawable.tab_home));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // The page is selected before the indicator is bound, so the bind does not report this
        // change.
        mViewPager.setCurrentItem(2);
        ViewPagerHelper.bind(magicIndicator, mViewPager);
        // Tells the indicator about page 2 directly, since the earlier selection was made before
        // the listener existed.
        magicIndicator.onPageSelected(2);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The guard covers a destroy without a completed bind.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
