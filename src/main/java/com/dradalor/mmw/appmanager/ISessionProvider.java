/*
 * Declares one contract for supplying callers with a session object that must not be null.
 */
package com.dradalor.mmw.appmanager;

import androidx.annotation.NonNull;

import com.dradalor.mmw.appmanager.session.ISession;

@SuppressWarnings({"WeakerAccess", "SameParameterValue"})
public interface ISessionProvider {

    @NonNull
    ISession getSession();
}
