/*
 * Wraps one of four level-assignment record types as an IProperty node. At construction the record
 * is translated once through PropertyBuilder into a light property, and that property's children
 * become this node's initial children. Later edits to the record do not refresh them. Two
 * identifiers are fixed at construction: identifier from the zone href and assignmentIdentifier
 * from the assignment's own href. Fade and delay strings are turned into whole seconds on the way.
 */
package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data.datamodel

import androidx.annotation.VisibleForTesting
import com.dradalor.leaplib.leapenum.EnableStateEnum
import com.dradalor.leaplib.leapenum.SwitchedZoneLevel
import com.dradalor.mmw.common.utils.Utils
import com.dradalor.mmw.datastore.dao.generated.DimmedLevelAssignment
import com.dradalor.mmw.datastore.dao.generated.SpectrumTuningLevelAssignment
import com.dradalor.mmw.datastore.dao.generated.SwitchedLevelAssignment
import com.dradalor.mmw.datastore.dao.generated.WhiteTuningLevelAssignment
import com.dradalor.mmw.interfaces.IAssignment
import com.dradalor.model.control.IIdentifier
import com.dradalor.model.nodes.INode
import com.dradalor.model.nodes.INodeObserver
import com.dradalor.model.nodes.INodeVisitor
import com.dradalor.model.properties.IProperty
import com.dradalor.model.properties.PropertyBuilder
import kotlin.properties.Delegates

class AssignmentPropertyAdapter(val adapted: IAssignment, override var parent: INode<Any>? = null) :
    IProperty {
    /**
     * Seeded from the converted property; any later reassignment notifies every attached observer.
     */
    override var children by Delegates.observable(
        convertAssignmentToProperty(adapted).children
    ) { _, _, _ -> observers.forEach { it.nodeUpdated() } }
    override var observers: MutableList<INodeObserver> = mutableListOf()
    override var identifier: IIdentifier<*>
    val assignmentIdentifier: IIdentifier<*>

    init {
        // zoneHref lives on four unrelated record classes, so each is read through a smart cast.
        // An unrecognized type or a null href both end as an empty string through orEmpty.
        val zoneHref = when (adapted) {
            is SpectrumTuningLevelAssignment -> adapted.zoneHref
            is WhiteTuningLevelAssignment -> adapted.zoneHref
            is DimmedLevelAssignment -> adapted.zoneHref
            is SwitchedLevelAssignment -> adapted.zoneHref
            else -> ""
        }.orEmpty()
        identifier = HrefIdentifier(zoneHref)

        val href = adapted.href.orEmpty()
        assignmentIdentifier = HrefIdentifier(href)
    }

    @VisibleForTesting
    private fun convertAssignmentToProperty(assignment: IAssignment): IProperty {
        // Each branch sets only the values present on the record, so null fields leave the
        // builder's defaults. The withAffectedTrait flags differ per type and are passed by
        // position. A record of any other type yields a bare light property.
        return when (assignment) {
            is SpectrumTuningLevelAssignment -> PropertyBuilder.forLight().apply {
                assignment.level?.let { withBrightness(it) }
                assignment.vibrancy?.let { withVibrancy(it) }
                // Enabled maps to true and Disabled to false. Any other state maps to null, and
                // withAutoVibrancy is still called with it.
                assignment.autoVibrancyState?.let { status ->
                    val value = when (status) {
                        EnableStateEnum.Enabled -> true
                        EnableStateEnum.Disabled -> false
                        else -> null
                    }
                    withAutoVibrancy(value)
                }
                assignment.cct?.let { withCCT(it) }
                assignment.hue?.let { withHue(it) }
                assignment.saturation?.let { withSaturation(it) }
                assignment.curveDimmingHref?.let { href ->
                    val warmDim = href.let { HrefIdentifier(it) }
                    withWarmDim(warmDim)
                }
                assignment.fade?.let { withFade(parseFadeOrDelayToSeconds(it)) }
            }.withAffectedTrait(true, true).create()
            is WhiteTuningLevelAssignment -> PropertyBuilder.forLight().apply {
                assignment.level?.let { withBrightness(it) }
                assignment.kelvin?.let { withCCT(it) }
                // Unlike the spectrum branch, warm dim is always set, and explicitly to null here.
                withWarmDim(null)
                assignment.fadeTime?.let { withFade(parseFadeOrDelayToSeconds(it)) }
            }.withAffectedTrait(true, false, true).create()
            is DimmedLevelAssignment -> PropertyBuilder.forLight().apply {
                assignment.level?.let { withBrightness(it) }
                assignment.fade?.let { withFade(parseFadeOrDelayToSeconds(it)) }
                assignment.delay?.let { withDelay(parseFadeOrDelayToSeconds(it)) }
            }.withAffectedTrait(true, false, false, true).create()
            is SwitchedLevelAssignment -> PropertyBuilder.forLight().apply {
                // Every level other than Off counts as switched on.
                assignment.level?.let { withSwitched(if (it == SwitchedZoneLevel.Off) false else true) }
                assignment.delay?.let { withDelay(parseFadeOrDelayToSeconds(it)) }
            }.withAffectedTrait(true, false, false, false, true).create()
            else -> PropertyBuilder.forLight().create()
        }
    }

    /**
     * Converts a period string to whole seconds. Example: a period of 1 hour, 2 minutes and 5
     * seconds gives 3600 + 120 + 5 = 3725.
     */
    private fun parseFadeOrDelayToSeconds(time: String): Int {
        val fadeTime = Utils.parsePeriodFromString(time)
        return fadeTime.hours * 3600 + fadeTime.minutes * 60 + fadeTime.seconds
    }

    // An assignment has no name of its own; renaming is ignored.
    override var name: String
        get() = ""
        set(value) {}

    override fun accept(visitor: INodeVisitor) {
        visitor.visit(this)
    }
}
