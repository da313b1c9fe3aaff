/*
 * Lists devices heard during discovery, each showing a localized type name and its upper-cased
 * serial number. One button per row acts on the item's checked flag: when checked it asks the
 * listener to add the device, and otherwise it asks the listener to flash it, passing a callback
 * that shows the row's progress indicator. The listener must be set through
 * setDiscoveredDeviceItemClickListener for these buttons to act.
 */
package com.dradalor.mmw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dradalor.leaplib.leapmodel.LeapDeviceHeardModel;
import com.dradalor.mmw.R;
import com.dradalor.mmw.adapter.viewHolders.DiscoveredDeviceItemClickListener;
import com.dradalor.mmw.adapter.viewHolders.DiscoveredFlashableDeviceViewHolder;
import com.dradalor.mmw.common.enums.device.DeviceTypeEnum;
import com.dradalor.mmw.helper.DeviceHelper;
import com.dradalor.uicomponents.adaptors.BaseRecyclerViewAdapter;
import com.dradalor.uicomponents.viewmodels.CommonCheckableViewModel;
import com.dradalor.unifiedbackend.utility.L10n;

import java.util.List;
import java.util.Locale;

import kotlin.Unit;

public class DiscoveredDeviceRecyclerAdapter
        extends BaseRecyclerViewAdapter<DiscoveredFlashableDeviceViewHolder, CommonCheckableViewModel<LeapDeviceHeardModel>> {

    /**
     * Typed copy of the click listener, kept so the add and flash callbacks can be called; null
     * leaves the button inert.
     */
    private DiscoveredDeviceItemClickListener mOnItemClickListener = null;

    public DiscoveredDeviceRecyclerAdapter(List<CommonCheckableViewModel<LeapDeviceHeardModel>> commonCheckableViewModelList) {
        super(commonCheckableViewModelList);
    }

    @Override
    public DiscoveredFlashableDeviceViewHolder getViewHolder(@NonNull final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.discovered_flashable_device_item_view, null);

        return new DiscoveredFlashableDeviceViewHolder(view);
    }

    @Override
    public void onBindViewHolderOverload(@NonNull DiscoveredFlashableDeviceViewHolder viewHolder,
                                         @NonNull CommonCheckableViewModel<LeapDeviceHeardModel> item, int position) {
        viewHolder.setHeader(
                getDeviceNameString(DeviceTypeEnum.getDeviceTypeFromLeapString(item.getData().getType()),
                        viewHolder.itemView.getContext()));
        viewHolder.setTitle(DeviceHelper.getSerialNumberToShow(item.getData().getSerialNumber())
                .toUpperCase(Locale.ENGLISH));

        // The checked flag sets both the flashing display and which action the shared button
        // triggers.
        viewHolder.setFlashing(item.isChecked());

        viewHolder.setOnAddFlashClickListener(v -> {
            // The position is read at click time rather than taken from bind, because rows may
            // have moved since; NO_POSITION means the row is no longer bound and the click is
            // dropped.
            int currentPosition = viewHolder.getBindingAdapterPosition();
            if (mOnItemClickListener != null && currentPosition != RecyclerView.NO_POSITION) {
                // If checked, this is the add button.
                if (getItem(currentPosition).isChecked()) {
                    mOnItemClickListener.onAddClick(currentPosition);
                } else {
                    // otherwise, this is the flash button.
                    mOnItemClickListener.onFlashClick(currentPosition, () -> {
                        viewHolder.showProgress();
                        return Unit.INSTANCE;
                    });
                }
            }
        });
    }

    /**
     * The three in-line device types take their names from the L10n strings, and every other type
     * uses its enum value as an Android string resource id.
     */
    private String getDeviceNameString(DeviceTypeEnum deviceType, Context context) {
        String deviceName;

        switch (deviceType) {
            case InLineSwitch:
                deviceName = L10n.INSTANCE.deviceSubcategoryWallSwitch();
                break;
            case InLineDimmer:
                deviceName = L10n.INSTANCE.deviceSubcategoryWallDimmer();
                break;
            case InLineFanSpeedController:
                deviceName = L10n.INSTANCE.deviceCategoryFanSpeedController();
                break;
            default:
                deviceName = context.getString(deviceType.getValue());
        }

        return deviceName;
    }

    public void setDiscoveredDeviceItemClickListener(DiscoveredDeviceItemClickListener listener) {
        // The listener is also passed to the base adapter's item-click handling, in addition to
        // being kept here for the add and flash buttons.
        super.setOnItemClickListener(listener);
        mOnItemClickListener = listener;
    }
}
