/*
 * Feeds BleapDataLoader a list of LEAP ReadResponse lines built here, then checks what BleapRepo
 * holds afterwards. Each driver the factory is asked for is a fresh in-memory SQLite database. The
 * loader reports to a presenter that records alerts, and its abort callback only counts calls. One
 * test loads a whole project and then reads the repo's own export into a second repo. The other
 * test gives no link node and expects a single alert whose positive action aborts, with nothing
 * stored.
 */
package com.dradalor.unifiedbackend.bleapactivation

import com.dradalor.leap.common.model.AddressedState
import com.dradalor.leap.common.url.AreaHref
import com.dradalor.leap.common.url.DeviceHref
import com.dradalor.unifiedbackend.bleapactivation.serialization.BleapSerializer
import com.dradalor.unifiedbackend.lag.alert.BasicAlert
import com.dradalor.unifiedbackend.lag.alert.BasicIndicator
import com.dradalor.unifiedbackend.lag.alert.IOverlayPresenter
import com.dradalor.unifiedbackend.persistence.DriverFactory
import com.dradalor.unifiedbackend.persistence.KPL
import com.squareup.sqldelight.db.AfterVersionWithDriver
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.sqlite.driver.JdbcSqliteDriver
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test

/**
 * A project exported for BLEAP activation, read line by line through BleapDataLoader into BleapRepo
 * (over the BleapActivation schema on SQLite): the processor-less project becomes the LEAP models
 * the device-activation screens read, and a file that leaves a device without its link stops with
 * an alert.
 */
class BleapImportTest {
    /**
     * Database factory for the repos: every request gets a new in-memory JDBC SQLite driver with
     * the schema created on it, whatever the name or migrations, and deleting a database does
     * nothing.
     */
    private val driverFactory = object : DriverFactory {
        override fun deleteDatabase(name: String) {}
        override fun invoke(schema: SqlDriver.Schema, name: String, vararg codeMigrations: AfterVersionWithDriver): SqlDriver =
            JdbcSqliteDriver(JdbcSqliteDriver.IN_MEMORY).also { schema.create(it) }
    }

    /**
     * Alerts the loader shows, in order; both tests expect none unless the file leaves a device
     * without its link.
     */
    private val alerts = mutableListOf<BasicAlert>()
    /**
     * Counts calls of the loader's abort callback, reached through the alert's positive action.
     */
    private var aborted = 0
    private val loader = BleapDataLoader(object : IOverlayPresenter {
        override fun showAlert(alert: BasicAlert) { alerts += alert }
        override fun hideAlert() {}
        override fun showIndicator(indicator: BasicIndicator) {}
        override fun hideIndicator() {}
    }) { aborted++ }

    /**
     * A BleapRepo over the activation database for the given account name, with BleapSerializer
     * and a fixed guid; each test uses its own account name.
     */
    private fun repo(account: String) =
        BleapRepo(KPL.bleapActivation.getTransacterWrapper(account, driverFactory), BleapSerializer, "guid-1")

    /**
     * Wraps a body into one exported line: a ReadResponse with status 200 OK and the given Url.
     */
    private fun line(url: String, body: String) =
        """{"CommuniqueType":"ReadResponse","Header":{"MessageBodyType":"x","StatusCode":"200 OK","Url":"$url"},"Body":$body}"""

    /**
     * UpdateRecord object placed in the link node's PegasusProperties.
     */
    private val update = """{"UpdaterGUID":"g","UpdateTimestamp":{"Day":1,"Month":1,"Year":2024,"Hour":0,"Minute":0,"Second":0,"Utc":"00:00:00"}}"""

