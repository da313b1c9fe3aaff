/*
 * Reads a preset's existing level assignments for an area and turns an edited programming tree
 * into create, update or delete changes. makeChangesForProgramming walks the tree to collect
 * properties, calls getPresetProgrammingForArea once per distinct parent area node, then matches
 * each property to an existing assignment by serialized identifier to choose the change type. Each
 * area read sends four requests one after another through the shared communicationManager and
 * context, and a failed read throws IllegalStateException out to the caller of
 * makeChangesForProgramming.
 */
package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data.repository

import android.content.Context

import com.dradalor.leaplib.requestcreator.DimmedLevelAssignmentRequestCreator
import com.dradalor.leaplib.requestcreator.SpectrumTuningLevelAssignmentRequestCreator
import com.dradalor.leaplib.requestcreator.SwitchedLevelAssignmentRequestCreator
import com.dradalor.leaplib.requestcreator.WhiteTuningLevelAssignmentRequestCreator
import com.dradalor.mmw.business.cachecleaner.DimmedLevelAssignmentCacheCleaner
import com.dradalor.mmw.business.cachecleaner.SpectrumTuningLevelAssignmentCacheCleaner
import com.dradalor.mmw.business.cachecleaner.SwitchedLevelAssignmentCacheCleaner
import com.dradalor.mmw.business.cachecleaner.WhiteTuningLevelAssignmentCacheCleaner
import com.dradalor.mmw.communication.CommunicationManager
import com.dradalor.mmw.datastore.dao.generated.Area
import com.dradalor.mmw.datastore.dao.generated.DimmedLevelAssignment
import com.dradalor.mmw.datastore.dao.generated.Preset
import com.dradalor.mmw.datastore.dao.generated.SpectrumTuningLevelAssignment
import com.dradalor.mmw.datastore.dao.generated.SwitchedLevelAssignment
import com.dradalor.mmw.datastore.dao.generated.WhiteTuningLevelAssignment
import com.dradalor.mmw.helper.analytics.SOCAnalyticsHelper
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data.datamodel.AreaSceneNodeAdapter
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data.datamodel.AssignmentPropertyAdapter
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data.datamodel.HrefIdentifier
import com.dradalor.model.changes.ChangeTypeEnum
import com.dradalor.model.changes.PropertyProgrammingChange
import com.dradalor.model.nodes.INode
import com.dradalor.model.properties.IProperty
import com.dradalor.model.traits.AffectedTrait
import com.dradalor.model.traits.AffectedType
import com.dradalor.model.traits.ITrait
import com.dradalor.sharedutils.helper.Either

