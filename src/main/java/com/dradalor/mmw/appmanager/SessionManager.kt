/*
 * Keeps the app's signed-in sessions in one in-memory set and mirrors sign-in, switching and
 * sign-out against the session tables reached through DataRepositoryFactory. Sessions are built by
 * SessionFactory from database rows. No current pointer is stored: the current session is the one
 * with the newest lastAccessed, so the ordering in getSessionSet drives getSession, the role
 * lookups and switching. Adding or switching to a different session backgrounds the previous
 * current one and may sign it out, and most public methods are synchronized on the object.
 */
package com.dradalor.mmw.appmanager

import android.annotation.SuppressLint

import androidx.annotation.VisibleForTesting

import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.BaseApplication
import com.dradalor.mmw.appmanager.session.ISession
import com.dradalor.mmw.appmanager.session.NoOpSession
import com.dradalor.mmw.appmanager.session.SessionFactory
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.extension.canUserStayLoggedIn
import com.dradalor.roomdb.DataRepositoryFactory
import com.dradalor.roomdb.entity.SessionEntity
import com.dradalor.roomdb.model.UserProfileAllChannels
import com.dradalor.sharedutils.CommonUtils
import com.dradalor.unifiedbackend.io.UserRole

import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Observable
import io.reactivex.Single

object SessionManager : ISessionProvider {
    /**
     * The object itself, handed out by getInstance for Java callers.
     */
    private val instance = this

    /**
     * Membership follows ISession equality, so adding a session equal to one already held makes
     * addSession throw; the set's insertion order only matters to break ties in lastAccessed.
     */
    internal val _sessionSet = mutableSetOf<ISession>()

    /**
     * Inserts the row, re-reads it with its processors and builds the session from that row, so
     * the held session carries the database id; the chain runs on subscription, not inside this
     * call, and emits that id.
     */
    @Synchronized
    fun addSession(sessionEntity: SessionEntity): Single<Long> {
        return Single.just(sessionEntity)
            .flatMap { sessionEntity ->
                DataRepositoryFactory.sessionRepository.insertSession(sessionEntity)
            }
            .flatMap { sessionId ->
                DataRepositoryFactory.sessionRepository.getSessionAllProcessors(sessionId)
            }
            .map {
                val session: ISession =
                    SessionFactory.createSession(BaseApplication.getInstance(), it)
                // An equal session already held is dropped first, because addSession below throws
                // when the set refuses a duplicate.
                if (_sessionSet.remove(session)) {
                    LutLog.d(LOGGER_TAG, "Removed element: $session")
                }
                addSession(session)
                it.sessionEntity.id
            }
    }

    /**
     * Reloads all sessions from the database.
     */
    @Synchronized
    fun reInitialize(): Single<Int> {
        // Reads every stored session oldest first and rebuilds the set from scratch; each is added
        // as reloaded, so none backgrounds or signs out another, though each still gets onActive.
        // The Single emits how many sessions are held afterwards.
        return DataRepositoryFactory.sessionRepository
            .getAllSessionAllProcessorsAscending()
            .map { sessionList ->
                _sessionSet.clear()
                sessionList.forEach { sessionAllProcessors ->
                    val session: ISession = SessionFactory.createSession(
                        BaseApplication.getInstance(),
                        sessionAllProcessors
                    )
                    addSession(session, reloaded = true)
                }
                getSessionSet()
            }.map { sessions ->
                sessions.size
            }
    }

    @SuppressLint("CheckResult")
    @Synchronized
    fun refreshSession(session: ISession) {
        // The match here is by sessionId, while the remove below uses ISession equality.
        if (_sessionSet.any { it.sessionId == session.sessionId }) {
            // The lookup may emit on Room's own thread, so the session is completed here, on the
            // calling thread that holds the lock; a missing row surfaces as an exception caught below.
            try {
                val sessionAllProcessors = DataRepositoryFactory.sessionRepository
                    .getSessionAllProcessors(session.sessionId)
                    .blockingGet()
                // remove the incomplete session and complete it
                _sessionSet.remove(session)
                val sessionToAdd =
                    SessionFactory.createSession(
                        BaseApplication.getInstance(),
                        sessionAllProcessors
                    )
                // The old entry is already gone, so addSession compares the rebuilt session with
                // whichever session is then first, and backgrounds that one when it differs.
                addSession(sessionToAdd)
            } catch (e: Exception) {
                // must not have been in the db when we tried to update the session
                LutLog.e(
                    LOGGER_TAG,
                    "Attempted to refresh a session that was not in the database $session, $e"
                )
            }
        } else {
            LutLog.d(
                LOGGER_TAG,
                "Attempted to refresh a session that was not in the session set $session"
            )
        }
    }

