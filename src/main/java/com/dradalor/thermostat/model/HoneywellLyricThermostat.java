/*
 * Thermostat model that adds auto changeover state to HoneywellThermostat. While changeover is
 * Enabled it reports AUTO as its current mode. getRealOperatingMode reports AUTO only when native
 * AUTO support is also present; otherwise it returns the stored mode that must be sent to the
 * device.
 */
package com.dradalor.thermostat.model;

/**
 * Class that represents generic Honeywell Lyric Thermostat
 */
class HoneywellLyricThermostat extends HoneywellThermostat
{
  private HoneywellAutoChangeOverStatus mAutoChangeOverStatus;
  /**
   * Stays true unless the service finds that AUTO has to be emulated through changeover.
   */
  private boolean mHasNativeAutoModeSupport = true;

  HoneywellLyricThermostat(String uid, String name)
  {
    super(uid, name);
    setAutoChangeOverStatus(HoneywellAutoChangeOverStatus.NotApplicable);
  }

  HoneywellAutoChangeOverStatus getAutoChangeOverStatus()
  {
    return mAutoChangeOverStatus;
  }

  /**
   * Used for display and comparisons; commands use getRealOperatingMode instead.
   */
  @Override
  public HvacOperatingMode getCurrentOperatingMode()
  {
    if (getAutoChangeOverStatus() == HoneywellAutoChangeOverStatus.Enabled)
    {
      return HvacOperatingMode.AUTO;
    }
    else
    {
      return super.getCurrentOperatingMode();
    }
  }

  boolean getHasNativeAutoModeSupport()
  {
    return mHasNativeAutoModeSupport;
  }

  HvacOperatingMode getRealOperatingMode()
  {
    HvacOperatingMode operatingMode;
    if (getAutoChangeOverStatus() == HoneywellAutoChangeOverStatus.Enabled && getHasNativeAutoModeSupport())
    {
      operatingMode = HvacOperatingMode.AUTO;
    }
    else
    {
      operatingMode = super.getCurrentOperatingMode();
    }
    return operatingMode;
  }

  void setAutoChangeOverStatus(HoneywellAutoChangeOverStatus autoChangeOverStatus)
  {
    mAutoChangeOverStatus = autoChangeOverStatus;
  }

  void setHasNativeAutoModeSupport(boolean hasNativeAutoModeSupport)
  {
    mHasNativeAutoModeSupport = hasNativeAutoModeSupport;
  }
}
