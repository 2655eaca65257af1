/*
 * Lays out user profiles as cards in one view type. Each card is half the screen wide and 1.2
 * times as tall, with an image, name, per-minute price and a status label. The status label is
 * shown only when the app context has private user info and reports that video chat is allowed.
 * Row and call-icon clicks both go to the shared item listener with the card's position.
 */
package com.ralsatra.qingxin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ralsatra.qingxin.R;
import com.ralsatra.qingxin.YueXiaAppContext;
import com.ralsatra.qingxin.ad.BaseAdAdapter;
import com.ralsatra.qingxin.adapter.holder.YueXiaRecyclerViewHolder;
import com.ralsatra.qingxin.base.YueXiaBaseApplication;
import com.ralsatra.qingxin.proto.model.YueXiaACUserPublicInfoModel;
import com.ralsatra.qingxin.utils.YueXiaTDevice;
import com.ralsatra.qingxin.widget.YueXiaStatusTextView;

public class YueXiaIndexChildAdapter extends BaseAdAdapter<YueXiaACUserPublicInfoModel> {

    public static final int TYPE_COMMON = 0;

    public YueXiaIndexChildAdapter(Context context) {
        super(context);
    }

    @Override
    public YueXiaRecyclerViewHolder onCreateViewHolderNew(ViewGroup parent, int viewType) {
        return new YueXiaRecyclerViewHolder(context, LayoutInflater.from(context).inflate(R.layout.yue_xia_index_child_list_item, parent, false));
    }

    @Override
    public void onBindViewHolderNew(YueXiaRecyclerViewHolder holder, int position) {

        YueXiaBaseApplication.getImageLoaderUtil().loadImage_glide(context, list.get(position).getAvatarUrl(), holder.getImageView(R.id.image_view));
        // The cast applies before the division, so this is integer division. A 1080-pixel screen
        // gives width 540 and height 648, and 1081 also gives 540.
        int width = (int) YueXiaTDevice.getScreenWidth() / 2;
        holder.getView(R.id.root_view).setLayoutParams(new RelativeLayout.LayoutParams(width, (int)(width * 1.2)));

        holder.getTextView(R.id.tv_name).setText(list.get(position).getName());

        // The price is shown with a "/min" suffix, for example 20 becomes "20/min".
        holder.getTextView(R.id.tv_coin_time).setText(list.get(position).getPrice()+"/min");

        YueXiaStatusTextView statusTextView = (YueXiaStatusTextView) holder.getView(R.id.status);
        // The status view draws both the numeric status and its tag text.
        statusTextView.setStatus(list.get(position).getStatus(), list.get(position).getStatusTag());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mClickListener.onItemClick(v, position);
            }
        });
        // The call icon reports the same position as the whole card. The listener tells them apart
        // by the clicked view.
        holder.getImageView(R.id.ivCall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mClickListener.onItemClick(v,position);
            }
        });
        // Without private user info this defaults to false, so getCanVideoChat is never consulted
        // in that case.
        boolean canVideoChat = YueXiaAppContext.getInstance().getPrivateInfoModel() != null ? YueXiaAppContext.getInstance().getCanVideoChat() : false;

        // A price of 0 hides the whole price row.
        holder.getView(R.id.ll_coin_time).setVisibility(list.get(position).getPrice() == 0 ? View.GONE : View.VISIBLE);
        // The status label depends only on the current user's permission, not on the listed user.
        holder.getView(R.id.status).setVisibility(canVideoChat ? View.VISIBLE : View.GONE);

    }


    @Override
    public int getItemViewTypeNew(int position) {
        return TYPE_COMMON;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
