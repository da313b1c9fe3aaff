package com.dradalor.mmw.interfaces

/**
 * Has a single callback, so no intermediate sign-out steps are reported here.
 */
interface ISessionSignOutCallbacks {

    /**
     * Final callback once the session is fully signed out.
     */
    fun onSessionSignedOut()

}
