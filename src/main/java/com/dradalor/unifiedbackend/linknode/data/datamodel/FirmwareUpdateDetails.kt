/*
 * Result of ILinkRepo's firmware fetch: counts with updates available and up to date.
 */
package com.dradalor.unifiedbackend.linknode.data.datamodel

data class FirmwareUpdateDetails(
    val updatesAvailableCount: Int,
    val upToDateCount: Int
)
