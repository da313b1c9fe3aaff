/*
 * These tests open a named database through DaoHelper and pass that helper to DaoHelperHolder,
 * which lets entity calls such as Zone(...).insert() and Zone.load(...) work without a session
 * argument. Every helper is recorded and closed after each test, and the holder is cleared, so no
 * test sees another's database. Some tests first write a database file directly at a chosen
 * version, so the helper's open has to upgrade it, take it over or refuse it. Most tests write the
 * same href twice and check which stored fields the second write keeps.
 */
package com.dradalor.mmw.datastore

import android.content.Context
import android.database.sqlite.SQLiteCantOpenDatabaseException
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import androidx.test.core.app.ApplicationProvider
import com.dradalor.leaplib.leapenum.EnableStateEnum
import com.dradalor.leaplib.leapenum.ServiceTypeEnum
import com.dradalor.roomdb.MemoryKeyStore
import com.dradalor.mmw.R
import com.dradalor.mmw.datastore.dao.generated.Area
import com.dradalor.mmw.datastore.dao.generated.DaoMaster
import com.dradalor.mmw.datastore.dao.generated.FanSpeedAssignment
import com.dradalor.mmw.datastore.dao.generated.NestService
import com.dradalor.mmw.datastore.dao.generated.SystemAway
import com.dradalor.mmw.datastore.dao.generated.SystemMetadataEntity
import com.dradalor.mmw.datastore.dao.generated.Zone
import com.dradalor.mmw.datastore.dao.helper.DaoHelper
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder
import org.greenrobot.greendao.database.StandardDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication

