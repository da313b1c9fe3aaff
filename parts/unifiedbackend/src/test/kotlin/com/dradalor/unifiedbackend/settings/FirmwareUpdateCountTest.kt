/*
 * Checks that LinkRepo compares firmware versions as numbers when it counts updatable CCA devices.
 * A made-up processor answers every request with a read response that echoes the request's tag and
 * URL. The link list holds one link, and any other URL gets three expanded dimmer nodes, whose
 * version pairs decide the count.
 */
package com.dradalor.unifiedbackend.settings

import com.dradalor.leap.common.NativeLeapResponsePostProcessorFactory
import com.dradalor.leap.common.leapdatasource.LeapDataSource
import com.dradalor.leap.common.url.base.LeapUrl
import com.dradalor.unifiedbackend.MadeUpProcessor
import com.dradalor.unifiedbackend.linknode.data.datamodel.FirmwareUpdateDetails
import com.dradalor.unifiedbackend.linknode.data.repo.LinkRepo
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The settings screen's count of CCA devices with a firmware update (LinkRepo over the LEAP part's
 * LeapDataSource and a made-up processor): a device counts as updatable when the firmware
 * available for it is newer than the one it runs.
 */
class FirmwareUpdateCountTest {
    /**
     * One expanded RF link node of device type DivaSmartDimmer, with the given strings as its
     * installed and available firmware display names.
     */
    private fun node(id: Int, installed: String, available: String) =
        """{"href":"/linknode/$id","LinkType":"RF","AssociatedLink":{"href":"/link/1"},"Parent":{"href":"/device/$id",""" +
            """"Name":"Dimmer $id","DeviceType":"DivaSmartDimmer","AddressedState":"Addressed","AssociatedLink":{"href":"/link/1"},""" +
            """"ModelNumber":"DVRF-6L","FirmwareImage":{"Contents":[{"OS":{"Firmware":{"DisplayName":"$installed"},""" +
            """"AvailableForUpload":{"DisplayName":"$available"}}}]}}}"""

    private val processor = MadeUpProcessor { (_, _, tag, url) ->
        listOf(
            """{"CommuniqueType":"ReadResponse","Header":{"ClientTag":"$tag","StatusCode":"200 OK","Url":"$url"},"Body":""" +
                if (url == "/link") """{"Links":[{"href":"/link/1","RFProperties":{"Channel":1}}]}}"""
                else """{"LinkNodesExpanded":[${node(2, "9.4.1", "10.0.2")},${node(3, "1.9", "1.10")},${node(4, "2.10", "2.9")}]}}"""
        )
    }

    @Test
    fun aDeviceCountsAsUpdatableWhenTheAvailableFirmwareIsNewer() = runBlocking {
        val leap = LeapDataSource(processor.manager(), object : NativeLeapResponsePostProcessorFactory {
            override fun getPostProcessor(url: LeapUrl) = null
        })

        // The pairs tell a numeric comparison from a text one. Compared part by part as numbers,
        // 10.0.2 beats 9.4.1 and 1.10 beats 1.9, while 2.9 does not beat 2.10, which gives 2 and
        // 1. Compared as text, the result would be 1 and 2.
        val details = LinkRepo(leap, leap).fetchCCADeviceFirmwareUpdateDetails("DivaSmartDimmer").getOrThrow()

        assertEquals(FirmwareUpdateDetails(updatesAvailableCount = 2, upToDateCount = 1), details)
    }
}
