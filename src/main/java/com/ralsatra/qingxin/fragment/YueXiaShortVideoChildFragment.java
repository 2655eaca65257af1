package com.ralsatra.qingxin.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ralsatra.qingxin.R;
import com.ralsatra.qingxin.YueXiaAppContext;
import com.ralsatra.qingxin.adapter.YueXiaVChatVideoNewAdapter;
import com.ralsatra.qingxin.proto.YueXiaApiProtoHelper;
import com.ralsatra.qingxin.ui.dialog.YueXiaDialogHelper;


/** 短视频列表：type 1 最新，5 我关注的人的，0 只列 uid 本人的 */
public class YueXiaShortVideoChildFragment extends Fragment {
    private YueXiaVChatVideoNewAdapter mAdapter;
    private View mEmpty;

    public static YueXiaShortVideoChildFragment newInstance(int type, String uid) {
        YueXiaShortVideoChildFragment fragment = new YueXiaShortVideoChildFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("uid", uid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.yue_xia_fragment_short_video_child, container, false);
        mEmpty = view.findViewById(R.id.tv_empty);
        RecyclerView list = view.findViewById(R.id.rv_video);
        list.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        mAdapter = new YueXiaVChatVideoNewAdapter(requireContext());
        String owner = requireArguments().getString("uid");
        mAdapter.setOnItemClickListener((v, position) -> {
            String uid = mAdapter.getList().get(position).getUid();
            if (owner == null || owner.isEmpty()) YueXiaDialogHelper.showVchatOtherInfoDialogFragment(getChildFragmentManager(), uid);
        });
        list.setAdapter(mAdapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        String owner = requireArguments().getString("uid");
        YueXiaApiProtoHelper.sendACGetVideoListReq(getContext(), requireArguments().getInt("type"),
                owner == null || owner.isEmpty() ? YueXiaAppContext.getInstance().getLoginUid() : owner, list -> {
                    if (mAdapter == null) return;
                    mAdapter.setList(list);
                    mEmpty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mAdapter = null;
    }
}
