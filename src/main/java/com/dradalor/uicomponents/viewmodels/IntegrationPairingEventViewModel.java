/*
 * Carries one device's pairing row for display: display name, device id and timestamp text. It can
 * travel through an Android Parcel: writeToParcel writes the three strings in a fixed order, and
 * the private Parcel constructor, reached through CREATOR, reads them back in that same order, so
 * any new field must be added to both.
 */
package com.dradalor.uicomponents.viewmodels;

import android.os.Parcel;
import android.os.Parcelable;

public class IntegrationPairingEventViewModel implements Parcelable {

    /**
     * The Parcelable contract requires this static CREATOR; the framework uses it to rebuild
     * single instances and arrays from a Parcel.
     */
    public static final Creator<IntegrationPairingEventViewModel> CREATOR = new Creator<IntegrationPairingEventViewModel>() {
        @Override
        public IntegrationPairingEventViewModel createFromParcel(Parcel source) {
            return new IntegrationPairingEventViewModel(source);
        }

        @Override
        public IntegrationPairingEventViewModel[] newArray(int size) {
            return new IntegrationPairingEventViewModel[size];
        }
    };
    private String mDisplayName;
    private String mDeviceUID;
    private String mTimestampDetails;

    public IntegrationPairingEventViewModel() {
    }

    /**
     * Read order must match writeToParcel exactly: display name, then device id, then timestamp
     * details.
     */
    private IntegrationPairingEventViewModel(Parcel source) {
        mDisplayName = source.readString();
        mDeviceUID = source.readString();
        mTimestampDetails = source.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written and no file descriptors.
        return 0;
    }

    public String getDeviceUID() {
        return mDeviceUID;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public String getTimestampDetails() {
        return mTimestampDetails;
    }

    public void setDeviceUID(String deviceUID) {
        mDeviceUID = deviceUID;
    }

    public void setDisplayName(String displayName) {
        mDisplayName = displayName;
    }

    /**
     * The integration helper may store several timestamp strings here, joined with newline
     * characters.
     */
    public void setTimestampDetails(String timestampDetails) {
        mTimestampDetails = timestampDetails;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mDisplayName);
        dest.writeString(mDeviceUID);
        dest.writeString(mTimestampDetails);
    }
}