    @Synchronized
    fun logoutCurrentSession(): Single<Int> {
        // Signs out the most recently accessed session; with none held, NoOpSession is passed.
        return logoutSession(getSession())
    }

    @Synchronized
    fun logoutAllSessions(): Observable<Unit> {
        // All work runs when the Observable is subscribed, blocking that thread on each database
        // call; NoOpSession entries are skipped and the set is cleared only after the loop
        // completes.
        return Observable.fromCallable {
            getSessionSet().forEach { session ->
                if (session is NoOpSession) return@forEach
                val returnVal = DataRepositoryFactory.sessionRepository
                    .deleteSession(session.sessionId)
                    .map { rowsAffected ->
                        try {
                            // Any RuntimeException from looking up, casting or deleting the role's
                            // profile is logged and does not stop the deletion count from being
                            // returned.
                            val userProfileAllChannels = DataRepositoryFactory
                                .sessionRepository
                                .getUserAllChannels(
                                    session.sessionType
                                )
                                .blockingGet() as UserProfileAllChannels
                            DataRepositoryFactory.sessionRepository
                                .deleteUserProfile(userProfileAllChannels.userProfileEntity)
                                .blockingGet()
                        } catch (e: RuntimeException) {
                            LutLog.e(
                                LOGGER_TAG,
                                "There was no profile when we logged out", e
                            )
                        }
                        rowsAffected
                    }.blockingGet()
                LutLog.d(
                    LOGGER_TAG,
                    "DB result: $returnVal"
                )
                session.systemStore.deleteAll()
            }
            clearAllSessions()
        }
    }

    /**
     * Removes the session from the set at the call, while the row deletion and store clearing
     * happen only when the returned Single is subscribed.
     */
    private fun logoutSession(session: ISession): Single<Int> {
        _sessionSet.remove(session)
        return DataRepositoryFactory.sessionRepository
            .deleteSession(session.sessionId)
            .map { rowsAffected ->
                session.systemStore.deleteAll()
                rowsAffected
            }
    }

    @VisibleForTesting
    @Synchronized
    fun addSession(session: ISession, reloaded: Boolean = false) {
        // Read before the add, because once the new session is held it may sort first itself and
        // the session it replaces could no longer be found.
        val currentSession = getSession()
        if (!_sessionSet.add(session)) {
            LutLog.w(LOGGER_TAG, "Could not add $session")
            throw IllegalStateException("Could not add $session to ${getSessionSet()}")
        }

        // Only a sign-in leaves (and may sign out) the session it replaces. A session reloaded from
        // the store leaves those reloaded before it as they were kept: a customer kept beside a pro
        // session was signed out at the next start.
        if (!reloaded && currentSession != NoOpSession && currentSession != session) {
            backgroundSession(currentSession)
        }

        // Every added session is activated, including reloaded ones and one whose older
        // lastAccessed keeps it from becoming current.
        session.systemStore.onActive()
    }

    @Synchronized
    fun removeAuthData(): Completable {
        // All three getSession() calls are made when the chain is built; each token store starts
        // only after the previous one completes.
        return getSession().authStore.storeAccessToken(null)
            .andThen(getSession().authStore.storeRefreshToken(null))
            .andThen(getSession().authStore.storeExpirationDate(null))
    }

    @VisibleForTesting
    fun clearAllSessions() {
        // Not synchronized and touches only the set; stored rows and system stores are left as
        // they are.
        _sessionSet.clear()
    }

    @Synchronized
    fun containsSystemWithId(systemId: String): Boolean {
        return getSessionSet().any { session ->
            session.systemStore.systems.any { system -> system.id == systemId }
        }
    }

    fun doesUserHaveAProChannel(): Boolean {
        // Not synchronized and blocks on the database; any failure of the lookup or cast becomes
        // null, which canUserStayLoggedIn then receives.
        return runCatching {
                DataRepositoryFactory.sessionRepository.getUserAllChannels(
                    UserRole.PRO_CONTRACTOR
                ).blockingGet() as UserProfileAllChannels
            }.getOrNull().canUserStayLoggedIn()
    }

