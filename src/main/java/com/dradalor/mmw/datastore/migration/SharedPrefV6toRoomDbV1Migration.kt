/*
 * Moves data that an earlier app kept in SharedPreferences into the Room session repository, on
 * the calling thread. The public migrate picks a role from which mode key exists. For customer or
 * contractor it inserts a session with its token and cached system ids as processors. It then
 * inserts a user profile parsed from stored contractor info. Every repository call is blocked on,
 * so the call returns only after all inserts finish or fail.
 */
package com.dradalor.mmw.datastore.migration

import android.content.Context
import android.content.SharedPreferences
import com.dradalor.crashreportinglib.CrashReportingManager
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.BaseApplication
import com.dradalor.mmw.datastore.dao.generated.ContractorInfo
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.roomdb.DataRepositoryFactory
import com.dradalor.roomdb.entity.ProcessorEntity
import com.dradalor.roomdb.entity.SessionEntity
import com.dradalor.roomdb.entity.UserProfileEntity
import com.dradalor.roomdb.model.SecureString
import com.dradalor.sharedutils.encryptionUtils.AndroidKeyStoreCrypter
import com.dradalor.sharedutils.parser.ParserFactory
import com.dradalor.unifiedbackend.io.UserRole
import io.reactivex.Single

class SharedPrefV6toRoomDbV1Migration : SharedPrefToDbMigration {

    override fun migrate(
        preferences: SharedPreferences,
    ) {
        // Only RuntimeException is caught. A failed blocking insert or a null id forced with !!
        // below ends up here and is reported as false instead of reaching the caller.
        val result: Boolean? = try {
            migrate(BaseApplication.getInstance(), preferences).blockingGet()
        } catch (ex: RuntimeException) {
            LutLog.e(LOGGER_TAG, "Error during migration", ex)
            CrashReportingManager.logHandledException(ex)
            false
        }

        // The result is declared nullable, so the null branch only makes the when exhaustive and
        // logs nothing.
        when (result) {
            true -> LutLog.d(LOGGER_TAG, "applyMigration result is $result")
            false -> LutLog.e(LOGGER_TAG, "applyMigration result is $result")
            null -> {}
        }
    }

    private fun migrate(
        context: Context,
        preferences: SharedPreferences,
    ): Single<Boolean> {
        // migrateUserProfile sits left of || so it runs even when the session step returned true;
        // swapping the operands would skip it. The emitted value is true if either step succeeded.
        return Single.just(context)
            .map {
                val userModeInUse = when {
                    // CUSTOMER_MODE is checked before INSTALLER_MODE
                    preferences.getStringSet(CUSTOMER_MODE, null) != null -> UserRole.CUSTOMER
                    preferences.getStringSet(INSTALLER_MODE, null) != null -> UserRole.CONTRACTOR
                    else -> UserRole.UNDEFINED
                }

                // Only CUSTOMER and CONTRACTOR reach migrateAuthAndSystemStores, so getAppCacheKey
                // never hits its throwing branches from here. The other roles yield false without
                // touching the database.
                when (userModeInUse) {
                    UserRole.CUSTOMER -> migrateAuthAndSystemStores(context, UserRole.CUSTOMER, preferences)
                    UserRole.CONTRACTOR -> migrateAuthAndSystemStores(context, UserRole.CONTRACTOR, preferences)
                    UserRole.LOCAL_DEMO, UserRole.REMOTE_TROUBLESHOOTER, UserRole.PRO_CONTRACTOR, UserRole.UNDEFINED -> {
                        LutLog.d(LOGGER_TAG, "Not migrating data for user mode $userModeInUse")
                        false
                    }
                }
            }
            .map {  migrateResult ->
                migrateUserProfile(preferences) || migrateResult
            }
    }


