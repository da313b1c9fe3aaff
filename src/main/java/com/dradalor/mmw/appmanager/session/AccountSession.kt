/*
 * Builds a customer session from a stored session row and its processor rows. The system store
 * gets the processors, the session id and the user guid, and the auth store is keyed by the same
 * session id. The role is fixed to CUSTOMER whatever the row holds. lastAccessed starts from the
 * row and changes only when storeLastAccessed writes a new time through the session repository.
 */
package com.dradalor.mmw.appmanager.session

import android.content.Context
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.appmanager.authstore.RoomAuthStore
import com.dradalor.mmw.appmanager.systemstore.DradalorSystemStore
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.roomdb.DataRepositoryFactory
import com.dradalor.roomdb.model.SessionAllProcessors
import com.dradalor.unifiedbackend.io.UserRole
import io.reactivex.Completable

/**
 * Session model for user accounts. Containing the auth store and any processors they host.
 */
class AccountSession(
    context: Context,
    sessionAllProcessors: SessionAllProcessors
) : ISession {
    override val systemStore =
        DradalorSystemStore(
            context,
            sessionAllProcessors.processorEntities,
            sessionAllProcessors.sessionEntity.id,
            sessionAllProcessors.sessionEntity.userGuid?.value
        )

    override val authStore = RoomAuthStore(sessionAllProcessors.sessionEntity.id)
    override val sessionId = sessionAllProcessors.sessionEntity.id
    override val sessionType = UserRole.CUSTOMER
    override val currentUserGuid = sessionAllProcessors.sessionEntity.currentUserGuid
    /**
     * The private setter leaves storeLastAccessed as the only writer, inside the map step, so the
     * in-memory value is set only once the repository update emits its result.
     */
    override var lastAccessed = sessionAllProcessors.sessionEntity.lastAccessed
        private set

    override fun background() {
        systemStore.onInactive()
    }

    override fun sessionIsTemporary() = false

    override fun storeLastAccessed(date: Long): Completable = Completable.create { emitter ->
        try {
            // blockingGet runs the update on whichever thread subscribes, and any RuntimeException
            // it throws goes to onError instead of escaping create; result is Unit because the map
            // lambda ends in an assignment.
            val result =
                DataRepositoryFactory.sessionRepository.updateLastAccessed(sessionId, date)
                    .map { lastAccessed = date }.blockingGet()
            LutLog.d(LOGGER_TAG, "DB Update result is $result")
            emitter.onComplete()
        } catch (e: RuntimeException) {
            emitter.onError(e)
        }
    }
}
