/*
 * Pairs a colour-support flag with a CCT range that may be null.
 */
package com.dradalor.unifiedbackend.multizonecontrol.data.repository

data class LightControlParameters(val supportsColor: Boolean, val cctRange: CCTRange?)
