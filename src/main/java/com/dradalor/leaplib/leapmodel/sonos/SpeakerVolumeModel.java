/*
 * Pairs a speaker reference, exposed as an href string, with a volume bound from JSON.
 */
package com.dradalor.leaplib.leapmodel.sonos;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.dradalor.leaplib.leapmodel.LeapHrefModel;

public class SpeakerVolumeModel
{

  @JsonProperty("Speaker")
  private LeapHrefModel mSpeaker;

  /**
   * Boxed so an absent key stays null; no range is enforced here.
   */
  @JsonProperty("Volume")
  private Integer mVolume;

  public String getSpeaker() {
    return mSpeaker == null ? null : mSpeaker.getHref();
  }

  public Integer getVolume() {
    return mVolume;
  }

  public void setSpeaker(final String href) {
    if (mSpeaker == null) {
      mSpeaker = new LeapHrefModel();
    }
    mSpeaker.setHref(href);
  }

  /**
   * Takes a primitive, so once set the volume can no longer be cleared back to null.
   */
  public void setVolume(final int volume) {
    mVolume = Integer.valueOf(volume);
  }
}
