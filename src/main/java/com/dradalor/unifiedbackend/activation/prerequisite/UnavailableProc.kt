/*
 * Holds one device that failed a prerequisite check and its optional parent area name.
 */
package com.dradalor.unifiedbackend.activation.prerequisite

data class UnavailableProc (
    val deviceName: String,
    val parentAreaName: String?)
