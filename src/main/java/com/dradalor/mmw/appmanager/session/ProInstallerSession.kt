/*
 * Builds a session for contractor-type roles from a stored session row and its processors. It
 * works like the customer session except that the role is read from the row, the system store
 * receives an extra argument of 1, and the session reports itself as temporary. lastAccessed
 * follows the stored row until storeLastAccessed persists a new time through the session
 * repository and then updates it.
 */
package com.dradalor.mmw.appmanager.session

import android.content.Context
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.appmanager.authstore.RoomAuthStore
import com.dradalor.mmw.appmanager.systemstore.DradalorSystemStore
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.model.interfaces.ISystemStore
import com.dradalor.roomdb.DataRepositoryFactory
import com.dradalor.roomdb.model.SessionAllProcessors
import io.reactivex.Completable

/**
 * Session model for pro installers. Containing the auth store and any processors they host.
 * This session type utilizes the [RoomAuthStore].
 */
class ProInstallerSession(
    context: Context,
    sessionAllProcessors: SessionAllProcessors
) : ISession {
    override val systemStore: ISystemStore = DradalorSystemStore(
        context,
        sessionAllProcessors.processorEntities,
        sessionAllProcessors.sessionEntity.id,
        sessionAllProcessors.sessionEntity.userGuid?.value,
        1
    )
    /**
     * sessionId must be declared before authStore, which reads it during construction; Kotlin
     * initialises properties in declaration order, so moving it lower would hand the auth store 0.
     */
    override val sessionId = sessionAllProcessors.sessionEntity.id
    override val authStore = RoomAuthStore(sessionId)
    override val sessionType = sessionAllProcessors.sessionEntity.sessionType
    override val currentUserGuid = sessionAllProcessors.sessionEntity.currentUserGuid
    override var lastAccessed = sessionAllProcessors.sessionEntity.lastAccessed
        private set

    override fun background() {
        systemStore.onInactive()
    }

    override fun sessionIsTemporary() = true

    override fun storeLastAccessed(date: Long): Completable = Completable.create { emitter ->
        try {
            // A RuntimeException from the blocking update is passed to onError; on success
            // lastAccessed takes the new date before onComplete.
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
