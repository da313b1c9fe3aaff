/*
 * Holds a household's href plus lists of favorite and speaker references bound from JSON. Each
 * list entry is only an href model, so full details need a separate lookup by that href.
 */
package com.dradalor.leaplib.leapmodel.sonos;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.dradalor.leaplib.leapmodel.LeapHrefModel;

import java.util.List;

public class SonosHouseholdModel
{

  /**
   * Null when the key is absent, which differs from an empty list.
   */
  @JsonProperty("Favorites")
  private List<LeapHrefModel> mFavorites;

  @JsonProperty("href")
  private String mHref;

  @JsonProperty("Speakers")
  private List<LeapHrefModel> mSpeakers;

  public List<LeapHrefModel> getFavorites() {
    return mFavorites;
  }

  public String getHref() {
    return mHref;
  }

  public List<LeapHrefModel> getSpeakers() {
    return mSpeakers;
  }

  public void setFavorites(final List<LeapHrefModel> favorites) {
    mFavorites = favorites;
  }

  public void setHref(final String href) {
    mHref = href;
  }

  public void setSpeakers(final List<LeapHrefModel> speakers) {
    mSpeakers = speakers;
  }
}
