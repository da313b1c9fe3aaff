/*
 * Serves one session's access token, refresh token and expiration date from a cached copy of its
 * session row, which is loaded from the session repository when first needed. Getters read the
 * cache when subscribed and, if the value is null, fall back to a blocking fetch that refills the
 * cache. Store methods replace the cache at once and return a Completable that writes the row when
 * subscribed. Every fetch and store runs under the instance lock.
 */
package com.dradalor.mmw.appmanager.authstore

import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.roomdb.DataRepositoryFactory
import com.dradalor.roomdb.entity.SessionEntity
import com.dradalor.roomdb.model.SecureString
import io.reactivex.Completable
import io.reactivex.Single

class RoomAuthStore(private val sessionId: Long) : IAuthStore {
    /**
     * Null until the first fetch or store; store methods replace it with a copy rather than
     * changing it in place.
     */
    private var sessionEntity: SessionEntity? = null

    override fun getAccessToken(): Single<ResultContainer<String?>> {
        return Single.just(sessionId)
            .map {
                ResultContainer.of(sessionEntity?.accessToken?.value)
            }
            .map {
                ResultContainer.of(
                    it.get()
                        ?: synchronized(this) {
                            fetchSessionEntity().blockingGet().accessToken?.value
                        }
                )
            }
    }

    override fun getExpirationDate(): Single<ResultContainer<Long?>> {
        return Single.just(sessionId)
            .map {
                ResultContainer.of(sessionEntity?.expirationDate)
            }
            .map {
                ResultContainer.of(
                    it.get()
                        ?: synchronized(this) {
                            fetchSessionEntity().blockingGet().expirationDate
                        }
                )
            }
    }

    override fun getRefreshToken(): Single<ResultContainer<String?>> {
        return Single.just(sessionId)
            .map {
                ResultContainer.of(sessionEntity?.refreshToken?.value)
            }
            .map {
                ResultContainer.of(
                    it.get()
                        ?: synchronized(this) {
                            fetchSessionEntity().blockingGet().refreshToken?.value
                        }
                )
            }
    }

    @Synchronized
    override fun storeAccessToken(token: String?): Completable {
        // A missing cache is loaded first. blockingGet throws if the repository Single fails, so
        // this method throws instead of returning a failed Completable.
        val sessionEntity = sessionEntity
            ?: fetchSessionEntity().blockingGet()
        val updatedSessionEntity = sessionEntity.copy(
            accessToken = SecureString(token)
        )
        // The cache changes now, but the database write waits until the Completable is subscribed,
        // and getters return the new value in the meantime.
        this.sessionEntity = updatedSessionEntity

        return updateDb(updatedSessionEntity)
    }

    @Synchronized
    override fun storeExpirationDate(date: Long?): Completable {
        val sessionEntity = sessionEntity
            ?: fetchSessionEntity().blockingGet()
        val updatedSessionEntity = sessionEntity.copy(
            expirationDate = date
        )
        this.sessionEntity = updatedSessionEntity

        return updateDb(updatedSessionEntity)
    }

    @Synchronized
    override fun storeRefreshToken(refreshToken: String?): Completable {
        val sessionEntity = sessionEntity
            ?: fetchSessionEntity().blockingGet()
        val updatedSessionEntity = sessionEntity.copy(
            refreshToken = SecureString(refreshToken)
        )
        this.sessionEntity = updatedSessionEntity

        return updateDb(updatedSessionEntity)
    }

    // Loads the session from the database and caches it
    private fun fetchSessionEntity(): Single<SessionEntity> {
        return DataRepositoryFactory.sessionRepository
            .getSession(sessionId)
            .map {
                // Fills the cache whenever the fetch is subscribed, including fetches started by
                // the getters.
                this.sessionEntity = it
                it
            }
            .map { it }
    }

    private fun updateDb(sessionEntity: SessionEntity): Completable {
        return Completable.create { emitter ->
            try {
                val result = DataRepositoryFactory.sessionRepository
                    .updateSessionEntity(sessionEntity)
                    .blockingGet()
                LutLog.d(LOGGER_TAG, "DB Update result is $result")
                emitter.onComplete()
            } catch (runtimeException: RuntimeException) {
                emitter.onError(runtimeException)
            }
        }
    }
}
