/*
 * Runs SystemProcessorUseCaseDirector over ProjectRepo, whose LEAP reads are all answered by a
 * processor with the same three expanded device statuses, and an area source that names only
 * /area/1. The director first shows the count screen. The test presses that screen's select action
 * and then reads the list screen. Both screens arrive through CompletableDeferreds with timeouts,
 * because the director runs on Dispatchers.Default.
 */
package com.dradalor.unifiedbackend.activation.procactivation

import com.dradalor.leap.common.NativeLeapResponsePostProcessorFactory
import com.dradalor.leap.common.leapdatasource.LeapDataSource
import com.dradalor.leap.common.model.DeviceModel
import com.dradalor.leap.common.url.DeviceHref
import com.dradalor.leap.common.url.base.LeapUrl
import com.dradalor.unifiedbackend.MadeUpProcessor
import com.dradalor.unifiedbackend.activation.cca.linksActivation.usecase.IDeviceLocalDataSource
import com.dradalor.unifiedbackend.activation.deviceInfo.BleDeviceInfo
import com.dradalor.unifiedbackend.activation.deviceInfo.CcaDeviceInfo
import com.dradalor.unifiedbackend.activation.procactivation.repo.ProjectRepo
import java.lang.ref.Reference
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The processors of a system (SystemProcessorUseCaseDirector over ProjectRepo and a made-up
 * processor): the link-owning devices of the master device list, counted and activated by their
 * addressed state, listed with their area's name once the count screen's select is pressed.
 */
class SystemProcessorListTest {
    /**
     * Builds one expanded status entry that carries OwnedLinks only when ownsLink is set; for
     * example, device(3, "Addressed", false) owns no link.
     */
    private fun device(n: Int, addressed: String, ownsLink: Boolean) =
        """{"DeviceStatus":{"Availability":"Available"},"Device":{"href":"/device/$n","Name":"Proc $n","AddressedState":"$addressed",""" +
            """"ModelNumber":"M","AssociatedLink":{"href":"/link/9"},"AssociatedArea":{"href":"/area/$n"}""" +
            (if (ownsLink) ""","OwnedLinks":[{"href":"/link/$n","LinkType":"RF"}]""" else "") + "}}"

    /**
     * Every read gets this reply: device 1 is addressed and owns a link, device 2 is unaddressed
     * and owns one, and device 3 is addressed but owns none.
     */
    private val processor = MadeUpProcessor { (_, _, tag, url) ->
        listOf("""{"CommuniqueType":"ReadResponse","Header":{"ClientTag":"$tag","StatusCode":"200 OK","Url":"$url"},""" +
            """"Body":{"DeviceExpandedStatuses":[${device(1, "Addressed", true)},${device(2, "Unaddressed", true)},${device(3, "Addressed", false)}]}}""")
    }

    private val areas = object : IDeviceLocalDataSource {
        // Only /area/1 has a name, and any other href, or null, maps to null.
        override fun getAreaName(areaHref: String?) = mapOf("/area/1" to "Basement")[areaHref]
        // The writing members throw through error, so the listing must not call them.
        override fun insertDevice(deviceDataModel: DeviceModel) = error("not used")
        override fun deleteDevice(deviceHref: DeviceHref) = error("not used")
        override fun eraseDeviceAssignment(logicalDeviceHref: DeviceHref) = error("not used")
        override fun updateAssignment(logicalDeviceHref: DeviceHref, deviceInfo: BleDeviceInfo, claimerGuuid: String) = error("not used")
        override fun updateAssignment(logicalDeviceHref: DeviceHref, deviceInfo: CcaDeviceInfo) = error("not used")
        override fun getAssociatedLinkInfo(logicalDeviceHref: DeviceHref) = null
        override fun getDeviceHrefOfClaimedSerialNumber(serialNumber: UInt) = null
    }

    @Test
    fun theLinkOwningDevicesAreCountedAndListedWithTheirAreas() = runBlocking {
        val leap = LeapDataSource(processor.manager(), object : NativeLeapResponsePostProcessorFactory {
            override fun getPostProcessor(url: LeapUrl) = null
        })
        val counts = CompletableDeferred<ProcessorAndRepeaterCountLAG>()
        val list = CompletableDeferred<ProcessorListLAG>()
        val presenter = object : ISystemProcessorUseCasePresenter {
            override fun showProcessorList(processorListLAG: ProcessorListLAG) { list.complete(processorListLAG) }
            override fun showProcessorCount(processorAndRepeaterCountLAG: ProcessorAndRepeaterCountLAG) { counts.complete(processorAndRepeaterCountLAG) }
        }

        // The same data source is passed as both of ProjectRepo's first two arguments.
        SystemProcessorUseCaseDirector(CoroutineScope(Dispatchers.Default), presenter, ProjectRepo(leap, leap, areas)).start()

        val count = withTimeout(10_000) { counts.await() }
        // Traced: devices 1 and 2 own links, which gives 2 processors, and only device 1 of those
        // is addressed, which gives 1 activated; device 3 is left out despite being addressed.
        assertEquals(2 to 1, count.processors.data.value to count.activatedProcessorAndRepeaterCount.data.value)
        // The list screen is shown only after select is pressed.
        count.selectAction.input(Unit)
        val processors = withTimeout(10_000) { list.await() }.procLags
        // Proc 2's area /area/2 has no name, so it is null, and the activated flag follows each
        // device's addressed state.
        assertEquals(listOf(Triple("Proc 1", "Basement", true), Triple("Proc 2", null, false)),
            processors.map { Triple(it.processorName.data.value, it.areaName.data.value, it.processorActivatedState.data.value) })
        Reference.reachabilityFence(presenter) // the director holds its presenter weakly
    }
}
