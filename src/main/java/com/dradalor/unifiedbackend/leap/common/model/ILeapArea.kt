/*
 * Common read-only shape for an area: a typed AreaHref, its name, and optional hierarchy and
 * ordering data.
 */
package com.dradalor.unifiedbackend.leap.common.model

import com.dradalor.unifiedbackend.leap.LeapResource
import com.dradalor.unifiedbackend.leap.common.url.AreaHref

interface ILeapArea {
    val href: AreaHref
    val name: String
    val IsLeaf: Boolean?
    val parent: LeapResource<AreaHref>?
    val sortOrder: UInt?
}
