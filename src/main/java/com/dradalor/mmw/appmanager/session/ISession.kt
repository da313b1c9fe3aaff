/*
 * Contract every session kind fulfils: its stores, identity and role, a persisted last-access
 * time, and hooks for backgrounding and for being temporary.
 */
package com.dradalor.mmw.appmanager.session

import com.dradalor.mmw.appmanager.authstore.IAuthStore
import com.dradalor.model.interfaces.ISystemStore
import com.dradalor.unifiedbackend.io.UserRole
import io.reactivex.Completable

interface ISession {
    fun background()

    val systemStore: ISystemStore

    val authStore: IAuthStore

    val sessionId: Long

    val sessionType: UserRole

    val currentUserGuid: String?

    val lastAccessed: Long

    fun storeLastAccessed(date: Long): Completable

    fun sessionIsTemporary(): Boolean
}
