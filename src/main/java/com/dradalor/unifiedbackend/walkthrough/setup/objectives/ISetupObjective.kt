/*
 * Narrows the general objective contract to setup objectives whose completion is a StateFlow.
 */
package com.dradalor.unifiedbackend.walkthrough.setup.objectives

import com.dradalor.unifiedbackend.walkthrough.IObjective
import kotlinx.coroutines.flow.StateFlow

interface ISetupObjective : IObjective
{
    override val complete: StateFlow<Boolean>
}
