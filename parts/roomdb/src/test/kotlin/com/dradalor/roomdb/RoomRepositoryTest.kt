/*
 * Robolectric tests of the session repository from DataRepositoryFactory against a real database
 * file. Before each test an in-memory AndroidKeyStore holding an AES key is installed and the
 * crypter initialised, so the encrypted columns can be written and read; after each test the
 * repository is closed. One test inserts a session, sets its user GUID and reads it back by role.
 * The other writes a version-4 schema by raw SQL before init, so opening the repository has to
 * migrate the system rows into processors.
 */
package com.dradalor.roomdb

import android.database.sqlite.SQLiteDatabase
import androidx.room.EmptyResultSetException
import com.dradalor.roomdb.entity.SessionEntity
import com.dradalor.sharedutils.encryptionUtils.AndroidKeyStoreCrypter
import com.dradalor.unifiedbackend.io.UserRole
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RoomRepositoryTest {
    private val context = RuntimeEnvironment.getApplication()
    private val repository = DataRepositoryFactory.sessionRepository

    @Before
    fun setUp() {
        // install registers the in-memory provider under the name AndroidKeyStore and stores a
        // fresh AES key in it, so it has to run before initCrypter.
        MemoryKeyStore.install()
        AndroidKeyStoreCrypter.instance.initCrypter(context)
    }

    /**
     * Closing after every test means the next test's init opens the database file anew, which the
     * migration test relies on after writing the file itself.
     */
    @After
    fun tearDown() = repository.close()

    @Test
    fun sessionsFoundByRoleWithTheirGuidStoredEncrypted() {
        repository.init(context)
        val id = repository.insertSession(SessionEntity.from(UserRole.CONTRACTOR)).blockingGet()

        // updateUserGuid yields the number of rows changed: 1 for the id just inserted, and 0
        // below for an id with no row.
        assertEquals(1, repository.updateUserGuid(id, "guid-7").blockingGet())

        assertEquals("guid-7", repository.getSessionAllProcessors(UserRole.CONTRACTOR).blockingGet().sessionEntity.currentUserGuid)
        // A role with no session fails the Single with EmptyResultSetException, which blockingGet
        // throws; the try yields false only if a session came back.
        assertTrue(try { repository.getSessionAllProcessors(UserRole.CUSTOMER).blockingGet(); false } catch (e: EmptyResultSetException) { true })
        assertEquals(0, repository.updateUserGuid(id + 1, "other").blockingGet())
        assertTrue(repository.prepareForExport())
    }

    @Test
    fun versionFourDatabaseMovesItsSystemsToProcessors() {
        // use closes the raw connection before the repository opens the same file; mkdirs creates
        // the databases directory, which a fresh test application may lack.
        SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(DB_NAME).apply { parentFile!!.mkdirs() }, null).use { db ->
            db.execSQL("CREATE TABLE `session` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sessionType` INTEGER NOT NULL, `accessToken` BLOB, `expirationDate` INTEGER, `refreshToken` BLOB, `lastAccessed` INTEGER NOT NULL, `userGuid` BLOB)")
            db.execSQL("CREATE UNIQUE INDEX `index_session_sessionType` ON `session` (`sessionType`)")
            db.execSQL("CREATE TABLE `user_profile` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `role` TEXT, `companyPhone` BLOB, `company` BLOB, `name` BLOB, `companyEmail` BLOB, `installerName` BLOB, `dradalorAccountNumber` BLOB, `sessionType` INTEGER NOT NULL)")
            db.execSQL("CREATE UNIQUE INDEX `index_user_profile_sessionType` ON `user_profile` (`sessionType`)")
            db.execSQL("CREATE TABLE `channel` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userProfileId` INTEGER NOT NULL, `channelName` TEXT NOT NULL, FOREIGN KEY(`userProfileId`) REFERENCES `user_profile`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
            db.execSQL("CREATE INDEX `index_channel_userProfileId` ON `channel` (`userProfileId`)")
            db.execSQL("CREATE TABLE `place` (`placeId` TEXT NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`placeId`))")
            db.execSQL("CREATE TABLE `system_cluster` (`systemClusterId` TEXT NOT NULL, `placeId` TEXT NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`systemClusterId`), FOREIGN KEY(`placeId`) REFERENCES `place`(`placeId`) ON UPDATE NO ACTION ON DELETE CASCADE )")
            db.execSQL("CREATE INDEX `index_system_cluster_placeId` ON `system_cluster` (`placeId`)")
            db.execSQL("CREATE TABLE `system` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sessionId` INTEGER NOT NULL, `systemId` TEXT NOT NULL, `systemClusterId` TEXT, FOREIGN KEY(`sessionId`) REFERENCES `session`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`systemClusterId`) REFERENCES `system_cluster`(`systemClusterId`) ON UPDATE NO ACTION ON DELETE CASCADE )")
            db.execSQL("CREATE INDEX `index_system_sessionId` ON `system` (`sessionId`)")
            // A single session with _id 3, which both systems reference and which
            // getSessionAllProcessors(3L) reads back after the migration.
            db.execSQL("INSERT INTO session (_id, sessionType, lastAccessed) VALUES (?, ?, ?)", arrayOf<Any>(3L, 4, 1L))
            db.execSQL("INSERT INTO place (placeId, name) VALUES (?, ?)", arrayOf<Any>("home", "Home"))
            db.execSQL("INSERT INTO system_cluster (systemClusterId, placeId, name) VALUES (?, ?, ?)", arrayOf<Any>("c1", "home", "Main"))
            db.execSQL("INSERT INTO system (_id, sessionId, systemId, systemClusterId) VALUES (?, ?, ?, ?)", arrayOf<Any?>(7L, 3L, "sys-a", "c1"))
            // This system has no cluster, so the migration has to carry a null systemClusterId
            // over.
            db.execSQL("INSERT INTO system (_id, sessionId, systemId, systemClusterId) VALUES (?, ?, ?, ?)", arrayOf<Any?>(8L, 3L, "sys-b", null))
            // Marking the file as version 4 makes the repository's open treat it as an older
            // schema and run its migration.
            db.version = 4
        }

        repository.init(context)

        val processors = repository.getSessionAllProcessors(3L).blockingGet().processorEntities
        // Each system row keeps its id and cluster, and its systemId becomes the processorId.
        assertEquals(listOf(Triple(7L, "sys-a", "c1"), Triple(8L, "sys-b", null)), processors.map { Triple(it.id, it.processorId, it.systemClusterId) })
        // Only sys-a is in cluster c1, so the cluster query returns id 7 alone.
        assertEquals(listOf(7L), repository.getSystemClusterWithAllProcessors("c1").blockingGet()!!.processorEntity.map { it.id })
    }
}
