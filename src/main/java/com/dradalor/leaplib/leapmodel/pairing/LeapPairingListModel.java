/*
 * Holds a JSON pairing list that Jackson binds, with "href" as a string and "Pairings" as a list
 * of pairing models.
 */
package com.dradalor.leaplib.leapmodel.pairing;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class LeapPairingListModel
{

  @JsonProperty("href")
  private String mHref;

  /**
   * Stays null until Jackson or setPairings fills it, so check before iterating.
   */
  @JsonProperty("Pairings")
  private List<LeapPairingModel> mPairings = null;


  public String getHref() {
    return mHref;
  }

  public List<LeapPairingModel> getPairings() {
    return mPairings;
  }

  public void setHref(final String href) {
    mHref = href;
  }

  public void setPairings(final List<LeapPairingModel> pairings) {
    mPairings = pairings;
  }
}
