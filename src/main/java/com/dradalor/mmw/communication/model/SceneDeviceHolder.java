/*
 * Holds one device's settings within a scene: level, tilt, fan speed, fade, delay and whether it
 * may be edited. The device sits in the parent holder, so two holders are equal when their devices
 * are, whatever these settings hold. setWith copies every setting from another holder, and
 * subclasses override it, which the copy constructor relies on.
 */
package com.dradalor.mmw.communication.model;

import com.dradalor.mmw.adapter.viewmodel.levelinfo.ILevelInfo;
import com.dradalor.mmw.common.enums.device.FanSpeedEnum;
import com.dradalor.mmw.datastore.dao.generated.Device;

import org.joda.time.Period;

public class SceneDeviceHolder extends BaseDoHolder {

    private boolean mEditable;
    private Integer mLevel;
    private Integer mTilt;
    private FanSpeedEnum mFanSpeed;
    private Period mFade;
    private Period mDelay;

    /**
     * New holders start at level 0, tilt 0, fan off and the default light fade and delay.
     */
    public SceneDeviceHolder() {
        super();

        mEditable = false;
        mLevel = 0;
        mTilt = 0;
        mFanSpeed = FanSpeedEnum.Off;
        mFade = ILevelInfo.DEFAULT_LIGHT_FADE_TIME;
        mDelay = ILevelInfo.DEFAULT_LIGHT_DELAY_TIME;
    }

    /*
     * Copy constructor
     */
    public SceneDeviceHolder(SceneDeviceHolder sceneDeviceHolder) {
        super();

        mEditable = false;
        mLevel = 0;
        mTilt = 0;
        mFanSpeed = FanSpeedEnum.Off;
        mFade = ILevelInfo.DEFAULT_LIGHT_FADE_TIME;
        mDelay = ILevelInfo.DEFAULT_LIGHT_DELAY_TIME;

        // Defaults are set first, then setWith replaces each of them, even with nulls from the
        // source. The device is shared, not copied, and a subclass override of setWith runs here
        // before the subclass constructor body.
        setWith(sceneDeviceHolder);
    }

    public Period getDelay() {
        return mDelay;
    }

    public Device getDevice() {
        // The cast fails if anything other than a Device was stored as the wrapped object.
        return (Device) super.getDoObject();
    }

    public Period getFade() {
        return mFade;
    }

    public FanSpeedEnum getFanSpeed() {
        return mFanSpeed;
    }

    public Integer getLevel() {
        return mLevel;
    }

    public Integer getTilt() {
        return mTilt;
    }

    public boolean isEditable() {
        return mEditable;
    }

    public void setDelay(Period delay) {
        mDelay = delay;
    }

    public void setDevice(Device device) {
        super.setDoObject(device);
    }

    public void setEditable(boolean editable) {
        mEditable = editable;
    }

    public void setFade(Period fade) {
        mFade = fade;
    }

    public void setFanSpeed(FanSpeedEnum fanSpeed) {
        mFanSpeed = fanSpeed;
    }

    public void setLevel(Integer level) {
        mLevel = level;
    }

    public void setTilt(Integer tilt) {
        mTilt = tilt;
    }

    public void setWith(SceneDeviceHolder sceneDeviceHolder) {
        setEditable(sceneDeviceHolder.isEditable());
        setDevice(sceneDeviceHolder.getDevice());
        setLevel(sceneDeviceHolder.getLevel());
        setFanSpeed(sceneDeviceHolder.getFanSpeed());
        setTilt(sceneDeviceHolder.getTilt());
        setFade(sceneDeviceHolder.getFade());
        setDelay(sceneDeviceHolder.getDelay());
    }
}
