/*
 * Presents an organization's list of PairingDetail records as a local, single-home, revocable
 * integration. Its name and ID are both the organization name, so compareTo sorts integrations by
 * that name. Each call to getIntegrationPairingEvents wraps every record in a new
 * LocalPairingEventAdapter. A single Observer set through setupObserver is called directly by
 * notifyObserver rather than through the inherited Observable list, and getRevoker returns
 * whatever setRevoker last stored.
 */
package com.dradalor.mmw.helper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradalor.mmw.datastore.dao.generated.PairingDetail;
import com.dradalor.sharedutils.integrations.enums.IntegrationAccessScopeEnum;
import com.dradalor.sharedutils.integrations.enums.IntegrationTypeEnum;
import com.dradalor.sharedutils.integrations.interfaces.IIntegration;
import com.dradalor.sharedutils.integrations.interfaces.IIntegrationPairingEvent;
import com.dradalor.sharedutils.integrations.interfaces.IRevoker;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

@SuppressWarnings("NullableProblems")
public class LocalIntegrationAdapter extends Observable implements IIntegration {

    private final String mOrganizationName;
    /**
     * Holds the list that was passed in, so changes the caller makes to that list appear in the
     * next call to getIntegrationPairingEvents.
     */
    private final List<PairingDetail> mUnderlyingModels;
    /**
     * Only one observer is kept, so a second setupObserver call replaces the first.
     */
    private Observer mObserver = null;
    private IRevoker mRevoker;

    @Override
    public int compareTo(@NonNull IIntegration other) {
        // Orders by organization name, which is also the value getID returns.
        return this.getName().compareTo(other.getName());
    }

    public LocalIntegrationAdapter(String organizationName,
                                   List<PairingDetail> pairingDetails) {
        mUnderlyingModels = pairingDetails;
        mOrganizationName = organizationName;
    }

    @NonNull @Override public IntegrationAccessScopeEnum getAccessScope() { return IntegrationAccessScopeEnum.SINGLE_HOME; }

    @Nullable @Override public String getDescription() { return null; }

    @NonNull @Override public String getID() { return mOrganizationName; }

    @NonNull @Override
    public List<IIntegrationPairingEvent> getIntegrationPairingEvents() {
        List<IIntegrationPairingEvent> pairingEvents = new ArrayList<>();
        for (PairingDetail mModelInstance : mUnderlyingModels) {
            pairingEvents.add(new LocalPairingEventAdapter(mModelInstance));
        }

        return pairingEvents;
    }

    @NonNull @Override public String getName() { return mOrganizationName; }

    /**
     * Null until setRevoker is called, even though isRevocable returns true.
     */
    @Override public IRevoker getRevoker() { return mRevoker; }

    @NonNull @Override public IntegrationTypeEnum getType() { return IntegrationTypeEnum.LOCAL; }

    @Override public boolean isDeviceRestricted() { return true; }

    @Override public boolean isRevocable() { return true; }

    @Override
    public void notifyObserver() {
        if (mObserver != null) {
            // Passes this adapter as the source and no data, and does nothing when no observer has
            // been set.
            mObserver.update(this, null);
        }
    }

    public void setRevoker(IRevoker revoker) { mRevoker = revoker; }

    @Override
    public void setupObserver(Observer observer) { mObserver = observer; }

    @Override public boolean shouldBeShown() { return true; }
}
