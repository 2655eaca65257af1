/*
 * Shows a two-column grid of broadcaster users for one category, picked by the "INDEX" argument.
 * Index 0 loads the following list in one request, and every other index pages through the
 * category list using the cursor in mLastId. Loading is lazy: onCreateView sets isInit, and the
 * next onResume or visible hint calls showData, which requests only if the adapter is empty.
 * Pull-to-refresh reloads from the first page, and scrolling to the bottom appends a page;
 * isRefresh, isLoad and isNoMore decide whether a response replaces or appends. An empty result
 * shows the empty view with a second grid filled from category 11. The fragment listens on
 * EventBus from onCreate to onDestroy.
 */
package com.ralsatra.qingxin.fragment;

import android.Manifest;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.ralsatra.qingxin.R;
import com.ralsatra.qingxin.YueXiaAppConfig;
import com.ralsatra.qingxin.YueXiaAppContext;
import com.ralsatra.qingxin.ad.BaseAdAdapter;
import com.ralsatra.qingxin.ad.LayoutManagerHelper;
import com.ralsatra.qingxin.ad.ad_base.BaseAdModel;
import com.ralsatra.qingxin.ad.ad_message.BasePreAdMessageFragment;
import com.ralsatra.qingxin.adapter.YueXiaBaseRecyclerMutilAdapter;
import com.ralsatra.qingxin.adapter.YueXiaIndexChildAdapter;
import com.ralsatra.qingxin.proto.YueXiaApiProtoHelper;
import com.ralsatra.qingxin.proto.model.YueXiaACUserPublicInfoModel;
import com.ralsatra.qingxin.ui.YueXiaMainActivity;
import com.ralsatra.qingxin.ui.dialog.YueXiaDialogHelper;
import com.ralsatra.qingxin.utils.YueXiaAppUtil;
import com.ralsatra.qingxin.utils.YueXiaTDevice;
import com.ralsatra.qingxin.utils.YueXiaTLog;
import com.ralsatra.qingxin.utils.YueXiaUIHelper;
import com.ralsatra.qingxin.utils.YueXiaUiUtils;
import com.ralsatra.qingxin.vchat.YueXiaMessageEvent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 广播子页面
 */
public class YueXiaBroadcastChildFragment extends BasePreAdMessageFragment {

    /**
     * Root view is cached, so the layout is inflated and wired only once and later onCreateView
     * calls return the same view.
     */
    private View mRet;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private YueXiaIndexChildAdapter mAdapter;
    /**
     * Set by every onCreateView and cleared by the first showData after it, so each view creation
     * triggers at most one lazy load.
     */
    private boolean isInit;
    /**
     * Category read from the "INDEX" argument in onCreate; 0 selects the following list, and any
     * other value is sent as the category of the paged list request.
     */
    private int index;

    private View emptyView;
    private View loadView;

    /**
     * True while a load-more request is pending; otherData then appends the response instead of
     * replacing the list.
     */
    private boolean isLoad;
    /**
     * True while a pull-to-refresh request is pending; the response replaces the list and the flag
     * is cleared on success or error.
     */
    private boolean isRefresh;
    /**
     * Blocks further load-more calls; it is set before each load-more request and cleared by its
     * error or by a response whose last_id is not -1.
     */
    private boolean isNoMore;
    private StaggeredGridLayoutManager mLayoutManager;
    /**
     * Paging cursor sent as last_id by otherData; refresh resets it to 0, each response overwrites
     * it, and a returned -1 resets it to 0.
     */
    private int mLastId;
    private YueXiaMainActivity mContext;

