/*
 * Sealed set of setup steps that expose setup objectives, which lets the step factory's when cover
 * every implementation without an else.
 */
package com.dradalor.unifiedbackend.walkthrough.setup.steps

import com.dradalor.unifiedbackend.walkthrough.IStep
import com.dradalor.unifiedbackend.walkthrough.setup.objectives.ISetupObjective
import kotlinx.coroutines.flow.StateFlow

sealed interface ISetupStep : IStep
{
    override val complete: StateFlow<Boolean>

    override val objectives: List<ISetupObjective>
}
