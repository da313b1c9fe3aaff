/*
 * Drives a device edit flow of up to three steps: choosing an area, optionally choosing a light
 * type, then a device step, with the listener showing each screen. start opens the area step or
 * the light type step, depending on the constructor flag. doneWithAreaStep runs the area setup
 * task and decides whether to ask for a light type. Either that decision or doneWithLightTypeStep
 * leads to handleDeviceStep. If the area, the area name or the light type differs from the
 * device's initial values, a new Device is handed to the listener; otherwise the flow ends through
 * handleEnd.
 */
package com.dradalor.mmw.helper;

import android.content.Context;

import com.dradalor.mmw.common.enums.device.DeviceTypeEnum;
import com.dradalor.mmw.common.enums.device.ZoneCategoryTypeEnum;
import com.dradalor.mmw.common.utils.DeviceUtils;
import com.dradalor.mmw.datastore.dao.generated.Area;
import com.dradalor.mmw.datastore.dao.generated.Device;
import com.dradalor.mmw.helper.programminghelper.AreaHelper;
import com.dradalor.taskframework.TaskComposer;
import com.dradalor.taskframework.interfaces.OnCompleteListener;

import java.util.List;

public class SelectAreaAndLightTypeHelper {

    private Area mAreaUserSelected;
    private ZoneCategoryTypeEnum mZoneCategoryTypeUserSelected;
    /**
     * The area and zone category captured at construction are the baseline that didAnythingChange
     * compares against.
     */
    private Area mInitialArea;
    /**
     * Empty when the device has no area, so a selected area's name then counts as a name change
     * unless that name is empty too.
     */
    private final String mInitialAreaName;
    /**
     * Reset to Unknown when the user picks a different area for a light device, so any type chosen
     * afterwards, other than Unknown, counts as a change.
     */
    private ZoneCategoryTypeEnum mInitialZoneCategoryType;
    private DeviceTypeEnum mDeviceType;
    private Context mContext;

    public interface OnSelectAreaAndLightTypeHelperStateListener {
        /* Should show the area selection step */
        void handleAreaStep();

        /* Should show the light type selection step */
        void handleLightTypeStep();

        /* Should update the UI to show that the programming for the selection screen is in progress */
        void programmingInProgress();
        /* Should update the UI to show that the programming for the selection screen is complete */
        void programmingDone(Exception exception);

        void handleDeviceStep(Device newDevice, ZoneCategoryTypeEnum zoneCategoryType);
        void handleEnd();
    }

    private Device mDevice;
    private OnSelectAreaAndLightTypeHelperStateListener mUI;
    private SelectionStep mFirstStep;

    public SelectAreaAndLightTypeHelper(Context context, OnSelectAreaAndLightTypeHelperStateListener uiHandler, Device device, boolean shouldStartAtLightTypeStep) {
        mContext = context;
        mUI = uiHandler;
        mDevice = device;
        mDeviceType = device.getDeviceType();

        mInitialArea = device.getArea();
        mInitialAreaName = (mInitialArea != null) ? mInitialArea.getName() : "";

        mInitialZoneCategoryType = ZoneCategoryTypeEnum.Unknown;
        if (device.getZone() != null) {
            // Stays Unknown when the device has no zone.
            mInitialZoneCategoryType = ZoneCategoryTypeEnum.safeValueOf(device.getZone().getZoneCategoryType());
        }

        if (!shouldStartAtLightTypeStep) {
            mFirstStep = SelectionStep.SELECTING_AREA;
        } else {
            mFirstStep = SelectionStep.SELECTING_LIGHT_TYPE;
            // Starting at the light type step treats the current area as already chosen, so the
            // area and area name checks stay false unless the area is replaced later.
            mAreaUserSelected = mInitialArea;
        }
    }

    /**
     * These static accessors give other code in the package direct read and write access to the
     * private selection state, plus a way to run the device step.
     */
    static Area peekAreaUserSelected(SelectAreaAndLightTypeHelper instance) {
        return instance.mAreaUserSelected;
    }
    static DeviceTypeEnum peekDeviceType(SelectAreaAndLightTypeHelper instance) {
        return instance.mDeviceType;
    }
    static Area peekInitialArea(SelectAreaAndLightTypeHelper instance) {
        return instance.mInitialArea;
    }
    static ZoneCategoryTypeEnum peekInitialZoneCategoryType(SelectAreaAndLightTypeHelper instance) {
        return instance.mInitialZoneCategoryType;
    }
    static OnSelectAreaAndLightTypeHelperStateListener peekStateListener(SelectAreaAndLightTypeHelper instance) {
        return instance.mUI;
    }
    static void assignAreaUserSelected(SelectAreaAndLightTypeHelper instance, Area areaUserSelected) {
        instance.mAreaUserSelected = areaUserSelected;
    }
    static void assignInitialZoneCategoryType(SelectAreaAndLightTypeHelper instance, ZoneCategoryTypeEnum initialZoneCategoryType) {
        instance.mInitialZoneCategoryType = initialZoneCategoryType;
    }
    static void assignZoneCategoryTypeUserSelected(SelectAreaAndLightTypeHelper instance, ZoneCategoryTypeEnum zoneCategoryTypeUserSelected) {
        instance.mZoneCategoryTypeUserSelected = zoneCategoryTypeUserSelected;
    }
    static void runHandleDeviceStep(SelectAreaAndLightTypeHelper instance) {
        instance.handleDeviceStep();
    }