    /**
     * Both camera and microphone must be granted before a video chat is opened from the ivCall
     * button.
     */
    private String[] needPermissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
    };

    RecyclerView rcvDataEmpty;
    TextView tvSee;

    @Override
    public String getAdKey() {
        // Only indexes 2 and 10 map to configured ad keys; every other index returns an empty key.
        if (index == 0) {
            return "";
        } else if (index == 2) {   //新人
            return YueXiaAppConfig.AD_MESSAGE_HOME_NEW_PEOPLE;
        } else if (index == 10) {
            return YueXiaAppConfig.AD_MESSAGE_HOME_VIDEO;
        }
        return "";
    }

    @Override
    public BaseAdModel getAdBean(int viewType, @Nullable Object ad_msg) {
        // Ad payloads are wrapped in the same user model as list items, so ads and users share one
        // adapter list; otherData's duplicate check skips entries whose item type is
        // BaseAdModel.AD.
        return new YueXiaACUserPublicInfoModel(viewType, ad_msg);
    }

    @Override
    public BaseAdAdapter getRvAdapter() {
        return mAdapter;
    }

    @Override
    public float getScreenDivAdWidth() {
        return 1;
    }

    @Override
    public int getAdJoinIndex() {
        return 4;
    }

    @Override
    public int getGapSize() {
        return 7;
    }

    /**
     * @param index 0 关注
     */
    public static YueXiaBroadcastChildFragment newInstance(int index) {
        // The index is stored under "INDEX" and read back in onCreate, so fragments must be built
        // here or given that argument.
        YueXiaBroadcastChildFragment fragment = new YueXiaBroadcastChildFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("INDEX", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setAdKey(String AdKey) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both this and setUserVisibleHint call showData; the isInit flag keeps the two from
        // requesting twice.
        if (getUserVisibleHint()) {
            showData();
        }
    }

    /**
     * Fragment可见的回调
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            showData();
        }
    }

    /**
     * 显示数据
     */
    private void showData() {
        // Example: after a fresh onCreateView with an empty adapter, the first visible callback
        // clears isInit and requests; a later one finds isInit false and does nothing. If the
        // cached view already holds items, the flag is only cleared.
        if (isInit) {
            isInit = false;
            // 如果从未加载过数据，就请求一次
            if (mAdapter.getList().size() != 0)
                return;
            requestData();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity must be YueXiaMainActivity, or this cast throws; scrolling later calls
        // its hideTabHost and showTabHost.
        mContext = (YueXiaMainActivity) getActivity();

        index = getArguments().getInt("INDEX");
        // Registration here is paired with unregister in onDestroy, so events are received even
        // while the view is destroyed; event() null-checks mRefreshLayout.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(Object object) {
        if (object instanceof YueXiaMessageEvent) {
            YueXiaMessageEvent event = (YueXiaMessageEvent) object;
            String message = event.getMessage();
            // Only the following list (index 0) reacts; autoRefresh starts the layout's refresh,
            // which runs the listener set in initEvents. The event's message must not be null.
            if (message.equals("refresh_broadcaster_list")) {
                if (index == 0) {
                    YueXiaTLog.debug("刷新关注列表");
                    if (mRefreshLayout != null)
                        mRefreshLayout.autoRefresh();
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRet == null) {
            // initData must run before initEvents, because initEvents attaches listeners to the
            // adapter it creates.
            mRet = inflater.inflate(R.layout.yue_xia_index_fragment_child, null, false);
            initView(mRet);
            initData();
            initEvents();
        }
        isInit = true;
        return mRet;
    }

    /**
     * 控件初始化
     */
    public void initView(View mRet) {
        mRefreshLayout = mRet.findViewById(R.id.hot_refreshLayout);
        mRecyclerView = mRet.findViewById(R.id.hot_recyclerview);
        emptyView = mRet.findViewById(R.id.hot_empty_view);
        loadView = mRet.findViewById(R.id.load_view);
        TextView tvTip = mRet.findViewById(R.id.tvTip);
        rcvDataEmpty = mRet.findViewById(R.id.rcvDEmpty);
        tvSee = mRet.findViewById(R.id.tvSee);

        if (index == 0)
            tvTip.setText("暂无关注用户哦~");
        else
            tvTip.setText("什么都没有~");
    }

    /**
     * 数据初始化
     */
    public void initData() {
        mAdapter = new YueXiaIndexChildAdapter(mContext);
        // The layout manager is kept in a field so the scroll listener can find the last visible
        // position.
        mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initEmptyData() {
        // The adapter and item decoration are set only once; without this guard, each empty result
        // would stack another decoration. The grid shares mAdapter with the main list.
        if (rcvDataEmpty.getAdapter() == null) {

            rcvDataEmpty.setAdapter(mAdapter);
            rcvDataEmpty.setLayoutManager(new GridLayoutManager(mContext,2));
            rcvDataEmpty.setHasFixedSize(true);
            rcvDataEmpty.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, int itemPosition, @NonNull RecyclerView parent) {
                    // Even positions form the left column and odd ones the right: for example,
                    // position 3 gets 5dp left and 12dp right, with a 10dp top gap in both cases.
                    if (itemPosition % 2 == 0){
                        outRect.left = (int) YueXiaTDevice.dpToPixel(12);
                        outRect.top = (int) YueXiaTDevice.dpToPixel(10);
                        outRect.right = (int) YueXiaTDevice.dpToPixel(5);
                    }else {
                        outRect.left = (int) YueXiaTDevice.dpToPixel(5);
                        outRect.top = (int) YueXiaTDevice.dpToPixel(10);
                        outRect.right = (int) YueXiaTDevice.dpToPixel(12);
                    }

                }
            });
        }

        // Always the first page (last_id 0) of category 11, 20 users, independent of this
        // fragment's index and cursor.
        int category = 11;
        int page_size = 20;
        int last_id = 0;
        int gender = 0;
        int broadcast_status = 0;

        YueXiaApiProtoHelper.sendACGetBroadcastListReq(mContext, category, page_size, last_id, YueXiaAppContext.getInstance().getLoginUid(), gender,broadcast_status, new YueXiaApiProtoHelper.ACGetBroadcastListReqCallback() {
            @Override
            public void onError(int code, String msg) {
                YueXiaAppContext.showToastAppMsg(mContext, msg);
                YueXiaUiUtils.setVisibility(loadView, View.GONE);

                if (mAdapter == null) {
                    YueXiaTLog.error("other data error adapter == null !!");
                }
            }

            @Override
            public void onResponse(ArrayList<YueXiaACUserPublicInfoModel> list, int last_id) {
                // This response also overwrites the shared paging cursor.
                mLastId = last_id;
                YueXiaUiUtils.setVisibility(loadView, View.GONE);
                if (mAdapter == null) {
                    YueXiaTLog.error("other data response adapter == null !!");
                    return;
                }
                if (mRefreshLayout == null) {
                    YueXiaTLog.error("other data response mRefreshLayout == null !!");
                    return;
                }


                // With no users to suggest, the suggestion grid and its label are hidden and only
                // the empty view stays visible.
                if (list.size() == 0){
                    rcvDataEmpty.setVisibility(View.GONE);
                    tvSee.setVisibility(View.GONE);
                }

                // Because the suggestion grid shares mAdapter, this replaces the adapter's whole
                // list.
                mAdapter.setList(list);
            }
        });
    }

    /**
     * 事件初始化
     */
    private void initEvents() {
        // Only pull-to-refresh is handled by the layout; paging is driven by the scroll listener
        // below.
        mRefreshLayout.setEnableAutoLoadMore(false);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                isRefresh = true;
                // Resetting the cursor makes otherData ask for the first page, and isRefresh makes
                // its response replace the list.
                mLastId = 0;
                requestData();
                doOnRefreshOperate();
                // The refresh indicator is closed right away rather than when the response
                // arrives.
                refreshLayout.finishRefresh();
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Image loads are paused while the list moves and resumed when it settles, and
                // recharge tips are hidden or shown to match.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Glide.with(YueXiaBroadcastChildFragment.this).resumeRequests();
                    EventBus.getDefault().post(new YueXiaMessageEvent("show.recharge.tips"));
                } else {
                    Glide.with(YueXiaBroadcastChildFragment.this).pauseRequests();
                    EventBus.getDefault().post(new YueXiaMessageEvent("hide.recharge.tips"));
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only mostly vertical moves of more than 20px toggle the tab bar: dx=3, dy=25
                // hides it, while dx=30, dy=25 leaves it unchanged.
                if (Math.abs(dy) > Math.abs(dx) && dy > 20) {
                    //向上
                    mContext.hideTabHost();

                } else if (Math.abs(dy) > Math.abs(dx) && dy < -20) {
                    mContext.showTabHost();
                }
                int lastVisiblePosition = LayoutManagerHelper.getLastVisiblePosition(mLayoutManager);
                // The list counts as at its end once the last visible position reaches the final
                // adapter item; only downward scrolling (dy > 0) loads more.
                if (lastVisiblePosition >= mAdapter.getItemCount() - 1) {
                    if (dy > 0) {
                        if (isNoMore)
                            return;
                        // 关注列表不加载更多
                        if (index == 0) {
                            return;
                        }

                        isLoad = true;
                        // isNoMore is set before the request so repeated scroll events at the
                        // bottom don't start duplicate loads until a response or error clears it.
                        isNoMore = true;
                        doOnLoadMoreOperate();
                        // The request is started from a new thread; the shown callbacks then
                        // update the adapter and views.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                requestData();
                            }
                        }).start();
                    }
                }
            }
        });

        mAdapter.setOnItemClickListener(new YueXiaBaseRecyclerMutilAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                YueXiaTLog.debug("position :%s", position);
                // The call button asks for camera and microphone access first; any other click
                // opens the info dialog for the user at that position.
                if (v.getId() == R.id.ivCall) {
                    YueXiaAppUtil.getInstance().checkPermissions(requireActivity(), needPermissions, new YueXiaAppUtil.IPermissionsResult() {
                        @Override
                        public void passPermissons() {
                            YueXiaACUserPublicInfoModel mcallUser = mAdapter.getList().get(position);

                            YueXiaUIHelper.showVideoChatActivity(mContext, mcallUser, "", 0);
                            YueXiaTLog.info("main activity 摄像头权限被允许");
                        }

                        @Override
                        public void forbitPermissons() {
                            YueXiaTLog.info("main activity 摄像头权限被禁用");
                            YueXiaAppUtil.getInstance().showSystemPermissionsSettingDialog(requireActivity(), "摄像头权限被禁用, 手动开启?", true);
                        }
                    });
                } else {
                    YueXiaDialogHelper.showVchatOtherInfoDialogFragment(getChildFragmentManager(), mAdapter.getList().get(position).getUid());
                }

            }
        });
    }


    /**
     * 网络请求数据
     */
    private void requestData() {
        // Index 0 loads the unpaged following list; any other index is passed on as the category.
        if (index == 0) {
            followData();
        } else {
            otherData(index);
        }
    }


    /**
     * 关注列表
     */
    private void followData() {

        /**
         * 获取关注的主播列表
         * @req_uid:  请求用户uid
         * @uid: 用户uid
         */
        YueXiaApiProtoHelper.sendACGetFollowingBroadcastListReq(mContext, YueXiaAppContext.getInstance().getLoginUid(), YueXiaAppContext.getInstance().getLoginUid(), new YueXiaApiProtoHelper.ACGetFollowingBroadcastListReqCallback() {
            // No paging flags apply here, since the following list is never extended by scrolling;
            // only isRefresh is cleared.
            @Override
            public void onError(int code, String error) {
                YueXiaAppContext.showToastAppMsg(mContext, error);
                YueXiaUiUtils.setVisibility(loadView, View.GONE);
                if (mRefreshLayout == null) {
                    YueXiaTLog.error("follow data error mRefreshLayout == null !!");
                    return;
                }
                if (isRefresh) {
                    isRefresh = false;
                }
            }

            @Override
            public void onResponse(ArrayList<YueXiaACUserPublicInfoModel> list) {
                YueXiaUiUtils.setVisibility(loadView, View.GONE);
                if (mAdapter == null) {
                    YueXiaTLog.error("follow data response adapter == null !!");
                    return;
                }
                if (mRefreshLayout == null) {
                    YueXiaTLog.error("follow data response mRefreshLayout == null !!");
                    return;
                }
                if (isRefresh) {
                    isRefresh = false;
                }
                //设置数据
                mAdapter.setList(list);

                // An empty following list swaps the grid for the empty view and fetches suggested
                // users into it.
                if (mAdapter.getList().size() == 0) {
                    YueXiaUiUtils.setVisibility(emptyView, View.VISIBLE);
                    YueXiaUiUtils.setVisibility(mRecyclerView, View.GONE);
                    initEmptyData();
                } else {
                    YueXiaUiUtils.setVisibility(emptyView, View.GONE);
                    YueXiaUiUtils.setVisibility(mRecyclerView, View.VISIBLE);
                }
            }
        });
    }


    /**
     * 其他分类列表
     */
    private void otherData(int index) {

        int category = index;
        int page_size = 20;
        // The cursor is 0 on first load and after refresh; otherwise it holds the last_id from the
        // previous response.
        int last_id = mLastId;
        int gender = 0;
        int broadcast_status = 0;

        YueXiaApiProtoHelper.sendACGetBroadcastListReq(mContext, category, page_size, last_id, YueXiaAppContext.getInstance().getLoginUid(), gender,broadcast_status, new YueXiaApiProtoHelper.ACGetBroadcastListReqCallback() {
            @Override
            public void onError(int code, String error) {
                YueXiaAppContext.showToastAppMsg(mContext, error);
                YueXiaUiUtils.setVisibility(loadView, View.GONE);
                if (mAdapter == null) {
                    YueXiaTLog.error("other data error adapter == null !!");
                    return;
                }
                if (mRefreshLayout == null) {
                    YueXiaTLog.error("other data error mRefreshLayout == null !!");
                    return;
                }
                // Flags are cleared in the order refresh, then load, matching the branches in
                // onResponse.
                if (isRefresh) {
                    isRefresh = false;
                } else if (isLoad) {
                    isLoad = false;
                    // The failed page may be asked for again.
                    isNoMore = false;
                }
            }

            @Override
            public void onResponse(ArrayList<YueXiaACUserPublicInfoModel> list, int last_id) {
                // The cursor is updated before the null checks, so it advances even if the view is
                // gone.
                mLastId = last_id;
                YueXiaUiUtils.setVisibility(loadView, View.GONE);

                if (mAdapter == null) {
                    YueXiaTLog.error("other data response adapter == null !!");
                    return;
                }

                if (mRefreshLayout == null) {
                    YueXiaTLog.error("other data response mRefreshLayout == null !!");
                    return;
                }

                // Refresh and first load replace the list; only a pending load-more appends.
                if (isRefresh) {
                    isRefresh = false;
                    mAdapter.setList(list);
                } else if (isLoad) {
                    isLoad = false;

                    // 去掉新一页中已存在的用户
                    LinkedList old_list = (LinkedList) mAdapter.getList();
                    // Each old user's uid is removed from the new page, and ads are skipped.
                    // Example: old uids [A, B] and a new page [B, C, B] leave [C]. The decrement
                    // after remove keeps j on the item that shifted into the removed slot. The
                    // cast requires the adapter's list to be a LinkedList.
                    for (int i = 0; i < old_list.size(); i++) {
                        if (((BaseAdModel) old_list.get(i)).getItemType() == BaseAdModel.AD) continue;
                        for (int j = 0; j < list.size(); j++) {
                            if (((YueXiaACUserPublicInfoModel) old_list.get(i)).getUid().equals(list.get(j).getUid())) {
                                YueXiaTLog.debug("remove uid:%s, name:%s", list.get(j).getUid(), list.get(j).getName());
                                list.remove(j);
                                j--;
                            }
                        }
                    }

                    mAdapter.appendList(list);
                } else {
                    mAdapter.setList(list);
                }

                // A last_id of -1 marks the final page: isNoMore stops further scroll loads and
                // the cursor goes back to 0, so refresh starts from the first page again.
                if (-1 == last_id) {
                    isNoMore = true;
                    mLastId = 0;
                } else {
                    isNoMore = false;
                }
                // The empty view replaces the grid when the merged list is empty, and suggested
                // users are requested into it.
                if (mAdapter.getList().size() == 0) {
                    initEmptyData();
                    YueXiaUiUtils.setVisibility(emptyView, View.VISIBLE);
                    YueXiaUiUtils.setVisibility(mRecyclerView, View.GONE);
                } else {
                    YueXiaUiUtils.setVisibility(emptyView, View.GONE);
                    YueXiaUiUtils.setVisibility(mRecyclerView, View.VISIBLE);
                }
                doOnObserveRvSetNewData();
            }
        });


    }

}
