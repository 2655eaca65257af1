/*
 * Inflates the subclass's layout and calls the init hook once the view exists, so subclasses can
 * look up their views inside init.
 */
package com.ralsatra.qingxin.hyphenate;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/** 载入 getLayoutRes() 的布局；子类的 onCreateView 返回后（控件已绑定）再调 init() */
public abstract class YueXiaHyphenateBaseFragment extends Fragment {
    protected abstract int getLayoutRes();

    protected void init() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutRes(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }
}
