/*
 * Mutable holder for an hours, minutes and seconds triple of integers.
 */
package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.view.composables

internal data class HoursMinutesSeconds(var hours: Int, var minutes: Int, var seconds: Int)
