/*
 * Drives an expandable RecyclerView list of four kinds of rows: header rows with a reorder action,
 * live-edit toggles, indented nested areas and plain section labels. getItemViewType maps each
 * model's class to a view-type id, getViewHolder builds the matching view in code, and
 * onBindViewHolderOverload fills it from the model and wires the click and toggle listeners. The
 * constructor's expand/collapse listener flips a tagged area model's expanded flag and calls
 * reloadData. An external ExpandableViewStateChangeListener can refuse a toggle; the area model is
 * then observed until its loading ends, and only that row is refreshed. areItemsTheSame and
 * areContentTheSame supply the per-type identity and content checks.
 */
package com.dradalor.mmw.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.base.Strings;
import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.R;
import com.dradalor.mmw.adapter.viewmodel.AreaDevicesViewModel;
import com.dradalor.mmw.adapter.viewmodel.AreaSectionViewModel;
import com.dradalor.mmw.adapter.viewmodel.LiveEditViewModel;
import com.dradalor.mmw.adapter.viewmodel.NestedAreaViewModel;
import com.dradalor.mmw.adapter.viewmodel.TitleSubtitleViewModel;
import com.dradalor.mmw.interfaces.ExpandableViewStateChangeListener;
import com.dradalor.mmw.view.LiveEditView;
import com.dradalor.mmw.view.ReorderFavoriteHeaderItemView;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.uicomponents.adaptors.BaseExpandableRecyclerAdapter;
import com.dradalor.uicomponents.adaptors.BaseExpandableRecyclerAdapter.GroupViewModel;
import com.dradalor.uicomponents.listeners.OnCustomGroupClickListener;
import com.dradalor.uicomponents.listeners.OnViewExpandCollapseListener;
import com.dradalor.uicomponents.utils.ViewUtils;
import com.dradalor.uicomponents.views.CheckableImageTitleSubtitleView;
import com.dradalor.uicomponents.views.CommonViewHolder;
import com.dradalor.uicomponents.views.ExpandableView;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class NestedAreaRecyclerViewAdapter extends BaseExpandableRecyclerAdapter<CommonViewHolder, GroupViewModel> {
    /**
     * View-type ids: LIVE_EDIT, AREA, SECTION and HEADER (3, 1, 2, 0) are what getItemViewType
     * returns and what getViewHolder branches on, so each id must mean the same view kind in both
     * places.
     */
    private static final int LIVE_EDIT = 3;
    @NonNull
    private static final String NESTED_AREA_PREFIX = "  ";
    private static final int AREA = 1;
    @Nullable
    private final View.OnClickListener mHeaderClickListener;
    private static final String LOGGER_TAG = "NestedAreaRecyclerViewAdapter";
    private static final int HEADER = 0;
    private static final int SECTION = 2;
    @NonNull
    private final OnCustomGroupClickListener mLeafBlocker;
    @NonNull
    private OnCustomGroupClickListener mLeafOnClickListener;
    @NonNull
    private final OnCustomGroupClickListener mInfoIconListener;
    /**
     * Optional handler set through setAreaDeviceExpandableViewHandler; when null, area clicks
     * return true and toggles are only logged.
     */
    private ExpandableViewStateChangeListener mExpandableViewStateChangeListener;
    @Nullable
    private LiveEditView.OnLiveEditStateChangedListener mLiveEditStateChangedListener;
    /**
     * Registered on an area model when a toggle is refused; it refreshes that row once the model
     * stops loading.
     */
    private Observer mLoadingObserver;
    /**
     * Built in the constructor, since it needs getData, areItemsTheSame and reloadData from this
     * instance.
     */
    @NonNull
    private final OnViewExpandCollapseListener onViewExpandCollapseListener;

    public NestedAreaRecyclerViewAdapter(List<GroupViewModel> data, @NonNull OnCustomGroupClickListener leafClickListener, @Nullable View.OnClickListener headerClickListener, @NonNull OnCustomGroupClickListener infoIconClickListener) {
        super(data);
        // The group view's tag is the model set during binding; the model is changed only if an
        // item with the same identity (per areItemsTheSame, i.e. the same area) is still in
        // getData().
        this.onViewExpandCollapseListener = ele -> {
            NestedAreaViewModel viewModel = (NestedAreaViewModel) ele.getGroupView().getTag();
            boolean foundArea = false;
            for (GroupViewModel model : getData()) {
                if (areItemsTheSame(model, viewModel)) {
                    foundArea = true;
                    break;
                }
            }

            if (foundArea) {
                // Collapsing an area also calls collapseAllChildren on it; reloadData runs after
                // either change so the list reflects the new state.
                viewModel.setExpanded(!viewModel.isExpanded());

                if (!viewModel.isExpanded()) {
                    viewModel.collapseAllChildren();
                }

                reloadData();
            } else {
                // If the area is no longer in the data, nothing changes and only an error is
                // logged.
                Log.e(LOGGER_TAG, "Failed to find which area was expanded/collapsed " + ele.getTag());
            }
        };
        this.mLeafOnClickListener = leafClickListener;
        this.mHeaderClickListener = headerClickListener;
        this.mInfoIconListener = infoIconClickListener;
        this.mLeafBlocker = (groupView, viewHolder, position) -> {
            mLeafOnClickListener.onGroupClick(groupView, viewHolder, position);
            return false;
        };
        // Runs for each notification from an observed model; notifications from anything but an
        // AreaDevicesViewModel, and those sent while it is still loading, are ignored.
        mLoadingObserver = new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                if (!(o instanceof AreaDevicesViewModel)) {
                    return;
                }

                AreaDevicesViewModel viewModel = (AreaDevicesViewModel) o;
                if (viewModel.isLoading()) {
                    return;
                }

                // Removes itself on the first non-loading update, so each registration made in the
                // click handler yields at most one refresh.
                viewModel.deleteObserver(this);

                // The position is looked up now, not captured at registration, because rows may
                // have moved or been removed while loading; indexOf relies on the model's equals,
                // and a missing model (-1) ends here.
                int modelPosition = getData().indexOf(viewModel);
                if (modelPosition < 0) {
                    return;
                }

                // Refreshes only this one row, passing true as the change payload.
                notifyItemChanged(modelPosition, true);
            }
        };
    }

    /**
     * Content check for items already matched by areItemsTheSame: headers differ only if the
     * subtitle-enabled flag changed, sections never differ, and areas differ if the selection
     * count, subtitle-loading flag or subtitle text changed. Live-edit rows compare their state.
     * For example, an area going from 0 to 2 selections returns false. Items of different model
     * types always count as changed.
     */
    @Override
    protected boolean areContentTheSame(GroupViewModel oldItem, GroupViewModel newItem) {
        if (oldItem instanceof TitleSubtitleViewModel && newItem instanceof TitleSubtitleViewModel) {
            TitleSubtitleViewModel oldTitleSubtitleViewModel = (TitleSubtitleViewModel) oldItem;
            TitleSubtitleViewModel newTitleSubtitleViewModel = (TitleSubtitleViewModel) newItem;

            return CommonUtils.safeEquals(
                    oldTitleSubtitleViewModel.isSubtitleEnabled(),
                    newTitleSubtitleViewModel.isSubtitleEnabled()
            );
        } else if (oldItem instanceof AreaSectionViewModel && newItem instanceof AreaSectionViewModel) {
            return true;
        } else if (oldItem instanceof NestedAreaViewModel && newItem instanceof NestedAreaViewModel) {

            NestedAreaViewModel oldNestedAreaViewModel = (NestedAreaViewModel) oldItem;
            NestedAreaViewModel newNestedAreaViewModel = (NestedAreaViewModel) newItem;

            if (!CommonUtils.safeEquals(
                    oldNestedAreaViewModel.getNumSelections(),
                    newNestedAreaViewModel.getNumSelections()) ||
                    oldNestedAreaViewModel.isSubtitleLoading() != newNestedAreaViewModel.isSubtitleLoading() ||
                    !CommonUtils.safeEquals(
                            oldNestedAreaViewModel.getSubtitle(),
                            newNestedAreaViewModel.getSubtitle())) {
                return false;
            }

            return true;
        } else if (oldItem instanceof LiveEditViewModel && newItem instanceof LiveEditViewModel) {
            LiveEditViewModel oldItemLiveEditViewModel = (LiveEditViewModel) oldItem;
            LiveEditViewModel newItemLiveEditViewModel = (LiveEditViewModel) newItem;

            return CommonUtils.safeEquals(
                    oldItemLiveEditViewModel.getLiveEnabledState(),
                    newItemLiveEditViewModel.getLiveEnabledState()
            );
        } else {
            return false;
        }
    }

    /**
     * Identity check: headers match by title, sections by section name, nested areas by their
     * getArea() value, and live-edit rows by their state. Pairs of different types, or of any
     * other type, never match. The expand/collapse listener also uses it to find the toggled area
     * in the data.
     */
    @Override
    protected boolean areItemsTheSame(@NonNull GroupViewModel oldItem, GroupViewModel newItem) {
        if (oldItem instanceof TitleSubtitleViewModel && newItem instanceof TitleSubtitleViewModel) {
            TitleSubtitleViewModel oldTitleSubtitleViewModel = (TitleSubtitleViewModel) oldItem;
            TitleSubtitleViewModel newTitleSubtitleViewModel = (TitleSubtitleViewModel) newItem;

            return CommonUtils.safeEquals(oldTitleSubtitleViewModel.getTitle(), newTitleSubtitleViewModel.getTitle());
        } else if (oldItem instanceof AreaSectionViewModel && newItem instanceof AreaSectionViewModel) {
            AreaSectionViewModel oldAreaSectionViewModel = (AreaSectionViewModel) oldItem;
            AreaSectionViewModel newAreaSectionViewModel = (AreaSectionViewModel) newItem;
            return CommonUtils.safeEquals(
                    oldAreaSectionViewModel.getSectionName(),
                    newAreaSectionViewModel.getSectionName()
            );
        } else if (oldItem instanceof NestedAreaViewModel && newItem instanceof NestedAreaViewModel) {

            AreaDevicesViewModel oldAreaDevicesViewModel = (AreaDevicesViewModel) oldItem;
            AreaDevicesViewModel newAreaDevicesViewModel = (AreaDevicesViewModel) newItem;

            return CommonUtils.safeEquals(
                    oldAreaDevicesViewModel.getArea(),
                    newAreaDevicesViewModel.getArea()
            );
        } else if (oldItem instanceof LiveEditViewModel && newItem instanceof LiveEditViewModel) {
            LiveEditViewModel oldItemLiveEditViewModel = (LiveEditViewModel) oldItem;
            LiveEditViewModel newItemLiveEditViewModel = (LiveEditViewModel) newItem;

            return CommonUtils.safeEquals(
                    oldItemLiveEditViewModel.getLiveEnabledState(),
                    newItemLiveEditViewModel.getLiveEnabledState()
            );
        } else {
            return false;
        }
    }

    /**
     * Every row view is built in code, and each kind gets the same top and bottom padding from
     * R.dimen.small.
     */
    @NonNull
    @Override
    public CommonViewHolder getViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        int paddingVertical = context.getResources().getDimensionPixelOffset(R.dimen.small);

        if (viewType == HEADER) {
            ReorderFavoriteHeaderItemView itemView = new ReorderFavoriteHeaderItemView(parent.getContext());
            itemView.setPadding(0, paddingVertical, 0, paddingVertical);
            return new CommonViewHolder(itemView);
        } else if(viewType == LIVE_EDIT) {
            LiveEditView liveEditView = new LiveEditView(context);
            liveEditView.setPadding(0, paddingVertical, 0, paddingVertical);

            return new CommonViewHolder(liveEditView);
        } else if (viewType == SECTION) {
            // Section labels reuse the title/subtitle view with its image and checkable parts
            // hidden and no minimum height, so they stay as short as their text.
            CheckableImageTitleSubtitleView programmingSummaryView = new CheckableImageTitleSubtitleView(context);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );

            layoutParams.leftMargin = 0;
            layoutParams.gravity = Gravity.LEFT;

            programmingSummaryView.setLayoutParams(layoutParams);
            // Left padding stays 0; nested levels are indented by the title prefix and by the
            // subtitle margins set during binding.
            programmingSummaryView.setPadding(0, paddingVertical, paddingVertical, paddingVertical);
            programmingSummaryView.setImageVisibility(View.GONE);
            programmingSummaryView.setCheckableVisibility(View.GONE);
            programmingSummaryView.setMinimumHeight(0);

            return new CommonViewHolder(programmingSummaryView);
        } else if (viewType == AREA) {
            CheckableImageTitleSubtitleView programmingSummaryView = new CheckableImageTitleSubtitleView(context);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );

            layoutParams.leftMargin = 0;
            layoutParams.gravity = Gravity.LEFT;

            programmingSummaryView.setLayoutParams(layoutParams);
            programmingSummaryView.setPadding(0, paddingVertical, paddingVertical, paddingVertical);
            programmingSummaryView.setImageVisibility(View.GONE);
            programmingSummaryView.setCheckableVisibility(View.GONE);
            // Area rows get a minimum height from R.dimen.double_extra_large, unlike section rows.
            programmingSummaryView.setMinimumHeight(context.getResources().getDimensionPixelOffset(R.dimen.double_extra_large));

            // The summary view becomes the group view of an ExpandableView; binding reads it back
            // with getGroupView() and sets the indicator per leaf and expanded state.
            ExpandableView expandableView = new ExpandableView(parent.getContext());
            expandableView.setBackgroundColor(Color.TRANSPARENT);

            expandableView.setAnimationEnabled(false);
            expandableView.setIndicatorEnabled(true);
            expandableView.setGroupView(programmingSummaryView);
            return new CommonViewHolder(expandableView);
        }

        return null;
    }

    @Override
    public void onBindViewHolderOverload(@NonNull CommonViewHolder holder, @NonNull GroupViewModel model, int position) {
        Context context = holder.itemView.getContext();

        // Header: with a subtitle enabled, the title is disabled, the subtitle shows as warning
        // text and the reorder button gets no listener; otherwise the warning is cleared and
        // mHeaderClickListener is attached.
        if (model instanceof TitleSubtitleViewModel) {
            TitleSubtitleViewModel titleSubtitleViewModel = (TitleSubtitleViewModel) model;
            ReorderFavoriteHeaderItemView itemView = (ReorderFavoriteHeaderItemView) holder.itemView;
            itemView.setReorderButtonText(titleSubtitleViewModel.getTitle());

            boolean isSubTitleEnabled = titleSubtitleViewModel.isSubtitleEnabled();
            itemView.setTitleEnabled(!isSubTitleEnabled);

            if (isSubTitleEnabled) {
                itemView.setReorderWarningText(titleSubtitleViewModel.getSubtitle());
                itemView.setReorderClickListener(null);
            } else {
                itemView.setReorderWarningText("");
                itemView.setReorderClickListener(mHeaderClickListener);
            }
        } else if (model instanceof NestedAreaViewModel) {
            NestedAreaViewModel nestedAreaItem = (NestedAreaViewModel) model;

            ExpandableView itemView = (ExpandableView) holder.itemView;
            itemView.setDividerVisibility(false);
            CheckableImageTitleSubtitleView groupView = (CheckableImageTitleSubtitleView) itemView.getGroupView();

            // Clears the listener, child view and progress bar left from an earlier binding of
            // this recycled view before the new area's state is applied.
            itemView.setOnExpandCollapseListener(null);
            itemView.resetChildView();
            itemView.hideProgressBar();

            // This is the bind-time position; the click and toggle handlers below read the
            // holder's position again when they run.
            itemView.setPosition(position);
            groupView.setTitle(getNestedName(nestedAreaItem.getName(), nestedAreaItem.getLevel()));

            // Both views carry the model; the constructor's expand/collapse listener reads it back
            // from the group view.
            itemView.setTag(nestedAreaItem);
            groupView.setTag(nestedAreaItem);

            if (nestedAreaItem.isLoading()) {
                itemView.showProgressBar();
            }

            // An enabled leaf shows no indicator and sends clicks through mLeafBlocker; a disabled
            // leaf uses the secondary text color and an info icon and sends clicks to
            // mInfoIconListener. The context is cast to Activity, so the list must be shown in an
            // Activity context or the cast throws.
            if (nestedAreaItem.isLeaf()) {
                if (nestedAreaItem.isEnabled()) {
                    groupView.setTitleColor(ViewUtils.getColorFromAttributes((Activity) context, android.R.attr.textColorPrimary));
                    itemView.setIndicatorEnabled(false);
                    itemView.setOnGroupClickListener(mLeafBlocker);
                } else {
                    groupView.setTitleColor(ViewUtils.getColorFromAttributes((Activity) context, android.R.attr.textColorSecondary));
                    int color = ViewUtils.getColorFromAttributes((Activity) context, android.R.attr.colorPrimary);
                    itemView.setIndicatorIconAndColor(context.getResources().getDrawable(R.drawable.ic_info), color);
                    itemView.setOnGroupClickListener(mInfoIconListener);
                }
            } else {
                // Parent areas: the indicator icon and the group's expanded state are set to match
                // the model's isExpanded flag.
                groupView.setTitleColor(ViewUtils.getColorFromAttributes((Activity) context, android.R.attr.textColorPrimary));
                itemView.setIndicatorEnabled(true);
                int color = ViewUtils.getColorFromAttributes((Activity) context, R.attr.colorPrimary);
                itemView.setIndicatorColor(color);
                if (nestedAreaItem.isExpanded()) {
                    itemView.setIndicatorIconAndColor(ContextCompat.getDrawable(context, R.drawable.ic_expanded), color);
                    itemView.expandGroup();
                } else {
                    itemView.setIndicatorIconAndColor(ContextCompat.getDrawable(context, R.drawable.ic_collapsed), color);
                    itemView.collapseGroup();
                }

                itemView.setOnExpandCollapseListener(onViewExpandCollapseListener);

                itemView.setOnGroupClickListener(null);
                // Reads the holder's current position at click time because the bind-time position
                // can be stale; NO_POSITION, meaning the row is not in the adapter, returns false.
                itemView.setOnGroupClickListener((groupView1, viewHolder, groupPosition) -> {
                    int currentPosition = holder.getBindingAdapterPosition();
                    if (currentPosition == RecyclerView.NO_POSITION) {
                        return false;
                    }

                    AreaDevicesViewModel currentAreaDeviceViewModel = (AreaDevicesViewModel) getItem(currentPosition);

                    LutLog.d(LOGGER_TAG, "ExpandableView OnGroupClickListener -> Area Name = " + currentAreaDeviceViewModel.getArea().getName() + ", NeedsSync = " + currentAreaDeviceViewModel.getArea().getNeedsSync());

                    // Without a state-change handler the click returns true and no handler is
                    // consulted.
                    if (mExpandableViewStateChangeListener == null) {
                        LutLog.i(LOGGER_TAG, "ExpandableView OnGroupClickListener -> mExpandableViewStateChangeListener = null");
                        return true;
                    }

                    // The handler's answer is returned as is; when it is false, the model is
                    // observed and a progress bar shown until mLoadingObserver refreshes the row
                    // after loading ends.
                    boolean shouldToggle = mExpandableViewStateChangeListener.shouldToggle(groupView1, currentAreaDeviceViewModel);

                    if (!shouldToggle) {
                        currentAreaDeviceViewModel.addObserver(mLoadingObserver);
                        groupView1.showProgressBar();
                    }

                    return shouldToggle;
                });
            }

            // Reports each toggle to the state-change handler with the model at the holder's
            // current position; with no handler the toggle is only logged.
            itemView.setOnExpandCollapseListener(view -> {
                int currentPosition = holder.getBindingAdapterPosition();
                AreaDevicesViewModel currentAreaDeviceViewModel = (AreaDevicesViewModel) getItem(currentPosition);

                LutLog.d(LOGGER_TAG, "ExpandableView OnExpandCollapseListener -> Area = " + currentAreaDeviceViewModel.getArea().getHref() + ", NeedsSync = " + currentAreaDeviceViewModel.getArea().getNeedsSync());

                if (mExpandableViewStateChangeListener != null) {
                    mExpandableViewStateChangeListener.onToggled(view, currentAreaDeviceViewModel, holder);
                } else {
                    LutLog.i(LOGGER_TAG, "ExpandableView OnExpandCollapseListener -> mExpandableViewStateChangeListener = null");
                }
            });

            // Subtitle rules in order: while loading, the loader shows; with zero selections the
            // model's own subtitle shows if non-empty, else it is hidden; otherwise the plural
            // resource is formatted with the count, e.g. 3 selections picks the quantity string
            // for 3 and fills 3 into it.
            int numSelections = nestedAreaItem.getNumSelections();


            if (nestedAreaItem.isSubtitleLoading()) {
                showProgrammingSummaryLoader(groupView, nestedAreaItem.getLevel());
            } else {
                if (numSelections == 0) {
                    if (!Strings.isNullOrEmpty(nestedAreaItem.getSubtitle())) {
                        showSubTitle(groupView, nestedAreaItem.getSubtitle(), nestedAreaItem.getLevel());
                    } else {
                        hideSubTitle(groupView);
                    }
                } else {
                    int subTitleResourceId = nestedAreaItem.getFavoriteAreaSubtitleResource();
                    showSubTitle(groupView, String.format(context.getResources().getQuantityString(subTitleResourceId, numSelections), numSelections), nestedAreaItem.getLevel());
                }
            }

            groupView.setTitleGravity(Gravity.CENTER_VERTICAL);
        } else if (model instanceof AreaSectionViewModel) {
            // Section rows show only the section name and carry the model as tag.
            AreaSectionViewModel areaSectionItem = (AreaSectionViewModel) model;
            CheckableImageTitleSubtitleView itemView = (CheckableImageTitleSubtitleView) holder.itemView;
            itemView.setTitle(areaSectionItem.getSectionName());
            itemView.setTag(areaSectionItem);
        } else if (model instanceof LiveEditViewModel) {
            LiveEditView liveEditView = (LiveEditView) holder.itemView;
            LiveEditViewModel liveEditViewModel = (LiveEditViewModel) model;

            // The listener is detached while the model's state is applied, then reattached, so
            // applying the bound state happens with no listener set.
            liveEditView.setOnLiveEditStateChangedListener(null);
            liveEditView.setLiveEditState(liveEditViewModel.getLiveEnabledState());
            liveEditView.setOnLiveEditStateChangedListener(mLiveEditStateChangedListener);
        }
    }

    /**
     * Left margin for the subtitle and loader: 0 at level 0 or below, else (level + 1) ×
     * extra_small; with extra_small of 4 px, level 2 gives 2 × 4 + 4 = 12 px.
     */
    static int getLeftMargin(Context context, int level) {
        int paddingExtraSmall = context.getResources().getDimensionPixelOffset(R.dimen.extra_small);
        return level > 0 ? level * paddingExtraSmall + paddingExtraSmall : 0;
    }

    /**
     * Level 2 and "Kitchen" give four spaces then "Kitchen"; level 0 or below returns the name
     * unchanged, and a null name becomes the text "null".
     */
    @VisibleForTesting
    static String getNestedName(String name, int level) {
        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < level; i++) {
            builder.append(NESTED_AREA_PREFIX);
        }

        builder.append(name);

        return builder.toString();
    }

    /**
     * Gives the title weight 0 against subtitle weight 1 while the subtitle is gone; showSubTitle
     * sets an even 0.5/0.5 split.
     */
    private void hideSubTitle(@NonNull CheckableImageTitleSubtitleView groupView) {
        groupView.showLoadingSubtitle(false);
        groupView.setTitleWeight(0);
        groupView.setSubTitle1Weight(1);
        groupView.setSubTitle1Visibility(View.GONE);
    }

    /**
     * The loader's left margin follows the nesting level like the subtitle's, with R.dimen.small
     * on the other three sides.
     */
    private void showProgrammingSummaryLoader(@NonNull CheckableImageTitleSubtitleView groupView, int level) {
        int paddingSmall = groupView.getContext().getResources().getDimensionPixelOffset(R.dimen.small);
        groupView.setSubtitleLoaderMargin(getLeftMargin(groupView.getContext(), level), paddingSmall, paddingSmall, paddingSmall);
        groupView.showLoadingSubtitle(true);
    }

    /**
     * Turns the subtitle loader off before the text and its level-based margin are set.
     */
    private void showSubTitle(@NonNull CheckableImageTitleSubtitleView groupView, String subTitleText, int level) {
        groupView.showLoadingSubtitle(false);
        groupView.setTitleWeight(0.5f);
        groupView.setSubTitle1Weight(0.5f);

        int paddingSmall = groupView.getContext().getResources().getDimensionPixelOffset(R.dimen.small);
        groupView.setSubtitle1(subTitleText);
        groupView.setSubtitle1Margin(getLeftMargin(groupView.getContext(), level), paddingSmall, paddingSmall, paddingSmall);
    }

    @Override
    public int getItemViewType(int position) {
        GroupViewModel groupViewModel = getItem(position);

        if(groupViewModel instanceof TitleSubtitleViewModel) {
            return HEADER;
        } else if (groupViewModel instanceof LiveEditViewModel) {
            return LIVE_EDIT;
        } else if (groupViewModel instanceof NestedAreaViewModel) {
            return AREA;
        } else {
            return SECTION;
        }
    }

    /**
     * Takes effect on the next click or toggle, since the bound lambdas read the field when they
     * run.
     */
    public void setAreaDeviceExpandableViewHandler(ExpandableViewStateChangeListener handler) {
        mExpandableViewStateChangeListener = handler;
    }

    /**
     * Applies to live-edit rows bound after this call; rows already bound keep their earlier
     * listener until rebound.
     */
    public void setOnLiveEditStateChangeListener(@Nullable LiveEditView.OnLiveEditStateChangedListener liveEditStateChangedListener) {
        this.mLiveEditStateChangedListener = liveEditStateChangedListener;
    }
}
