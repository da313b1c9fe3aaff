/*
 * Converts LEAP natural light optimization objects into a sealed model family whose variants all
 * carry an href, a start time and an end time. The companion invoke picks the variant from the
 * LEAP subtype, wraps each LEAP area or resource in the backend's own type, and wraps both times
 * in Time.
 */
package com.dradalor.unifiedbackend.nlo.model

import com.dradalor.leap.common.model.NaturalLightOptimization as LeapNaturalLightOptimization
import com.dradalor.leap.common.url.NaturalLightOptimizationHref
import com.dradalor.unifiedbackend.data.AffectedResource
import com.dradalor.unifiedbackend.data.AssociatedArea
import com.dradalor.unifiedbackend.data.Time

sealed class NaturalLightOptimizationModel {

    abstract val href: NaturalLightOptimizationHref
    abstract val startTime: Time
    abstract val endTime: Time

    companion object {
        /**
         * The when is used as an expression without an else branch, so it compiles only while
         * these two branches cover every LEAP subtype.
         */
        internal operator fun invoke(leapNaturalLightOptimization: LeapNaturalLightOptimization): NaturalLightOptimizationModel {
            return when (leapNaturalLightOptimization) {
                is LeapNaturalLightOptimization.AssociatedAreas -> {
                    // LEAP areas are converted in their original order, and this list is read
                    // without a null check, unlike the resources list below.
                    val associatedAreas = mutableListOf<AssociatedArea>()
                    leapNaturalLightOptimization.AssociatedAreas.forEach { leapAssociatedArea ->
                        associatedAreas.add(AssociatedArea(leapAssociatedArea))
                    }
                    AssociatedAreas(
                        leapNaturalLightOptimization.href,
                        Time(leapNaturalLightOptimization.StartTime),
                        Time(leapNaturalLightOptimization.EndTime),
                        associatedAreas.takeIf { it.size > 0 }
                    )
                }

                is LeapNaturalLightOptimization.AffectedResources -> {
                    val affectedResources = mutableListOf<AffectedResource>()
                    // A null LEAP resource list skips the loop and leaves this list empty, which
                    // the takeIf below turns into null, the same result as an empty LEAP list.
                    leapNaturalLightOptimization.AffectedResources?.forEach { leapAffectedResource ->
                        affectedResources.add(AffectedResource(leapAffectedResource))
                    }
                    AffectedResources(
                        leapNaturalLightOptimization.href,
                        Time(leapNaturalLightOptimization.StartTime),
                        Time(leapNaturalLightOptimization.EndTime),
                        affectedResources.takeIf { it.size > 0 }
                    )
                }
            }
        }
    }

    data class NaturalLightOptimization(
        override val href: NaturalLightOptimizationHref,
        override val startTime: Time,
        override val endTime: Time
    ) : NaturalLightOptimizationModel()

    /**
     * Because the list is a MutableList, holders can change its contents after construction, and
     * the generated equals compares the list contents.
     */
    data class AssociatedAreas(
        override val href: NaturalLightOptimizationHref,
        override val startTime: Time,
        override val endTime: Time,
        val associatedAreas: MutableList<AssociatedArea>? = null
    ) : NaturalLightOptimizationModel()

    data class AffectedResources(
        override val href: NaturalLightOptimizationHref,
        override val startTime: Time,
        override val endTime: Time,
        val affectedResources: MutableList<AffectedResource>? = null
    ) : NaturalLightOptimizationModel()

}