    /**
     * Seven lines in fixed order: ping, project, link, areas, zones, devices, link nodes; only the
     * link node body differs between tests. Area 1's parent is the project, area 2's parent is
     * area 1, and device 7 sits in area 2 with zone 3 as its BLEAPinZone.
     */
    private fun project(linkNodes: String) = listOf(
        line("/server/1/status/ping", """{"PingResponse":{"LEAPVersion":1.1}}"""),
        line("/project", """{"Project":{"href":"/project","ProductType":"Dradalor RadioRA 3 Project","Name":"Lake House"}}"""),
        line("/link", """{"Links":[{"href":"/link/1","LinkType":"Pegasus","PegasusLink":{"Channel":15,"PANID":513,"ExtendedPANID":"AQIDBAUGBwg=","NetworkName":"lake","NetworkMasterKey":"AAECAwQFBgcICQoLDA0ODw=="}}]}"""),
        line("/area", """{"AreaSummaries":[{"href":"/area/1","Parent":{"href":"/project"},"Name":"House","IsLeaf":false,"SortOrder":0},{"href":"/area/2","Parent":{"href":"/area/1"},"Name":"Hall","IsLeaf":true,"SortOrder":1}]}"""),
        line("/zone", """{"Zones":[{"href":"/zone/3","AssociatedArea":{"href":"/area/2"},"Name":"Downlights","SortOrder":0}]}"""),
        line("/device", """{"Devices":[{"href":"/device/7","AssociatedArea":{"href":"/area/2"},"BLEAPinZone":{"href":"/zone/3"},"Name":"Downlight 1","DeviceType":"KetraD4R","DeviceClass":{"U32":453378049},"ModelNumber":"D4R","SortOrder":0,"SerialNumber":0}]}"""),
        line("/linknode", linkNodes),
    )

    @Test
    fun anExportedProjectBecomesTheModelsTheActivationScreensRead() = runBlocking {
        val bleapo = repo("import")
        // One link node whose Parent is device 7 and whose BleapLink is /link/1, which gives the
        // device its link.
        loader.load(project("""{"LinkNodes":[{"href":"/linknode/9","BleapLinkNodeType":"Pegasus","Parent":{"href":"/device/7"},"BleapLink":{"href":"/link/1"},"PegasusProperties":{"UpdateRecord":$update}}]}"""), bleapo)

        assertEquals(emptyList<BasicAlert>(), alerts)
        assertEquals("Lake House", bleapo.project.await().Name)
        val areas = bleapo.areas.await()
        // An area whose parent is the project gets a null parent, while Hall keeps House as its
        // parent.
        assertNull(areas.single { it.href == AreaHref("/area/1") }.parent)
        assertEquals(AreaHref("/area/1"), areas.single { it.href == AreaHref("/area/2") }.parent?.href)
        // The link's network name comes through in ClearConnectTypeXLinkProperties.
        assertEquals("lake", bleapo.links.await().single().ClearConnectTypeXLinkProperties.NetworkName)
        assertEquals(listOf("Downlights"), bleapo.zones.await().map { it.name })

        // The device is reached through its link node's Parent.
        val device = bleapo.linkNodes.await().single().Parent!!
        assertEquals(DeviceHref("/device/7"), device.href)
        // Expected unaddressed with no serial number, its single load controller tied to zone 3,
        // and its link taken from the link node.
        assertEquals(AddressedState.Unaddressed, device.AddressedState)
        assertNull(device.SerialNumber)
        assertEquals("/zone/3", device.loadControllers!!.single().associatedLoad!!.associatedZone!!.href.href)
        assertEquals("/link/1", device.AssociatedLink.href.href)

        // the export handed back on leaving reads in again
        val again = repo("export")
        // getExportData returns lines in the same format, so loading them into a fresh repo must
        // raise no alert and keep the link.
        loader.load(bleapo.getExportData()!!, again)
        assertEquals(emptyList<BasicAlert>(), alerts)
        assertEquals("lake", again.links.await().single().ClearConnectTypeXLinkProperties.NetworkName)
    }

    @Test
    fun aDeviceWithoutItsLinkNodeStopsTheImportWithAnAlert() = runBlocking {
        val bleapo = repo("missing")
        // No link nodes at all, so device 7 is left without its link.
        loader.load(project("""{"LinkNodes":[]}"""), bleapo)

        assertEquals(1, alerts.size)
        // Pressing the alert's positive action is expected to call the abort callback exactly
        // once.
        alerts.single().positiveAction!!.action()
        assertEquals(1, aborted)
        // Nothing was stored: the project deferred stays uncompleted and initialData stays null.
        assertFalse(bleapo.project.isCompleted)
        assertNull(bleapo.initialData)
    }
}