    @Synchronized
    fun getCurrentUserGuid(): String? {
        // Lowercased so callers need not care about case; null when the current session has no
        // GUID.
        return getSession().currentUserGuid?.lowercase()
    }

    @VisibleForTesting
    fun getSessionSet(): List<ISession> {
        // Newest access first: lastAccessed 100, 300 and 200 sort to 100, 200, 300 and reverse to
        // 300, 200, 100, making the 300 session current. sortedBy is stable, so on equal times the
        // later-inserted session comes first after reversal.
        return _sessionSet.sortedBy { it.lastAccessed }
            .reversed()
    }

    @Synchronized
    fun hasAnySession(): Boolean {
        // True when the first session in recency order is anything other than NoOpSession.
        return getSession() != NoOpSession
    }

    @Synchronized
    fun hasSessionWithType(userRole: UserRole): Boolean {
        return getSessionSet().any { session ->
            session.sessionType == userRole
        }
    }

    @Synchronized
    fun isSignedInToMyDradalor(): Boolean {
        // Reads the token of the newest PRO_CONTRACTOR session, or of NoOpSession when none is
        // held, blocking the caller.
        val accessToken = getSession(UserRole.PRO_CONTRACTOR).authStore
            .accessToken.blockingGet().get()

        return !CommonUtils.isNullOrEmpty(accessToken)
    }

    @Synchronized
    fun storeAccessToken(accessToken: String): Completable {
        return getSession().authStore.storeAccessToken(accessToken)
    }

    /**
     * The first entry of the sorted session set is the current session.
     */
    @Synchronized
    override fun getSession(): ISession {
        return getSessionSet().firstOrNull() ?: NoOpSession
    }

    fun switchSessions(session: ISession): Completable {
        // Uses the current time, so the chosen session gets the newest lastAccessed and sorts
        // first.
        return switchSessions(session, System.currentTimeMillis())
    }

    @Synchronized
    fun switchSessions(session: ISession, accessTime: Long): Completable {
        // The session must already be held, by equality; otherwise the returned Completable fails
        // with IllegalStateException on subscription.
        val sessionFromSet = getSessionSet().firstOrNull { sessionInSet ->
            sessionInSet == session
        }

        return sessionFromSet?.let { s ->
            val currentSession = getSession()
            // The current session is fixed when this is called; the access time is stored before
            // the old session is backgrounded and the held instance activated, and nothing more
            // happens when the session was already current.
            session.storeLastAccessed(accessTime)
                .andThen(CompletableSource {
                    if (session != currentSession) {
                        backgroundSession(currentSession)
                        s.systemStore.onActive()
                    }
                    it.onComplete()
                })
        } ?: Completable.create { completableEmitter ->
            LutLog.e(LOGGER_TAG, "Unable to find $session")
            completableEmitter.onError(IllegalStateException("Unable to find $session"))
        }
    }

    // backgrounds the given session and logs it out if its profile doesn't support multiple sessions.
    private fun backgroundSession(s: ISession) {
        s.background()
        // The check runs against the set as it is now: signing in a pro contractor beside a
        // customer keeps the customer, while signing in a second customer signs the first one out.
        if (sessionGetsLoggedOutOnSwitch(s)) {
            LutLog.d(
                LOGGER_TAG,
                "Profile doesn't support multiple sessions, logging out the current one."
            )
            // Blocks until the row is deleted and the store cleared; the session already left the
            // set at the call.
            logoutSession(s).blockingGet()
        }
    }

    fun sessionGetsLoggedOutOnSwitch(s: ISession): Boolean {
        // Only customer sessions qualify; no other role is signed out by backgrounding.
        return (s.sessionType == UserRole.CUSTOMER && !hasSessionWithType(UserRole.PRO_CONTRACTOR))
    }

    @Synchronized
    fun sessionSetItems(): List<ISession> {
        return getSessionSet()
    }

    @Synchronized
    fun getSession(userRole: UserRole): ISession {
        // Newest held session of the given role, or NoOpSession when none has it.
        return getSessionSet().firstOrNull { s ->
            s.sessionType == userRole
        } ?: NoOpSession
    }

    @JvmStatic
    fun getInstance() = instance
}
