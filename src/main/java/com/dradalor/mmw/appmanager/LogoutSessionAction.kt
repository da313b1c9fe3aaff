/*
 * Logs out one session by deleting the user profile for the session's role, clearing stored places
 * for pro contractors and wiping the session's system store. It returns the given id unchanged,
 * and each repository call blocks until it finishes.
 */
package com.dradalor.mmw.appmanager

import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.appmanager.session.ISession
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.roomdb.DataRepositoryFactory
import com.dradalor.unifiedbackend.io.UserRole

class LogoutSessionAction(private val session: ISession) : (Int) -> Int {
    override fun invoke(sessionId: Int): Int {
        // A failed profile lookup or deletion, including a null user at !!, is only logged, so
        // logout still goes on.
        runCatching {
            val sessionRepository = DataRepositoryFactory.sessionRepository
            val user = sessionRepository.getUserAllChannels(session.sessionType).blockingGet()
            sessionRepository.deleteUserProfile(user!!.userProfileEntity).blockingGet()
        }.onFailure {
            LutLog.e(SessionManager.LOGGER_TAG, "There was no profile when we logged out", it)
        }

        if (session.sessionType == UserRole.PRO_CONTRACTOR) {
            DataRepositoryFactory.sessionRepository.deleteAllPlaces().blockingGet()
        }

        session.systemStore.deleteAll()
        return sessionId
    }
}
