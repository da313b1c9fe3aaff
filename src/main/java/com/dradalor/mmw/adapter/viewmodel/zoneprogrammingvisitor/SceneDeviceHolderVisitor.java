/*
 * Converts zone level info into a SceneDeviceHolder through the IZoneProgrammingVisitor callbacks.
 * Dimmed and switched info copy their level and fade, fan speed info copies its level into the
 * fan-speed field, and spectrum info yields null. Callers must handle a null result.
 */
package com.dradalor.mmw.adapter.viewmodel.zoneprogrammingvisitor;

import androidx.annotation.NonNull;

import com.dradalor.mmw.adapter.viewmodel.levelinfo.DimmedLevelInfo;
import com.dradalor.mmw.adapter.viewmodel.levelinfo.FanSpeedLevelInfo;
import com.dradalor.mmw.adapter.viewmodel.levelinfo.SwitchedLevelInfo;
import com.dradalor.mmw.communication.model.SceneDeviceHolder;
import com.dradalor.mmw.communication.model.SpectrumLevelInfo;

public class SceneDeviceHolderVisitor implements IZoneProgrammingVisitor<SceneDeviceHolder> {

    /**
     * Returns null rather than an empty holder, so code using the result must check for null
     * before reading it.
     */
    @Override
    public SceneDeviceHolder visit(@NonNull SpectrumLevelInfo spectrumLevelInfo) {
        // does nothing
        return null;
    }

    @Override
    public SceneDeviceHolder visit(@NonNull DimmedLevelInfo dimmedLevelInfo) {
        SceneDeviceHolder sceneDeviceHolder = new SceneDeviceHolder();
        sceneDeviceHolder.setLevel(dimmedLevelInfo.getLevel());
        sceneDeviceHolder.setFade(dimmedLevelInfo.getFade());
        return sceneDeviceHolder;
    }

    /**
     * Builds its holder the same way as the dimmed case: the level and the fade are copied
     * unchanged.
     */
    @Override
    public SceneDeviceHolder visit(@NonNull SwitchedLevelInfo switchedLevelInfo) {
        SceneDeviceHolder sceneDeviceHolder = new SceneDeviceHolder();
        sceneDeviceHolder.setLevel(switchedLevelInfo.getLevel());
        sceneDeviceHolder.setFade(switchedLevelInfo.getFade());
        return sceneDeviceHolder;
    }

    /**
     * The fan speed info's level is stored as the holder's fan speed. No level or fade is set on
     * this holder.
     */
    @Override
    public SceneDeviceHolder visit(@NonNull FanSpeedLevelInfo fanSpeedLevelInfo) {
        SceneDeviceHolder sceneDeviceHolder = new SceneDeviceHolder();
        sceneDeviceHolder.setFanSpeed(fanSpeedLevelInfo.getLevel());
        return sceneDeviceHolder;
    }
}
