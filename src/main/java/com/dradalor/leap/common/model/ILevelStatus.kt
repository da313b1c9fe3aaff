/*
 * Narrows the inherited level to non-null for statuses that always carry one.
 */
package com.dradalor.leap.common.model

interface ILevelStatus : ILevelOptionalStatus {
    override val level: Int
}
