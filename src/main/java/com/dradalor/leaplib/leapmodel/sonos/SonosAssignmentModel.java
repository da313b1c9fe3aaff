/*
 * Holds an assignment that Jackson binds from JSON. The assignable resource is reached only as an
 * href string through a wrapper object, while the parent is exposed as the full href model.
 */
package com.dradalor.leaplib.leapmodel.sonos;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.dradalor.leaplib.leapmodel.LeapHrefModel;

public class SonosAssignmentModel
{

  @JsonProperty("AssignableResource")
  private LeapHrefModel mAssignableResource;

  @JsonProperty("href")
  private String mHref;

  @JsonProperty("Parent")
  private LeapHrefModel mParent;

  /**
   * Unwraps the nested object to its href, giving null when no wrapper was ever set or parsed.
   */
  public String getAssignableResource() {
    return mAssignableResource == null ? null : mAssignableResource.getHref();
  }

  public String getHref() {
    return mHref;
  }

  public LeapHrefModel getParent() {
    return mParent;
  }

  /**
   * Creates the wrapper on first use and afterwards only replaces its href, so repeated calls
   * reuse one object.
   */
  public void setAssignableResource(final String href) {
    if (mAssignableResource == null) {
      mAssignableResource = new LeapHrefModel();
    }
    mAssignableResource.setHref(href);
  }

  public void setHref(final String href) {
    mHref = href;
  }

  public void setParent(final LeapHrefModel parent) {
    mParent = parent;
  }
}
