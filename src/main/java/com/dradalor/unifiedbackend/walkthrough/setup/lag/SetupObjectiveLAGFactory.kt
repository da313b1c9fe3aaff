/*
 * Adapts a setup objective into a SetupObjectiveLAG whose read-write Unit attribute, tagged with
 * Concept.NEXT, serves as a trigger. When the attribute's callback runs, the objective is marked
 * complete in a new coroutine on the given scope.
 */
package com.dradalor.unifiedbackend.walkthrough.setup.lag

import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData
import com.dradalor.unifiedbackend.walkthrough.setup.objectives.ISetupObjective
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal object SetupObjectiveLAGFactory {

    fun getObjective(objective: ISetupObjective, coroutineScope: CoroutineScope): SetupObjectiveLAG {
        return SetupObjectiveLAG(
            BasicAttribute(
                observerScope = coroutineScope,
                data = BasicData(
                    value = Unit,
                    mode = AccessMode.RW,
                    Concept.NEXT
                )
            ) {
                // markComplete suspends, so it is launched in the scope instead of running inside
                // the callback, which returns before completion finishes.
                coroutineScope.launch {
                    objective.markComplete()
                }
            }
        )
    }
}
