/*
 * Use case with no tree of its own: a ScopeManager over a NoOpNode and nothing to clean up.
 */
package com.dradalor.mmw.senseofcalm.usecase

import com.dradalor.model.navigation.ScopeManager
import com.dradalor.model.nodes.NoOpNode

class SettingUseCase :IUseCase {

    private val _scopeManager = ScopeManager(NoOpNode(null))
    val scopeManager: ScopeManager
        get() = _scopeManager

    override fun cleanUp() {
    }
}
