/*
 * Binds area view models into expandable rows. Each header shows the area name indented by level
 * and an occupied icon, and the expanded body is a nested grid of devices driven by a
 * DeviceGalleryAdapter. Group clicks ask the ExpandableViewStateChangeListener whether to toggle;
 * if it declines, the row shows progress and mLoadingObserver watches the model until loading
 * ends, then rebinds that row. While binding, each row's occupancy href is recorded in mUpdateMap,
 * which setData clears and updateOccupancyStatus uses to refresh one row.
 */
package com.dradalor.mmw.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.R;
import com.dradalor.mmw.adapter.viewmodel.AreaDevicesViewModel;
import com.dradalor.mmw.common.utils.DeviceUtils;
import com.dradalor.mmw.common.utils.Utils;
import com.dradalor.mmw.datastore.dao.generated.OccupancyGroup;
import com.dradalor.mmw.interfaces.ExpandableViewStateChangeListener;
import com.dradalor.mmw.view.SceneListItemView;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.uicomponents.adaptors.BaseExpandableRecyclerAdapter;
import com.dradalor.uicomponents.views.CommonViewHolder;
import com.dradalor.uicomponents.views.ExpandableView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class AreaDevicesExpandableListAdapter extends BaseExpandableRecyclerAdapter<CommonViewHolder, AreaDevicesViewModel> {
    private static final String LOGGER_TAG = AreaDevicesExpandableListAdapter.class.getSimpleName();

    /**
     * Added once per nesting level in getNestedName.
     */
    private static final String NESTED_AREA_PREFIX = "\u2219";

    private final int mColumnCount;
    /**
     * One pool is shared by every nested device grid, so device item views can move between area
     * rows instead of being created per row.
     */
    private final RecyclerView.RecycledViewPool mViewPool;
    private LifecycleOwner mLifecycleOwner;
    private ExpandableViewStateChangeListener mExpandableViewStateChangeListener = null;
    private AdapterView.OnItemClickListener mListener;
    private AdapterView.OnItemLongClickListener mLongListener;
    private View.OnTouchListener mOnItemTouchListener = null;

    /**
     * Maps an occupancy group href to the model bound for it, filled during
     * onBindViewHolderOverload.
     */
    private Map<String, AreaDevicesViewModel> mUpdateMap = new HashMap<>();

    /**
     * Attached in the group click listener only when shouldToggle returns false.
     */
    private Observer mLoadingObserver = new Observer() {
        @Override
        public void update(Observable observable, Object o) {
            if (!(observable instanceof AreaDevicesViewModel)) return;

            AreaDevicesViewModel viewModel = (AreaDevicesViewModel)observable;
            // Stays registered while the model is still loading and unregisters on the first
            // update that shows loading finished, so one refresh happens per wait.
            if (viewModel.isLoading()) return;

            viewModel.deleteObserver(this);

            // indexOf finds the model only if it is still in the current data; after setData
            // replaces the list, nothing is notified.
            int position = getData().indexOf(viewModel);
            if (position >= 0) {
                // A non-empty payload makes the bind skip clearing the expand/collapse listener
                // before the row's state is reapplied.
                notifyItemChanged(position, Boolean.TRUE);  // Dummy payload
            }
        }
    };

    public AreaDevicesExpandableListAdapter(LifecycleOwner lifecycleOwner, List<AreaDevicesViewModel> dataList, int columnCount) {
        super(dataList);

        mColumnCount = columnCount;
        mViewPool = new RecyclerView.RecycledViewPool();
        mLifecycleOwner = lifecycleOwner;
    }

    @Override
    protected boolean areItemsTheSame(@NonNull AreaDevicesViewModel oldItem, AreaDevicesViewModel newItem) {
        // Two items are the same row when their areas compare equal; name, level and state are
        // left to areContentTheSame.
        return CommonUtils.safeEquals(oldItem.getArea(), newItem.getArea());
    }

    @Override
    protected boolean areContentTheSame(AreaDevicesViewModel oldItem, AreaDevicesViewModel dataItem) {
        // Occupancy counts only when a group with an href exists, matching onBind, which hides the
        // icon otherwise.
        boolean areaIsOccupied = false;
        boolean newAreaIsOccupied = false;

        OccupancyGroup occupancyGroup = oldItem.getArea().getOccupancyGroup();
        if ((occupancyGroup != null) && (occupancyGroup.getHref() != null)) {
            areaIsOccupied = DeviceUtils.isOccupied(occupancyGroup);
        }

        OccupancyGroup newOccupancyGroup = dataItem.getArea().getOccupancyGroup();
        if ((newOccupancyGroup != null) && (newOccupancyGroup.getHref() != null)) {
            newAreaIsOccupied = DeviceUtils.isOccupied(newOccupancyGroup);
        }

        // Any change in loading, expanded state, level, name, occupancy or device list rebinds the
        // row; for example, an area becoming occupied gives false here, so the icon is shown.
        return oldItem.isLoading() == dataItem.isLoading() &&
               oldItem.isExpanded() == dataItem.isExpanded() &&
               oldItem.getLevel() == dataItem.getLevel() &&
               CommonUtils.safeEquals(oldItem.getName(), dataItem.getName()) &&
               (areaIsOccupied == newAreaIsOccupied) &&
               Utils.areDevicesEqual(oldItem.getDevices(), dataItem.getDevices());
    }

    @NonNull
    @Override
    public CommonViewHolder getViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        SceneListItemView groupView = new SceneListItemView(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = 0;
        groupView.setLayoutParams(lp);

        int margin = parent.getContext().getResources().getDimensionPixelOffset(R.dimen.medium);

        groupView.setPadding(0, margin, 0, margin);
        // The occupied icon is set once here; onBind only switches its visibility.
        groupView.setRightIconDrawable(R.drawable.ic_occupied_room);
        groupView.setRightIconPadding(margin, 0, margin, 0);

        ExpandableView expandableView = new ExpandableView(parent.getContext());
        expandableView.setBackgroundColor(Color.TRANSPARENT);
        // Expand and collapse happen without animation, with the expand indicator shown.
        expandableView.setAnimationEnabled(false);
        expandableView.setIndicatorEnabled(true);
        expandableView.setGroupView(groupView);

        // The margin variable is reused for the larger dimension, which pads the whole row
        // horizontally.
        margin = parent.getContext().getResources().getDimensionPixelOffset(R.dimen.large);
        expandableView.setPadding(margin, 0, margin, 0);

        return new CommonViewHolder(expandableView);
    }

    @Override
    public void onBindViewHolderOverload(@NonNull CommonViewHolder holder, @NonNull AreaDevicesViewModel item, int position, List<Object> payloads) {
        super.onBindViewHolderOverload(holder, item, position, payloads);

        AreaDevicesViewModel element = getItem(position);

        ExpandableView expandableView = (ExpandableView)holder.itemView;
        expandableView.setDividerVisibility(false);

        SceneListItemView groupView = (SceneListItemView)expandableView.getGroupView();
        if (payloads.isEmpty()) {
            expandableView.setOnExpandCollapseListener(null);
        }

        expandableView.hideProgressBar();
        // The expandable view keeps the holder's current position at bind time.
        expandableView.setPosition(holder.getBindingAdapterPosition());

        groupView.setTitle(getNestedName(element.getName(), element.getLevel()));

        OccupancyGroup occupancyGroup = element.getArea().getOccupancyGroup();
        // The href maps to this row so updateOccupancyStatus can find it later. Without an href,
        // the icon is hidden.
        if ((occupancyGroup != null) && (occupancyGroup.getHref() != null)) {
            mUpdateMap.put(occupancyGroup.getHref(), element);
            boolean areaIsOccupied = DeviceUtils.isOccupied(occupancyGroup);
            groupView.setRightIconVisibility(areaIsOccupied ? View.VISIBLE : View.GONE);
        } else {
            groupView.setRightIconVisibility(View.GONE);
        }

        // A recycled holder may still hold the grid from an earlier bind; its adapter stops
        // handling events here and starts again only on the expanded-with-devices path below.
        View childView = expandableView.getChildView();
        RecyclerView devicesRecyclerView = (childView instanceof RecyclerView) ? (RecyclerView) childView : null;
        if (devicesRecyclerView != null && devicesRecyclerView.getAdapter() != null) {
            ((DeviceGalleryAdapter) devicesRecyclerView.getAdapter()).stopHandlingEvents();
        }

        // Loading shows progress and drops the child. Expanded with devices shows the grid.
        // Expanded without devices, or collapsed, removes the child.
        if (element.isLoading()) {
            expandableView.showProgressBar();
            expandableView.resetChildView();
        } else {
            if (element.isExpanded()) {
                expandableView.expandGroup();
                if (!CommonUtils.isNullOrEmpty(element.getDevices())) {
                    // A grid is built only when none is attached; otherwise the existing
                    // RecyclerView and its adapter are reused with the new device list.
                    if (devicesRecyclerView == null) {
                        devicesRecyclerView = new RecyclerView(expandableView.getContext());
                        devicesRecyclerView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        devicesRecyclerView.setNestedScrollingEnabled(false);
                        devicesRecyclerView.setRecycledViewPool(mViewPool);
                        devicesRecyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
                        devicesRecyclerView.setLayoutManager(new GridLayoutManager(expandableView.getContext(), mColumnCount));

                        updateExpandedChildren(expandableView, devicesRecyclerView);
                        expandableView.setChildContainerId(R.id.banner_container);
                    }
                    DeviceGalleryAdapter deviceGalleryAdapter = (DeviceGalleryAdapter) devicesRecyclerView.getAdapter();
                    if (deviceGalleryAdapter == null) {
                        deviceGalleryAdapter = new DeviceGalleryAdapter(mLifecycleOwner);
                    }

                    devicesRecyclerView.setNestedScrollingEnabled(false);
                    // Change animations are turned off so setData on the device list updates items
                    // without a change animation.
                    if (devicesRecyclerView.getItemAnimator() != null) {
                        ((SimpleItemAnimator)devicesRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
                    }
                    devicesRecyclerView.setAdapter(deviceGalleryAdapter);
                    deviceGalleryAdapter.setData(element.getDevices());
                    deviceGalleryAdapter.startHandlingEvents();
                    deviceGalleryAdapter.setOnItemClickListener(mListener);
                    deviceGalleryAdapter.setOnItemLongClickListener(mLongListener);
                    deviceGalleryAdapter.setOnItemTouchListener(mOnItemTouchListener);
                } else {
                    LutLog.i(LOGGER_TAG, "No Devices in the Area " + element.getArea().getHref());
                    updateExpandedChildren(expandableView, null);
                }
            } else {
                updateExpandedChildren(expandableView, null);
                expandableView.collapseGroup();
            }
        }

        // The holder's position is read when the callback fires, not captured at bind, so the
        // listener gets the current item; detached holders, NO_POSITION, are ignored.
        expandableView.setOnExpandCollapseListener(view -> {
            int adapterPosition = holder.getBindingAdapterPosition();

            if (mExpandableViewStateChangeListener != null && adapterPosition  != RecyclerView.NO_POSITION) {
                LutLog.d(LOGGER_TAG, "ExpandableView OnExpandCollapseListener -> Area = "  + element.getArea().getHref() + ", NeedsSync = " + element.getArea().getNeedsSync());
                mExpandableViewStateChangeListener.onToggled(view, getItem(adapterPosition), holder);
            }
        });

        // Returns false for a detached holder and true when no listener is set. Otherwise it
        // returns the listener's answer, and a refusal starts the progress and observer wait
        // described above.
        expandableView.setOnGroupClickListener((view, v, flatPosition) -> {
            int adapterPosition = holder.getBindingAdapterPosition();
            if (adapterPosition == RecyclerView.NO_POSITION)
                return false;

            AreaDevicesViewModel viewModel = getItem(adapterPosition);
            if (mExpandableViewStateChangeListener == null) {
                return true;
            }

            boolean shouldToggle = mExpandableViewStateChangeListener.shouldToggle(view, viewModel);
            if (!shouldToggle) {
                viewModel.addObserver(mLoadingObserver);
                view.showProgressBar();
            }

            return shouldToggle;
        });
    }

    /**
     * For example, level 2 and "Kitchen" give two prefix characters, a space, then "Kitchen";
     * level 0 or below returns the title unchanged.
     */
    static String getNestedName(String title, int level) {
        StringBuilder nestedName = new StringBuilder();
        for (int i = 0; i < level; ++i) {
            nestedName.append(NESTED_AREA_PREFIX);
        }
        if (level > 0) {
            nestedName.append(" ");
        }
        nestedName.append(title);

        return nestedName.toString();
    }

    /**
     * A null grid removes any child view from the row.
     */
    private void updateExpandedChildren(ExpandableView expandableView, RecyclerView devicesRecyclerView) {
        if (devicesRecyclerView != null) {
            expandableView.setChildView(devicesRecyclerView);
        } else {
            expandableView.resetChildView();
        }
    }

    public void setAreaDeviceExpandableViewHandler(ExpandableViewStateChangeListener expandableViewStateChangeListener) {
        mExpandableViewStateChangeListener = expandableViewStateChangeListener;
    }

    @Override
    public void setData(List<AreaDevicesViewModel> data) {
        super.setData(data);

        // A fresh map drops hrefs from the old data; it refills as the new rows bind.
        mUpdateMap = new HashMap<>();
    }

    /**
     * These listeners are handed to each DeviceGalleryAdapter during binding, so a change reaches
     * only rows bound afterwards.
     */
    public void setDeviceClickListener(AdapterView.OnItemClickListener listener) {
        mListener = listener;
    }

    public void setDeviceLongClickListener(AdapterView.OnItemLongClickListener listener) {
        mLongListener = listener;
    }

    public void setOnDeviceTouchListener(View.OnTouchListener listener) {
        mOnItemTouchListener = listener;
    }

    public void updateOccupancyStatus(OccupancyGroup occupancyGroup) {
        if (mUpdateMap != null) {
            // An unknown href gives null, which is not found by indexOf in a list without nulls,
            // so nothing is refreshed.
            AreaDevicesViewModel deviceViewModel = mUpdateMap.get(occupancyGroup.getHref());
            int position = getData().indexOf(deviceViewModel);
            if (position >= 0) {
                // The passed group is not stored; the full rebind reads occupancy again from the
                // row's area, so the icon changes only if that area already holds the new state.
                notifyItemChanged(position);
            }
        }
    }
}
