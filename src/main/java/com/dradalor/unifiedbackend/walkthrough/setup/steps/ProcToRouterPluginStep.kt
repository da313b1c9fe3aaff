/*
 * Wraps one objective and reuses its completion flow as the step's. objectives is declared first
 * because initializers run in order and complete reads it.
 */
package com.dradalor.unifiedbackend.walkthrough.setup.steps

import com.dradalor.unifiedbackend.walkthrough.setup.objectives.ISetupObjective
import com.dradalor.unifiedbackend.walkthrough.setup.objectives.ProcToRouterPluginObjective
import kotlinx.coroutines.flow.StateFlow

class ProcToRouterPluginStep : ISetupStep
{
    override val objectives: List<ISetupObjective> = listOf(ProcToRouterPluginObjective())
    override val complete: StateFlow<Boolean> = (objectives[0] as ProcToRouterPluginObjective).complete
}
