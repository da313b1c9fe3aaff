/*
 * Single shared fallback session that SessionFactory returns for unsupported roles, with
 * placeholder stores, id -1, role UNDEFINED and no user guid.
 */
package com.dradalor.mmw.appmanager.session

import com.dradalor.mmw.appmanager.authstore.NoOpAuthStore
import com.dradalor.model.NoOpSystemStore
import com.dradalor.unifiedbackend.io.UserRole
import io.reactivex.Completable

/**
 * ISession model whose members are no-op placeholders
 */
object NoOpSession : ISession {
    override fun background() {
        // no op
    }

    override val systemStore = NoOpSystemStore()

    override val authStore = NoOpAuthStore()

    override val sessionId = -1L

    override val sessionType = UserRole.UNDEFINED

    override val currentUserGuid: String? = null

    /**
     * The getter returns 0 on every read, so no write can change this value.
     */
    override val lastAccessed: Long
        get() = 0

    /**
     * Completes at once without writing anything, so whatever date is passed, lastAccessed stays
     * 0.
     */
    override fun storeLastAccessed(date: Long): Completable =
        Completable.create { emitter -> emitter.onComplete() }

    override fun sessionIsTemporary() = false
}
