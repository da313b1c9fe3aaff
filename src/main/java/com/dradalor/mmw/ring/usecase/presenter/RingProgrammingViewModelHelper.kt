/*
 * Checks edited deterrent trigger settings against a saved TriggerProgramming and saves them
 * through RingRepo. The repository's Either result becomes a one-shot event pairing an optional
 * error message resource with the programming to use next.
 */
package com.dradalor.mmw.ring.usecase.presenter

import com.dradalor.mmw.R
import com.dradalor.mmw.dataModels.AffectedResourceDO
import com.dradalor.mmw.dataModels.TriggerProgramming
import com.dradalor.mmw.ring.data.repository.RingRepo
import com.dradalor.sharedutils.helper.ConsumableEvent
import com.dradalor.sharedutils.helper.Either

class RingProgrammingViewModelHelper {
    fun hasChanges(triggerProgramming: TriggerProgramming, onlyAtNight: Boolean, affectedResources: List<AffectedResourceDO>): Boolean {
        // Without detection group data the night setting counts as unchanged
        val enableAtNightChanged = triggerProgramming.trigger.detectionGroupData?.let { it.onlyAtNight != onlyAtNight } == true

        // Compared by childHref as sets, so order and duplicates are ignored, e.g. [a, b] against
        // [b, a, a] counts as unchanged.
        val oldResources = triggerProgramming.affectedResources.map { it.childHref }.toSet()
        val newResources = affectedResources.map { it.childHref }.toSet()
        val resourcesChanged = oldResources != newResources

        return enableAtNightChanged || resourcesChanged
    }

    suspend fun saveProgramming(
        triggerProgramming: TriggerProgramming,
        ringRepo: RingRepo,
        onlyAtNight: Boolean,
        affectedResources: List<AffectedResourceDO>
    ): ConsumableEvent<Pair<Int?, TriggerProgramming>> {
        return when (val saveResult = ringRepo.updateDeterrentTriggerProgramming(
            triggerProgramming,
            affectedResources,
            onlyAtNight
        )) {
            is Either.Right -> {
                // On success there is no message, and the programming returned by the repository
                // replaces the old one.
                ConsumableEvent(null to saveResult.b)
            }
            is Either.Left -> {
                // On failure the error string is paired with the unchanged input programming.
                ConsumableEvent(R.string.alert_message_failed_to_save_changes to triggerProgramming)
            }
        }
    }
}
