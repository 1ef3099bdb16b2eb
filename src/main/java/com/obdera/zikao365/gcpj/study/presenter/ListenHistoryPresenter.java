/*
 * Shows a course's play history grouped by record date. loadHistory checks courseId, optionally
 * shows a loading state, then calls PlayerRecordUtil.loadNextBeginTime. On either outcome it hides
 * loading and reads recent positions from LastPositionDao. loadLocalPositions keeps that list in
 * the public lastPositions field and turns it into CourseHistoryGroup entries through groupByDate,
 * or shows the empty state when there is nothing. courseId and skipLoading are public and must be
 * set before loadHistory runs, and view may be null, so every view call is guarded.
 */
package com.obdera.zikao365.gcpj.study.presenter;

import com.obdera.framework.common.util.StringUtil2;
import com.obdera.b.config.AppContext;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.player.model.cache.LastPositionDao;
import com.obdera.zikao365.gcpj.player.model.entity.LastPosition;
import com.obdera.zikao365.gcpj.player.playback.PlayerRecordUtil;
import com.obdera.zikao365.gcpj.study.entities.CourseHistoryGroup;
import com.obdera.zikao365.gcpj.study.view.contract.CourseHistoryView;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 播放记录回顾页
 * </p>
 */
public class ListenHistoryPresenter extends BasePresenter<CourseHistoryView> {


    /**
     * Replaced by loadLocalPositions on each load; a null or empty value leads to the empty state.
     */
    public List<LastPosition> lastPositions;
    public String courseId;
    /**
     * One-shot flag: the next loadHistory call that has a courseId uses it to skip showLoading and
     * resets it to false.
     */
    public boolean skipLoading;

    public void loadHistory() {
        if (StringUtil2.isEmpty(courseId)) {
            if (view != null) {
                view.showEmpty();
            }
        } else {
            // skipLoading 为 true 时跳过一次加载提示
            if (!skipLoading) {
                if (view != null) {
                    view.showLoading();
                }
            } else {
                skipLoading = false;
            }
            // Both callbacks run the same steps, so the list shown always comes from the local DAO
            // read, whether this call succeeds or fails.
            PlayerRecordUtil.loadNextBeginTime(courseId, new PlayerRecordUtil.SyncResultListener() {
                @Override
                public void onSuccess() {
                    if (view != null) {
                        view.hideLoading();
                    }
                    loadLocalPositions();
                }

                @Override
                public void onFailure() {
                    if (view != null) {
                        view.hideLoading();
                    }
                    loadLocalPositions();
                }
            });
        }

    }

    private void loadLocalPositions() {
        // Assigned before the null-view check, so the field is refreshed even when no view is
        // attached.
        lastPositions = LastPositionDao.getRecentPositions(courseId);
        if (view == null) {
            return;
        }
        if (lastPositions == null) {
            view.showCourseHistoryStatus(AppContext.getContext().getString(R.string.study_no_listen_video_str), false);
            view.showEmpty();
        } else {
            List<CourseHistoryGroup> courseHistoryGroups = groupByDate(lastPositions);
            // groupByDate returns null for an empty list, so an empty but non-null read also ends
            // in the empty state.
            if (courseHistoryGroups != null && courseHistoryGroups.size() > 0) {
                view.showCourseHistory(courseHistoryGroups);
            } else {
                view.showCourseHistoryStatus(AppContext.getContext().getString(R.string.study_no_listen_video_str), false);
                view.showEmpty();
            }
        }
    }

    /**
     * Groups only runs of adjacent positions that share a record date, so a date that recurs apart
     * opens a new group: dates A, A, B, A give three groups (A with two, B with one, A with one).
     * Returns null for null or empty input.
     */
    private List<CourseHistoryGroup> groupByDate(List<LastPosition> positions) {
        if (positions == null || positions.size() <= 0) {
            return null;
        }
        List<CourseHistoryGroup> courseHistoryGroups = new ArrayList<>();
        String lastDate = "";
        List<LastPosition> childrenPositions = null;
        for (int i = 0; i < positions.size(); i++) {
            LastPosition position = positions.get(i);
            // A match means this position continues the current run; childrenPositions was already
            // created by the group that opened the run.
            if (position.getRecordDate().equals(lastDate)) {
                if (childrenPositions != null) {
                    childrenPositions.add(position);
                }
            } else {
                lastDate = position.getRecordDate();
                CourseHistoryGroup courseHistoryGroup = new CourseHistoryGroup();
                courseHistoryGroup.setDate(position.getRecordDate());
                // The group holds this same list object, so later adds in the matching branch land
                // in this group.
                childrenPositions = new ArrayList<>();
                childrenPositions.add(position);
                courseHistoryGroup.setHistoryList(childrenPositions);
                courseHistoryGroups.add(courseHistoryGroup);
            }
        }
        return courseHistoryGroups;
    }


}
