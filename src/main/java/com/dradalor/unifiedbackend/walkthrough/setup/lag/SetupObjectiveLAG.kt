/*
 * Holds the single attribute through which a consumer triggers an objective's action.
 */
package com.dradalor.unifiedbackend.walkthrough.setup.lag

import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute

data class SetupObjectiveLAG(
        val objectiveAction: BasicAttribute<Unit, Unit>
)
