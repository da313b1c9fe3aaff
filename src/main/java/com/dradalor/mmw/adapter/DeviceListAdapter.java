/*
 * Shows devices in a ListView, building a fresh DeviceListItemView for each row. Optional modes,
 * set before the list is drawn, make rows checkable, show right arrows or make the device icon
 * clickable. In multiselect mode a shared list of selected devices is changed directly by the
 * rows' checked-state listeners, and the selection listener is told whether anything is selected.
 * Callers can read that list as a copy or as the live object, or supply their own.
 */
package com.dradalor.mmw.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import com.dradalor.mmw.R;
import com.dradalor.mmw.common.helper.ThemeResourceProvider;
import com.dradalor.mmw.common.utils.DeviceUtils;
import com.dradalor.mmw.datastore.dao.generated.Device;
import com.dradalor.mmw.helper.DeviceHelper;
import com.dradalor.mmw.interfaces.OnSelectionChangeListener;
import com.dradalor.mmw.view.DeviceListItemView;
import com.dradalor.sharedutils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class DeviceListAdapter extends BaseAdapter {

    private final Activity mContext;
    /**
     * Never null: a null list given to the constructor is replaced with an empty one.
     */
    private List<Device> mDeviceList;
    /**
     * Null until setMultiSelectable(true, ...) or setSelectedDevicesUnderlyingData supplies a
     * list; the checkable and selection methods need it to be set.
     */
    private List<Device> mSelectedDevice;

    private boolean mIsMultiselect = false;
    private boolean mShowRightArrows = false;
    private boolean mIsDeviceIconClickable = false;
    private OnSelectionChangeListener mDeviceSelectedListener = null;
    private AdapterView.OnItemClickListener onIconClickListener;

    public DeviceListAdapter(Activity context, List<Device> deviceList) {
        mContext = context;

        mDeviceList = deviceList;

        if (deviceList == null) {
            mDeviceList = new ArrayList<>();
        }

        mSelectedDevice = null;
    }

    @SuppressWarnings("checkstyle:UnnecessaryLambda")
    private void setDeviceViewCheckable(final DeviceListItemView deviceView, final Device device) {
        // The saved checked state is restored before the change listener is attached, so restoring
        // it does not add the device to the selection a second time.
        if (mSelectedDevice.contains(device)) {
            deviceView.setChecked(true);
        }

        // Tapping anywhere on the row toggles it, which in turn runs the checked-change listener
        // below.
        deviceView.setOnClickListener(v -> {
            ((DeviceListItemView) v).toggle();
        });

        deviceView.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                mSelectedDevice.add(device);
            } else {
                mSelectedDevice.remove(device);
            }

            if (mDeviceSelectedListener != null) {
                updateDeviceSelection();
            }
        });
    }

    /**
     * Reports true when at least one device is selected, false when the list is empty.
     */
    private void updateDeviceSelection() {
        boolean atLeastOneChecked = !CommonUtils.isNullOrEmpty(mSelectedDevice);
        mDeviceSelectedListener.onSelectionChange(atLeastOneChecked);
    }

    @Override
    public int getCount() {
        return mDeviceList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDeviceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, which the icon click also passes as its id argument.
        return position;
    }

    /**
     * Needs a selection list to have been set; changes to the copy do not affect the adapter.
     */
    public List<Device> getSelectedDevicesCopy() {
        return new ArrayList<>(mSelectedDevice);
    }

    /**
     * The live list, so changes made by the caller show up in later row checks and listener
     * callbacks.
     */
    public List<Device> getSelectedDevicesUnderlyingData() {
        return mSelectedDevice;
    }

    @SuppressWarnings("checkstyle:UnnecessaryLambda")
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final DeviceListItemView deviceView = new DeviceListItemView(mContext);
        deviceView.setCheckable(mIsMultiselect);
        final Device device = mDeviceList.get(position);
        deviceView.setTitle(DeviceHelper.getDeviceNameToShow(device));
        if (device.getIcon() != null) {
            deviceView.setImageName(device.getIcon());
        }

        final boolean isButtonGroupDevice = DeviceUtils.isButtonGroupDevice(device
                .getDeviceType());

        // Button group devices never get selection behavior, even in multiselect mode.
        if (!isButtonGroupDevice && mIsMultiselect) {
            setDeviceViewCheckable(deviceView, device);
        }

        if (mIsDeviceIconClickable) {
            deviceView.setImageName(device.getIcon());
            deviceView.setImageMinHeight((int) mContext.getResources().getDimension(R
                    .dimen.device_image));
            deviceView.setImageMinWidth((int) mContext.getResources().getDimension(R
                    .dimen.device_image));
            int dradalorPrimaryDefault = ThemeResourceProvider.getColorPrimary();
            deviceView.getImageView().setBackgroundColor(ContextCompat.getColor(mContext, dradalorPrimaryDefault));

            // The listener receives no parent view, and the position is passed as both position
            // and id; it must be set whenever icon clicks are enabled.
            deviceView.setOnImageClickListener(v ->
                    onIconClickListener.onItemClick(null, deviceView, position, position));
        }

        deviceView.setRightArrowVisibility(mShowRightArrows);
        deviceView.setTag(device);

        return deviceView;
    }

    public void setDeviceIconClickable(boolean deviceIconClickable) {
        mIsDeviceIconClickable = deviceIconClickable;
    }

    /**
     * Turning multiselect on always starts an empty selection list; turning it off keeps the old
     * list and only stops new rows from binding selection.
     */
    public void setMultiSelectable(boolean multiselect,
                                   OnSelectionChangeListener onSelectionChangeListener) {
        mIsMultiselect = multiselect;
        mDeviceSelectedListener = onSelectionChangeListener;

        if (multiselect) {
            mSelectedDevice = new ArrayList<>();
        }
    }

    public void setOnIconClickListener(AdapterView.OnItemClickListener onIconClickListener) {
        this.onIconClickListener = onIconClickListener;
    }

    public void setRightArrowVisibility(boolean visible) {
        mShowRightArrows = visible;
    }

    /**
     * Null is ignored; otherwise the caller's list becomes the live selection list and is changed
     * by later toggles.
     */
    public void setSelectedDevicesUnderlyingData(List<Device> selectedDevices) {
        if (selectedDevices != null) {
            mSelectedDevice = selectedDevices;
        }
    }

}
