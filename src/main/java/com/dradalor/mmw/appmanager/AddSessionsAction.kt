/*
 * Builds a live session from each stored session record through SessionFactory and registers it
 * with SessionManager, then reports how many records it handled. Being a function object, it can
 * be passed wherever a list-to-count function is expected.
 */
package com.dradalor.mmw.appmanager

import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.BaseApplication
import com.dradalor.mmw.appmanager.session.SessionFactory
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.roomdb.model.SessionAllProcessors

object AddSessionsAction : (List<SessionAllProcessors>) -> Int {
    override fun invoke(sesssionAllSystemsList: List<SessionAllProcessors>): Int {
        sesssionAllSystemsList.forEach {
            LutLog.d(
                SessionManager.LOGGER_TAG,
                "Adding type ${it.sessionEntity.sessionType} $it"
            )
            SessionManager.addSession(
                SessionFactory.createSession(
                    BaseApplication.instance,
                    it
                )
            )
        }

        // The result is the input size, so an empty list adds nothing and returns 0.
        return sesssionAllSystemsList.size
    }
}
