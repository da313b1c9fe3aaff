/*
 * Holds one pairing entry that Jackson binds from JSON, mapping the device UID, display name, href
 * and organization keys to strings. The nested "Issued" object becomes a LeapIssuedModel, and each
 * getter and setter reads or writes one field.
 */
package com.dradalor.leaplib.leapmodel.pairing;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.dradalor.leaplib.leapmodel.LeapIssuedModel;

public class LeapPairingModel
{

  @JsonProperty("DeviceUID")
  private String mDeviceUID;

  @JsonProperty("DisplayName")
  private String mDisplayName;

  @JsonProperty("href")
  private String mHref;

  /**
   * Bound as a whole nested object rather than flattened to a string, and left null when the key
   * is absent.
   */
  @JsonProperty("Issued")
  private LeapIssuedModel mIssued;

  @JsonProperty("Organization")
  private String mOrganization;

  public String getDeviceUID() {
    return mDeviceUID;
  }

  public String getDisplayName() {
    return mDisplayName;
  }

  public String getHref() {
    return mHref;
  }

  public LeapIssuedModel getIssued() {
    return mIssued;
  }

  public String getOrganization() {
    return mOrganization;
  }

  public void setDeviceUID(final String deviceUID) {
    mDeviceUID = deviceUID;
  }

  public void setDisplayName(final String displayName) {
    mDisplayName = displayName;
  }

  public void setHref(final String href) {
    mHref = href;
  }

  public void setIssued(final LeapIssuedModel issued) {
    mIssued = issued;
  }

  public void setOrganization(final String organization) {
    mOrganization = organization;
  }
}