    private void handleDeviceStep() {
        if (didAnythingChange()) {
            // The new Device carries the area, type, engraving kit, serial number and icon but not
            // the name; the chosen zone category is passed alongside it rather than inside it.
            Device newDevice = new Device();
            newDevice.setArea(mAreaUserSelected);
            newDevice.setDeviceType(mDevice.getDeviceType());
            // NOTE: DO NOT COPY OVER DEVICE NAME
            newDevice.setEngravingKit(mDevice.getEngravingKit());
            newDevice.setSerialNumber(mDevice.getSerialNumber());
            newDevice.setIcon(mDevice.getIcon());
            mUI.handleDeviceStep(newDevice, mZoneCategoryTypeUserSelected);
        } else  {
            doneWithDeviceStep();
        }
    }

    public boolean didAnythingChange() {
        return getAreaChanged() || getAreaNameChanged() || getTypeChanged();
    }

    public void doneWithAreaStep(Area area) {
        // The task is built before the listener is told that programming is in progress, and its
        // result is delivered on the UI thread through UI_THREAD_EXECUTOR.
        TaskComposer task = AreaHelper.getSetUpAreaTask(mContext, area);
        mUI.programmingInProgress();
        task.execute(new OnCompleteListener() {
            @Override
            public void onComplete(List outputs, boolean aborted) {
                if (aborted) {
                    mUI.programmingDone(new Exception("Failed to set up area."));
                } else {
                    // The first task output is taken as the area that was set up, and it replaces
                    // the selection even when it is null.
                    mAreaUserSelected = (Area) outputs.get(0);
                    mUI.programmingDone(null);

                    // For example, a light device moved to a new area goes on to the light type
                    // step. A non-light device, or the same area, reuses the initial zone
                    // category, so getTypeChanged is false and only an area or name change leads
                    // to the device step. A null area ends the flow.
                    if (mAreaUserSelected == null ||
                            mAreaUserSelected.equals(mInitialArea) ||
                            !DeviceUtils.isLightDevice(mDeviceType)) {
                        // Skip light type step
                        mZoneCategoryTypeUserSelected = mInitialZoneCategoryType;
                        handleDeviceStep();
                    } else {
                        // Proceed with light type step
                        mInitialZoneCategoryType = ZoneCategoryTypeEnum.Unknown;
                        mUI.handleLightTypeStep();
                    }
                }
            }

        }, TaskComposer.UI_THREAD_EXECUTOR);
    }

    public void doneWithDeviceStep() {
        mUI.handleEnd();
    }

    public void doneWithLightTypeStep(ZoneCategoryTypeEnum zoneCategoryType) {
        // Then checks for changes in the same way as after the area step, leading to either the
        // device step or the end.
        mZoneCategoryTypeUserSelected = zoneCategoryType;
        handleDeviceStep();
    }

    public boolean getAreaChanged() {
        // Relies on Area.equals, and a null selection never counts as a change.
        return mAreaUserSelected != null &&
                !mAreaUserSelected.equals(mInitialArea);
    }

    public boolean getAreaNameChanged() {
        // Compared case-insensitively, so renaming Kitchen to kitchen is not a change.
        return mAreaUserSelected != null && !mAreaUserSelected.getName().equalsIgnoreCase(mInitialAreaName);
    }

    public Area getAreaUserSelected() {
        return mAreaUserSelected;
    }

    public Device getDevice() {
        return mDevice;
    }

    public DeviceTypeEnum getDeviceType() {
        return mDeviceType;
    }

    public Area getInitialArea() {
        return mInitialArea;
    }

    public ZoneCategoryTypeEnum getInitialZoneCategoryType() {
        return mInitialZoneCategoryType;
    }

    public boolean getTypeChanged() {
        // Unknown never counts as a change, even when the initial type was something else.
        return mZoneCategoryTypeUserSelected != null &&
                mZoneCategoryTypeUserSelected != ZoneCategoryTypeEnum.Unknown &&
                mZoneCategoryTypeUserSelected != mInitialZoneCategoryType;
    }

    public ZoneCategoryTypeEnum getZoneCategoryTypeUserSelected() {
        return mZoneCategoryTypeUserSelected;
    }

    public void setAreaUserSelected(Area area) {
        mAreaUserSelected = area;
    }

    public void setZoneCategoryTypeUserSelected(ZoneCategoryTypeEnum zoneCategoryType) {
        mZoneCategoryTypeUserSelected = zoneCategoryType;
    }

    public void start() {
        // Only opens the first screen; the later steps are driven by the done methods.
        if (mFirstStep == SelectionStep.SELECTING_AREA) {
            mUI.handleAreaStep();
        } else if (mFirstStep == SelectionStep.SELECTING_LIGHT_TYPE) {
            mUI.handleLightTypeStep();
        }
    }

    public enum SelectionStep {
        SELECTING_AREA,
        SELECTING_LIGHT_TYPE
    }
}
