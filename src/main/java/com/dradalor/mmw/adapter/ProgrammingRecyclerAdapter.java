/*
 * Binds a list of checkable device entries, each shown as an expandable row whose header has the
 * device icon, its name and a summary of its levels, and whose body is a nested grid of preset
 * assignment controls. getViewHolder builds the view tree once per holder, and
 * onBindViewHolderOverload rewires it for each item. Checking a header resets that device's levels
 * to their defaults and expands the row. Unchecking clears the levels and collapses it. Expanding
 * scrolls the outer list, which is captured in onAttachedToRecyclerView, so the opened row comes
 * into view.
 */
package com.dradalor.mmw.adapter;

import android.content.Context;
import android.graphics.drawable.InsetDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradalor.mmw.R;
import com.dradalor.mmw.adapter.viewmodel.PresetAssignmentViewModel;
import com.dradalor.mmw.adapter.viewmodel.ProgrammingViewModel;
import com.dradalor.mmw.common.enums.device.DeviceTypeEnum;
import com.dradalor.mmw.common.enums.device.FanSpeedEnum;
import com.dradalor.mmw.common.utils.DeviceUtils;
import com.dradalor.mmw.common.utils.Utils;
import com.dradalor.mmw.helper.IconHelper;
import com.dradalor.mmw.view.decorators.CustomDividerItemDecoration;
import com.dradalor.uicomponents.adaptors.BaseRecyclerViewAdapter;
import com.dradalor.uicomponents.listeners.OnCustomGroupClickListener;
import com.dradalor.uicomponents.listeners.OnViewExpandCollapseListener;
import com.dradalor.uicomponents.utils.ViewUtils;
import com.dradalor.uicomponents.viewmodels.CommonCheckableViewModel;
import com.dradalor.uicomponents.views.CheckableImageTitleSubtitleView;
import com.dradalor.uicomponents.views.CommonViewHolder;
import com.dradalor.uicomponents.views.ExpandableView;

import java.util.Collections;
import java.util.List;

public class ProgrammingRecyclerAdapter extends BaseRecyclerViewAdapter<CommonViewHolder, CommonCheckableViewModel<ProgrammingViewModel>> {

    /**
     * Outer list, set on attach and used only to scroll an expanded row into view.
     */
    private RecyclerView mParent;

    public ProgrammingRecyclerAdapter(List<CommonCheckableViewModel<ProgrammingViewModel>> data) {
        super(data);
    }

    @Override
    public CommonViewHolder getViewHolder(@NonNull ViewGroup parent, int viewType) {
        CheckableImageTitleSubtitleView groupView = new CheckableImageTitleSubtitleView(parent.getContext());
        groupView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        groupView.setCheckable(true);
        groupView.getCheckable().setClickable(true);

        int margin = parent.getContext().getResources().getDimensionPixelSize(R.dimen.small);
        groupView.setPadding(0, margin, 0, margin);

        // The nested list of controls becomes the expandable body under the header built above.
        RecyclerView childView = new RecyclerView(parent.getContext());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(margin, 0, margin, 0);
        childView.setLayoutParams(lp);
        // The span count of 1 is a placeholder; each bind resets it to the item's number of
        // assignments.
        childView.setLayoutManager(new GridLayoutManager(parent.getContext(), 1));
        // The divider is inset by one margin above and two below, which spaces it between the
        // control cells.
        InsetDrawable drawable = new InsetDrawable(ContextCompat.getDrawable(parent.getContext(), R.drawable.view_divider), 0, margin, 0, margin * 2);
        CustomDividerItemDecoration dividerItemDecoration = new CustomDividerItemDecoration(parent.getContext(), LinearLayout.HORIZONTAL);
        dividerItemDecoration.setFooterDividerEnabled(false);
        dividerItemDecoration.setDrawable(drawable);
        childView.addItemDecoration(dividerItemDecoration);

        // Starts empty and is shared by every item bound to this holder; each bind swaps in that
        // item's assignments.
        PresetAssignmentControlAdapter innerAdapter = new PresetAssignmentControlAdapter(Collections.emptyList());
        childView.setAdapter(innerAdapter);
        // Turned off so the inner grid does not scroll on its own inside the outer list.
        childView.setNestedScrollingEnabled(false);
        innerAdapter.setOnItemClickListener(null);

        ExpandableView itemView = new ExpandableView(parent.getContext());
        itemView.setIndicatorEnabled(true);
        itemView.setGroupView(groupView);
        itemView.setChildView(childView);

        return new CommonViewHolder(itemView);
    }

