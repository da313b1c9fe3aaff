/*
 * Pairs a minimum and maximum CCT value; nothing here enforces minimum below maximum.
 */
package com.dradalor.unifiedbackend.multizonecontrol.data.repository

data class CCTRange(val minCCT: Float, val maxCCT: Float)
