/*
 * Drives AreaLAG's name field with input and execute, and records what reaches the callback
 * holder. Saves land in saved as href and name pairs and are answered by the replaceable answer
 * function, while the third callback's success flag lands in requested. The LAG is built lazily,
 * so a test can replace answer before first touching area. The scope runs on Dispatchers.Default
 * and is cancelled after each test. The tests check how the typed name is trimmed and which access
 * mode it leaves, the quotation error on errorMessage, and how a refused save shows on that field.
 */
package com.dradalor.unifiedbackend.areasettings

import com.dradalor.leap.common.model.Area
import com.dradalor.leap.common.model.AreaSummary
import com.dradalor.leap.common.response.LeapExceptionDetailModel
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapExceptionStatusCode
import com.dradalor.leap.common.url.AreaHref
import com.dradalor.unifiedbackend.areasettings.lag.AreaLAG
import com.dradalor.unifiedbackend.areasettings.lag.AreaLAGCallbackHolder
import com.dradalor.unifiedbackend.areasettings.lag.AreaLAGDataHolder
import com.dradalor.unifiedbackend.lag.alert.BasicAlert
import com.dradalor.unifiedbackend.lag.alert.BasicIndicator
import com.dradalor.unifiedbackend.lag.alert.IOverlayPresenter
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.utility.L10n
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * Renaming an area through AreaLAG: the name typed in is checked and trimmed, only a valid and
 * changed name can be saved, and the save's answer decides what the field shows.
 */
class AreaRenameTest {
    /**
     * SupervisorJob keeps one failed child coroutine from cancelling its siblings; stop cancels
     * the whole scope after each test so no pending save outlives it.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    /**
     * The area under edit, stored as "Kitchen"; the second test types a name that trims to this
     * and expects it to count as unchanged.
     */
    private val kitchen = AreaSummary(AreaHref("/area/7"), "Kitchen", parent = null, IsLeaf = true)
    /**
     * Every href and name handed to the save callback, in call order; empty means no save was
     * attempted.
     */
    private val saved = mutableListOf<Pair<AreaHref, String>>()
    /**
     * Success flags from the third callback; the first test expects false for the reported trim,
     * then true for the save.
     */
    private val requested = mutableListOf<Boolean>()
    /**
     * Result of the save callback: by default it echoes the name as an Area at /area/7, and a test
     * may swap in a failure before area is first read.
     */
    private var answer: (String) -> Result<Area> = { Result.success(Area(AreaHref("/area/7"), it)) }

    /**
     * Presenter that drops every alert and indicator, so these tests observe only fields and
     * callbacks.
     */
    private val presenter = object : IOverlayPresenter {
        override fun showAlert(alert: BasicAlert) = Unit
        override fun hideAlert() = Unit
        override fun showIndicator(indicator: BasicIndicator) = Unit
        override fun hideIndicator() = Unit
    }

    /**
     * Lazy so each test can set answer first. The first callback records the save and returns
     * answer(name), the third records success flags, and NoAreas serves as the area repository.
     */
    private val area by lazy {
        AreaLAG(
            AreaLAGDataHolder(kitchen, emptyList()),
            AreaLAGCallbackHolder(
                { href, name -> saved += href to name; answer(name) },
                {},
                { success, _ -> requested += success },
                {},
                {},
            ),
            presenter, level = 1, coroutineScope = scope, areaRepo = NoAreas, analyticsUserRole = "Owner",
        )
    }

    /**
     * Runs after each test and cancels the shared scope.
     */
    @After
    fun stop() = scope.cancel()

    @Test
    fun aValidNewNameIsSavedTrimmed() = runBlocking {
        // Leading, inner and trailing runs of spaces: the field keeps "Kitchen North " (leading
        // run dropped, inner and trailing runs cut to one space), and RWX means the name may be
        // executed.
        area.name.input("  Kitchen   North ")
        assertEquals("Kitchen North ", area.name.data.value)
        assertEquals(AccessMode.RWX, area.name.data.mode)

        // The save runs on the scope, so the test polls every 5 ms, for at most 30 s, until a true
        // flag appears in requested.
        area.name.execute()
        withTimeout(30_000) { while (true !in requested) kotlinx.coroutines.delay(5) }

        // The saved name also loses its trailing space, unlike the field value above.
        assertEquals(listOf(AreaHref("/area/7") to "Kitchen North"), saved)
        // The trim is reported before the save (false), the save after it (true).
        assertEquals(listOf(false, true), requested)
        // After the save the field is back to RW, which the test expects once the new name is the
        // stored one.
        assertEquals(AccessMode.RW, area.name.data.mode)
    }

    @Test
    fun anInvalidOrUnchangedNameCannotBeSaved() {
        // A name containing double quotes keeps the field at RW, without X, and makes errorMessage
        // readable with the quotation error text.
        area.name.input("Kitchen \"A\"")
        assertEquals(AccessMode.RW, area.name.data.mode)
        assertEquals(AccessMode.R, area.errorMessage.data.mode)
        assertEquals(L10n.errorNameCannotContainQuotations(), area.errorMessage.data.value)

        // Trims to the stored "Kitchen": the error is hidden again (NONE), yet the field still
        // lacks X because nothing changed.
        area.name.input(" Kitchen")
        assertEquals(AccessMode.RW, area.name.data.mode)
        assertEquals(AccessMode.NONE, area.errorMessage.data.mode)

        // Executing while the field lacks X is expected to call no save.
        area.name.execute()
        assertEquals(emptyList<Pair<AreaHref, String>>(), saved)
    }

    @Test
    fun aNameTheProcessorFindsTakenIsShownOnTheField() = runBlocking {
        // The save is answered by a LEAP exception with BadRequest and error code 2, which the
        // test expects to show as the non-unique name message.
        answer = {
            Result.failure(LeapExceptionResponse(
                LeapExceptionResponse.LeapExceptionHeader("/area/7", LeapExceptionStatusCode.BadRequest),
                LeapExceptionDetailModel(message = "taken", errorCode = 2),
            ))
        }
        area.name.input("Pantry")
        area.name.execute()

        // The failure arrives from the scope's threads, so the test waits, for at most 30 s, for
        // the first errorMessage value in R mode.
        val shown = withTimeout(30_000) { area.errorMessage.dataFlow.first { it.mode == AccessMode.R } }
        assertEquals(L10n.nonUniqueAreaNameErrorMessage(), shown.value)
        // No flag at all: "Pantry" had no spaces to report, and the failed save reports nothing.
        assertEquals(emptyList<Boolean>(), requested)
    }

    /**
     * Area repository whose every call succeeds: no areas at all, and a rename comes back as an
     * Area with the new name.
     */
    private object NoAreas : com.dradalor.unifiedbackend.areasettings.data.repository.IAreaRepo {
        override suspend fun getAllAreas() = Result.success(emptyList<AreaSummary>())
        override suspend fun getChildAreas(areaHref: AreaHref) = Result.success(emptyList<AreaSummary>())
        override suspend fun updateAreaName(areaHref: AreaHref, newName: String) = Result.success(Area(areaHref, newName))
    }
}
