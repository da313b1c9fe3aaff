/*
 * Level data for a switched light with the same fields, defaults and setter checks as the dimmed
 * type. The separate class matters for its accept, which calls the visitor's SwitchedLevelInfo
 * overload, and for areContentSame, whose class check means it never matches a DimmedLevelInfo
 * even when the values are equal. The default level is left out of that comparison.
 */
package com.dradalor.mmw.adapter.viewmodel.levelinfo;

import androidx.annotation.NonNull;

import com.dradalor.mmw.adapter.viewmodel.zoneprogrammingvisitor.IZoneProgrammingVisitor;

import java.util.Objects;

import org.joda.time.Period;

public class SwitchedLevelInfo implements ILevelInfo {
  /**
   * Null means no level has been chosen, while the default level starts at 0.
   */
  private Integer mLevel = null;
  private Integer mDefaultLevel = 0;
  private Period mFade = DEFAULT_LIGHT_FADE_TIME;
  private Period mDelay = DEFAULT_LIGHT_DELAY_TIME;

  public Integer getDefaultLevel() {
    return mDefaultLevel;
  }

  public Integer getLevel() {
    return mLevel;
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
    final SwitchedLevelInfo levelInfo = (SwitchedLevelInfo) o;
    // True only when level, fade and delay all match by Objects.equals.
    return !(!Objects.equals(mLevel, levelInfo.getLevel()) ||
        !Objects.equals(mFade, levelInfo.getFade()) ||
        !Objects.equals(mDelay, levelInfo.getDelay()));
  }

  public Period getDelay() {
    return mDelay;
  }

  public Period getFade() {
    return mFade;
  }

  /**
   * Keeps an Integer or null. For example, a Double such as 1.0 is ignored and the old value
   * remains.
   */
  public void setDefaultLevel(Object Level) {
    if ((Level == null) || (Level instanceof Integer)) {
      mDefaultLevel = (Integer) Level;
    }
  }

  public void setDelay(Period delay) {
    mDelay = delay;
  }

  public void setFade(Period fade) {
    mFade = fade;
  }

  /**
   * Any non-Integer value is dropped without error, so callers cannot tell whether the level
   * changed.
   */
  public void setLevel(Object Level) {
    if ((Level instanceof Integer) || Level == null) {
      mLevel = (Integer) Level;
    }
  }
}
