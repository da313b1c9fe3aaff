package com.dradalor.unifiedbackend.leap.common.url

import com.dradalor.unifiedbackend.leap.common.url.base.LeapUrl

/**
 * To differentiate between top-level and expanded status subscriptions for Zones.
 */
sealed interface IZoneExpandedStatusUrl : LeapUrl
