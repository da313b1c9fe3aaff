/*
 * Contract shared by the level types: an Object-typed level and default level, a delay period,
 * visitor dispatch, and content comparison. Implementations decide which value types their setters
 * accept.
 */
package com.dradalor.mmw.adapter.viewmodel.levelinfo;

import androidx.annotation.NonNull;

import com.dradalor.mmw.adapter.viewmodel.zoneprogrammingvisitor.IZoneProgrammingVisitor;

import org.joda.time.Period;

public interface ILevelInfo {

  /**
   * Joda Period is immutable, so implementations can share these instances as field defaults.
   */
  public static final Period DEFAULT_LIGHT_FADE_TIME = new Period().withSeconds(2);
  public static final Period DEFAULT_LIGHT_DELAY_TIME = new Period().withSeconds(0);

  public Object getDefaultLevel();

  public Period getDelay();

  public Object getLevel();

  public void setDefaultLevel(Object Level);

  public void setDelay(Period delay);

  public void setLevel(Object Level);

  <T> T accept(IZoneProgrammingVisitor<T> visitor);

  /**
   * Content comparison that is separate from equals. Each implementation picks which fields count.
   */
  public boolean areContentSame(@NonNull Object o);
}