class ProgrammingRepo(
    private val communicationManager: CommunicationManager,
    private val context: Context,
) {
    /**
     * Sends filter reads for spectrum tuning, dimmed, white tuning and switched assignments of one
     * preset and area, and returns all results wrapped with areaNode. Each request carries a cache
     * cleaner built from the same preset and area hrefs.
     */
    suspend fun getPresetProgrammingForArea(
        presetIdentifier: HrefIdentifier,
        areaNode: INode<Any>,
    ): List<AssignmentPropertyAdapter> {
        // A failed read throws, so it is never mistaken for "no assignments" of that type
        val spectrumTuningLevelAssignmentRequest = SpectrumTuningLevelAssignmentRequestCreator.getFilterReadRequest(
            presetIdentifier.serialize(),
            areaNode.identifier.serialize()
        )
        // A Right with a null payload gives an empty list, and elements of another type are
        // dropped by filterIsInstance rather than failing a cast.
        val spectrumAssignments: List<SpectrumTuningLevelAssignment> = when (val result = communicationManager.sendCommandSuspending(
            context,
            spectrumTuningLevelAssignmentRequest,
            SpectrumTuningLevelAssignmentCacheCleaner(Preset().apply { href = presetIdentifier.serialize() }, Area().apply { href = areaNode.identifier.serialize() })
        )) {
            is Either.Right -> (result.b as List<*>?)?.filterIsInstance<SpectrumTuningLevelAssignment>() ?: emptyList()
            is Either.Left -> throw IllegalStateException("Reading spectrum tuning level assignments failed")
        }

        val dimmedLevelAssignmentRequest = DimmedLevelAssignmentRequestCreator.getFilterReadRequest(
            presetIdentifier.serialize(),
            areaNode.identifier.serialize()
        )
        val dimmedAssignments: List<DimmedLevelAssignment> = when (val result = communicationManager.sendCommandSuspending(
            context,
            dimmedLevelAssignmentRequest,
            DimmedLevelAssignmentCacheCleaner(Preset().apply { href = presetIdentifier.serialize() }, Area().apply { href = areaNode.identifier.serialize() })
        )) {
            is Either.Right -> (result.b as List<*>?)?.filterIsInstance<DimmedLevelAssignment>() ?: emptyList()
            is Either.Left -> throw IllegalStateException("Reading dimmed level assignments failed")
        }

        val whiteTuningLevelAssignmentRequest = WhiteTuningLevelAssignmentRequestCreator().getFilterReadRequest(
            presetIdentifier.serialize(),
            areaNode.identifier.serialize()
        )
        val whiteAssignments: List<WhiteTuningLevelAssignment> = when (val result = communicationManager.sendCommandSuspending(
            context,
            whiteTuningLevelAssignmentRequest,
            WhiteTuningLevelAssignmentCacheCleaner(presetIdentifier.serialize(), areaNode.identifier.serialize())
        )) {
            is Either.Right -> (result.b as List<*>?)?.filterIsInstance<WhiteTuningLevelAssignment>() ?: emptyList()
            is Either.Left -> throw IllegalStateException("Reading white tuning level assignments failed")
        }

        val switchedLevelAssignmentRequest = SwitchedLevelAssignmentRequestCreator.getFilterReadRequest(
            presetIdentifier.serialize(),
            areaNode.identifier.serialize()
        )
        val switchedAssignments: List<SwitchedLevelAssignment> = when (val result = communicationManager.sendCommandSuspending(
            context,
            switchedLevelAssignmentRequest,
            SwitchedLevelAssignmentCacheCleaner(Preset().apply { href = presetIdentifier.serialize() }, Area().apply { href = areaNode.identifier.serialize() })
        )) {
            is Either.Right -> (result.b as List<*>?)?.filterIsInstance<SwitchedLevelAssignment>() ?: emptyList()
            is Either.Left -> throw IllegalStateException("Reading switched level assignments failed")
        }

        // The result is ordered by assignment type: spectrum, then dimmed, white and switched.
        return mutableListOf(
            *spectrumAssignments.map { AssignmentPropertyAdapter(it, areaNode) }.toTypedArray(),
            *dimmedAssignments.map { AssignmentPropertyAdapter(it, areaNode) }.toTypedArray(),
            *whiteAssignments.map { AssignmentPropertyAdapter(it, areaNode) }.toTypedArray(),
            *switchedAssignments.map { AssignmentPropertyAdapter(it, areaNode) }.toTypedArray(),
        )
    }

    /**
     * Properties are gathered from the whole tree and compared against the assignments already
     * stored for the preset in each affected area.
     */
    suspend fun makeChangesForProgramming(programmingRoot: INode<Any>, areaScene: AreaSceneNodeAdapter): List<PropertyProgrammingChange> {
        val allProperties = mutableListOf<IProperty>()
        // The root only seeds the queue, so it is never collected as a property itself.
        val queue = mutableListOf<INode<Any>>(programmingRoot)

        // Breadth-first walk collecting every property below the root
        while (queue.isNotEmpty()) {
            val currentNode = queue.removeFirst()
            currentNode.children.forEach {
                // The first matching branch wins, so a child that is an IProperty is collected and
                // its own children are never queued; children that are neither type are ignored.
                when (it) {
                    is IProperty -> allProperties += it
                    is INode<*> -> queue += it as INode<Any>
                }
            }
        }

        val allAssignments: MutableList<AssignmentPropertyAdapter> = mutableListOf()
        allProperties
            .map {
                it.parent
            }
            .distinctBy {
                it?.identifier?.serialize()
            }
            .forEach {
                it?.let {
                    val result = getPresetProgrammingForArea(areaScene.presetIdentifier, it)
                    allAssignments += result
                }
            }
        // The count covers every collected property, including those that later become NOOP and
        // are filtered out.
        SOCAnalyticsHelper.tagSavedProgrammingForScene(allProperties.size)

        val changes: MutableList<PropertyProgrammingChange> = mutableListOf()

        allProperties.forEach { property ->
            val existingAssignment = allAssignments
                .filter {
                    // Only the first assignment with the same serialized identifier is used; with
                    // no match, identifier stays null.
                    it.identifier.serialize() == property.identifier.serialize()
                }.getOrNull(0)
            val identifier = existingAssignment?.assignmentIdentifier
            // Without an AffectedTrait child, affectedType is null and the property is treated as
            // affected, giving CREATE or UPDATE.
            val traits = property.children.firstOrNull { it is AffectedTrait } as ITrait<*>?
            val affectedType = traits?.state?.value as AffectedType?
            val changeType: ChangeTypeEnum = if (affectedType == AffectedType.AllUnaffected) {
                if (identifier == null) ChangeTypeEnum.NOOP else ChangeTypeEnum.DELETE
            } else {
                if (identifier == null) ChangeTypeEnum.CREATE else ChangeTypeEnum.UPDATE
            }
            changes += PropertyProgrammingChange(
                changeType,
                property.parent as INode<Any>,
                property,
                identifier ?: areaScene.presetIdentifier,
            )
        }

        // NOOP entries are removed, so the returned list can be shorter than the number of
        // properties, or empty.
        return changes.filter { it.type != ChangeTypeEnum.NOOP }
    }
}
