/*
 * Lets an authenticator be initialised with AuthData, then queried for validity.
 */
package com.draradex.android.sdk.authapk;

public interface IAppAuthenticator {

    boolean init(AuthData data);

    boolean isValid(boolean checkServer);
}
