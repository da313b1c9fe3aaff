/*
 * Zone status whose level may be absent, so implementers can report null.
 */
package com.dradalor.leap.common.model

interface ILevelOptionalStatus : IZoneStatus {
    val level: Int?
}
