/*
 * Shows BLE logical device view models in a RecyclerView, each drawn by a BleDeviceWrapperView
 * with its badge icon turned on. Both diff callbacks apply one test: equals plus matching
 * getLogicalDeviceLag values.
 */
package com.dradalor.mmw.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dradalor.mmw.adapter.viewmodel.BleViewModel.BleLogicalDeviceViewModel;
import com.dradalor.mmw.view.BleDeviceWrapperView;
import com.dradalor.uicomponents.adaptors.BaseRecyclerViewAdapter;
import com.dradalor.uicomponents.views.CommonViewHolder;

import java.util.List;

class BleDeviceRecyclerViewAdapter extends BaseRecyclerViewAdapter<CommonViewHolder, BleLogicalDeviceViewModel> {
    BleDeviceRecyclerViewAdapter(final List<BleLogicalDeviceViewModel> displayList) {
        super(displayList);
    }

    @Override
    protected boolean areContentTheSame(final BleLogicalDeviceViewModel oldItem, final BleLogicalDeviceViewModel newItem) {
        // This is the same test as areItemsTheSame, so a change that neither equals nor the lag
        // value detects is not treated as a content change.
        return oldItem.equals(newItem) && oldItem.getLogicalDeviceLag() == newItem.getLogicalDeviceLag();
    }

    @Override
    protected boolean areItemsTheSame(@NonNull final BleLogicalDeviceViewModel oldItem, final BleLogicalDeviceViewModel newItem) {
        return oldItem.equals(newItem) && oldItem.getLogicalDeviceLag() == newItem.getLogicalDeviceLag();
    }

    @NonNull
    @Override
    public CommonViewHolder getViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        final BleDeviceWrapperView view = new BleDeviceWrapperView(parent.getContext());
        view.showBadgeIcon(true);

        return new CommonViewHolder(view);
    }

    @Override
    public void onBindViewHolderOverload(@NonNull final CommonViewHolder holder, @NonNull final BleLogicalDeviceViewModel logicalDeviceViewModel, final int position) {
        // getViewHolder always creates a BleDeviceWrapperView, so this cast holds for every
        // holder.
        final Context context = holder.itemView.getContext();
        ((BleDeviceWrapperView) holder.itemView).bindDataToView(context, logicalDeviceViewModel);
    }
}
