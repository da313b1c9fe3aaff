/*
 * Suspending access to an area hierarchy: look up one node or the root, where either lookup may
 * return null, and rename areas from summaries.
 */
package com.dradalor.unifiedbackend.daugo.datamodel

import com.dradalor.leap.common.model.IAreaSummary
import com.dradalor.leap.common.url.AreaHref

interface IAreaTree {
    suspend fun getNode(href: AreaHref): AreaData?
    suspend fun getRoot(): AreaData?

    suspend fun updateAreaNames(areas: List<IAreaSummary>)
}
