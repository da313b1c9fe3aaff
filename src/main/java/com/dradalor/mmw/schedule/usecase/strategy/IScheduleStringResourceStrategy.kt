/*
 * Declares the string resource ids that schedule screens read, so each product variant can supply
 * its own wording through one type.
 */
package com.dradalor.mmw.schedule.usecase.strategy

import androidx.annotation.StringRes

interface IScheduleStringResourceStrategy {
    @get:StringRes
    val add: Int
    @get:StringRes
    val hintName: Int
    @get:StringRes
    val placeholder: Int
    @get:StringRes
    val confirmDelete: Int
    @get:StringRes
    val delete: Int
    @get:StringRes
    val deleteProgress: Int
    @get:StringRes
    val editHeader: Int
    @get:StringRes
    val info: Int
    @get:StringRes
    val nLOHeaderTitle: Int
    @get:StringRes
    val disabledWarning: Int
    /**
     * This is nullable because HydraScheduleStringStrategy returns null, so callers must check it
     * before resolving a string.
     */
    @get:StringRes
    val nameInstruction: Int?
}
