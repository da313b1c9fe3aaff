/*
 * Holds a favorite's href and name plus a parent reference that Jackson binds from JSON. Callers
 * read and write the parent only as an href string.
 */
package com.dradalor.leaplib.leapmodel.sonos;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.dradalor.leaplib.leapmodel.LeapHrefModel;

public class SonosFavoriteModel
{

  @JsonProperty("href")
  private String mHref;

  @JsonProperty("Name")
  private String mName;

  @JsonProperty("Parent")
  private LeapHrefModel mParent;

  public String getHref() {
    return mHref;
  }

  public String getName() {
    return mName;
  }

  /**
   * Returns null when no parent object exists, not an empty string.
   */
  public String getParent() {
    return mParent == null ? null : mParent.getHref();
  }

  public void setHref(final String href) {
    mHref = href;
  }

  public void setName(final String name) {
    mName = name;
  }

  /**
   * Builds the parent wrapper lazily, then overwrites just its href.
   */
  public void setParent(final String href) {
    if (mParent == null) {
      mParent = new LeapHrefModel();
    }
    mParent.setHref(href);
  }

}
