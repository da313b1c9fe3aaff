package com.dradalor.sharedutils.integrations.interfaces;

/**
 * Revokes an integration's access, telling the listener how it went.
 */
public interface IRevoker
{
    void revoke(IRevocationStatusListener statusListener);

    void cancel();
}
