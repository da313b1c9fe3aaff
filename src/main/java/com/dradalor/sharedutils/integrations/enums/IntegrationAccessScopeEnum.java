package com.dradalor.sharedutils.integrations.enums;

/**
 * Whether an integration reaches one home or all homes of the account.
 */
public enum IntegrationAccessScopeEnum
{
    SINGLE_HOME,
    MULTI_HOME
}
