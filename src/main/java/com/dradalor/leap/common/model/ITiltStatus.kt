/*
 * Zone status that always reports a non-null integer tilt.
 */
package com.dradalor.leap.common.model

interface ITiltStatus : IZoneStatus {
    val tilt: Int
}
