/*
 * Opens the edit screen through EditControlStationUseCaseDirector, which hands its
 * EditControlStationLAG to the presenter, then saves a rename; deletes go straight to
 * ControlStationRepo.deleteMacro. The repo reads and renames the app's copy through a map-backed
 * local source, and reaches a MadeUpProcessor via LeapDataSource with no post processors. The
 * processor logs each request as "type url", refuses it with deleteAnswer or renameAnswer when
 * that is set, and otherwise answers a delete with 204 and an update by echoing the sent name.
 * Values written from the scope's threads and polled by the tests are copy-on-write lists or
 * volatile.
 */
package com.dradalor.unifiedbackend.controlstationsettings

import com.dradalor.leap.common.NativeLeapResponsePostProcessorFactory
import com.dradalor.leap.common.leapdatasource.LeapDataSource
import com.dradalor.leap.common.model.AreaSummary
import com.dradalor.leap.common.model.ControlStationModel
import com.dradalor.leap.common.model.IAreaSummary
import com.dradalor.leap.common.url.AreaHref
import com.dradalor.leap.common.url.ControlStationHref
import com.dradalor.leap.common.url.base.LeapUrl
import com.dradalor.unifiedbackend.MadeUpProcessor
import com.dradalor.unifiedbackend.controlstationsettings.data.datasource.IControlStationLocalDataSource
import com.dradalor.unifiedbackend.controlstationsettings.data.lag.EditControlStationLAG
import com.dradalor.unifiedbackend.controlstationsettings.data.repository.ControlStationRepo
import com.dradalor.unifiedbackend.controlstationsettings.data.usecase.EditControlStationUseCaseDirector
import com.dradalor.unifiedbackend.controlstationsettings.data.usecase.IEditControlStationUseCasePresenter
import com.dradalor.unifiedbackend.daugo.deletedevice.DeleteControlStationFailure
import com.dradalor.unifiedbackend.lag.alert.BasicAlert
import com.dradalor.unifiedbackend.lag.alert.BasicIndicator
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.utility.L10n
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A control station renamed through EditControlStationUseCaseDirector and deleted through
 * ControlStationRepo, over the LEAP part's data source and a made-up processor that echoes names
 * and answers each delete with [deleteAnswer].
 */
class ControlStationTest {
    /**
     * SupervisorJob keeps one failed child from cancelling the others; stop cancels the scope
     * after each test.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    /**
     * The station under test; href.url is the key of stored and the Url every request goes to.
     */
    private val href = ControlStationHref("/controlstation/5")
    /**
     * Requests in arrival order as "type url"; the delete test compares the whole url with its
     * query flags.
     */
    private val sent = CopyOnWriteArrayList<String>()
    /** Status and error code of the processor's answer to a delete or a rename; null accepts it. */
    private var deleteAnswer: Pair<String, Int>? = null
    /**
     * Status and error code used to refuse any request other than a delete; null lets the rename
     * through.
     */
    private var renameAnswer: Pair<String, Int>? = null
    /**
     * Each request arrives destructured into message, type, tag and url; the reply carries the
     * request's ClientTag back in its header.
     */
    private val processor = MadeUpProcessor { (message, type, tag, url) ->
        sent += "$type $url"
        // Picks the refusal by request type: a DeleteRequest uses deleteAnswer, every other
        // request uses renameAnswer.
        val refusal = if (type == "DeleteRequest") deleteAnswer else renameAnswer
        // Exactly one reply per request.
        listOf(when {
            // For example, "400 BadRequest" to 2 gives StatusCode "400 BadRequest" with ErrorCode
            // 2 in the body.
            refusal != null -> """{"CommuniqueType":"ExceptionResponse","Header":{"ClientTag":"$tag","StatusCode":"${refusal.first}","Url":"$url"},"Body":{"Message":"no","ErrorCode":${refusal.second}}}"""
            type == "DeleteRequest" -> """{"CommuniqueType":"DeleteResponse","Header":{"ClientTag":"$tag","StatusCode":"204 NoContent","Url":"$url"}}"""
            else -> {
                // Reads Body.ControlStation.Name from the update and echoes it; a request without
                // those keys throws here.
                val name = message["Body"]!!.jsonObject["ControlStation"]!!.jsonObject["Name"]!!.jsonPrimitive.content
                """{"CommuniqueType":"UpdateResponse","Header":{"ClientTag":"$tag","StatusCode":"200 OK","Url":"$url"},"Body":{"ControlStation":{"href":"$url","Name":"$name"}}}"""
            }
        })
    }

    /** The app's copy of the station, which a rename updates. */
    private val stored = mutableMapOf(href.url to "Entry keypad")
    /**
     * Local source over stored: get pairs the station with area Hall, or gives null for an unknown
     * href, and updateName always writes and reports true.
     */
    private val local = object : IControlStationLocalDataSource {
        override fun get(controlStationHref: String): Pair<ControlStationModel, IAreaSummary>? =
            stored[controlStationHref]?.let { ControlStationModel(href, it) to AreaSummary(AreaHref("/area/2"), "Hall") }
        override fun insertControlStation(controlStationModel: ControlStationModel) = Unit
        override fun updateName(controlStationHref: String, name: String): Boolean {
            stored[controlStationHref] = name
            return true
        }
    }

