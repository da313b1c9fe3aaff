package com.dradalor.mmw.communication.connection

import com.dradalor.mmw.appmanager.SessionManager
import com.dradalor.unifiedbackend.io.ISessionDetailFetcher
import com.dradalor.unifiedbackend.io.UserRole

object KMMSessionDetailFetcher: ISessionDetailFetcher {

    override fun getCurrentAccountId(): String? {
       return SessionManager.getCurrentUserGuid()
    }

    override fun getCurrentProcessorMacAddress(): String? {
        // Null when there is no default system; that system's id is reported as the processor MAC
        // address.
        return SessionManager.getInstance().session.systemStore.defaultSystem?.id
    }

    override fun getUserRole(): UserRole {
        return SessionManager.getInstance().session.sessionType
    }
}
