/*
 * Holds a suspend function over a DeviceHrefCommandprocessor and CloudProvisionCommandBody that
 * throws NotImplementedError on every call.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.request.body.CloudProvisionCommandBody
import com.dradalor.leap.common.url.DeviceHrefCommandprocessor

/**
 * The Nothing return type records that it never completes normally.
 */
internal val createDeviceHrefCommandprocessorCloudProvisionCommandBody: suspend (DeviceHrefCommandprocessor, CloudProvisionCommandBody) -> Nothing =
    { _, _ -> throw NotImplementedError("not mocked") }
