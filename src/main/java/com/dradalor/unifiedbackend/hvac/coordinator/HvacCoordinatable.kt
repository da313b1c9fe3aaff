/*
 * Lets a type accept an HvacVisitor through a suspending call.
 */
package com.dradalor.unifiedbackend.hvac.coordinator

import com.dradalor.unifiedbackend.hvac.coordinator.visitor.HvacVisitor

interface HvacCoordinatable {
    /**
     * Being suspend, accept can only be called from a coroutine.
     */
    suspend fun accept(v: HvacVisitor)
}
