/*
 * Dimmed status that also carries the full LeapZone, not just its link.
 */
package com.dradalor.unifiedbackend.leap.common.model

interface ILeapDimmedStatusExpanded : ILeapDimmedStatus {
    val zone: LeapZone
}
