/*
 * Clears SessionManager's sessions and returns the given list untouched, acting as a pass-through
 * step in a chain of functions.
 */
package com.dradalor.mmw.appmanager

import com.dradalor.roomdb.model.SessionAllProcessors

object ClearAllSessionsAction : (List<SessionAllProcessors>) -> List<SessionAllProcessors> {
    override fun invoke(sesssionAllSystemsList: List<SessionAllProcessors>): List<SessionAllProcessors> {
        SessionManager.clearAllSessions()
        return sesssionAllSystemsList
    }
}
