/*
 * Lists the user's chat conversations from the messaging SDK, refreshes the list when something
 * changes and lets the user clear every conversation. The presenter holds the conversation list
 * shown by the adapter and reports back through onAllConversationsLoaded, which toggles the empty
 * view and notifies the adapter. Three sources trigger a reload: SDK conversation callbacks, an
 * EventBus message event and a completed bulk delete. The SDK listener and the EventBus
 * subscription are added in init and removed only in onDestroy, so callbacks can arrive after the
 * views have been unbound.
 */
package com.ralsatra.qingxin.hyphenate;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quararen.readerAds.banner.BannerAdView;
import com.ralsatra.qingxin.R;
import com.ralsatra.qingxin.YueXiaAppConfig;
import com.ralsatra.qingxin.interf.YueXiaINormalDialog;
import com.ralsatra.qingxin.utils.YueXiaDialogHelp;
import com.ralsatra.qingxin.vchat.YueXiaMessageEvent;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationListener;
import com.tencent.imsdk.v2.V2TIMConversationOperationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 会话列表fragment
 */
public class YueXiaConversationMainFragment extends YueXiaHyphenateBaseFragment implements YueXiaIConversationView {

    public static final String TAG = "YueXiaConversationFragment";

    @BindView(R.id.banner_ad_view)
    BannerAdView bannerAdView;

    /**
     * Cached activity, used as the context for the layout manager, adapter, toasts, dialog and
     * back press.
     */
    FragmentActivity mContext;
    @BindView(R.id.iv_back)
    ImageView mIvBack;

    Unbinder unbinder;
    @BindView(R.id.rv_private_chat)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_clear)
    TextView tvClear;

    private YueXiaIConversationPresenter mConversationPresenter;
    private YueXiaConversationAdapter mConversationAdapter;
    /**
     * Looked up by hand in onCreateView because the binder does not fill it.
     */
    LinearLayout llEmptyPrivateChat;

    /**
     * Both callbacks ignore the list passed in and reload everything, then scroll to the top so
     * the newest entry shows.
     */
    private V2TIMConversationListener mConversationListener = new V2TIMConversationListener() {
        @Override
        public void onNewConversation(List<V2TIMConversation> conversations) {
            // 有新的会话
            mConversationPresenter.loadAllConversations();
            // mRecyclerView becomes null after unbind while this listener is still registered,
            // hence the check.
            if (null != mRecyclerView) {
                mRecyclerView.scrollToPosition(0);
            }
        }

        @Override
        public void onConversationChanged(List<V2TIMConversation> conversationList) {
            // 某些会话的关键信息发生变化
            mConversationPresenter.loadAllConversations();
            if (null != mRecyclerView) {
                mRecyclerView.scrollToPosition(0);
            }
        }
    };


    @Override
    protected void init() {
        super.init();
        // Starts the banner ad with the message-screen slot id and the global show flag.
        bannerAdView.init(requireActivity(), this, YueXiaAppConfig.AD_BANNER_MESSAGE, YueXiaAppConfig.isAdShowTotal);
        mContext = getActivity();

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.onBackPressed();
            }
        });

        // The presenter is handed this fragment as its view, so its results come back through
        // onAllConversationsLoaded.
        mConversationPresenter = new YueXiaConversationPresenterImpl(this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        // The adapter is built over the presenter's list; later refreshes only notify it and never
        // pass it a new list.
        mConversationAdapter = new YueXiaConversationAdapter(mContext, mConversationPresenter.getConversations());
        mRecyclerView.setAdapter(mConversationAdapter);

        mConversationPresenter.loadAllConversations();

        V2TIMManager.getConversationManager().addConversationListener(mConversationListener);
        // EventBus throws when the same subscriber registers twice, so re-running init must not
        // register again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        tvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty list gets a toast instead of a confirm dialog.
                if (mConversationAdapter.getItemCount() <= 0) {
                    Toast.makeText(mContext, "消息列表已为空！", Toast.LENGTH_SHORT).show();
                    return;
                }
                YueXiaDialogHelp.showDialog(mContext, "是否要清空消息列表？", new YueXiaINormalDialog() {
                    @Override
                    public void cancelDialog(View view, Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void determineDialog(View view, Dialog dialog) {
                        // Each conversation id is built from the peer user id, e.g. user "abc"
                        // becomes "c2c_abc".
                        List<String> conversations = new ArrayList<>();
                        Iterator<V2TIMConversation> iterator = mConversationPresenter.getConversations().iterator();
                        while (iterator.hasNext()) {
                            conversations.add(String.format("c2c_%s", iterator.next().getUserID()));
                        }
                        // Passing true also clears the messages of these conversations. The
                        // per-item results are only read into locals; the list reloads once the
                        // delete has finished.
                        V2TIMManager.getConversationManager().deleteConversationList(conversations, true,new V2TIMValueCallback<List<V2TIMConversationOperationResult>>() {
                            @Override
                            public void onSuccess(List<V2TIMConversationOperationResult> v2TIMConversationOperationResults) {
                                for (V2TIMConversationOperationResult item:v2TIMConversationOperationResults){
                                    int code = item.getResultCode();
                                    String info = item.getResultInfo();
                                    String id = item.getConversationID();
                                }
                                mConversationPresenter.loadAllConversations();
                            }

                            @Override
                            public void onError(int code, String desc) {
                                // The SDK's error text is shown as is, and the list stays
                                // unchanged.
                                Toast.makeText(mContext, desc, Toast.LENGTH_SHORT).show();
                            }
                        });
                        // The dialog closes at once; the delete finishes later on its own
                        // callback.
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.yue_xia_fragment_vchat_conversation_list_main;
    }

    @Override
    public void onAllConversationsLoaded(boolean isEmptyList) {
        // Runs after each reload, so the empty view follows the latest result.
        if (isEmptyList) {
            //显示空的view
            llEmptyPrivateChat.setVisibility(View.VISIBLE);
        } else {
            llEmptyPrivateChat.setVisibility(View.GONE);
        }

        mConversationAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(YueXiaMessageEvent event) {
        // Only this exact message string triggers a refresh; other events are ignored.
        if (event.getMessage().equals("com.ralsatra.qingxin.message")) {
            // 有新的消息，刷新会话列表
            mConversationPresenter.loadAllConversations();
            if (null != mRecyclerView) {
                mRecyclerView.scrollToPosition(0);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the add in init; until this runs, SDK callbacks can reach a fragment without
        // views.
        V2TIMManager.getConversationManager().removeConversationListener(mConversationListener);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding runs on the view returned by the base class, then the empty view is looked up on
        // that same view.
        unbinder = ButterKnife.bind(this, view);

        llEmptyPrivateChat = view.findViewById(R.id.ll_main_empty_private_chat);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // No null check here, and a second unbind on the same binder throws.
        unbinder.unbind();

    }
}
