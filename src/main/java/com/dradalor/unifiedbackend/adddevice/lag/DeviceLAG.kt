package com.dradalor.unifiedbackend.adddevice.lag

/**
 * A LAG entry point for the device domain.
 */
internal class DeviceLAG
