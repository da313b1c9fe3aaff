/*
 * Contract for a holder of BLEAP data, where project, areas, zones, links and link nodes are each
 * exposed as a CompletableDeferred. Readers suspend on await until a producer completes the value,
 * and each deferred can be completed only once. A serializer and a suspending merge of BleapData
 * sit alongside them.
 */
package com.dradalor.unifiedbackend.bleapactivation

import com.dradalor.leap.common.model.IAreaSummary
import com.dradalor.leap.common.model.Link
import com.dradalor.leap.common.model.LinkNodeExpanded
import com.dradalor.leap.common.model.ProjectModel
import com.dradalor.leap.common.model.Zone
import com.dradalor.unifiedbackend.bleapactivation.serialization.BleapData
import com.dradalor.unifiedbackend.bleapactivation.serialization.IBleapSerializer

import kotlinx.coroutines.CompletableDeferred

public interface IBleapDataHolder {
    public val project: CompletableDeferred<ProjectModel>
    public val areas: CompletableDeferred<List<IAreaSummary>>
    public val zones: CompletableDeferred<List<Zone>>
    public val links: CompletableDeferred<List<Link.CCX>>
    public val linkNodes: CompletableDeferred<List<LinkNodeExpanded>>
    /**
     * Mutable and nullable, so readers must handle the case where no data has been assigned yet.
     */
    public var initialData: BleapData?
    public val serializer: IBleapSerializer
    public suspend fun mergeWithKPL(data: BleapData) : BleapData
}
