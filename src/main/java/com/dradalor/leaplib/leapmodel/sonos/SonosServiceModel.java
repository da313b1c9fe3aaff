/*
 * Extends the base service model with two extra JSON keys, a name and a nested
 * SonosPropertiesModel. Jackson binds these two keys alongside whatever the base class maps.
 */
package com.dradalor.leaplib.leapmodel.sonos;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.dradalor.leaplib.leapmodel.LeapBaseServiceModel;

public class SonosServiceModel extends LeapBaseServiceModel
{

  @JsonProperty("Name")
  private String mName;

  @JsonProperty("SonosProperties")
  private SonosPropertiesModel mSonosProperties;

  public String getName() {
    return mName;
  }

  public SonosPropertiesModel getSonosProperties() {
    return mSonosProperties;
  }

  public void setName(final String name) {
    mName = name;
  }

  public void setSonosProperties(final SonosPropertiesModel sonosProperties) {
    mSonosProperties = sonosProperties;
  }
}
