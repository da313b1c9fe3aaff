package com.dradalor.sharedutils.integrations.interfaces;

import androidx.annotation.NonNull;

import java.util.Date;

/**
 * One pairing of a device with an integration.
 */
public interface IIntegrationPairingEvent
{
    @NonNull Date getDate();

    @NonNull String getDeviceUID();

    @NonNull String getName();
}
