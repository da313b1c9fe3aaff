package com.dradalor.leaplib.leapmodel.sonos;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.dradalor.leaplib.leapmodel.LeapHrefModel;

import java.util.List;

/**
 * Holds a play assignment bound from JSON, pairing one favorite, held as an href wrapper, with a
 * list of speakers and their volumes. The parent is exposed as a full href model, unlike the
 * favorite, which callers see only as a string.
 */
public class SonosPlayAssignmentModel
{

  @JsonProperty("Favorite")
  private LeapHrefModel mFavorite;

  @JsonProperty("href")
  private String mHref;

  @JsonProperty("Parent")
  private LeapHrefModel mParent;

  @JsonProperty("Speakers")
  private List<SpeakerVolumeModel> mSpeakers;


  /**
   * Unwraps the favorite to its href, or gives null if none was set or parsed.
   */
  public String getFavorite() {
    return mFavorite == null ? null : mFavorite.getHref();
  }

  public String getHref() {
    return mHref;
  }

  public LeapHrefModel getParent() {
    return mParent;
  }

  public List<SpeakerVolumeModel> getSpeakers() {
    return mSpeakers;
  }

  /**
   * Creates the wrapper on first use and then only updates its href.
   */
  public void setFavorite(final String href) {
    if (mFavorite == null) {
      mFavorite = new LeapHrefModel();
    }
    mFavorite.setHref(href);
  }

  public void setHref(final String href) {
    mHref = href;
  }

  public void setParent(final LeapHrefModel parent) {
    mParent = parent;
  }

  public void setSpeakers(final List<SpeakerVolumeModel> speakers) {
    mSpeakers = speakers;
  }
}
