/*
 * Shows a grid of video cards, each half the screen wide and 1.2 times as tall. A card shows the
 * cover image, follower count, an unlock price when the price is non-zero, and, when enabled, a
 * review-status label. The list is replaced with setList or extended with appendList, and each one
 * sends the matching change notification. Card clicks go to the shared item listener with the
 * card's position. setUserInfo records the viewed user and whether they are followed.
 */
package com.ralsatra.qingxin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.ralsatra.qingxin.R;
import com.ralsatra.qingxin.ad.BaseAdAdapter;
import com.ralsatra.qingxin.adapter.holder.YueXiaRecyclerViewHolder;
import com.ralsatra.qingxin.base.YueXiaBaseApplication;
import com.ralsatra.qingxin.interf.YueXiaIImageLoader;
import com.ralsatra.qingxin.proto.model.YueXiaACUserHomepageInfoModel;
import com.ralsatra.qingxin.proto.model.YueXiaACVideoInfoModel;
import com.ralsatra.qingxin.utils.YueXiaTDevice;
import com.ralsatra.qingxin.widget.YueXiaStatusTextView;

import java.util.ArrayList;

public class YueXiaVChatVideoNewAdapter extends BaseAdAdapter<YueXiaACVideoInfoModel> {

    /**
     * onBindViewHolderNew fills a row only when its view type equals this value, and
     * getItemViewTypeNew always returns it.
     */
    public static final int TYPE_COMMON = 1;
    private boolean isFollow;
    private YueXiaACUserHomepageInfoModel acUserHomepageInfoModel;
    private boolean isShowAuthStatus = false;
    private YueXiaIImageLoader mImageLoaderUtil;

    public YueXiaVChatVideoNewAdapter(Context context) {
        super(context);
        mImageLoaderUtil = YueXiaBaseApplication.getImageLoaderUtil();
    }


    /**
     * model and its relation must be non-null, or the call chain throws.
     */
    public void setUserInfo(YueXiaACUserHomepageInfoModel model) {
        acUserHomepageInfoModel = model;
        isFollow = model.getRelation().getIsFollowTarget();
    }


    @Override
    public YueXiaRecyclerViewHolder onCreateViewHolderNew(ViewGroup parent, int viewType) {
        // The item is inflated with a null parent, so layout params from the XML root are dropped.
        // Binding sets root_view's params explicitly for that reason.
        return new YueXiaRecyclerViewHolder(context, inflater.inflate(R.layout.yue_xia_item_vchat_new_video, null));
    }

    /**
     * Copies the items and redraws everything, so later changes to oList do not reach the adapter.
     */
    public void setList(ArrayList<YueXiaACVideoInfoModel> oList) {
        list.clear();
        list.addAll(oList);
        notifyDataSetChanged();
    }

    /**
     * No notification is sent here. The new setting appears only when rows are next bound.
     */
    public void setShowAuthStatus(boolean showAuthStatus) {
        isShowAuthStatus = showAuthStatus;
    }

    public void appendList(ArrayList<YueXiaACVideoInfoModel> oList) {
        // start is the old size. With 10 items and 4 new ones, this notifies an insert of 4 items
        // at position 10.
        int start = list.size();
        list.addAll(oList);
        notifyItemRangeInserted(start, oList.size());
    }


    @Override
    public void onBindViewHolderNew(YueXiaRecyclerViewHolder holder, int position) {
        // Rows whose view type differs from TYPE_COMMON are left exactly as created.
        if (getItemViewType(position) == TYPE_COMMON) {
            // Same integer sizing as the cards elsewhere: a 1080-pixel screen gives 540 by 648.
            int width = (int) YueXiaTDevice.getScreenWidth() / 2;
            holder.getView(R.id.root_view).setLayoutParams(new RelativeLayout.LayoutParams(width, (int)(width * 1.2)));
            YueXiaACVideoInfoModel vchatModel = list.get(position);
            holder.getTextView(R.id.love_num).setText(String.valueOf(vchatModel.getFollowerCount()));
            // A price of 0 hides the price bar. Otherwise a price of 30 shows "30金币解锁".
            if (vchatModel.getPrice() == 0) {
                holder.setViewGone(R.id.llPrice, true);
            }else{
                holder.setViewGone(R.id.llPrice, false);
                holder.getTextView(R.id.rtv_price).setText(vchatModel.getPrice()+"金币解锁");
            }
            ImageView ivCover = holder.getImageView(R.id.riv_vchat_bg);
            // Glide ties the load to the image view's lifecycle.
            Glide.with(ivCover).load(vchatModel.getCoverUrl()).into(ivCover);

            if (isShowAuthStatus) {
                // The text view with this id is cast to the custom status view so it can render
                // the review status.
                YueXiaStatusTextView tvAuthStatus = (YueXiaStatusTextView) holder.getTextView(R.id.tv_auth_status);
                tvAuthStatus.setVideoAuthStatus(vchatModel.getAuthStatus());
                holder.getTextView(R.id.tv_auth_status).setVisibility(View.VISIBLE);
            } else {
                // It is hidden explicitly, because a recycled card may have shown the label
                // before.
                holder.getTextView(R.id.tv_auth_status).setVisibility(View.GONE);
            }


            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mClickListener.onItemClick(v, position);
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewTypeNew(int position) {
        return TYPE_COMMON;
    }

}
