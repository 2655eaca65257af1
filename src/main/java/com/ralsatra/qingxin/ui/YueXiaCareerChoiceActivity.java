/*
 * Lists job titles from a string-array resource and returns the tapped one to the caller in an
 * Intent extra, then closes.
 */
package com.ralsatra.qingxin.ui;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsatra.qingxin.R;
import com.ralsatra.qingxin.adapter.YueXiaCareerFirstAdapter;
import com.ralsatra.qingxin.base.YueXiaBaseFullModeActivity;
import com.ralsatra.qingxin.proto.model.OccupationListBean;
import com.ralsatra.qingxin.utils.YueXiaUIHelper;

import java.util.ArrayList;
import java.util.List;

/** 选择职业，以结果码 CAREER_CHOICE_REQUEST 和 CAREER_CHOICE_TEXT 交回 */
public class YueXiaCareerChoiceActivity extends YueXiaBaseFullModeActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.yue_xia_activity_career_choice;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    public void initView() {
        RecyclerView list = findViewById(R.id.rv_career);
        list.setLayoutManager(new LinearLayoutManager(this));
        YueXiaCareerFirstAdapter adapter = new YueXiaCareerFirstAdapter(this);
        List<OccupationListBean.JobsDTO> jobs = new ArrayList<>();
        // Each resource string becomes one unselected entry; the same list backs the adapter and
        // the click lookup, so a position indexes both.
        for (String career : getResources().getStringArray(R.array.yue_xia_careers)) jobs.add(new OccupationListBean.JobsDTO(career));
        adapter.setList(jobs);
        adapter.setOnItemClickListener((v, position) -> {
            // The result code is CAREER_CHOICE_REQUEST rather than RESULT_OK, so the caller must
            // compare against that constant before reading CAREER_CHOICE_TEXT.
            setResult(YueXiaUIHelper.CAREER_CHOICE_REQUEST, new Intent().putExtra("CAREER_CHOICE_TEXT", jobs.get(position).getText()));
            finish();
        });
        list.setAdapter(adapter);
    }

    @Override
    public void initData() {
    }
}
