package com.dradalor.leaplib.leapmodel.sonos;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.dradalor.leaplib.leapmodel.LeapHrefModel;
import com.dradalor.leaplib.leapmodel.sonos.sonosenums.SonosSpeakerTypeEnum;

/**
 * Holds one speaker bound from JSON: href, name, a parent reference read and written as an href
 * string, and a raw speaker type string.
 */
public class SonosSpeakerModel
{

  @JsonProperty("href")
  private String mHref;

  @JsonProperty("Name")
  private String mName;

  @JsonProperty("Parent")
  private LeapHrefModel mParent;

  @JsonProperty("SpeakerType")
  private String mSpeakerType;


  public String getHref() {
    return mHref;
  }

  public String getName() {
    return mName;
  }

  public String getParent() {
    return mParent == null ? null : mParent.getHref();
  }

  /**
   * Converts the stored string on each call, so a null or unrecognised type yields Unknown rather
   * than null.
   */
  public SonosSpeakerTypeEnum getSpeakerType() {
    return SonosSpeakerTypeEnum.getEnum(mSpeakerType);
  }

  public void setHref(final String href) {
    mHref = href;
  }

  public void setName(final String name) {
    mName = name;
  }

  /**
   * Creates the parent wrapper on first use, then replaces only its href.
   */
  public void setParent(final String href) {
    if (mParent == null) {
      mParent = new LeapHrefModel();
    }
    mParent.setHref(href);
  }
}
