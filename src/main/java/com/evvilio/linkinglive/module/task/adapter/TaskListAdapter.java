/*
 * Fills one task-list row from a ResProjectListInfo, showing name, status, industry, description,
 * settlement and assessment standards and a start–end date range. The status text is colored
 * according to the status code.
 */
package com.evvilio.linkinglive.module.task.adapter;

import android.content.Context;
import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.model.response.ResProjectListInfo;

/**
 * 任务列表的适配器
 */
public class TaskListAdapter extends BaseQuickAdapter<ResProjectListInfo, BaseViewHolder> {
    /**
     * Used only to resolve the main color resource in getStatusColor.
     */
    private Context context;

    public TaskListAdapter(int layoutResId, Context con) {
        super(layoutResId);
        this.context = con;
    }

    @Override
    protected void convert(BaseViewHolder helper, ResProjectListInfo item) {
        // The validity text is the start and end dates joined by a hyphen, so a start of A and an
        // end of B show as A-B.
        helper.setText(R.id.tvName, item.getProject_name())
                .setText(R.id.tvStatus, item.getStatus_text())
                .setText(R.id.tvType, item.getProject_industry_name())
                .setText(R.id.tvDescription, item.getTask_description())
                .setText(R.id.tvSettlement, item.getSettle_standard())
                .setText(R.id.tvAssessment, item.getAssess_standard())
                .setText(R.id.tvValid, item.getStart_date() + "-" + item.getEnd_date())
                .setTextColor(R.id.tvStatus, getStatusColor(item.getStatus()));
    }

    /**
     * Maps a status code to a color. in_progress uses the app's main color from resources and
     * no_sign_contract uses a red. end uses the same gray as any other code.
     */
    private int getStatusColor(String status) {
        switch (status) {
            case "in_progress":
                return context.getResources().getColor(R.color.main_color);
            case "no_sign_contract":
                return Color.parseColor("#ff2c54");
            case "end":
                return Color.parseColor("#999999");
            default:
                return Color.parseColor("#999999");
        }
    }
}
