/*
 * Drives LogicalDeviceLogic for one unaddressed Sunnata dimmer logical device in LEAP mode. The
 * link source's only live answer is whether the link-owning device is addressed, which it takes
 * from processorActivated. Heard devices come from heard and differ only in device class and form
 * factor, and all of them carry the value 0x1234 that the first test later passes to
 * updateLogicalDeviceDetail. JUnit 4 builds a new instance for each test method, so each test
 * starts with processorActivated true and a fresh logic.
 */
package com.dradalor.unifiedbackend.activation.zonesections

import com.dradalor.leap.common.model.ActivationMode
import com.dradalor.leap.common.model.AddressedState
import com.dradalor.leap.common.model.CcxLinkProperties
import com.dradalor.leap.common.model.DeviceClass
import com.dradalor.leap.common.model.DeviceType
import com.dradalor.leap.common.model.Link
import com.dradalor.leap.common.url.AreaHref
import com.dradalor.leap.common.url.LinkHref
import com.dradalor.leap.link.enum_.LinkType
import com.dradalor.unifiedbackend.activation.cca.linksActivation.usecase.ILinkLocalDataSource
import com.dradalor.leap.utility.Bytes
import com.dradalor.unifiedbackend.activation.assignment.BleAssignmentData
import com.dradalor.unifiedbackend.activation.deviceInfo.BleDeviceInfo
import com.dradalor.unifiedbackend.activation.deviceInfo.BleFormFactor
import com.dradalor.unifiedbackend.activation.deviceInfo.IBleNativeDevice
import com.dradalor.unifiedbackend.activation.deviceInfo.PhysicalDeviceMetaData
import com.dradalor.unifiedbackend.activation.enums.BleDeviceSystemType
import com.dradalor.unifiedbackend.activation.enums.BleMode
import com.dradalor.unifiedbackend.activation.enums.ClaimingStatus
import com.dradalor.unifiedbackend.activation.enums.DiscoveryMode
import com.dradalor.unifiedbackend.activation.enums.PhysicalDeviceState
import com.dradalor.unifiedbackend.activation.zonesections.data.DeviceAssignability
import com.dradalor.unifiedbackend.activation.zonesections.data.LogicalDevice
import com.dradalor.unifiedbackend.activation.zonesections.logic.LogicalDeviceLogic
import com.dradalor.unifiedbackend.common.Tag
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The badge a zone section shows on a logical device (LogicalDeviceLogic) as a heard device is
 * selected: assigned once addressed, not assignable behind an unactivated processor, assignable
 * when the selected device's class fits.
 */
class LogicalDeviceAssignabilityTest {
    private var processorActivated = true
    private val links = object : ILinkLocalDataSource {
        // Every link href gets the same answer, so flipping processorActivated changes the answer
        // for the zone's link.
        override fun isLinkOwningDeviceAddressed(linkHref: String) = processorActivated
        // The remaining lookups return null or an empty list.
        override fun getProcessorName(linkHref: String) = null
        override fun getCcaLinkInfo(linkHref: String) = null
        override fun getCcxLinkInfo(linkHref: String) = null
        override fun getLinkData(areaHref: AreaHref, linkType: LinkType) = emptyList<Nothing>()
        override fun getLinkDataFromLinkType(linkType: LinkType) = emptyList<Nothing>()
        override fun getLinkName(linkHref: String) = null
        override fun verifyLinkChannelConfig(linkHref: String) = null
    }

    /**
     * The zone starts Unaddressed, with device class 0x045e0101.
     */
    private val dimmerZone = LogicalDevice("/device/8", DeviceType.SunnataDimmer, object : Tag { override val id = "/area/1" },
        Link.CCX(LinkHref("/link/1"), CcxLinkProperties(25u, Bytes(byteArrayOf(1, 2)), Bytes(ByteArray(8)), "net", Bytes(ByteArray(16)))),
        null, AddressedState.Unaddressed, "Dimmer", null, 0x045e0101u, null)

    /**
     * Each heard device is SELECTED and claimed; only the class and form factor vary.
     */
    private fun heard(deviceClass: UInt, formFactor: BleFormFactor) = BleDeviceInfo(
        PhysicalDeviceMetaData(0x1234u, DeviceClass(deviceClass)), formFactor, BleDeviceSystemType.STANDALONE,
        BleMode.CLAIMING_MODE, ClaimingStatus.CLAIMED, DiscoveryMode.TOUCHLESS, "1.0", object : IBleNativeDevice {},
        BleAssignmentData(), 0, PhysicalDeviceState.SELECTED,
    )
    /**
     * 0x045e0102 shares the upper half 0x045e with the zone's class, whereas the switch's
     * 0x045f0101 differs in that half and also in form factor.
     */
    private val heardDimmer = heard(0x045e0102u, BleFormFactor.SunnataDimmer)
    private val heardSwitch = heard(0x045f0101u, BleFormFactor.SunnataSwitch)

    private val logic = LogicalDeviceLogic(dimmerZone, links, ActivationMode.LEAP)

    @Test
    fun aSelectedDeviceThatFitsMakesTheLogicalDeviceAssignableUntilItIsAddressed() {
        // With nothing selected, or with a device that does not fit, the result is null rather
        // than NOT_ASSIGNABLE.
        assertNull(logic.getAssignability(null, null))
        assertNull(logic.getAssignability(heardSwitch, null))
        assertEquals(DeviceAssignability.ASSIGNABLE, logic.getAssignability(heardDimmer, null))
        assertTrue(logic.shouldEnableLogicalDevice(heardDimmer, null))

        // Passing the heard device's 0x1234 value marks the zone as assigned, so it reads ASSIGNED
        // and stays enabled even with nothing selected.
        logic.updateLogicalDeviceDetail(0x1234u)

        assertEquals(DeviceAssignability.ASSIGNED, logic.getAssignability(null, null))
        assertTrue(logic.shouldEnableLogicalDevice(null, null))
    }

    @Test
    fun anUnactivatedProcessorMakesItNotAssignable() {
        // A link-owning device that is not addressed outweighs a fitting selection.
        processorActivated = false

        assertEquals(DeviceAssignability.NOT_ASSIGNABLE, logic.getAssignability(heardDimmer, null))
        assertFalse(logic.shouldEnableLogicalDevice(heardDimmer, null))
    }
}
