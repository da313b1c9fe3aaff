/*
 * Maps a stored session's role to a session implementation. CUSTOMER gives AccountSession, and the
 * four contractor-type roles give ProInstallerSession. Any other role is logged and gets the
 * shared NoOpSession. The deprecated preferences path builds an in-memory SessionAllProcessors
 * from shared preferences and then sends it through the same mapping.
 */
package com.dradalor.mmw.appmanager.session

import android.content.Context
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.appmanager.authstore.DradalorAccountAuthStore
import com.dradalor.mmw.appmanager.systemstore.SharedPrefsSystemStore
import com.dradalor.mmw.datastore.migration.SharedPrefV6toRoomDbV1Migration
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.roomdb.entity.ProcessorEntity
import com.dradalor.roomdb.entity.SessionEntity
import com.dradalor.roomdb.model.SecureString
import com.dradalor.roomdb.model.SessionAllProcessors
import com.dradalor.unifiedbackend.io.UserRole

/**
 * Creates a session based on the passed in [UserRole]
 */
object SessionFactory {
    @JvmStatic
    fun createSession(
        context: Context,
        sessionAllProcessors: SessionAllProcessors
    ): ISession {
        var session: ISession

        // Example: a row with role LOCAL_DEMO yields a ProInstallerSession, which reports itself
        // as temporary, while a row with UNDEFINED falls to the else branch.
        when (val sessionType = sessionAllProcessors.sessionEntity.sessionType) {
            UserRole.CUSTOMER -> session = AccountSession(context, sessionAllProcessors)
            UserRole.CONTRACTOR,
            UserRole.PRO_CONTRACTOR,
            UserRole.REMOTE_TROUBLESHOOTER,
            UserRole.LOCAL_DEMO -> session = ProInstallerSession(context, sessionAllProcessors)
            else -> {
                LutLog.e(
                    LOGGER_TAG,
                    "Asked to make session for unsupported UserRole $sessionType"
                )
                session = NoOpSession
            }
        }
        return session
    }

    /**
     * Strictly provided for migration compatibility. This data is no longer maintained in preferences
     */
    @Deprecated(message = "Strictly provided for migration compatibility. This data is no longer maintained in preferences")
    @JvmStatic
    fun getSessionFromPreferences(
        context: Context,
        userMode: UserRole
    ): ISession? {
        // Only CUSTOMER and CONTRACTOR are read from preferences; any other role throws
        // IllegalArgumentException, so this path never reaches the NoOpSession fallback.
        val sessionAllProcessor = when (userMode) {
            UserRole.CUSTOMER -> {
                // Only the customer path reads a token, wrapping it in SecureString as the access
                // token, while the contractor path leaves the token unset.
                val authToken = DradalorAccountAuthStore(context).getTokenFromSharedPrefs(context)
                SessionAllProcessors(sessionEntity = SessionEntity(sessionType = userMode, accessToken = SecureString(authToken))).apply {
                    // Each system id stored under the role's app cache key becomes a
                    // ProcessorEntity whose first two arguments are 0; an empty id list gives a
                    // session with no processors.
                    processorEntities = SharedPrefsSystemStore.getSystemIds(context, SharedPrefV6toRoomDbV1Migration.getAppCacheKey(userMode)).map {
                        ProcessorEntity(0L, 0L, it)
                    }.toMutableList()
                }
            }
            UserRole.CONTRACTOR -> SessionAllProcessors(sessionEntity = SessionEntity(sessionType = userMode)).apply {
                processorEntities = SharedPrefsSystemStore.getSystemIds(context, SharedPrefV6toRoomDbV1Migration.getAppCacheKey(userMode)).map {
                    ProcessorEntity(0L, 0L, it)
                }.toMutableList()
            }
            else -> throw IllegalArgumentException("Creating a $userMode session from preferences is not supported")
        }
        return createSession(context, sessionAllProcessor)
    }
}
