/*
 * Signs sessions in and out through SessionManager and checks the result in both the manager's
 * in-memory set and the session rows of DataRepositoryFactory.sessionRepository. Every test starts
 * with MemoryKeyStore installed and the application created, and after every test the manager's
 * sessions are cleared and the repository is closed. signIn adds a SessionEntity and blocks for
 * its id. A restart is simulated by clearing only the in-memory set and calling reInitialize,
 * which reloads from the store; lastAccessed decides the order, newest first.
 */
package com.dradalor.mmw.appmanager

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.dradalor.roomdb.MemoryKeyStore
import com.dradalor.mmw.appmanager.session.AccountSession
import com.dradalor.mmw.appmanager.session.ProInstallerSession
import com.dradalor.roomdb.DataRepositoryFactory
import com.dradalor.roomdb.entity.SessionEntity
import com.dradalor.roomdb.entity.UserProfileEntity
import com.dradalor.roomdb.model.SecureString
import com.dradalor.unifiedbackend.io.UserRole
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication

/** Sign-in and sign-out through SessionManager on the app's session repository (roomdb). */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class SessionManagerTest {
    /**
     * Read when the test instance is constructed, before startApp runs.
     */
    private val repository = DataRepositoryFactory.sessionRepository

    @Before
    fun startApp() {
        MemoryKeyStore.install()
        // Asking for the context makes Robolectric create the lazily loaded application.
        ApplicationProvider.getApplicationContext<Context>()
    }

    @After
    fun tearDown() {
        // Clears only the in-memory sessions; the tests use the same call to stand in for a
        // restart.
        SessionManager.clearAllSessions()
        repository.close()
    }

    /**
     * The token is wrapped in SecureString only when given; blockingGet returns the new session's
     * id and rethrows if the add is refused.
     */
    private fun signIn(role: UserRole, lastAccessed: Long, token: String? = null) =
        SessionManager.addSession(SessionEntity(sessionType = role, accessToken = token?.let(::SecureString), lastAccessed = lastAccessed)).blockingGet()

    @Test
    fun signInMakesTheCurrentSessionAndSignOutEndsIt() {
        val id = signIn(UserRole.CUSTOMER, 100, "token-1")

        val session = SessionManager.getSession()
        assertTrue(session is AccountSession)
        assertEquals(id, session.sessionId)
        // The token read back through the session's authStore is the one stored.
        assertEquals("token-1", session.authStore.accessToken.blockingGet().get())

        // logoutCurrentSession reports how many sessions it removed: one here.
        assertEquals(1, SessionManager.logoutCurrentSession().blockingGet())
        assertFalse(SessionManager.hasAnySession())
        // The row is gone from the store as well as from the manager.
        assertTrue(repository.getAllSessionAllProcessors().blockingGet().isEmpty())
    }

    @Test
    fun sessionsComeBackFromTheStoreNewestFirstAndOneARole() {
        signIn(UserRole.PRO_CONTRACTOR, 300)
        signIn(UserRole.CUSTOMER, 200)
        // One session per role: a second CUSTOMER sign-in fails even with a newer lastAccessed.
        assertThrows(RuntimeException::class.java) { signIn(UserRole.CUSTOMER, 400) }

        // Empties the in-memory set but keeps the rows, so reInitialize must load both back.
        SessionManager.clearAllSessions()
        assertEquals(2, SessionManager.reInitialize().blockingGet())
        // Newest first by lastAccessed: 300 before 200.
        assertEquals(listOf(UserRole.PRO_CONTRACTOR, UserRole.CUSTOMER), SessionManager.sessionSetItems().map { it.sessionType })
        // The newest session becomes current, and a PRO_CONTRACTOR session is a
        // ProInstallerSession.
        assertTrue(SessionManager.getSession() is ProInstallerSession)
    }

    @Test
    fun aCustomerLeftForAnotherSessionIsSignedOutUnlessAProSessionExists() {
        signIn(UserRole.PRO_CONTRACTOR, 100)
        signIn(UserRole.CUSTOMER, 200)
        // Stamps the target with lastAccessed 300, making it the newest and current.
        SessionManager.switchSessions(SessionManager.getSession(UserRole.PRO_CONTRACTOR), 300).blockingAwait()
        assertEquals(UserRole.PRO_CONTRACTOR, SessionManager.getSession().sessionType)
        // With a PRO_CONTRACTOR session, the customer switched away from stays signed in.
        assertTrue(SessionManager.hasSessionWithType(UserRole.CUSTOMER))

        SessionManager.logoutAllSessions().blockingSubscribe()
        signIn(UserRole.CONTRACTOR, 100)
        signIn(UserRole.CUSTOMER, 200)
        // With only a CONTRACTOR alongside, switching away from the customer signs it out, in the
        // store too.
        SessionManager.switchSessions(SessionManager.getSession(UserRole.CONTRACTOR), 300).blockingAwait()
        assertFalse(SessionManager.hasSessionWithType(UserRole.CUSTOMER))
        assertEquals(listOf(UserRole.CONTRACTOR), repository.getAllSessionAllProcessors().blockingGet().map { it.sessionEntity.sessionType })

        // a session that is no longer in the set can't be switched to
        val gone = SessionManager.getSession()
        // After this, gone refers to a session no longer in the set.
        SessionManager.logoutCurrentSession().blockingGet()
        // The exception may come from the call or from the Completable; both happen inside the
        // lambda, so either counts.
        assertThrows(IllegalStateException::class.java) { SessionManager.switchSessions(gone).blockingAwait() }

        // signing in to another session leaves the customer the same way
        signIn(UserRole.CUSTOMER, 100)
        // Signing in the newer CONTRACTOR (200, after the customer's 100) drops the customer just
        // as the switch did.
        signIn(UserRole.CONTRACTOR, 200)
        assertFalse(SessionManager.hasSessionWithType(UserRole.CUSTOMER))
        assertEquals(listOf(UserRole.CONTRACTOR), repository.getAllSessionAllProcessors().blockingGet().map { it.sessionEntity.sessionType })
    }

    @Test
    fun aStartKeepsTheCustomerThatAProSessionKept() {
        signIn(UserRole.PRO_CONTRACTOR, 100)
        signIn(UserRole.CUSTOMER, 200)
        signIn(UserRole.CONTRACTOR, 300)
        // The switch stamps PRO_CONTRACTOR with 400, leaving CONTRACTOR at 300 and CUSTOMER at
        // 200.
        SessionManager.switchSessions(SessionManager.getSession(UserRole.PRO_CONTRACTOR), 400).blockingAwait()

        SessionManager.clearAllSessions()
        // All three return on restart, since a pro session existed when the customer was left.
        assertEquals(3, SessionManager.reInitialize().blockingGet())
        // Newest first: 400, 300, 200.
        assertEquals(listOf(UserRole.PRO_CONTRACTOR, UserRole.CONTRACTOR, UserRole.CUSTOMER), SessionManager.sessionSetItems().map { it.sessionType })
        assertEquals(3, repository.getAllSessionAllProcessors().blockingGet().size)
    }

    @Test
    fun signingOutOfAllSessionsDropsEveryProfile() {
        signIn(UserRole.PRO_CONTRACTOR, 100)
        signIn(UserRole.CUSTOMER, 200)
        repository.insertUserProfile(UserProfileEntity(role = "Dealer", sessionType = UserRole.PRO_CONTRACTOR)).blockingGet()
        repository.insertUserProfile(UserProfileEntity(role = "Owner", sessionType = UserRole.CUSTOMER)).blockingGet()

        // blockingSubscribe waits until every sign-out has finished.
        SessionManager.logoutAllSessions().blockingSubscribe()

        assertFalse(SessionManager.hasAnySession())
        for (role in listOf(UserRole.PRO_CONTRACTOR, UserRole.CUSTOMER)) {
            // A missing profile may show as an error or as null; runCatching turns an error into
            // null, so both count as dropped.
            assertNull(runCatching { repository.getUserProfile(role).blockingGet() }.getOrNull())
        }
    }
}