    /**
     * Lazy so the processor's manager is made on first use of the repo.
     */
    private val repo by lazy {
        ControlStationRepo(local, LeapDataSource(processor.manager(), object : NativeLeapResponsePostProcessorFactory {
            override fun getPostProcessor(url: LeapUrl) = null
        }))
    }

    /**
     * Set by showEditControlStation; open reads it after the director's job has finished.
     */
    private var screen: EditControlStationLAG? = null
    private val alerts = CopyOnWriteArrayList<String>()
    /**
     * Volatile because navigateBack runs on the scope's threads while until polls it from the test
     * thread.
     */
    @Volatile private var backs = 0
    /**
     * Counts calls of the director's last argument, once per accepted rename.
     */
    private var refreshes = 0

    private val presenter = object : IEditControlStationUseCasePresenter {
        override fun navigateBack() { backs++ }
        override fun showEditControlStation(editControlStationLAG: EditControlStationLAG) { screen = editControlStationLAG }
        override fun blockInput(message: String) = Unit
        override fun unblockInput() = Unit
        // Records each alert as its message parts' text, joined with ", ".
        override fun showAlert(alert: BasicAlert) { alerts += alert.message.joinToString { it.text } }
        override fun hideAlert() = Unit
        override fun showIndicator(indicator: BasicIndicator) = Unit
        override fun hideIndicator() = Unit
    }

    /**
     * Polls every 5 ms until the condition holds, failing after 30 s.
     */
    private suspend fun until(condition: () -> Boolean) = withTimeout(30_000) { while (!condition()) delay(5) }

    private suspend fun open(): EditControlStationLAG {
        // Joins the job showEditControlStation returns, so screen is already set when it is read.
        EditControlStationUseCaseDirector(scope, href.url, presenter, repo, "Owner") { refreshes++ }.showEditControlStation().join()
        return screen!!
    }

    @After
    fun stop() = scope.cancel()

    @Test
    fun aControlStationIsRenamedOnTheProcessorAndInTheApp() = runBlocking {
        val edit = open()
        assertEquals("Entry keypad" to "Hall", edit.name.data.value to edit.parentAreaName.data.value)
        // Save stays R while the name is unchanged.
        assertEquals(AccessMode.R, edit.save.data.mode)

        // Spaces around and inside the name; the save opens to RW, and the processor, the store
        // and the field are later expected to hold "Front door".
        edit.name.input("  Front   door ")
        assertEquals(AccessMode.RW, edit.save.data.mode)
        edit.save.input(Unit)
        // navigateBack marks the end of an accepted save.
        until { backs == 1 }

        assertEquals(listOf("UpdateRequest /controlstation/5"), sent)
        assertEquals("Front door", stored[href.url])
        assertEquals("Front door", edit.name.data.value)
        assertEquals(1, refreshes)
    }

    @Test
    fun aRefusedRenameRevertsTheFieldWithTheProcessorsReason() = runBlocking {
        val edit = open()
        // Set after opening so only the save is refused; BadRequest with code 2 is expected to
        // show the non-unique name text naming the parent area Hall.
        renameAnswer = "400 BadRequest" to 2
        edit.name.input("Garage")
        edit.save.input(Unit)
        until { alerts.isNotEmpty() }

        assertEquals(listOf(L10n.errNonUniqueNameWithinArea("Hall")), alerts)
        // The field goes back to the stored name, save closes again, and the screen stays open.
        assertEquals("Entry keypad", edit.name.data.value)
        assertEquals(AccessMode.R, edit.save.data.mode)
        assertEquals(0, backs)
    }

    @Test
    fun deletingAStationSendsItsFlagsAndNamesWhyItWasRefused() = runBlocking {
        // null means the delete went through; the three flags become
        // delete_associated_ganged_devices, delete_exclusively_controlled_zones and
        // delete_associated_loads, in that order.
        assertNull(repo.deleteMacro(href, true, false, true))
        assertEquals("DeleteRequest /controlstation/5?delete_associated_ganged_devices=true" +
            "&delete_exclusively_controlled_zones=false&delete_associated_loads=true", sent.single())

        // Each status and error code pair maps to one failure; BadRequest with the unlisted code 7
        // gives Unknown.
        val refusals = mapOf(
            ("404 NotFound" to 0) to DeleteControlStationFailure.ControlStationNotFound,
            ("400 BadRequest" to 1) to DeleteControlStationFailure.ActivatedDevicesInControlStation,
            ("400 BadRequest" to 7) to DeleteControlStationFailure.Unknown,
            ("405 MethodNotAllowed" to 2) to DeleteControlStationFailure.DeleteDeviceNotSupported,
            ("405 MethodNotAllowed" to 3) to DeleteControlStationFailure.DeleteControlStationNotSupported,
        )
        // Every refusal is set before its own call, so each delete meets exactly one answer.
        for ((answer, failure) in refusals) {
            deleteAnswer = answer
            assertEquals(failure, repo.deleteMacro(href, false, false, false))
        }
    }
}
