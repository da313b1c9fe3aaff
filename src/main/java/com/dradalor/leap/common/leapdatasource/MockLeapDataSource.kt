package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.request.body.ZoneCommandBody
import com.dradalor.leap.common.url.AliasUrl
import com.dradalor.leap.common.url.AreaHrefAssociatedcontrolstation
import com.dradalor.leap.common.url.AreaHrefAssociatedzone
import com.dradalor.leap.common.url.AreaHrefAssociatedzoneStatusExpanded
import com.dradalor.leap.common.url.AreaHrefChildareaAreascene
import com.dradalor.leap.common.url.AreaHrefChildareaSummary
import com.dradalor.leap.common.url.AreaUrl
import com.dradalor.leap.common.url.CountdownTimerHref
import com.dradalor.leap.common.url.DeviceDiscoverySessionHref
import com.dradalor.leap.common.url.IControlStationHref
import com.dradalor.leap.common.url.IDeviceHref
import com.dradalor.leap.common.url.ZoneHrefCommandprocessor

// Each request handler fails until a test replaces it.
class MockLeapDataSource {
    /**
     * NotImplementedError is an Error, not an Exception, so a catch (e: Exception) around the call
     * won't swallow an unmocked call. The test fails instead. This two-argument lambda needs both
     * parameters named as underscores.
     */
    var createZoneHrefCommandprocessorZoneCommandBody: suspend (ZoneHrefCommandprocessor, ZoneCommandBody) -> Unit =
        { _, _ -> throw NotImplementedError("not mocked") }

    var deleteCountdownTimerHref: suspend (CountdownTimerHref) -> Unit = { throw NotImplementedError("not mocked") }

    var deleteDeviceDiscoverySessionHref: suspend (DeviceDiscoverySessionHref) -> Unit = { throw NotImplementedError("not mocked") }

    var deleteIControlStationHref: suspend (IControlStationHref) -> Unit = { throw NotImplementedError("not mocked") }

    var deleteIDeviceHref: suspend (IDeviceHref) -> Unit = { throw NotImplementedError("not mocked") }

    /**
     * Read handlers return Unit too, so a replacement can only record the URL it got or throw. It
     * can't hand back a response.
     */
    var readAliasUrl: suspend (AliasUrl) -> Unit = { throw NotImplementedError("not mocked") }

    var readAreaHrefAssociatedcontrolstation: suspend (AreaHrefAssociatedcontrolstation) -> Unit =
        { throw NotImplementedError("not mocked") }

    var readAreaHrefAssociatedzone: suspend (AreaHrefAssociatedzone) -> Unit = { throw NotImplementedError("not mocked") }

    var readAreaHrefAssociatedzoneStatusExpanded: suspend (AreaHrefAssociatedzoneStatusExpanded) -> Unit =
        { throw NotImplementedError("not mocked") }

    var readAreaHrefChildareaAreascene: suspend (AreaHrefChildareaAreascene) -> Unit =
        { throw NotImplementedError("not mocked") }

    var readAreaHrefChildareaSummary: suspend (AreaHrefChildareaSummary) -> Unit = { throw NotImplementedError("not mocked") }

    /**
     * Replacements stay on this instance, so a new instance resets every handler to failing.
     */
    var readAreaUrl: suspend (AreaUrl) -> Unit = { throw NotImplementedError("not mocked") }
}
