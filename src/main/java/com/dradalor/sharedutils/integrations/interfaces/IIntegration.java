package com.dradalor.sharedutils.integrations.interfaces;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradalor.sharedutils.integrations.enums.IntegrationAccessScopeEnum;
import com.dradalor.sharedutils.integrations.enums.IntegrationTypeEnum;

import java.util.List;
import java.util.Observer;

/**
 * An organization or application paired with the system, locally or through the cloud.
 */
public interface IIntegration extends Comparable<IIntegration>
{
    @NonNull IntegrationAccessScopeEnum getAccessScope();

    @Nullable String getDescription();

    @NonNull String getID();

    @NonNull List<IIntegrationPairingEvent> getIntegrationPairingEvents();

    @NonNull String getName();

    IRevoker getRevoker();

    @NonNull IntegrationTypeEnum getType();

    boolean isDeviceRestricted();

    boolean isRevocable();

    /**
     * Tells the observer given to setupObserver that this integration changed.
     */
    void notifyObserver();

    void setupObserver(Observer observer);

    boolean shouldBeShown();
}
