/*
 * Holds an optional color temperature and the range of values it can take.
 */
package com.dradalor.mmw.multizonecontrol.view

import kotlin.ranges.IntProgression

/**
 * The default range runs from 1400 to 10000 in steps of 50. That is 173 values, and 10000 is
 * included because (10000 − 1400) / 50 = 172.
 */
internal data class CCTProperties(
    val cct: Int?,
    val range: IntProgression = (1400..10000).step(50)
)
