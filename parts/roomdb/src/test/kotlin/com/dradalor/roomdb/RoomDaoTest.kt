/*
 * Runs the Room DAOs against an in-memory DefaultRoomDatabase built fresh before each test, after
 * MemoryKeyStore is installed and the crypter is initialised for the SecureString columns. Every
 * DAO call returns an Rx Single that the test blocks on, and failure() turns an expected error
 * into a value to check. rawBlob and insertRaw bypass the DAOs through the SQLite open helper, to
 * inspect stored bytes or to plant rows the entities would not produce. The tests cover
 * encryption, role codes, ordering, cascading deletes and constraint errors.
 */
package com.dradalor.roomdb

import android.database.sqlite.SQLiteConstraintException
import androidx.room.EmptyResultSetException
import androidx.room.Room
import com.dradalor.roomdb.entity.ChannelEntity
import com.dradalor.roomdb.entity.PlaceEntity
import com.dradalor.roomdb.entity.ProcessorEntity
import com.dradalor.roomdb.entity.SessionEntity
import com.dradalor.roomdb.entity.SystemClusterEntity
import com.dradalor.roomdb.entity.UserProfileEntity
import com.dradalor.roomdb.model.SecureString
import com.dradalor.roomdb.model.UserProfileAllChannels
import com.dradalor.sharedutils.encryptionUtils.AndroidKeyStoreCrypter
import com.dradalor.unifiedbackend.io.UserRole
import io.reactivex.Single
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RoomDaoTest {
    private val context = RuntimeEnvironment.getApplication()
    private lateinit var db: DefaultRoomDatabase

    @Before
    fun setUp() {
        // The key store is installed and the crypter initialised before the database is built, so
        // SecureString columns can be encrypted and decrypted from the first query.
        MemoryKeyStore.install()
        AndroidKeyStoreCrypter.instance.initCrypter(context)
        // In memory, so each test starts empty; main-thread queries are allowed because every
        // Single is consumed with blockingGet on the test thread.
        db = Room.inMemoryDatabaseBuilder(context, DefaultRoomDatabase::class.java).allowMainThreadQueries().build()
    }

    @After
    fun tearDown() = db.close()

    /**
     * Returns the error a Single ends with. If the Single succeeds instead, fail's AssertionError
     * is caught and returned too, so the caller's type check is what fails. The explicit throw
     * gives the try branch the type Nothing, since fail is declared void.
     */
    private fun <T> Single<T>.failure(): Throwable =
        try { blockingGet(); fail("expected an error"); throw AssertionError() } catch (e: Throwable) { e }

    /**
     * Reads one column straight from SQLite, bypassing the entity converters, so the stored bytes
     * can be inspected; it binds id as the only argument and expects a row back.
     */
    private fun rawBlob(sql: String, id: Long): ByteArray? =
        db.openHelper.readableDatabase.query(sql, arrayOf<Any>(id)).use { it.moveToFirst(); if (it.isNull(0)) null else it.getBlob(0) }

    /**
     * Plants a session row with a raw role code and token bytes that no entity would produce, then
     * returns its row id through last_insert_rowid.
     */
    private fun insertRaw(sessionType: Int, accessToken: ByteArray): Long {
        db.openHelper.writableDatabase.execSQL(
            "INSERT INTO session (sessionType, accessToken, lastAccessed) VALUES (?, ?, ?)", arrayOf<Any>(sessionType, accessToken, 1L))
        return db.openHelper.readableDatabase.query("SELECT last_insert_rowid()").use { it.moveToFirst(); it.getLong(0) }
    }

    @Test
    fun secureStringsRoundTripEncrypted() {
        val dao = db.sessionsDao()
        val id = dao.insert(SessionEntity(sessionType = UserRole.CUSTOMER, accessToken = SecureString("access-1"),
            expirationDate = 99L, refreshToken = SecureString("refresh-1"), lastAccessed = 5L, userGuid = SecureString("guid-1"))).blockingGet()

        val read = dao.getSession(id).blockingGet()

        // The read entity is equal to one built from fresh plain SecureStrings, so reading
        // decrypts each field back to its text.
        assertEquals(SessionEntity(id, UserRole.CUSTOMER, SecureString("access-1"), 99L, SecureString("refresh-1"), 5L, SecureString("guid-1")), read)
        val stored = rawBlob("SELECT accessToken FROM session WHERE _id = ?", id)!!
        // The stored bytes must not contain the plain text.
        assertFalse(String(stored).contains("access-1"))
    }

    @Test
    fun tokenThatCannotBeDecryptedLoadsAsNull() {
        // Code 4 reads back as CUSTOMER, and bytes that were never encrypted load as a null token
        // instead of failing the read.
        val id = insertRaw(4, "not encrypted".toByteArray())

        val read = db.sessionsDao().getSession(id).blockingGet()

        assertNull(read.accessToken)
        assertEquals(UserRole.CUSTOMER, read.sessionType)
    }

    @Test
    fun unknownRoleCodeFailsTheRead() {
        val id = insertRaw(9, "x".toByteArray())

        // Code 9 maps to no role, so the read fails with IllegalArgumentException.
        assertTrue(db.sessionsDao().getSession(id).failure() is IllegalArgumentException)
    }

    @Test
    fun sessionsAreFoundByRoleCodeWithTheirProcessors() {
        val dao = db.sessionsDao()
        val id = dao.insert(SessionEntity.from(UserRole.PRO_CONTRACTOR)).blockingGet()
        db.processorDao().insertProcessors(listOf(ProcessorEntity(sessionId = id, processorId = "p1"),
            ProcessorEntity(sessionId = id, processorId = "p2"))).blockingGet()

        // The lookup is by role code, and 5 finds the PRO_CONTRACTOR session with both processors
        // in insertion order. Code 1 has no session here, and a missing id also gives
        // EmptyResultSetException.
        val found = dao.getSessionAllProcessors(5).blockingGet()

        assertEquals(id, found.sessionEntity.id)
        assertEquals(listOf("p1", "p2"), found.processorEntities.map { it.processorId })
        assertTrue(dao.getSessionAllProcessors(1).failure() is EmptyResultSetException)
        assertTrue(dao.getSession(id + 1).failure() is EmptyResultSetException)
    }

    @Test
    fun oneSessionPerRole() {
        db.sessionsDao().insert(SessionEntity.from(UserRole.CUSTOMER)).blockingGet()

        // Only one session is allowed per role, so a second CUSTOMER insert breaks a constraint.
        assertTrue(db.sessionsDao().insert(SessionEntity.from(UserRole.CUSTOMER)).failure() is SQLiteConstraintException)
    }

    @Test
    fun sessionsListedByLastAccess() {
        val dao = db.sessionsDao()
        val a = dao.insert(SessionEntity(sessionType = UserRole.CUSTOMER, lastAccessed = 1L)).blockingGet()
        val b = dao.insert(SessionEntity(sessionType = UserRole.CONTRACTOR, lastAccessed = 2L)).blockingGet()
        // Trace: a was accessed at 1 and b at 2, so newest first gives b, a. Moving a to 3 gives
        // a, b, and the ascending query then gives b, a.
        assertEquals(listOf(b, a), dao.getAllSessionAllProcessors().blockingGet().map { it.sessionEntity.id })

        assertEquals(1, dao.updateLastAccessed(a, 3L).blockingGet())

        assertEquals(listOf(a, b), dao.getAllSessionAllProcessors().blockingGet().map { it.sessionEntity.id })
        assertEquals(listOf(b, a), dao.getAllSessionAllProcessorsAscending().blockingGet().map { it.sessionEntity.id })
        // Updates return the number of rows changed, so an unknown id gives 0.
        assertEquals(0, dao.updateLastAccessed(99L, 4L).blockingGet())
    }

    @Test
    fun authDataRemovedForOneSessionOrAll() {
        val dao = db.sessionsDao()
        // Fills every auth field so that clearing can be checked field by field.
        fun session(role: UserRole) = SessionEntity(sessionType = role, accessToken = SecureString("a"), expirationDate = 1L,
            refreshToken = SecureString("r"), userGuid = SecureString("g"))
        val a = dao.insert(session(UserRole.CUSTOMER)).blockingGet()
        val b = dao.insert(session(UserRole.CONTRACTOR)).blockingGet()

        assertEquals(1, dao.removeAuthDataFor(a).blockingGet())

        val cleared = dao.getSession(a).blockingGet()
        // removeAuthDataFor clears the access token, expiry and refresh token of that session
        // only. The user guid stays, and session b keeps its token.
        assertEquals(listOf(null, null, null), listOf(cleared.accessToken, cleared.expirationDate, cleared.refreshToken))
        assertEquals(SecureString("g"), cleared.userGuid)
        assertEquals(SecureString("a"), dao.getSession(b).blockingGet().accessToken)
        // removeAllAuthData counts both session rows, including a, whose data was already cleared.
        assertEquals(2, dao.removeAllAuthData().blockingGet())
        assertNull(dao.getSession(b).blockingGet().refreshToken)
    }

    @Test
    fun deletingASessionDeletesItsProcessors() {
        val id = db.sessionsDao().insert(SessionEntity.from(UserRole.CUSTOMER)).blockingGet()
        val processor = db.processorDao().insertProcessor(ProcessorEntity(sessionId = id, processorId = "p")).blockingGet()

        // Deleting the session removes its processor as well, as the lookup below shows.
        assertEquals(1, db.sessionsDao().deleteSession(id).blockingGet())

        assertTrue(db.processorDao().getProcessor(processor).failure() is EmptyResultSetException)
    }

    @Test
    fun profileWithChannels() {
        val profiles = db.userProfileDao()
        val profile = UserProfileEntity(company = SecureString("Acme"), companyEmail = SecureString("a@acme"),
            dradalorAccountNumber = SecureString("42"), sessionType = UserRole.CONTRACTOR)
        val id = profiles.insert(profile).blockingGet()
        db.channelDao().insertChannels(listOf(ChannelEntity(userProfileId = id, channelName = UserProfileAllChannels.LUTRONPRO),
            ChannelEntity(userProfileId = id, channelName = UserProfileAllChannels.COMMERCIAL_ALL))).blockingGet()

        // Profiles are looked up by role code, and 1 finds this CONTRACTOR profile.
        val read = profiles.getUserProfileAllChannels(1).blockingGet()!!

        // Equal to the inserted profile with its new id, so every encrypted field decrypts back.
        assertEquals(profile.copy(id = id), read.userProfileEntity)
        // accountNumber reads the account number field, decrypted to 42.
        assertEquals("42", read.userProfileEntity.accountNumber)
        // The two stored channels turn three of the dealer checks on and leave the other three
        // off, so one channel can count for more than one check.
        assertTrue(read.isDradalorPro() && read.isAthenaDealer() && read.isMyRoomDealer())
        assertFalse(read.isKetraDealer() || read.isHomeworksDealer() || read.isRadioRA3Dealer())
        assertEquals(id, profiles.getUserProfile(1).blockingGet()!!.id)
    }

    @Test
    fun deletingAProfileDeletesItsChannels() {
        val profiles = db.userProfileDao()
        val profile = UserProfileEntity(name = SecureString("n"), sessionType = UserRole.CUSTOMER)
        val id = profiles.insert(profile).blockingGet()
        val channel = db.channelDao().insertChannel(ChannelEntity(userProfileId = id, channelName = "c")).blockingGet()!!

        assertEquals(1, profiles.updateUserProfile(profile.copy(id = id, name = SecureString("m"))).blockingGet())
        assertEquals(SecureString("m"), profiles.getUserProfile(id).blockingGet()!!.name)
        // deleteProfile by role code 4, CUSTOMER, removes this profile and its channel with it.
        assertEquals(1, profiles.deleteProfile(4).blockingGet())

        assertTrue(db.channelDao().getChannel(channel).failure() is EmptyResultSetException)
        // With the rows gone, deleting the channels by profile id and the profile by entity both
        // count 0.
        assertEquals(0, db.channelDao().deleteChannels(id).blockingGet())
        assertEquals(0, profiles.deleteProfile(profile.copy(id = id)).blockingGet())
        // flatMap runs the second insert only after the first succeeds, and that identical second
        // insert breaks a constraint.
        assertTrue(profiles.insert(profile).flatMap { profiles.insert(profile) }.failure() is SQLiteConstraintException)
    }

    @Test
    fun placesHoldClustersThatHoldProcessors() {
        val session = db.sessionsDao().insert(SessionEntity.from(UserRole.CUSTOMER)).blockingGet()
        // Places hold clusters through their place id, and processors point to a cluster through
        // systemClusterId.
        db.placeDao().insertPlaces(listOf(PlaceEntity("home", "Home"), PlaceEntity("office", "Office"))).blockingGet()
        db.systemClusterDao().insertSystemClusters(listOf(SystemClusterEntity("c1", "home", "Main"),
            SystemClusterEntity("c2", "home", "Garage"))).blockingGet()
        val processor = db.processorDao().insertProcessor(ProcessorEntity(sessionId = session, processorId = "p", systemClusterId = "c1")).blockingGet()

        // The clusters of home come back in insertion order, and c1 holds only processor p.
        assertEquals(listOf("c1", "c2"), db.placeDao().getPlaceWithAllSystemClusters("home").blockingGet().systemClusterEntity.map { it.systemClusterId })
        assertEquals(listOf(processor), db.systemClusterDao().getSystemClusterWithAllSystems("c1").blockingGet()!!.processorEntity.map { it.id })
        assertEquals(1, db.systemClusterDao().updateSystemClusterName("c1", "Upstairs").blockingGet())
        assertEquals("Upstairs", db.systemClusterDao().getSystemCluster("c1").blockingGet()!!.systemClusterName)

        // Deleting home cascades to both its clusters and, through c1, to the processor, leaving
        // only office.
        assertEquals(1, db.placeDao().deletePlace("home").blockingGet())

        assertEquals(listOf<SystemClusterEntity?>(), db.systemClusterDao().getAllSystemClusters().blockingGet())
        assertTrue(db.processorDao().getProcessor(processor).failure() is EmptyResultSetException)
        assertEquals(listOf("office"), db.placeDao().getAllPlaces().blockingGet()!!.map { it!!.placeId })
    }

    @Test
    fun keysAndReferencesAreChecked() {
        val session = db.sessionsDao().insert(SessionEntity.from(UserRole.CUSTOMER)).blockingGet()
        db.placeDao().insertPlace(PlaceEntity("home", "Home")).blockingGet()

        // A repeated place id, a cluster for an unknown place and a processor for an unknown
        // cluster are each refused, while a processor with no cluster is accepted.
        assertTrue(db.placeDao().insertPlace(PlaceEntity("home", "Again")).failure() is SQLiteConstraintException)
        assertTrue(db.systemClusterDao().insertSystemCluster(SystemClusterEntity("c", "nowhere", "C")).failure() is SQLiteConstraintException)
        assertTrue(db.processorDao().insertProcessor(ProcessorEntity(sessionId = session, processorId = "p", systemClusterId = "none"))
            .failure() is SQLiteConstraintException)
        assertNotNull(db.processorDao().insertProcessor(ProcessorEntity(sessionId = session, processorId = "p")).blockingGet())
    }

    @Test
    fun batchDeletesCountTheRowsRemoved() {
        val session = db.sessionsDao().insert(SessionEntity.from(UserRole.CUSTOMER)).blockingGet()
        db.placeDao().insertPlaces(listOf(PlaceEntity("a", "A"), PlaceEntity("b", "B"))).blockingGet()
        db.systemClusterDao().insertSystemClusters(listOf(SystemClusterEntity("c", "a", "C"))).blockingGet()
        val ids = db.processorDao().insertProcessors(listOf(ProcessorEntity(sessionId = session, processorId = "p"))).blockingGet()

        // Batch deletes match by key and skip absent rows: b is removed, and z, never inserted,
        // adds nothing to the count.
        assertEquals(1, db.placeDao().deletePlaces(listOf(PlaceEntity("b", "B"), PlaceEntity("z", "Z"))).blockingGet())
        assertEquals(1, db.systemClusterDao().deleteSystemClusters(listOf(SystemClusterEntity("c", "a", "C"))).blockingGet())
        // The entity is rebuilt positionally from the generated id, the session and the processor
        // id.
        assertEquals(1, db.processorDao().deleteProcessors(listOf(ProcessorEntity(ids!![0]!!, session, "p"))).blockingGet())
        // Deleting by processor id finds nothing left, so it counts 0.
        assertEquals(0, db.processorDao().delete("p").blockingGet())
        // Only place a remains at this point, so deleting all places counts 1.
        assertEquals(1, db.placeDao().deleteAllPlaces().blockingGet())
    }
}
