/*
 * Gives the shared backend session details read from SessionManager on each access: the current
 * user GUID, the default system's id (null without one) and the session type as user role.
 */
package com.dradalor.mmw.communication.connection

import com.dradalor.mmw.appmanager.SessionManager
import com.dradalor.unifiedbackend.io.ISessionDetailFetcher
import com.dradalor.unifiedbackend.io.UserRole

object KMMSessionDetailFetcher: ISessionDetailFetcher {

    override val currentAccountId: String? get() {
       return SessionManager.getCurrentUserGuid()
    }

    override val currentProcessorMacAddress: String? get() {
        return SessionManager.getInstance().session.systemStore.defaultSystem?.id
    }

    override val userRole: UserRole get() {
        return SessionManager.getInstance().session.sessionType
    }
}
