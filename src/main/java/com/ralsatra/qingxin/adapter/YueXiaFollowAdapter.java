/*
 * Binds public user profiles into rows of one view type. Each row shows a round avatar, name, a
 * real-name badge, city, height, signature, an age badge styled by gender, and an online-state
 * indicator. Both the whole row and its chat icon report clicks to the same item listener with the
 * row's position. The listener tells them apart by the view it receives.
 */
package com.ralsatra.qingxin.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralsatra.qingxin.R;
import com.ralsatra.qingxin.YueXiaAppContext;
import com.ralsatra.qingxin.ad.BaseAdAdapter;
import com.ralsatra.qingxin.adapter.holder.YueXiaRecyclerViewHolder;
import com.ralsatra.qingxin.base.YueXiaBaseApplication;
import com.ralsatra.qingxin.proto.model.YueXiaACUserPublicInfoModel;

import java.util.ArrayList;
import java.util.List;

public class YueXiaFollowAdapter extends BaseAdAdapter<YueXiaACUserPublicInfoModel> {

    /**
     * Filled only through setImageList, which replaces the whole contents.
     */
    private ArrayList<String> mImageList = new ArrayList<>();
    /**
     * Filled only through setUrlList, which replaces the whole contents.
     */
    private ArrayList<String> mUrlList = new ArrayList<>();

    public static final int TYPE_COMMON = 0;

    public YueXiaFollowAdapter(Context context) {
        super(context);
    }

    /**
     * Every position gets the same type, so all rows come from one layout.
     */
    @Override
    public int getItemViewTypeNew(int position) {
        return TYPE_COMMON;
    }


    @Override
    public YueXiaRecyclerViewHolder onCreateViewHolderNew(ViewGroup parent, int viewType) {
        return new YueXiaRecyclerViewHolder(context, LayoutInflater.from(context).inflate(R.layout.yue_xia_peiliao_item, parent, false));
    }


    @Override
    public void onBindViewHolderNew(YueXiaRecyclerViewHolder holder, int position) {
        YueXiaBaseApplication.getImageLoaderUtil().loadImage_circle(context,list.get(position).getAvatarUrl(), holder.getImageView(R.id.image_view));
        holder.getTextView(R.id.tv_name).setText(list.get(position).getName());
        // Only a value of 0 hides the verification badge. Any other value shows it.
        if (list.get(position).getIsRealAuth() == 0) {
            //否
            holder.setViewGone(R.id.iv_authentication, true);
        } else {
            holder.setViewGone(R.id.iv_authentication, false);
        }

        // An empty or null city hides the address view entirely rather than showing a blank label.
        if(TextUtils.isEmpty(list.get(position).getCity())){
            holder.setViewGone(R.id.tvAddress, true);
        } else{
            holder.setViewGone(R.id.tvAddress, false);
            holder.getTextView(R.id.tvAddress).setText(list.get(position).getCity());
        }

        // The height is followed by "cm", so a height of 170 reads "170cm".
        holder.getTextView(R.id.tvHeight).setText(list.get(position).getHeight()+"cm");

        // A non-empty signature gets the "签名：" prefix.
        if(!TextUtils.isEmpty(list.get(position).getSignature())){
            holder.getTextView(R.id.tvSign).setText("签名："+list.get(position).getSignature());
        } else{
            // The text is cleared because row views are recycled. Without this, a row with no
            // signature would keep the previous user's text.
            holder.getTextView(R.id.tvSign).setText("");
        }

        holder.getTextView(R.id.tvAge).setText(list.get(position).getAge());
        // Only gender 1 gets the male badge background and icon. Every other value, including
        // unset, gets the female style.
        if (list.get(position).getGender() == 1){
            holder.setBackgroundRes(R.id.llAge,R.drawable.rect_tab_back_3);
            holder.setImageResource(R.id.ivSexIcon,R.drawable.icon_sex_man);
        } else{
            holder.setBackgroundRes(R.id.llAge,R.drawable.rect_tab_back_2);
            holder.setImageResource(R.id.ivSexIcon,R.drawable.icon_sex_girl);
        }

        // Status 0 shows offline, 1 online and 2 busy. Any other value falls back to the offline
        // drawable.
        int status = list.get(position).getStatus();
        if (status == 0) {
            holder.setBackgroundRes(R.id.view_state, R.drawable.peiliao_offline);
        } else if (status == 1) {
            holder.setBackgroundRes(R.id.view_state, R.drawable.peiliao_online);
        } else if (status == 2) {
            holder.setBackgroundRes(R.id.view_state, R.drawable.peiliao_busy);
        } else {
            holder.setBackgroundRes(R.id.view_state, R.drawable.peiliao_offline);
        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mClickListener.onItemClick(v, position);
            }
        });
        // The chat icon reports the same position as the row. The listener distinguishes the two
        // clicks by the view argument.
        holder.getImageView(R.id.ivChat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mClickListener.onItemClick(view,position);
            }
        });


        if (YueXiaAppContext.getInstance().getPrivateInfoModel()!=null){
            YueXiaAppContext.getInstance().getCanVideoChat();
        }
    }


    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Clears and then copies, so the adapter keeps its own list and later changes to imgs do not
     * reach it.
     */
    public void setImageList(List<String> imgs) {
        mImageList.clear();
        mImageList.addAll(imgs);
    }

    /**
     * Same replace-by-copy rule as setImageList.
     */
    public void setUrlList(List<String> urls) {
        mUrlList.clear();
        mUrlList.addAll(urls);
    }

}