    /**
     * Migrates a session for the given [userMode] into the database:
     * - access token: only in customer mode, decrypted with [AndroidKeyStoreCrypter] and stored in the session.
     * - systems: the set of system ids cached for [userMode], stored as processors of the session.
     *
     * @param context used to read the shared preferences holding the cached systems
     * @param userMode user role which we're migrating
     * @param preferences which contain the access token
     */
    private fun migrateAuthAndSystemStores(
        context: Context,
        userMode: UserRole,
        preferences: SharedPreferences,
    ): Boolean {
        val cacheKey = getAppCacheKey(userMode)

        // If decryption fails, the token becomes null and is reported. The session is still
        // inserted, with a null token, the same as for contractors.
        val accessToken = if (userMode == UserRole.CUSTOMER) {
            val encryptedToken = preferences.getString(ACCESS_TOKEN, null)
            if (encryptedToken != null) {
                try {
                    // The stored ciphertext is turned into bytes with Kotlin's UTF-8 default, and
                    // the plaintext is decoded the same way.
                    String(AndroidKeyStoreCrypter.instance.decrypt(encryptedToken.toByteArray()))
                } catch (ex: Exception) {
                    LutLog.e("ContentValues", "Failed to decrypt the token", ex)
                    CrashReportingManager.logHandledException(IllegalStateException("App couldn't decrypt the token"))
                    null
                }
            } else {
                LutLog.d(LOGGER_TAG, "No accessToken available for $userMode")
                null
            }
        } else {
            null
        }
        // System ids come from the separate SHARED_PREF file under the role's cache key, not from
        // preferences. A missing key yields an empty set, so insertProcessors still runs, with an
        // empty list.
        val systemList = context
            .getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE)
            .getStringSet(cacheKey, emptySet())
        val sessionEntity = SessionEntity(
            sessionType = if (userMode == UserRole.CONTRACTOR) {
                UserRole.PRO_CONTRACTOR
            } else {
                userMode
            },
            accessToken = SecureString(accessToken),
        )

        val sessionRepository = DataRepositoryFactory.sessionRepository
        // Processors reference the new session's row id, so this insert must complete before they
        // are built.
        val sessionId = sessionRepository.insertSession(sessionEntity).blockingGet()
        LutLog.d(
            LOGGER_TAG, "Inserted $sessionEntity with id $sessionId")

        val processors = systemList?.map { systemId ->
            val id: Long = sessionId!!
            ProcessorEntity(
                sessionId = id,
                processorId = systemId!!,
            )
        }

        if (processors != null) {
            sessionRepository.insertProcessors(processors).blockingGet().let { rowIds ->
                LutLog.d(LOGGER_TAG, "Inserted ${rowIds?.size} systems for $sessionEntity")
            }

        }
        // Returns true whenever both inserts complete; errors surface as exceptions, not as false.
        return true
    }

    /**
     * Returns true only when contractor info is stored, parses, and its insert yields a row id
     * above 0. A missing key gives false, and a parse error or failed insert gives false after
     * logging.
     */
    private fun migrateUserProfile(sharedPreferences: SharedPreferences): Boolean {
        var success = false
        sharedPreferences.getString(CONTRACTOR_INFO, null)?.let {
            try {
                val userProfile = ParserFactory.getJsonParser()
                    .parse(it, ContractorInfo::class.java) as ContractorInfo
                val userProfileEntity = UserProfileEntity.fromContractorInfo(userProfile)
                val rowId = DataRepositoryFactory.sessionRepository
                    .insertUserProfile(userProfileEntity).blockingGet()
                if (rowId!! > 0) {
                    success = true
                }
            } catch (ex: Exception) {
                LutLog.e(
                    LOGGER_TAG,
                    "Exception while getting contractor info from preferences",
                    ex
                )
            }
        }
        return success
    }

    companion object {

        @JvmStatic
        fun getAppCacheKey(userMode: UserRole): String =   when (userMode) {
            UserRole.CUSTOMER -> CUSTOMER_MODE
            UserRole.CONTRACTOR -> INSTALLER_MODE
            UserRole.LOCAL_DEMO -> DEMO_MODE
            UserRole.REMOTE_TROUBLESHOOTER -> REMOTE_TROUBLESHOOTING
            UserRole.PRO_CONTRACTOR -> throw IllegalArgumentException("User mode $userMode does not have corresponding cache key")
            UserRole.UNDEFINED -> throw IllegalArgumentException("User mode $userMode does not have corresponding cache key")
        }

        /**
         * SHARED_PREF names the preferences file and the rest are keys read from the old storage.
         * Changing any of them makes the migration find nothing.
         */
        const val SHARED_PREF = "mmw_shared_preference"
        const val ACCESS_TOKEN = "access_token"
        const val CONTRACTOR_INFO = "contractor_info"
        const val CUSTOMER_MODE = "system_in_customer_mode"
        const val INSTALLER_MODE = "system_in_installer_mode"
        const val DEMO_MODE = "system_in_demo_mode"
        const val REMOTE_TROUBLESHOOTING = "system_in_remote_troubleshooting"
    }
}
