/*
 * Builds filtered device and device-status query URLs, each wrapping one WhereEquals field
 * condition in the receiver's query.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.WhereEquals

fun DeviceStatusUrl.query(hrefs: Collection<DeviceHref>) =
    query(
        WhereEquals("Device.href", hrefs.map { """"${it.url}"""" })
    )

fun DeviceUrl.query(hrefs: Collection<DeviceHref>) =
    query(
        WhereEquals("href", hrefs.map { """"${it.url}"""" })
    )

fun DeviceStatusUrl.badBattery() =
    query(
        WhereEquals("BatteryStatus", "\"Bad\"")
    )

fun DeviceStatusUrl.configurationRequired() =
    query(
        WhereEquals("ConfigurationTransferStatus", "\"Required\"")
    )

/**
 * The serial number goes in as unquoted decimal text, while the string values above are wrapped in
 * double quotes.
 */
fun DeviceUrl.query(serialNumber: UInt) =
    query(
        WhereEquals("SerialNumber", serialNumber.toString())
    )
