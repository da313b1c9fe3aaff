/*
 * Wraps one RemoteApplicationModel as an IIntegration. Name, ID, description, device restriction,
 * revocability and visibility are read from the model on each call, while the type is always
 * REMOTE and the pairing event list is always empty. The scope is fixed in the constructor;
 * IntegrationHelper builds each adapter with MULTI_HOME or SINGLE_HOME. The revoker and observer
 * are set later through their setters, so getRevoker returns null and notifyObserver does nothing
 * until then.
 */
package com.dradalor.cloudthings.helpers;

import androidx.annotation.NonNull;

import com.dradalor.cloudthings.models.RemoteApplicationModel;
import com.dradalor.sharedutils.integrations.enums.IntegrationAccessScopeEnum;
import com.dradalor.sharedutils.integrations.enums.IntegrationTypeEnum;
import com.dradalor.sharedutils.integrations.interfaces.IIntegration;
import com.dradalor.sharedutils.integrations.interfaces.IIntegrationPairingEvent;
import com.dradalor.sharedutils.integrations.interfaces.IRevoker;

import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class RemoteIntegrationAdapter extends Observable implements IIntegration {
    private final RemoteApplicationModel mUnderlyingModel;
    private final IntegrationAccessScopeEnum mScope;
    private IRevoker mRevoker;
    /**
     * Only one observer is held, and a second setupObserver call replaces the first.
     * notifyObserver calls update on it directly, so Observable's changed flag and any observers
     * added through addObserver play no part here.
     */
    private Observer mObserver = null;

    public RemoteIntegrationAdapter(RemoteApplicationModel remoteApplicationModel, IntegrationAccessScopeEnum scope) {
        mUnderlyingModel = remoteApplicationModel;
        mScope = scope;
    }

    @Override
    public int compareTo(@NonNull IIntegration iIntegration) {
        // Orders by name alone with String.compareTo, so the order is case-sensitive and two
        // integrations with the same name compare as equal.
        return getName().compareTo(iIntegration.getName());
    }

    @NonNull
    @Override
    public IntegrationAccessScopeEnum getAccessScope() {
        return this.mScope;
    }

    @NonNull
    @Override
    public String getDescription() {
        // The description comes from the model's I18N block, whose getter turns a missing
        // description into an empty string.
        return mUnderlyingModel.getI18N().getDescription();
    }

    @NonNull
    @Override
    public String getID() {
        return mUnderlyingModel.getApplicationClientId();
    }

    @NonNull
    @Override
    public List<IIntegrationPairingEvent> getIntegrationPairingEvents() {
        return Collections.emptyList();
    }

    @NonNull
    @Override
    public String getName() {
        return mUnderlyingModel.getApplicationName();
    }

    @Override
    public IRevoker getRevoker() {
        return this.mRevoker;
    }

    @NonNull
    @Override
    public IntegrationTypeEnum getType() {
        return IntegrationTypeEnum.REMOTE;
    }

    @Override
    public boolean isDeviceRestricted() {
        return mUnderlyingModel.isDeviceRestricted();
    }

    @Override
    public boolean isRevocable() {
        return mUnderlyingModel.isRevocable();
    }

    @Override
    public void notifyObserver() {
        if (mObserver != null) {
            mObserver.update(this, null);
        }
    }

    public void setRevoker(IRevoker revoker) {
        mRevoker = revoker;
    }

    @Override
    public void setupObserver(Observer observer) {
        mObserver = observer;
    }

    @Override
    public boolean shouldBeShown() {
        return mUnderlyingModel.shouldShowIntegration();
    }
}
