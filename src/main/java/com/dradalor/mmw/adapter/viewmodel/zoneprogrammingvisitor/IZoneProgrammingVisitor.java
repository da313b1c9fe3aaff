package com.dradalor.mmw.adapter.viewmodel.zoneprogrammingvisitor;

import androidx.annotation.NonNull;

import com.dradalor.mmw.adapter.viewmodel.levelinfo.DimmedLevelInfo;
import com.dradalor.mmw.adapter.viewmodel.levelinfo.FanSpeedLevelInfo;
import com.dradalor.mmw.adapter.viewmodel.levelinfo.SwitchedLevelInfo;
import com.dradalor.mmw.communication.model.SpectrumLevelInfo;

/** * Visitor producing a result of type T for each kind of zone level info. */
public interface IZoneProgrammingVisitor<T> {

    /**
     * There is one overload per kind of level info. Java picks the overload from the argument's
     * static type, so callers must pass the concrete kind.
     */
    T visit(@NonNull DimmedLevelInfo dimmedLevelInfo);

    T visit(@NonNull FanSpeedLevelInfo fanSpeedLevelInfo);

    T visit(@NonNull SwitchedLevelInfo switchedLevelInfo);

    T visit(@NonNull SpectrumLevelInfo spectrumLevelInfo);
}
