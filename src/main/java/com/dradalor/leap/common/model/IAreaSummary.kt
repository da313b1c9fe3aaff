/*
 * Summary of an area: its href, name, an optional parent area reference, a leaf flag and a sort
 * order.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.LeapResource
import com.dradalor.leap.common.url.AreaHref

interface IAreaSummary {
    val href: AreaHref
    val name: String
    val parent: LeapResource<AreaHref>?
    val IsLeaf: Boolean?
    val sortOrder: UInt?
}
