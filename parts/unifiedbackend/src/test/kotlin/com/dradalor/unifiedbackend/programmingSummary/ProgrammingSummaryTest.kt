/*
 * Runs a scene's programming summary from ProgrammingDirector.start to the summary map on
 * ProgrammingLAG, through a ProgrammingSummaryRepo built over fake area, zone and preset
 * assignment sources. The presenter fake keeps the LAG it is handed when a download starts and
 * collects error messages. summary() waits on that LAG's attribute until a value arrives. Areas
 * and zones answer the same way in each test, and areaAnswer can be switched to a failure to reach
 * the error path.
 */
package com.dradalor.unifiedbackend.programmingSummary

import com.dradalor.leap.LeapResource
import com.dradalor.leap.common.model.Area
import com.dradalor.leap.common.model.AreaSummary
import com.dradalor.leap.common.model.Zone
import com.dradalor.leap.common.url.AreaHref
import com.dradalor.leap.common.url.PresetHref
import com.dradalor.leap.common.url.ZoneHref
import com.dradalor.leap.common.url.base.ResponseUrl
import com.dradalor.leap.common.leapdatasource.IPresetAssignmentLeapDataSource
import com.dradalor.leap.zone.constants.ZoneControlType
import com.dradalor.unifiedbackend.areasettings.data.repository.IAreaRepo
import com.dradalor.unifiedbackend.feature.IFeatureCheck
import com.dradalor.unifiedbackend.presetAssignment.IPresetAssignmentRepo
import com.dradalor.unifiedbackend.presetAssignment.PresetAssignmentData
import com.dradalor.unifiedbackend.zonesettings.data.repository.IZoneRepo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import java.lang.reflect.Proxy

/**
 * A scene's programming summary through ProgrammingDirector, ProgrammingLAG and
 * ProgrammingSummaryRepo: the lights and shades each area's preset assigns, summed up the area
 * tree, and what a failed download or a missing feature shows.
 */
class ProgrammingSummaryTest {
    /**
     * Work runs on background threads, so results are awaited with a timeout and not assumed to be
     * ready.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val home = AreaSummary(AreaHref("/area/1"), "Home")
    private val kitchen = AreaSummary(AreaHref("/area/2"), "Kitchen", LeapResource(home.href), IsLeaf = true)
    /**
     * Kitchen and den are leaves under Home, so Home's counts come only from theirs.
     */
    private val den = AreaSummary(AreaHref("/area/3"), "Den", LeapResource(home.href), IsLeaf = true)
    /**
     * A var, so the failure test can replace the answer before starting.
     */
    private var areaAnswer = Result.success(listOf(home, kitchen, den))

    /**
     * Dynamic proxy whose every method throws. Used for delegation below, so any member that is
     * not overridden fails the test if it is called.
     */
    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, _, _ -> error("not used") } as T

    private val areas = object : IAreaRepo {
        override suspend fun getAllAreas() = areaAnswer
        override suspend fun getChildAreas(areaHref: AreaHref) = Result.success(emptyList<AreaSummary>())
        override suspend fun updateAreaName(areaHref: AreaHref, newName: String) = Result.success(Area(areaHref, newName))
    }
    /**
     * Records the control types the repo asked for; null means it never asked.
     */
    private var askedTypes: List<ZoneControlType>? = null
    private val zones = object : IZoneRepo by unused() {
        override suspend fun getAllZonesForControlType(controlTypes: List<ZoneControlType>): Result<List<Zone>> {
            askedTypes = controlTypes
            // Pendants and Lamp are dimmed lights and Blind is a shade. No /zone/9 is listed.
            return Result.success(listOf(Zone.Dimmed(ZoneHref("/zone/1"), "Pendants"), Zone.Shade(ZoneHref("/zone/2"), "Blind"),
                Zone.Dimmed(ZoneHref("/zone/3"), "Lamp")))
        }
    }

    /**
     * One assignment per zone href, all for preset /preset/7.
     */
    private fun assigned(vararg zone: String) = zone.map { PresetAssignmentData(PresetHref("/preset/7"), ResponseUrl(it)) }

    /** The preset's assignments per leaf area, as the preset assignment repo reports them. */
    private val presets = object : IPresetAssignmentRepo by unused() {
        // Kitchen gets Pendants and Blind, one light and one shade. Den gets Lamp and the unlisted
        // /zone/9, which counts as one light.
        override suspend fun getPresetAssignments(presetHref: PresetHref) = Result.success(mapOf(
            kitchen.href to assigned("/zone/1", "/zone/2"),
            // A zone the processor did not list (here not a light or shade type) is not counted.
            den.href to assigned("/zone/3", "/zone/9"),
        ))
    }

    /**
     * The builder ignores its arguments and always returns the presets fake.
     */
    private val repo = ProgrammingSummaryRepo(unused<IPresetAssignmentLeapDataSource>(), areas, zones, emptyList(),
        presetAssignmentRepoBuilder = { _, _, _ -> presets })

    private var lag: ProgrammingLAG? = null
    private val errors = mutableListOf<String>()
    private val presenter = object : IProgrammingSummaryPresenter {
        override fun programmingSummaryDownloadCancel() = Unit
        override fun programmingSummaryDownloadStarted(programmingLAG: ProgrammingLAG) { lag = programmingLAG }
        override fun programmingSummaryDownloadError(errorMessage: String) { errors += errorMessage }
    }

    /**
     * The first IFeatureCheck answers the feature argument and the second always answers false.
     * The tests flip only the first.
     */
    private fun director(feature: Boolean) =
        ProgrammingDirector("/preset/7", repo, presenter, IFeatureCheck { feature }, false, IFeatureCheck { false }, scope)

    /**
     * Waits up to 30 seconds for the first non-null summary and returns it.
     */
    private suspend fun summary() = withTimeout(30_000) {
        lag!!.programmingSummaryAttribute.dataFlow.first { it.value != null }.value!!
    }

    @After
    fun stop() = scope.cancel()

    @Test
    fun eachAreaCountsThePresetsLightsAndShadesAndItsParentSumsThem() = runBlocking {
        director(true).start()
        // Each area's summary is cast to AreaProgrammingSummary and reduced to a pair of lights
        // and shades.
        val counts = summary().mapValues { (_, area) -> (area as AreaProgrammingSummary).let { it.numberOfLights to it.numberOfShades } }

        // Home, the parent of kitchen and den, sums them: (1, 1) plus (1, 0) gives (2, 1).
        assertEquals(mapOf(home.href to (2 to 1), kitchen.href to (1 to 1), den.href to (1 to 0)), counts)
        // The repo asks for exactly the light and shade control types.
        assertEquals(ZoneControlType.lightAndShadeTypes(), askedTypes)
    }

    @Test
    fun aFailedDownloadShowsNothingAndNoFeatureNoDownload() = runBlocking {
        areaAnswer = Result.failure(IllegalStateException("no areas"))
        director(true).start()
        // When the area download fails, the summary is empty and the zone repo is never asked.
        assertEquals(emptyMap<AreaHref, IAreaProgrammingSummary>(), summary())
        assertNull(askedTypes)

        lag = null
        director(false).start()
        // With the first feature check off, no LAG is handed over and one error is reported
        // instead.
        assertNull(lag)
        assertEquals(1, errors.size)
    }
}
