/*
 * initData runs once each time the fragment is created, with its arguments, before any view
 * exists. The view hooks run each time the view is rebuilt, for example when the fragment returns
 * from the back stack. For one fragment, setViewData and observeLiveData may therefore run more
 * than once.
 */
package com.fenterex.video.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/** Tabs: initData(arguments) on create; once the layout's view exists, initView, setViewData, observeLiveData. */
public abstract class BaseFragment extends Fragment {
    public abstract int requestLayoutId();

    public abstract void initView(View rootView);

    public abstract void setViewData(Bundle savedInstanceState);

    public abstract void initData(Bundle argments);

    public void observeLiveData() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData(getArguments());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { return inflater.inflate(requestLayoutId(), container, false); }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        setViewData(savedInstanceState);
        observeLiveData();
    }
}
