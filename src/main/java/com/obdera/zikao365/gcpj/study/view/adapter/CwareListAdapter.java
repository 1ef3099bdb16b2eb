/*
 * Binds the courseware list of StudyExamContentActivity. Each row shows a type icon, a title, a
 * teacher line, and either a progress bar or a notice. Rows whose class id is "5" can also show up
 * to four stage rows. Setters supply the cwares, an open state, a mode and a stage list, and
 * onBindViewHolder reads all of them on every bind, so they must be set before the list is bound.
 * Row taps go through openCware, stage-row taps go through findStage and openStage, and stage
 * icons call back into the activity's openStagePaper. Both open paths send the user to face
 * detection first when the session's face switch is "1", and otherwise to a player.
 */
package com.obdera.zikao365.gcpj.study.view.adapter;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.framework.common.util.ToastUtil;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.face.util.FaceDetectNavigator;
import com.obdera.zikao365.gcpj.login.model.account.SessionStore;
import com.obdera.zikao365.gcpj.player.playback.PlayerNavigator;
import com.obdera.zikao365.gcpj.study.entities.Cware;
import com.obdera.zikao365.gcpj.study.entities.StudyCourseStageBean;
import com.obdera.zikao365.gcpj.study.view.activity.StudyExamContentActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class CwareListAdapter extends RecyclerView.Adapter<CwareListAdapter.CwareViewHolder> {
    /**
     * Taken from the parent's context in onCreateViewHolder, so it is null until the first holder
     * has been created.
     */
    private StudyExamContentActivity activity;
    private List<Cware> cwares;
    /**
     * Compared only against 1, and only for class "8" rows. At 1, the progress area is replaced by
     * oneMonthDesc and a tap shows a toast instead of opening the courseware.
     */
    private int openState;
    /**
     * Stage rows are shown only when this is 1 and stageList is non-empty. In that state, row taps
     * on non-"8" classes do not open the courseware.
     */
    private int mode;
    /**
     * A single stage list shared by all rows. Only rows with class id "5" display it, and
     * findStage reads it again at click time rather than at bind time.
     */
    private List<StudyCourseStageBean.ResultBean.CourseStageListBean> stageList;

    public void setOpenState(int openState) {
        this.openState = openState;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setStageList(List<StudyCourseStageBean.ResultBean.CourseStageListBean> stageList) {
        this.stageList = stageList;
    }

    @Override
    public CwareViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cast throws if the parent's context is not a StudyExamContentActivity, so the
        // adapter works only inside that activity.
        activity = (StudyExamContentActivity) (parent.getContext());
        View itemView = LayoutInflater.from(activity).inflate(R.layout.study_item_cware, parent, false);
        return new CwareViewHolder(itemView);
    }

    /**
     * Binding runs in a fixed order: type icon and stage visibility, title, progress, stage rows,
     * teacher, then listeners. Every listener is reattached on each bind so that it captures the
     * current row's cware.
     */
    @Override
    public void onBindViewHolder(CwareViewHolder holder, int position) {
        final Cware cware = cwares.get(position);
        // Each branch sets the type icon, and the non-"5" branches hide stageLayout, because
        // recycled holders would otherwise keep the previous row's state. For "5" rows,
        // stageLayout visibility is decided in the block further down.
        if ("5".equals(cware.getCwClassID())) {
            holder.typeIcon.setImageResource(R.drawable.study_list_bg1);
        } else if ("8".equals(cware.getCwClassID())) {
            holder.typeIcon.setImageResource(R.drawable.study_list_bg2);
            holder.stageLayout.setVisibility(View.GONE);

        } else {
            // defaultTypeIcon is the layout's own drawable, captured when the holder was built. It
            // restores the icon after a recycled holder has shown bg1 or bg2.
            holder.typeIcon.setImageDrawable(holder.defaultTypeIcon);
            holder.stageLayout.setVisibility(View.GONE);
        }
        holder.titleView.setText(cware.getCwClassName());
        // For class "8", openState 1 swaps the progress area for oneMonthDesc. Every other case,
        // including class "8" with any other openState, goes through bindProgress, which shows the
        // progress views again.
        if ("8".equals(cware.getCwClassID())) {
            if (1 == openState) {
                holder.progressLayout.setVisibility(View.GONE);
                holder.progressDesc.setVisibility(View.GONE);
                holder.oneMonthDesc.setVisibility(View.VISIBLE);
            } else {
                bindProgress(holder, cware);
            }
        } else {
            bindProgress(holder, cware);
        }
        if ("5".equals(cware.getCwClassID())) {
            // Example: mode 1 with stages whose ids are [3, 1] shows rows 1 and 3 and hides rows 2
            // and 4. Mode 0, a null list or an empty list hides the whole stage area and keeps
            // icon bg1.
            if (mode != 1 || stageList == null || stageList.size() <= 0) {
                holder.stageLayout.setVisibility(View.GONE);
            } else {
                // bg3 replaces the bg1 that was set earlier in this bind, but only when stages are
                // shown.
                holder.typeIcon.setImageResource(R.drawable.study_list_bg3);
                holder.stageLayout.setVisibility(View.VISIBLE);
                // Stages fill rows by their stageId (1 to 4), not by list order, and any other id
                // is ignored. Rows without a matching stage stay hidden.
                holder.stage1Layout.setVisibility(View.GONE);
                holder.stage2Layout.setVisibility(View.GONE);
                holder.stage3Layout.setVisibility(View.GONE);
                holder.stage4Layout.setVisibility(View.GONE);
                for (int i = 0; i < stageList.size(); i++) {
                    StudyCourseStageBean.ResultBean.CourseStageListBean stageListBean = stageList.get(i);
                    // The four branches repeat the same steps for rows 1 to 4. If two stages share
                    // an id, the later one in the list overwrites the row's text and colors.
                    if (stageListBean.getStageId() == 1) {
                        holder.stage1Layout.setVisibility(View.VISIBLE);
                        // stageStatus 1 gives the active colors and background, and the icon is
                        // visible only when studyStatus is also true. Any other status greys the
                        // row and makes the icon INVISIBLE, which keeps its space in the layout.
                        if (stageListBean.getStageStatus() == 1) {
                            holder.stage1Name.setTextColor(activity.getResources().getColor(R.color.blue_3083d0));
                            holder.stage1Name.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.study_shape_round_corner_eff5ff));
                            holder.stage1Time.setTextColor(activity.getResources().getColor(R.color.black_333333));
                            holder.stage1SumTime.setTextColor(activity.getResources().getColor(R.color.black_666666));
                            holder.stage1StudyTime.setTextColor(activity.getResources().getColor(R.color.black_666666));
                            if (stageListBean.isStudyStatus()) {
                                holder.stage1Icon.setVisibility(View.VISIBLE);
                            } else {
                                holder.stage1Icon.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            holder.stage1Name.setTextColor(activity.getResources().getColor(R.color.black_cccccc));
                            holder.stage1Name.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.study_shape_round_corner_f4f6fa));
                            holder.stage1Time.setTextColor(activity.getResources().getColor(R.color.black_999999));
                            holder.stage1SumTime.setTextColor(activity.getResources().getColor(R.color.black_999999));
                            holder.stage1StudyTime.setTextColor(activity.getResources().getColor(R.color.black_999999));
                            holder.stage1Icon.setVisibility(View.INVISIBLE);
                        }
                        holder.stage1Name.setText(stageListBean.getStageName());
                        // Dates, required minutes and studied minutes are joined into fixed labels
                        // exactly as the getters return them, with no formatting applied.
                        holder.stage1Time.setText("(学习时间：" + stageListBean.getStartDate() + "至" + stageListBean.getEndDate() + ")");
                        holder.stage1SumTime.setText("要求学习时长：" + stageListBean.getSumStageTime() + "分钟");
                        holder.stage1StudyTime.setText("已学时长：" + stageListBean.getStudyTime() + "分钟");
                    } else if (stageListBean.getStageId() == 2) {
                        holder.stage2Layout.setVisibility(View.VISIBLE);
                        if (stageListBean.getStageStatus() == 1) {
                            holder.stage2Name.setTextColor(activity.getResources().getColor(R.color.blue_3083d0));
                            holder.stage2Name.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.study_shape_round_corner_eff5ff));
                            holder.stage2Time.setTextColor(activity.getResources().getColor(R.color.black_333333));
                            holder.stage2SumTime.setTextColor(activity.getResources().getColor(R.color.black_666666));
                            holder.stage2StudyTime.setTextColor(activity.getResources().getColor(R.color.black_666666));
                            if (stageListBean.isStudyStatus()) {
                                holder.stage2Icon.setVisibility(View.VISIBLE);
                            } else {
                                holder.stage2Icon.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            holder.stage2Name.setTextColor(activity.getResources().getColor(R.color.black_cccccc));
                            holder.stage2Name.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.study_shape_round_corner_f4f6fa));
                            holder.stage2Time.setTextColor(activity.getResources().getColor(R.color.black_999999));
                            holder.stage2SumTime.setTextColor(activity.getResources().getColor(R.color.black_999999));
                            holder.stage2StudyTime.setTextColor(activity.getResources().getColor(R.color.black_999999));
                            holder.stage2Icon.setVisibility(View.INVISIBLE);
                        }
                        holder.stage2Name.setText(stageListBean.getStageName());
                        holder.stage2Time.setText("(学习时间：" + stageListBean.getStartDate() + "至" + stageListBean.getEndDate() + ")");
                        holder.stage2SumTime.setText("要求学习时长：" + stageListBean.getSumStageTime() + "分钟");
                        holder.stage2StudyTime.setText("已学时长：" + stageListBean.getStudyTime() + "分钟");
                    } else if (stageListBean.getStageId() == 3) {
                        holder.stage3Layout.setVisibility(View.VISIBLE);
                        if (stageListBean.getStageStatus() == 1) {
                            holder.stage3Name.setTextColor(activity.getResources().getColor(R.color.blue_3083d0));
                            holder.stage3Name.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.study_shape_round_corner_eff5ff));
                            holder.stage3Time.setTextColor(activity.getResources().getColor(R.color.black_333333));
                            holder.stage3SumTime.setTextColor(activity.getResources().getColor(R.color.black_666666));
                            holder.stage3StudyTime.setTextColor(activity.getResources().getColor(R.color.black_666666));
                            if (stageListBean.isStudyStatus()) {
                                holder.stage3Icon.setVisibility(View.VISIBLE);
                            } else {
                                holder.stage3Icon.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            holder.stage3Name.setTextColor(activity.getResources().getColor(R.color.black_cccccc));
                            holder.stage3Name.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.study_shape_round_corner_f4f6fa));
                            holder.stage3Time.setTextColor(activity.getResources().getColor(R.color.black_999999));
                            holder.stage3SumTime.setTextColor(activity.getResources().getColor(R.color.black_999999));
                            holder.stage3StudyTime.setTextColor(activity.getResources().getColor(R.color.black_999999));
                            holder.stage3Icon.setVisibility(View.INVISIBLE);
                        }
                        holder.stage3Name.setText(stageListBean.getStageName());
                        holder.stage3Time.setText("(学习时间：" + stageListBean.getStartDate() + "至" + stageListBean.getEndDate() + ")");
                        holder.stage3SumTime.setText("要求学习时长：" + stageListBean.getSumStageTime() + "分钟");
                        holder.stage3StudyTime.setText("已学时长：" + stageListBean.getStudyTime() + "分钟");
                    } else if (stageListBean.getStageId() == 4) {
                        holder.stage4Layout.setVisibility(View.VISIBLE);
                        if (stageListBean.getStageStatus() == 1) {
                            holder.stage4Name.setTextColor(activity.getResources().getColor(R.color.blue_3083d0));
                            holder.stage4Name.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.study_shape_round_corner_eff5ff));
                            holder.stage4Time.setTextColor(activity.getResources().getColor(R.color.black_333333));
                            holder.stage4SumTime.setTextColor(activity.getResources().getColor(R.color.black_666666));
                            holder.stage4StudyTime.setTextColor(activity.getResources().getColor(R.color.black_666666));
                            if (stageListBean.isStudyStatus()) {
                                holder.stage4Icon.setVisibility(View.VISIBLE);
                            } else {
                                holder.stage4Icon.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            holder.stage4Name.setTextColor(activity.getResources().getColor(R.color.black_cccccc));
                            holder.stage4Name.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.study_shape_round_corner_f4f6fa));
                            holder.stage4Time.setTextColor(activity.getResources().getColor(R.color.black_999999));
                            holder.stage4SumTime.setTextColor(activity.getResources().getColor(R.color.black_999999));
                            holder.stage4StudyTime.setTextColor(activity.getResources().getColor(R.color.black_999999));
                            holder.stage4Icon.setVisibility(View.INVISIBLE);
                        }
                        holder.stage4Name.setText(stageListBean.getStageName());
                        holder.stage4Time.setText("(学习时间：" + stageListBean.getStartDate() + "至" + stageListBean.getEndDate() + ")");
                        holder.stage4SumTime.setText("要求学习时长：" + stageListBean.getSumStageTime() + "分钟");
                        holder.stage4StudyTime.setText("已学时长：" + stageListBean.getStudyTime() + "分钟");
                    }
                }
            }
        }
        // The teacher name is inserted into the study_teacher_str format string.
        holder.teacherView.setText(String.format(activity.getString(R.string.study_teacher_str), cware.getTeacherName()));
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The analytics event is recorded on every tap, before any check, even when the
                // tap ends up opening nothing.
                MobclickAgent.onEvent(activity, "khjc_01");
                // Class "8" rows open unless openState is 1, which shows a toast instead. Every
                // other class opens only outside stage mode, using the same test that shows the
                // stage area. That test is not limited to class "5", so a non-"5" row in stage
                // mode opens nothing.
                if ("8".equals(cware.getCwClassID())) {
                    if (1 == openState) {
                        ToastUtil.showToast(activity, activity.getString(R.string.study_cj_class_un_open_tips_str));
                    } else {
                        openCware(cware);
                    }
                } else if (mode != 1 || stageList == null || stageList.size() <= 0) {
                    //分阶段模式下整项点击不直接打开课件
                    openCware(cware);
                }
            }
        });
        // All four icons call openStagePaper with no argument, so the activity is not told which
        // stage was tapped.
        holder.stage1Icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.openStagePaper();
            }
        });
        holder.stage2Icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.openStagePaper();
            }
        });
        holder.stage3Icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.openStagePaper();
            }
        });
        holder.stage4Icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.openStagePaper();
            }
        });

        //第一阶段的整个时间段
        holder.stage1Layout.setOnClickListener(new View.OnClickListener() {
            // findStage runs when the row is clicked, so it searches whatever stageList holds at
            // that time. A null result is handled by openStage.
            @Override
            public void onClick(View v) {
                // Each stage row opens the stage with the same stageId it was filled from.
                openStage(cware, findStage(1));
            }
        });
        //第二阶段的整个时间段
        holder.stage2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStage(cware, findStage(2));
            }
        });
        //第三阶段的整个时间段
        holder.stage3Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStage(cware, findStage(3));
            }
        });
        //第四阶段的整个时间段
        holder.stage4Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStage(cware, findStage(4));
            }
        });
    }

    /**
     * Makes the progress views visible again, since the class "8" branch may have hidden them on a
     * recycled holder, then fills the bar and the text.
     */
    private void bindProgress(CwareViewHolder holder, Cware cware) {
        holder.progressLayout.setVisibility(View.VISIBLE);
        holder.progressDesc.setVisibility(View.VISIBLE);
        holder.oneMonthDesc.setVisibility(View.GONE);
        float progress = 0;
        try {
            // A null or empty string counts as 0. A non-numeric string makes parseFloat throw,
            // which skips setProgress and leaves progress at 0 for the text.
            if (!TextUtils.isEmpty(cware.getLearnProgress())) {
                progress = Float.parseFloat(cware.getLearnProgress());
            } else {
                progress = 0;
            }
            // The cast truncates: "37.5" sets the bar to 37.
            holder.progressBar.setProgress((int) progress);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // The value is appended in Float's string form, so "37.5" shows as 37.5 and "40" shows as
        // 40.0, followed by the percent symbol. The result is then inserted into
        // study_study_completed_str.
        holder.progressDesc.setText(String.format(activity.getString(R.string.study_study_completed_str),
                progress + activity.getString(R.string.study_percent_symbol_str)));
    }

    @Override
    public int getItemCount() {
        // Reports zero rows while no list has been set.
        return cwares == null ? 0 : cwares.size();
    }

    /**
     * Replaces the list without notifying the RecyclerView. getItemCount and onBindViewHolder read
     * the field directly.
     */
    public void setCwares(List<Cware> cwares) {
        this.cwares = cwares;
    }

    /**
     * Looks up every view of one row once, here, so that binding reuses the references.
     */
    class CwareViewHolder extends RecyclerView.ViewHolder {
        ImageView typeIcon;
        Drawable defaultTypeIcon;
        RelativeLayout progressLayout;
        TextView titleView;
        ProgressBar progressBar;
        TextView teacherView;
        TextView progressDesc;
        TextView oneMonthDesc;
        LinearLayout stageLayout;
        RelativeLayout stage1Layout;//第一阶段
        RelativeLayout stage2Layout;
        RelativeLayout stage3Layout;
        RelativeLayout stage4Layout;
        TextView stage1Time;//第一阶段时间
        TextView stage2Time;//第二阶段
        TextView stage3Time;
        TextView stage4Time;//第四阶段
        TextView stage1SumTime;
        TextView stage2SumTime;
        TextView stage3SumTime;
        TextView stage4SumTime;//第四阶段
        TextView stage1StudyTime;//第一阶段已学
        TextView stage2StudyTime;//第二阶段
        TextView stage3StudyTime;
        TextView stage4StudyTime;//第四阶段
        ImageView stage1Icon;//第一阶段
        ImageView stage2Icon;//第二阶段
        ImageView stage3Icon;//第三阶段
        ImageView stage4Icon;//第四阶段
        LinearLayout itemLayout;

        TextView stage1Name;//第一阶段标题
        TextView stage2Name;//第二阶段标题
        TextView stage3Name;//第三阶段标题
        TextView stage4Name;//第四阶段标题

        public CwareViewHolder(View itemView) {
            super(itemView);
            typeIcon = (ImageView) itemView.findViewById(R.id.iv_cw_type_icon);
            // Captured before any bind changes the icon. It is the fallback for classes other than
            // "5" and "8".
            defaultTypeIcon = typeIcon.getDrawable();
            progressLayout = (RelativeLayout) itemView.findViewById(R.id.rl_progress_layout);
            titleView = (TextView) itemView.findViewById(R.id.tv_cware_title);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pb_progress);
            teacherView = (TextView) itemView.findViewById(R.id.tv_teacher_name);
            progressDesc = (TextView) itemView.findViewById(R.id.tv_progress_desc);
            oneMonthDesc = (TextView) itemView.findViewById(R.id.tv_one_month_desc);
            stageLayout = (LinearLayout) itemView.findViewById(R.id.ll_stage);
            stage1Layout = (RelativeLayout) itemView.findViewById(R.id.ll_stage_1);
            stage2Layout = (RelativeLayout) itemView.findViewById(R.id.ll_stage_2);
            stage3Layout = (RelativeLayout) itemView.findViewById(R.id.ll_stage_3);
            stage4Layout = (RelativeLayout) itemView.findViewById(R.id.ll_stage_4);
            stage1Time = (TextView) itemView.findViewById(R.id.tv_stage_time_1);
            stage2Time = (TextView) itemView.findViewById(R.id.tv_stage_time_2);
            stage3Time = (TextView) itemView.findViewById(R.id.tv_stage_time_3);
            stage4Time = (TextView) itemView.findViewById(R.id.tv_stage_time_4);
            stage1SumTime = (TextView) itemView.findViewById(R.id.tv_stage_sum_time_1);
            stage2SumTime = (TextView) itemView.findViewById(R.id.tv_stage_sum_time_2);
            stage3SumTime = (TextView) itemView.findViewById(R.id.tv_stage_sum_time_3);
            stage4SumTime = (TextView) itemView.findViewById(R.id.tv_stage_sum_time_4);
            stage1StudyTime = (TextView) itemView.findViewById(R.id.tv_stage_study_time_1);
            stage2StudyTime = (TextView) itemView.findViewById(R.id.tv_stage_study_time_2);
            stage3StudyTime = (TextView) itemView.findViewById(R.id.tv_stage_study_time_3);
            stage4StudyTime = (TextView) itemView.findViewById(R.id.tv_stage_study_time_4);
            stage1Icon = (ImageView) itemView.findViewById(R.id.iv_stage_1);
            stage2Icon = (ImageView) itemView.findViewById(R.id.iv_stage_2);
            stage3Icon = (ImageView) itemView.findViewById(R.id.iv_stage_3);
            stage4Icon = (ImageView) itemView.findViewById(R.id.iv_stage_4);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_item_view);
            stage1Name = (TextView) itemView.findViewById(R.id.tv_stage_name_1);
            stage2Name = (TextView) itemView.findViewById(R.id.tv_stage_name_2);
            stage3Name = (TextView) itemView.findViewById(R.id.tv_stage_name_3);
            stage4Name = (TextView) itemView.findViewById(R.id.tv_stage_name_4);

        }
    }

    /**
     * A face switch of "1" sends the user through face detection with this courseware instead of opening
     * the online player directly.
     */
    private void openCware(Cware cware) {
        //人脸识别
        if ("1".equals(SessionStore.getSwitchFace())) {
            FaceDetectNavigator.startFaceDetectWithCware(activity, "2", 1005, cware);
        } else {
            PlayerNavigator.startOnlinePlayer(activity, cware, false);
        }

    }

    /**
     * Returns the first stage whose stageId matches, or null when the list is null or holds no
     * such id. For example, id 2 against stages [3, 1] gives null.
     */
    private StudyCourseStageBean.ResultBean.CourseStageListBean findStage(int stageId) {
        if (stageList != null) {
            for (StudyCourseStageBean.ResultBean.CourseStageListBean stage : stageList) {
                if (stage.getStageId() == stageId) {
                    return stage;
                }
            }
        }
        return null;
    }

    private void openStage(Cware cware, StudyCourseStageBean.ResultBean.CourseStageListBean courseStageBean) {
        // The face-detection path receives only the courseware, not the stage that was tapped.
        if ("1".equals(SessionStore.getSwitchFace())) {
            FaceDetectNavigator.startFaceDetectWithCware(activity, "2", 1005, cware);
        } else {
            // The stage player starts only for a stage that exists and has at least one video id.
            // A missing stage, a null id list or an empty id list shows the message instead.
            if(courseStageBean != null && courseStageBean.getVideoIds()!=null && courseStageBean.getVideoIds().size() > 0){
                PlayerNavigator.startStagePlayer(activity, cware, false, courseStageBean);
            }else{
                activity.showMessage("该时段课程正在录制中~");
            }
        }
    }

}
