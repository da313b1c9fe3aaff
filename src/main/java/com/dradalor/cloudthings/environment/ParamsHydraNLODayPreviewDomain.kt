/*
 * Wraps a single web URL setting for this preview domain.
 */
package com.dradalor.cloudthings.environment

data class ParamsHydraNLODayPreviewDomain(
    val webURL: String,
)
