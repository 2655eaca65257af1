/*
 * Shows a list of job entries and highlights the selected one with a green name and a visible
 * underline. A click sets that entry's select flag, redraws the whole list, and then forwards the
 * click to the shared item listener. Binding clears the flag right after drawing the highlight, so
 * the highlight appears only on the redraw that follows the click.
 */
package com.ralsatra.qingxin.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralsatra.qingxin.R;
import com.ralsatra.qingxin.adapter.holder.YueXiaRecyclerViewHolder;
import com.ralsatra.qingxin.proto.model.OccupationListBean;

public class YueXiaCareerFirstAdapter extends YueXiaBaseRecyclerMutilAdapter<OccupationListBean.JobsDTO> {

    public YueXiaCareerFirstAdapter(Context context) {
        super(context);
    }

    @Override
    public YueXiaRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new YueXiaRecyclerViewHolder(context,LayoutInflater.from(context).inflate(R.layout.yue_xia_item_career_first,parent,false));
    }

    @Override
    public void onBindViewHolder(YueXiaRecyclerViewHolder holder,final int position) {
        holder.getTextView(R.id.tvCareerName).setText(list.get(position).getText());

        // The flag is reset here, during binding. On any later rebind of this row (scrolling,
        // another refresh) it is drawn as unselected again.
        if (list.get(position).isSelect()){
            holder.getView(R.id.choiceLine).setVisibility(View.VISIBLE);
            holder.setTextColor(R.id.tvCareerName, Color.parseColor("#33E89A"));
            list.get(position).setSelect(false);
        }else{
            holder.setTextColor(R.id.tvCareerName,Color.parseColor("#222423"));
            holder.getView(R.id.choiceLine).setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag must be set before notifyDataSetChanged. Otherwise the redraw would not
                // see it and no row would be highlighted.
                list.get(position).setSelect(true);
                notifyDataSetChanged();
                mClickListener.onItemClick(view,position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
