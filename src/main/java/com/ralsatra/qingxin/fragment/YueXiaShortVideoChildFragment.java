/*
 * Shows videos in a two-column staggered grid with cursor paging. load(0) runs on every resume and
 * on a refresh event, and it replaces the list. Scrolling down to the last item loads the next
 * page with the cursor from the previous reply and appends it. Results build up in mVideos and are
 * copied into the adapter.
 */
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
import com.ralsatra.qingxin.ad.LayoutManagerHelper;
import com.ralsatra.qingxin.adapter.YueXiaVChatVideoNewAdapter;
import com.ralsatra.qingxin.proto.YueXiaApiProtoHelper;
import com.ralsatra.qingxin.proto.model.YueXiaACVideoInfoModel;
import com.ralsatra.qingxin.ui.dialog.YueXiaDialogHelper;
import com.ralsatra.qingxin.vchat.YueXiaMessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

/** 短视频列表，一页 20 个，滑到底取下一页：type 1 最新，5 我关注的人的，0 只列 uid 本人的 */
public class YueXiaShortVideoChildFragment extends Fragment {
    private final ArrayList<YueXiaACVideoInfoModel> mVideos = new ArrayList<>();
    private YueXiaVChatVideoNewAdapter mAdapter;
    private View mEmpty;
    /**
     * Paging cursor from the last reply. It is -1 before any reply and whenever the server returns
     * -1, and -1 stops scroll paging.
     */
    private int mLastId = -1;
    /**
     * Stays set while a request is out, so the scroll listener does not start another page load
     * meanwhile.
     */
    private boolean mLoading;

    public static YueXiaShortVideoChildFragment newInstance(int type, String uid) {
        YueXiaShortVideoChildFragment fragment = new YueXiaShortVideoChildFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("uid", uid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.yue_xia_fragment_short_video_child, container, false);
        mEmpty = view.findViewById(R.id.tv_empty);
        RecyclerView list = view.findViewById(R.id.rv_video);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        list.setLayoutManager(layoutManager);
        mAdapter = new YueXiaVChatVideoNewAdapter(requireContext());
        String owner = requireArguments().getString("uid");
        mAdapter.setOnItemClickListener((v, position) -> {
            String uid = mAdapter.getList().get(position).getUid();
            // Opens the other-user dialog only in the general list; a list limited to one uid
            // ignores taps.
            if (owner == null || owner.isEmpty()) YueXiaDialogHelper.showVchatOtherInfoDialogFragment(getChildFragmentManager(), uid);
        });
        list.setAdapter(mAdapter);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // With 20 items, reaching position 19 while scrolling down loads the page after
                // mLastId. The dy > 0 check keeps upward scrolls and layout passes from starting a
                // load.
                if (dy > 0 && mLastId != -1 && !mLoading && LayoutManagerHelper.getLastVisiblePosition(layoutManager) >= mAdapter.getItemCount() - 1) {
                    load(mLastId);
                }
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads from the first page, which also resets the cursor.
        load(0);
    }

    /** 关注、拉黑之后重新取 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(YueXiaMessageEvent event) {
        // mAdapter is null between onDestroyView and onDestroy while the fragment is still
        // registered, so the reload is skipped then.
        if (event.getMessage().equals("refresh_broadcaster_list") && mAdapter != null) load(0);
    }

    private void load(int lastId) {
        String owner = requireArguments().getString("uid");
        mLoading = true;
        // An empty or missing uid argument falls back to the logged-in user's uid. The page size
        // is fixed at 20.
        YueXiaApiProtoHelper.sendACGetVideoListReq(getContext(), requireArguments().getInt("type"),
                owner == null || owner.isEmpty() ? YueXiaAppContext.getInstance().getLoginUid() : owner, 20, lastId,
                new YueXiaApiProtoHelper.ACGetVideoListReqCallback() {
                    @Override
                    public void onResponse(ArrayList<YueXiaACVideoInfoModel> list, int next) {
                        mLoading = false;
                        // A reply that arrives after the view was destroyed is dropped, but
                        // mLoading is cleared first so a later view can load again.
                        if (mAdapter == null) return;
                        // lastId 0 marks a first page, so old items are cleared; later pages are
                        // appended.
                        if (lastId == 0) mVideos.clear();
                        mVideos.addAll(list);
                        mLastId = next;
                        // setList copies mVideos into the adapter and redraws every row, not only
                        // the new page.
                        mAdapter.setList(mVideos);
                        mEmpty.setVisibility(mVideos.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        mLoading = false;
                        // Clears the flag, then falls through to the callback interface's default
                        // onError.
                        YueXiaApiProtoHelper.ACGetVideoListReqCallback.super.onError(code, msg);
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mAdapter = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
