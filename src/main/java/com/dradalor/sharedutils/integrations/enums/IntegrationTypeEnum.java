package com.dradalor.sharedutils.integrations.enums;

/**
 * Where an integration is paired: with the bridge on the local network, or through the cloud.
 */
public enum IntegrationTypeEnum
{
    LOCAL,
    REMOTE
}