    @Override
    public void onBindViewHolderOverload(@NonNull final CommonViewHolder holder, @NonNull final CommonCheckableViewModel<ProgrammingViewModel> item, final int position) {
        final ProgrammingViewModel data = item.getData();
        final ExpandableView expandableView = (ExpandableView) holder.itemView;
        expandableView.setAnimationEnabled(false);
        final CheckableImageTitleSubtitleView groupView = (CheckableImageTitleSubtitleView) expandableView.getGroupView();
        final RecyclerView childView = (RecyclerView) expandableView.getChildView();

        // The old listener is removed before any checked state changes. Otherwise a recycled
        // holder would run the previous item's callback, which would overwrite that item's levels.
        groupView.setOnCheckedChangeListener(null);

        holder.reset();
        holder.observeObservable(item);

        // Every bind starts collapsed, whatever state the recycled view was left in.
        expandableView.collapseGroup();
        groupView.setSubtitleRight(null);
        groupView.setSubTitle1Visibility(View.GONE);
        expandableView.setIndicatorEnabled(item.isChecked());

        // At this point no check listener is attached, so setting the checked state here triggers
        // no level reset.
        setupGroupView(groupView, item);
        groupView.setImageDrawable(IconHelper.getDrawable(groupView.getContext(), data.getDeviceViewModel().getDevice()));
        groupView.setTitle(data.getDeviceViewModel().getDevice().getName());

        GridLayoutManager lm = (GridLayoutManager) childView.getLayoutManager();
        // One column per assignment puts all controls in a single row. The list must be non-empty,
        // because GridLayoutManager rejects a span count below 1.
        lm.setSpanCount(data.getPresetAssignmentViewModels().size());
        final PresetAssignmentControlAdapter adapter = (PresetAssignmentControlAdapter) childView.getAdapter();
        adapter.setData(data.getPresetAssignmentViewModels());
        adapter.setObservable(item);

        expandableView.setOnGroupClickListener(new OnCustomGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableView view, View groupView, int groupPosition) {
                return item.isChecked();
            }
        });

        expandableView.setOnExpandCollapseListener(new OnViewExpandCollapseListener() {

            @Override
            public void onChange(ExpandableView view) {

                if (view.isExpanded()) {
                    //after expanding the list, bring the view as far top as possible. if expanding will make the view bigger than current height, scroll down so it won't stay in the middle of the screen.
                    adapter.notifyDataSetChanged();
                    // Only a positive offset scrolls, so a row that already fits on screen is left
                    // where it is.
                    final int offset = ViewUtils.getScrollOffsetY(mParent, mParent.getHeight(), view);
                    if (offset > 0) {
                        mParent.smoothScrollBy(0, offset);
                    }
                }
            }
        });

        groupView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                item.setChecked(isChecked);
                setDefaultValues(item.getData(), isChecked);
                if (item.isChecked()) {
                    expandableView.expandGroup();
                } else {
                    expandableView.collapseGroup();
                }

                expandableView.setIndicatorEnabled(item.isChecked());
                setupGroupView(groupView, item);
            }
        });

        // When the holder reports a data update for the observed item, the header is rebuilt, so
        // its checked state and level summary match the data.
        holder.setOnDataUpdateListener(new CommonViewHolder.OnDataUpdateListener() {
            @Override
            public void onDataUpdate(RecyclerView.ViewHolder viewHolder, Object object) {
                setupGroupView(groupView, item);
            }
        });

        expandableView.setAnimationEnabled(true);
    }

    /**
     * Joins one display string per assignment, separated by the delimiter, for the header
     * subtitle. For assignments showing A and B, the loop builds A, delimiter, B, delimiter, and
     * the trailing delimiter is then cut off. At least one assignment is needed, or the delete
     * start index is negative.
     */
    private String getLevelForProgrammingHolder(Context context, ProgrammingViewModel item) {
        StringBuilder levelBuilder = new StringBuilder();
        String delimiter = Utils.concat(" ", "|", " ");
        for (CommonCheckableViewModel<PresetAssignmentViewModel> innerItem : item.getPresetAssignmentViewModels()) {
            PresetAssignmentViewModel viewModel = innerItem.getData();
            final Integer level;

            // A level may be stored as an Integer or a FanSpeedEnum. Any other value, including
            // null, is passed on as null.
            if (viewModel.getLevelInfo().getLevel() instanceof Integer) {
                level = (Integer) viewModel.getLevelInfo().getLevel();
            } else if (viewModel.getLevelInfo().getLevel() instanceof FanSpeedEnum) {
                level = ((FanSpeedEnum) viewModel.getLevelInfo().getLevel()).getLevel();
            } else {
                level = null;
            }

            levelBuilder.append(DeviceUtils.getDeviceStateFromLevelForPopup(context, level, (DeviceTypeEnum) viewModel.getType()));
            levelBuilder.append(delimiter);
        }
        levelBuilder.delete(levelBuilder.length() - delimiter.length(), levelBuilder.length());
        return levelBuilder.toString();
    }

    /**
     * A checked device gets each assignment's default level. An unchecked one has every level
     * cleared to null.
     */
    private void setDefaultValues(ProgrammingViewModel item, boolean isChecked) {
        for (CommonCheckableViewModel<PresetAssignmentViewModel> innerItem : item.getPresetAssignmentViewModels()) {
            PresetAssignmentViewModel viewModel = innerItem.getData();
            viewModel.getLevelInfo().setLevel(isChecked ? viewModel.getLevelInfo().getDefaultLevel() : null);
        }
    }

    /**
     * The checked flag is recomputed from isAssigned on every call, so the header follows the
     * assignment data rather than the last toggle. The subtitle is shown only while the row is
     * checked.
     */
    private void setupGroupView(CheckableImageTitleSubtitleView groupView, CommonCheckableViewModel<ProgrammingViewModel> item) {
        item.setChecked(item.getData().isAssigned());
        groupView.setChecked(item.isChecked());
        ProgrammingViewModel viewModel = item.getData();
        Context context = groupView.getContext();
        if (item.isChecked()) {
            groupView.setSubtitle1(getLevelForProgrammingHolder(context, viewModel));
        } else {
            groupView.setSubTitle1Visibility(View.GONE);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mParent = recyclerView;
    }
}
