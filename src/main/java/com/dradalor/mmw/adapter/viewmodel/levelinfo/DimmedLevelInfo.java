/*
 * Level data for a dimmed light: a nullable Integer level, an Integer default level starting at 0,
 * and fade and delay periods that start at the interface's 2-second and 0-second defaults. The
 * Object-typed setters keep an Integer or null and silently ignore any other type. areContentSame
 * compares level, fade and delay but not the default level, and accept sends the object to the
 * visitor's DimmedLevelInfo overload.
 */
package com.dradalor.mmw.adapter.viewmodel.levelinfo;

import androidx.annotation.NonNull;

import com.dradalor.mmw.adapter.viewmodel.zoneprogrammingvisitor.IZoneProgrammingVisitor;

import java.util.Objects;

import org.joda.time.Period;

public class DimmedLevelInfo implements ILevelInfo {
  /**
   * Null means no level has been chosen yet.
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
    // Uses exact class equality, so a subclass or a SwitchedLevelInfo with the same values never
    // matches. A null argument would throw here.
    if (getClass() != o.getClass()) {
      return false;
    }
    final DimmedLevelInfo levelInfo = (DimmedLevelInfo) o;
    // Read as: true only when level, fade and delay are all equal. Objects.equals treats two nulls
    // as equal.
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
   * For example, setDefaultLevel("50") leaves the value unchanged, while setDefaultLevel(null)
   * replaces the initial 0 with null.
   */
  public void setDefaultLevel(Object level) {
    if ((level == null) || (level instanceof Integer)) {
      mDefaultLevel = (Integer) level;
    }
  }

  public void setDelay(Period delay) {
    mDelay = delay;
  }

  public void setFade(Period fade) {
    mFade = fade;
  }

  public void setLevel(Object level) {
    if ((level instanceof Integer) || level == null) {
      mLevel = (Integer) level;
    }
  }
}
