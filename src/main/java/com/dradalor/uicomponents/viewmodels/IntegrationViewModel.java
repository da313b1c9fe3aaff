/*
 * Describes one integration for display: its type and scope display names, name, description,
 * revocability and pairing rows, plus a reference to the source integration. Parceling writes the
 * fields in the order the private Parcel constructor reads them. The source integration is not
 * written, so an instance rebuilt from a Parcel returns null from getIntegration. compareTo sorts
 * instances by name.
 */
package com.dradalor.uicomponents.viewmodels;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.dradalor.sharedutils.integrations.interfaces.IIntegration;

import java.util.ArrayList;
import java.util.List;

public class IntegrationViewModel implements Parcelable, Comparable<IntegrationViewModel> {

    public static final Creator<IntegrationViewModel> CREATOR = new Creator<IntegrationViewModel>() {
        @Override
        public IntegrationViewModel createFromParcel(Parcel source) {
            return new IntegrationViewModel(source);
        }

        @Override
        public IntegrationViewModel[] newArray(int size) {
            return new IntegrationViewModel[size];
        }
    };
    private String mType;
    private String mName;
    private String mDescription;
    private boolean mRevocable;
    /**
     * The public constructor starts this list empty so addPairing works at once; the Parcel
     * constructor replaces it with the list read back from the Parcel.
     */
    private List<IntegrationPairingEventViewModel> mPairingViewModelList;
    private String mScope;
    private IIntegration mUnderlyingIntegration;

    public IntegrationViewModel() {
        mPairingViewModelList = new ArrayList<>();
    }

    /**
     * Uses case-sensitive String.compareTo on names, so "Zeta" sorts before "alpha"; a null name
     * on either side throws NullPointerException.
     */
    @Override
    public int compareTo(@NonNull IntegrationViewModel o) {
        return this.mName.compareTo(o.getName());
    }

    /**
     * Field order must mirror writeToParcel: type, name, description, revocable byte, pairing
     * list, scope.
     */
    private IntegrationViewModel(Parcel source) {
        mType = source.readString();
        mName = source.readString();
        mDescription = source.readString();
        // The flag travels as one byte, 1 for true and 0 for false, matching writeByte in
        // writeToParcel.
        mRevocable = source.readByte() != 0;
        // The element class loader lets readArrayList find each pairing row's CREATOR when it
        // rebuilds the list.
        mPairingViewModelList = source.readArrayList(IntegrationPairingEventViewModel.class.getClassLoader());
        mScope = source.readString();
    }

    public void addPairing(IntegrationPairingEventViewModel pairingEvent) {
        mPairingViewModelList.add(pairingEvent);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDescription() {
        return mDescription;
    }

    public IIntegration getIntegration() {
        return mUnderlyingIntegration;
    }

    public String getName() {
        return mName;
    }

    /**
     * Returns the stored list itself, so changes made by callers alter this model.
     */
    public List<IntegrationPairingEventViewModel> getPairings() {
        return mPairingViewModelList;
    }

    public String getScope() {
        return mScope;
    }

    public String getType() {
        return mType;
    }

    public boolean isRevocable() {
        return mRevocable;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public void setIntegration(IIntegration integration) {
        mUnderlyingIntegration = integration;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setRevocable(boolean revocable) {
        mRevocable = revocable;
    }

    public void setScope(String scope) {
        mScope = scope;
    }

    public void setType(String type) {
        mType = type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mType);
        dest.writeString(mName);
        dest.writeString(mDescription);
        dest.writeByte((byte) (mRevocable ? 1 : 0));
        // The underlying integration reference is left out here, and the constructor does not read
        // it back.
        dest.writeList(mPairingViewModelList);
        dest.writeString(mScope);
    }
}
