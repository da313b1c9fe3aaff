/*
 * Shows schedules as a RecyclerView list of ScheduleRowView rows that are built in code. Each bind
 * fills a row from its row view model and the feature check given to the constructor. It also
 * routes the row click, the enable-switch change and the test-event click to the one listener set
 * through setOnViewModelClickListener. Every callback reads that listener field only when it
 * fires, so the listener can be set or replaced after binding.
 */
package com.dradalor.mmw.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.dradalor.mmw.R;
import com.dradalor.mmw.adapter.viewmodel.SchedulesExpandableViewModel;
import com.dradalor.mmw.interfaces.ScheduleViewModelListener;
import com.dradalor.mmw.view.ScheduleRowView;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.uicomponents.adaptors.BaseRecyclerViewAdapter;
import com.dradalor.uicomponents.views.CommonViewHolder;
import com.dradalor.unifiedbackend.feature.IFeatureCheck;

import java.util.List;

public class ScheduledSceneListAdapter extends BaseRecyclerViewAdapter<CommonViewHolder,
        SchedulesExpandableViewModel.ScheduleRowViewModel> {

    /**
     * Stays null until setOnViewModelClickListener is called; every callback checks for null, so
     * events fired before then are dropped.
     */
    private ScheduleViewModelListener mOnViewModelClickListener;
    /**
     * Handed unchanged to every row's updateView.
     */
    private final IFeatureCheck mTimeClockStatusFeatureCheck;

    @Override
    protected boolean areContentTheSame(SchedulesExpandableViewModel.ScheduleRowViewModel oldItem, SchedulesExpandableViewModel.ScheduleRowViewModel newItem) {
        // Only title, subtitle, enable state, dates string, weekdays and icon are compared, so a
        // change in any other field of the row model does not count as a content change.
        return CommonUtils.safeEquals(oldItem.getTitle(), newItem.getTitle()) &&
                CommonUtils.safeEquals(oldItem.getSubtitle(), newItem.getSubtitle()) &&
                oldItem.getEnableState() == newItem.getEnableState() &&
                CommonUtils.safeEquals(oldItem.getDatesString(), newItem.getDatesString()) &&
                CommonUtils.safeEquals(oldItem.getWeekdays(), newItem.getWeekdays()) &&
                CommonUtils.safeEquals(oldItem.getIcon(), newItem.getIcon());
    }

    @Override
    protected boolean areItemsTheSame(SchedulesExpandableViewModel.ScheduleRowViewModel oldItem, SchedulesExpandableViewModel.ScheduleRowViewModel newItem) {
        // Rows are the same item when their data objects are equal; the old item's getData() must
        // not be null, or this throws NullPointerException.
        return oldItem.getData().equals(newItem.getData());
    }

    @Override
    public CommonViewHolder getViewHolder(@NonNull ViewGroup parent, int viewType) {
        View scheduleRowView = new ScheduleRowView(parent.getContext());
        scheduleRowView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new CommonViewHolder(scheduleRowView);
    }

    @Override
    public void onBindViewHolderOverload(@NonNull CommonViewHolder viewHolder, @NonNull SchedulesExpandableViewModel.ScheduleRowViewModel element, final int position) {
        ScheduleRowView scheduleRowView = (ScheduleRowView) viewHolder.itemView;
        // Clearing the switch listener first means any checked-state change made while the row
        // updates reaches no listener, including the one a recycled view captured for the element
        // it showed before.
        scheduleRowView.setEnableSwitchCheckedChangeListener(null);
        scheduleRowView.updateView(element, mTimeClockStatusFeatureCheck);
        final View itemEventRootView = scheduleRowView.findViewById(R.id.timeclock_event_row_root);
        // Tags the clicked view with the schedule data, so the listener can identify the row from
        // the view it receives with the null parent and zero id below.
        itemEventRootView.setTag(element.getData());
        itemEventRootView.setOnClickListener(view -> {
            if (mOnViewModelClickListener != null) {
                mOnViewModelClickListener.onItemClick(null, itemEventRootView, position, 0);
            }
        });
        scheduleRowView.setEnableSwitchCheckedChangeListener((buttonView, isChecked) -> {
            if (mOnViewModelClickListener != null) {
                mOnViewModelClickListener.onCheckChanged(element, isChecked);
            }
        });
        scheduleRowView.setOnTestEventClickListener(view -> {
            if (mOnViewModelClickListener != null) {
                // A test click on an enabled schedule asks for a test; on a disabled one it
                // reports an inactive event instead.
                if(element.getEnabled()){
                    mOnViewModelClickListener.onTestScheduleClicked(element);
                }else {
                    mOnViewModelClickListener.onClickInactiveEvent(element);
                }
            }
        });
    }

    public ScheduledSceneListAdapter(List<SchedulesExpandableViewModel.ScheduleRowViewModel> list, IFeatureCheck timeClockStatusFeatureCheck) {
        super(list);
        mTimeClockStatusFeatureCheck = timeClockStatusFeatureCheck;
    }

    public void setOnViewModelClickListener(ScheduleViewModelListener onViewModelClickListener) {
        this.mOnViewModelClickListener = onViewModelClickListener;
    }

}
