/*
 * Zone status that adds an integer dimming level to the zone link.
 */
package com.dradalor.unifiedbackend.leap.common.model

interface ILeapDimmedStatus : ILeapZoneStatus {
    val level: Int
}
