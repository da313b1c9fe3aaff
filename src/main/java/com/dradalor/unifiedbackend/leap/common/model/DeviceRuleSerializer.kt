/*
 * Hands LeapUrlSerializer a factory that wraps a string in DeviceRuleHref.
 */
package com.dradalor.unifiedbackend.leap.common.model

import com.dradalor.unifiedbackend.leap.common.url.base.LeapUrlSerializer

object DeviceRuleSerializer : LeapUrlSerializer<DeviceRuleHref>({ DeviceRuleHref(it) })
