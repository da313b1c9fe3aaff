/*
 * Backs a device editing screen with rows that offer an editable name, a facing direction for tilt
 * zones, the area name with an edit-room action, and a delete button. Two display flags are
 * derived from the whole list in updateFlags, which setData calls, and every bind reads them. Name
 * edits are written into the item at the holder's current position before the DeviceEditListener
 * is told; other actions are only forwarded to that listener, which does the real work.
 */
package com.dradalor.mmw.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dradalor.mmw.adapter.viewmodel.DeviceViewModel;
import com.dradalor.mmw.common.enums.ZoneControlTypeEnum;
import com.dradalor.mmw.common.enums.device.DeviceTypeEnum;
import com.dradalor.mmw.common.utils.Utils;
import com.dradalor.mmw.datastore.dao.generated.Area;
import com.dradalor.mmw.datastore.dao.generated.Device;
import com.dradalor.mmw.datastore.dao.generated.Zone;
import com.dradalor.mmw.view.EditDeviceItemView;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.uicomponents.adaptors.BaseRecyclerViewAdapter;
import com.dradalor.uicomponents.listeners.OnAnyChangeListener;
import com.dradalor.uicomponents.views.CommonViewHolder;

import java.util.List;

public class DeviceEditRecyclerAdapter extends BaseRecyclerViewAdapter<CommonViewHolder, DeviceViewModel> {
    private DeviceEditListener mDeviceEditListener;

    /**
     * Delete is offered only when more than one device is listed.
     */
    private boolean mShowDelete;
    /**
     * Hides the name field for the repeater device type; see updateFlags.
     */
    private boolean mShowDeviceName;

    public DeviceEditRecyclerAdapter(List<DeviceViewModel> items) {
        super(items);
    }

    @Override
    public CommonViewHolder getViewHolder(@NonNull ViewGroup parent, int viewType) {
        EditDeviceItemView itemView = new EditDeviceItemView(parent.getContext());
        ViewGroup.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        itemView.setLayoutParams(params);
        return new CommonViewHolder(itemView);
    }

    @Override
    public void onBindViewHolderOverload(@NonNull CommonViewHolder holder, @NonNull DeviceViewModel item, int position) {
        Device device = item.getDevice();

        EditDeviceItemView itemView = (EditDeviceItemView) holder.itemView;

        itemView.setEditDeviceName(item.getName());
        itemView.setDeviceNameVisibility(mShowDeviceName ? View.VISIBLE : View.GONE);
        itemView.setDeviceNameChangeListener(new OnAnyChangeListener<String>() {
            @Override
            public void onChange(String newData) {
                // The item is looked up by the holder's position at edit time, so a row that moved
                // since binding updates the right model.
                int bindingPosition = holder.getBindingAdapterPosition();
                if (bindingPosition != RecyclerView.NO_POSITION) {
                    DeviceViewModel deviceViewModel = getItem(bindingPosition);
                    deviceViewModel.setName(newData);
                    if (mDeviceEditListener != null) {
                        mDeviceEditListener.onDeviceNameChange(deviceViewModel);
                    }
                }
            }
        });

        Zone zone = device.getZone();
        // The facing direction is shown only when the device's zone control type string equals the
        // Tilt enum name; devices without a zone never show it.
        if (zone != null && ZoneControlTypeEnum.Tilt.name().equals(zone.getControlType())) {
            itemView.setFacingDirectionVisibility(View.VISIBLE);
            // With no facade or no compass angle the direction text is empty; otherwise the angle
            // is converted to a direction label.
            itemView.setFacingDirection(item.getFacade() == null || item.getFacade().getCompassAngle() == null ? "" : Utils.getDirection(itemView.getContext(), item.getFacade().getCompassAngle().floatValue()));
            // Unlike the other handlers, this one passes the device captured at bind time rather
            // than looking it up by the current position.
            itemView.setOnEditFacingDirectionClickListener(view -> {
                if (mDeviceEditListener != null) {
                    mDeviceEditListener.onEditDirectionClick(device);
                }
            });
        } else {
            itemView.setFacingDirectionVisibility(View.GONE);
        }

        Area area = device.getArea();
        // A device without an area passes null as the area name.
        itemView.setAreaUiItems(area != null ? area.getName() : null);

        itemView.setOnEditRoomClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int bindingPosition = holder.getBindingAdapterPosition();
                if (mDeviceEditListener != null && bindingPosition != RecyclerView.NO_POSITION) {
                    mDeviceEditListener.onEditRoomClick(getItem(bindingPosition).getDevice());
                }
            }
        });

        itemView.setDeleteDeviceVisibility(mShowDelete ? View.VISIBLE : View.GONE);
        itemView.setOnDeleteDeviceClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int bindingPosition = holder.getBindingAdapterPosition();
                if (mDeviceEditListener != null && bindingPosition != RecyclerView.NO_POSITION) {
                    mDeviceEditListener.onDeleteDeviceClick(getItem(bindingPosition));
                }
            }
        });
    }

    public void setDeviceEditListener(DeviceEditListener deviceEditListener) {
        this.mDeviceEditListener = deviceEditListener;
    }

    @Override
    public void setData(List<DeviceViewModel> itemList) {
        super.setData(itemList);
        // Flags are recomputed whenever the list is replaced; they only affect rows bound
        // afterwards.
        updateFlags();
    }

    /**
     * Recomputes both flags from the current list. With one device, delete is hidden; with two or
     * more it is shown. Name visibility looks only at the first item: an empty list hides it, and
     * a list whose first device is a WirelessAuxRepeater hides it for every row. Call this after
     * changing the list without setData, then rebind.
     */
    public void updateFlags() {
        List<? extends DeviceViewModel> itemList = getData();
        mShowDelete = itemList.size() > 1;
        mShowDeviceName = !CommonUtils.isNullOrEmpty(itemList) && itemList.get(0).getDevice().getDeviceType() != DeviceTypeEnum.WirelessAuxRepeater;
    }

    /**
     * Receives the row actions; the adapter itself only updates the edited name and never removes
     * or moves items.
     */
    public interface DeviceEditListener {
        void onDeviceNameChange(DeviceViewModel deviceViewModel);

        void onEditDirectionClick(Device device);

        void onEditRoomClick(Device device);

        void onDeleteDeviceClick(DeviceViewModel device);
    }
}
