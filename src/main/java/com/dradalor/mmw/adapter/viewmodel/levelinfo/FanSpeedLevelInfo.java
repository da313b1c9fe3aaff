/*
 * Level data for a fan: a FanSpeedEnum speed, a delay period and a default speed that starts at
 * Off, with no fade. The Object-typed setters keep only a FanSpeedEnum or null. areContentSame
 * compares speed and delay and ignores the default speed.
 */
package com.dradalor.mmw.adapter.viewmodel.levelinfo;

import androidx.annotation.NonNull;

import com.dradalor.mmw.adapter.viewmodel.zoneprogrammingvisitor.IZoneProgrammingVisitor;
import com.dradalor.mmw.common.enums.device.FanSpeedEnum;

import java.util.Objects;

import org.joda.time.Period;

public class FanSpeedLevelInfo implements ILevelInfo {
  private FanSpeedEnum mFanSpeed;
  /**
   * Unlike the light level types, this has no default and stays null until setDelay is called.
   */
  private Period mDelay;
  private FanSpeedEnum mDefaultSpeed = FanSpeedEnum.Off;

  public FanSpeedEnum getLevel() {
    return mFanSpeed;
  }

  public <T> T accept(IZoneProgrammingVisitor<T> visitor) {
    return visitor.visit(this);
  }

  @Override
  public boolean areContentSame(@NonNull Object o) {
    if (this == o) {
      return true;
    }
    if (getClass() != o.getClass()) {
      return false;
    }
    final FanSpeedLevelInfo fanSpeedLevelInfo = (FanSpeedLevelInfo) o;
    // True only when speed and delay both match. Two null delays count as equal.
    return !(!Objects.equals(mFanSpeed, fanSpeedLevelInfo.getLevel()) ||
      !Objects.equals(mDelay, fanSpeedLevelInfo.getDelay()));
  }

  /**
   * Declared as Object, so callers see the enum only by casting.
   */
  public Object getDefaultLevel() {
    return mDefaultSpeed;
  }

  public Period getDelay() {
    return mDelay;
  }

  public void setDefaultLevel(Object level) {
    // Any non-enum argument, such as an Integer, is silently ignored.
    if ((level instanceof FanSpeedEnum) || (level == null)) {
      mDefaultSpeed = (FanSpeedEnum) level;
    }
  }

  public void setDelay(Period delay) {
    mDelay = delay;
  }

  public void setLevel(Object level) {
    if ((level instanceof FanSpeedEnum) || (level == null)) {
      mFanSpeed = (FanSpeedEnum) level;
    }
  }
}