/** The per-system greenDAO store: the app's DaoHelper on Robolectric's SQLite, its DAOs and its migrations. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class DatastoreTest {
    /**
     * The property is lazy so that MemoryKeyStore.install() runs before the application context is
     * first fetched, inside the running test.
     */
    private val context: Context by lazy { MemoryKeyStore.install(); ApplicationProvider.getApplicationContext() }
    /**
     * This list holds every helper a test creates, so tearDown can close each one, including a
     * helper whose open threw.
     */
    private val helpers = mutableListOf<DaoHelper>()

    @After
    fun tearDown() {
        helpers.forEach { it.closeDatabase() }
        // This undoes the DaoHelperHolder.init that open performs, so the next test starts with no
        // current helper.
        DaoHelperHolder.init(null)
    }

    /**
     * The helper joins the list before openDatabase, so it is closed even when opening fails. The
     * holder is set last, so later entity calls use this newest database.
     */
    private fun open(name: String) = DaoHelper().also { helpers += it; it.openDatabase(context, name); DaoHelperHolder.init(it) }

    /** An older version's database file with the current tables, changed by [shape], at [version]. */
    private fun olderDatabase(fileName: String, version: Int, shape: (SQLiteDatabase) -> Unit = {}) =
        SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(fileName).apply { parentFile!!.mkdirs() }, null).use { db ->
            DaoMaster.createAllTables(StandardDatabase(db), false)
            // The shape step runs on the finished tables, before the version is stamped.
            shape(db)
            // The version is stamped last, so the file reports it when the helper opens it. At
            // SCHEMA_VERSION nothing needs upgrading.
            db.version = version
        }

    @Test
    fun zonesWrittenThroughTheDaosAreReadBackWithTheirArea() {
        open("a0b1c2d3")
        Area("/area/2", "Kitchen", null, 1L, "/area/1", null, true, null, true, false).insert()
        // A zone joins an area only through areaHref. The area is never told about its zones.
        Zone("/zone/5").apply { name = "Island"; areaHref = "/area/2"; controlType = "Dimmed" }.insert()
        Zone("/zone/6").apply { name = "Heat"; areaHref = "/area/2"; controlType = "SingleSetPointHVAC" }.insert()

        assertEquals("Island", Zone.load("/zone/5").name)
        // an area's zones leave out its thermostats
        assertEquals(listOf("/zone/5"), Area.load("/area/2").zones.map { it.href })
    }

    @Test
    fun aFanSpeedAssignmentWrittenAgainTakesItsNewDelay() {
        open("a0b1c2d3")
        FanSpeedAssignment("/fanspeedassignment/4", "Medium", "/preset/3", "/zone/6", "00:00:05").insert()
        // The second insert has the same href, so it replaces the first row instead of failing on
        // the key. A load then gives "00:00:10", not "00:00:05".
        FanSpeedAssignment("/fanspeedassignment/4", "Medium", "/preset/3", "/zone/6", "00:00:10").insert()

        assertEquals("00:00:10", FanSpeedAssignment.load("/fanspeedassignment/4").delay)
    }

    @Test
    fun aZoneWrittenAgainWithoutItsOccupancyLevelsKeepsTheStoredOnes() {
        open("a0b1c2d3")
        Zone("/zone/5").apply { name = "Island"; occupiedLevel = 80; unoccupiedLevel = 10 }.insert()
        // The second zone sets only a name, so its occupancy levels are null. The assertion below
        // expects 80 and 10 to survive.
        Zone("/zone/5").apply { name = "Island pendants" }.insert()

        val zone = Zone.load("/zone/5")
        assertEquals(listOf<Any?>("Island pendants", 80, 10), listOf<Any?>(zone.name, zone.occupiedLevel, zone.unoccupiedLevel))
    }

    @Test
    fun aNestServiceWrittenWithoutItsPropertiesHolderKeepsItsFields() {
        val session = open("a0b1c2d3").session!!
        NestService("/service/92", "Home", ServiceTypeEnum.Nest, "structure-1", "token-1", null, "/systemaction/1", "/systemaction/2").insert()
        // Clearing the session's cached entities makes the next load read the row from the
        // database, not return the object already in memory.
        session.clear()
        // The entity is written back exactly as it was loaded. The fields checked below must
        // survive this round trip.
        NestService.load("/service/92").insert()
        session.clear()

        val nest = NestService.load("/service/92")
        assertEquals(listOf("Home", "structure-1", "token-1", "/systemaction/1"), listOf(nest.name, nest.structureId, nest.token, nest.arriveActionFollows))
    }

    @Test
    fun anAwayDefinitionWithoutItsStateKeepsTheStoredEnabledState() {
        open("a0b1c2d3")
        SystemAway("/away/1").apply { enableState = EnableStateEnum.Enabled }.insert()
        // The second write sets only startTimeHours, and the stored Enabled state must remain.
        SystemAway("/away/1").apply { startTimeHours = 22 }.insert()

        assertEquals(EnableStateEnum.Enabled, SystemAway.load("/away/1").enableState)
    }

    @Test
    fun systemMetadataWrittenWithOnlyANameKeepsTheDefaultFlag() {
        val session = open("a0b1c2d3").session!!
        // The row that load(session) returns is marked as default. The following insert of a fresh
        // entity carrying only a name must keep that flag: "Home" plus true.
        SystemMetadataEntity.load(session).apply { isDefault = true }.update()
        SystemMetadataEntity().apply { name = "Home" }.insert()

        val stored = SystemMetadataEntity.load(session)
        assertEquals(listOf<Any?>("Home", true), listOf<Any?>(stored.name, stored.isDefault))
    }

    @Test
    fun aVersion137DatabaseIsBroughtToTheCurrentSchemaKeepingItsRows() {
        // The file is built at version 137 with an extra NAME column on BUTTON, plus one row each
        // in BUTTON and ZONE.
        olderDatabase("a0b1c2d3", 137) { db ->
            db.execSQL("ALTER TABLE BUTTON ADD COLUMN NAME TEXT")
            db.execSQL("INSERT INTO BUTTON (HREF, BUTTON_NUMBER, NAME, E_TAG) VALUES (?, ?, ?, ?)", arrayOf<Any>("/button/7", 3, "Arrive", "etag-4"))
            db.execSQL("INSERT INTO ZONE (HREF, NAME, AREA_HREF) VALUES (?, ?, ?)", arrayOf<Any>("/zone/5", "Island", "/area/2"))
        }

        // Opening this file at version 137 runs the helper's upgrade.
        val session = open("a0b1c2d3").session!!

        assertEquals(DaoMaster.SCHEMA_VERSION, (session.database.rawDatabase as SQLiteDatabase).version)
        assertEquals("Island", Zone.load("/zone/5").name)
        val button = session.buttonDao.load("/button/7")
        // The button number, inserted as the Int 3, reads back as the Long 3L.
        assertEquals(listOf(3L, "etag-4"), listOf(button.buttonNumber, button.eTag))
        // Cursor.getColumnIndex returns -1 for a column that does not exist, so this proves the
        // upgrade dropped NAME.
        session.database.rawQuery("SELECT * FROM BUTTON", null).use { assertEquals(-1, it.getColumnIndex("NAME")) }
    }

    @Test
    fun databaseNamesAreLowerCaseAndOneIsOpenAtATime() {
        // files an older version left under the default name or an upper-case name are taken over with their rows
        olderDatabase(context.getString(R.string.default_db_name), DaoMaster.SCHEMA_VERSION) {
            it.execSQL("INSERT INTO ZONE (HREF, NAME) VALUES (?, ?)", arrayOf<Any>("/zone/1", "Porch"))
        }
        olderDatabase("E4F5A6B7", DaoMaster.SCHEMA_VERSION) {
            it.execSQL("INSERT INTO ZONE (HREF, NAME) VALUES (?, ?)", arrayOf<Any>("/zone/2", "Hall"))
        }
        val first = open("a0b1c2d3")
        // No file is named a0b1c2d3, so finding Porch means the first open took over the file
        // under the default name.
        assertEquals("Porch", Zone.load("/zone/1").name)
        val second = open("e4f5a6b7")
        // The lower-case name finds Hall from the upper-case file E4F5A6B7.
        assertEquals(listOf("e4f5a6b7", "Hall"), listOf(second.dbName, Zone.load("/zone/2").name))
        // Loads now go to the second database, which has no /zone/1.
        assertNull(Zone.load("/zone/1"))

        val session = second.session
        second.openDatabase(context, "E4F5A6B7")
        // The same name in another case counts as already open, so the session object stays the
        // same.
        assertSame(session, second.session)
        // A second helper cannot open the file that this one holds.
        assertThrows(SQLiteCantOpenDatabaseException::class.java) { first.openDatabase(context, "e4f5a6b7") }
    }

    @Test
    fun aDatabaseThatFailsToOpenLeavesTheHelperFreeToOpenAnother() {
        // a file that a newer version of the app left can't be downgraded
        olderDatabase("f0e1d2c3", DaoMaster.SCHEMA_VERSION + 1)
        // This helper is created without open, so the holder is not set before a failed open.
        val helper = DaoHelper().also { helpers += it }
        // The file's version is one above SCHEMA_VERSION, so opening it throws instead of
        // downgrading.
        assertThrows(SQLiteException::class.java) { helper.openDatabase(context, "f0e1d2c3") }

        // After that failure, the same helper can still open another name and get a session.
        helper.openDatabase(context, "a0b1c2d3")
        assertEquals("a0b1c2d3", helper.dbName)
        assertNotNull(helper.session)
    }
}
