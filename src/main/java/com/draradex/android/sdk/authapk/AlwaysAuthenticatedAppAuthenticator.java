/*
 * Implements the authenticator interface so that initialization and every validity check always
 * report success.
 */
package com.draradex.android.sdk.authapk;

public class AlwaysAuthenticatedAppAuthenticator implements IAppAuthenticator {

    @Override
    public boolean init(AuthData authData) {
        return true;
    }

    @Override
    public boolean isValid(boolean refresh) {
        return true;
    }

}
