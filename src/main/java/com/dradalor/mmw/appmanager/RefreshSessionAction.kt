/*
 * Swaps a live session for one rebuilt from an updated stored record via SessionFactory, taking
 * the old instance out of SessionManager's set before adding the new one.
 */
package com.dradalor.mmw.appmanager

import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.BaseApplication
import com.dradalor.mmw.appmanager.session.ISession
import com.dradalor.mmw.appmanager.session.SessionFactory
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.roomdb.model.SessionAllProcessors

class RefreshSessionAction(private val session: ISession) :
    (SessionAllProcessors) -> Unit {
    override fun invoke(sessionAllSystemEntity: SessionAllProcessors) {
        val newSession = SessionFactory.createSession(
            BaseApplication.instance,
            sessionAllSystemEntity
        )
        LutLog.d(
            SessionManager.LOGGER_TAG,
            "Refreshing session ${newSession.sessionId}"
        )
        // Removing first keeps the old and new sessions from sitting in the set together.
        SessionManager._sessionSet.remove(session)
        SessionManager.addSession(newSession)
    }
}
