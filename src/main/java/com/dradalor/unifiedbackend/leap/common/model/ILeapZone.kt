/*
 * Base zone shape: a typed ZoneHref plus a name string.
 */
package com.dradalor.unifiedbackend.leap.common.model

import com.dradalor.unifiedbackend.leap.common.url.ZoneHref

interface ILeapZone {
    val href: ZoneHref
    val name: String
}
