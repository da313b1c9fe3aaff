/*
 * Pairs the occupied and unoccupied schedule editor states.
 */
package com.dradalor.mmw.presenter

data class EditOccupancyScheduleData(
    val occupiedSchedule: ScheduleEditorData,
    val unoccupiedSchedule: ScheduleEditorData,
)
