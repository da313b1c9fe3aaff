/*
 * Builds a step with one objective and exposes that objective's completion flow as the step's own,
 * so marking the objective marks the step.
 */
package com.dradalor.unifiedbackend.walkthrough.setup.steps

import com.dradalor.unifiedbackend.walkthrough.setup.objectives.ISetupObjective
import com.dradalor.unifiedbackend.walkthrough.setup.objectives.ProcToPowerPluginObjective
import kotlinx.coroutines.flow.StateFlow

class ProcToPowerPluginStep : ISetupStep
{
    override val objectives: List<ISetupObjective> = listOf(ProcToPowerPluginObjective())
    override val complete: StateFlow<Boolean> = (objectives[0] as ProcToPowerPluginObjective).complete
}
