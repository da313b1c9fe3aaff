/*
 * Holds Sonos settings bound from JSON: one favorite household reference and a list of household
 * references.
 */
package com.dradalor.leaplib.leapmodel.sonos;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.dradalor.leaplib.leapmodel.LeapHrefModel;

import java.util.List;

public class SonosPropertiesModel
{

  @JsonProperty("FavoriteHousehold")
  private LeapHrefModel mFavoriteHousehold;

  @JsonProperty("Households")
  private List<LeapHrefModel> mHouseholds;

  public String getFavoriteHousehold() {
    // Returns an empty string rather than null when no favorite household is set, unlike the other
    // href getters in this package.
    return mFavoriteHousehold != null ? mFavoriteHousehold.getHref() : "";
  }

  public List<LeapHrefModel> getHouseholds() {
    return mHouseholds;
  }

  /**
   * Lazily creates the wrapper, then sets its href.
   */
  public void setFavoriteHousehold(final String favoriteHousehold) {
    if (mFavoriteHousehold == null) {
      mFavoriteHousehold = new LeapHrefModel();
    }
    mFavoriteHousehold.setHref(favoriteHousehold);
  }

  public void setHouseholds(final List<LeapHrefModel> households) {
    mHouseholds = households;
  }
}
