/*
 * Holds a favorite's href and a status string bound from JSON; the status is kept raw, not
 * converted to an enum.
 */
package com.dradalor.leaplib.leapmodel.sonos;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SonosFavoriteStatusModel
{

  @JsonProperty("href")
  private String mHref;

  @JsonProperty("Status")
  private String mStatus;


  public String getHref() {
    return mHref;
  }

  public String getStatus() {
    return mStatus;
  }



  public void setHref(final String href) {
    mHref = href;
  }

  public void setStatus(final String status) {
    mStatus = status;
  }
}
