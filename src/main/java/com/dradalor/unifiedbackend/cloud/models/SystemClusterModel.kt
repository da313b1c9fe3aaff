/*
 * Carries one optional string value as a kotlinx-serializable data class.
 */
package com.dradalor.unifiedbackend.cloud.models

import kotlinx.serialization.Serializable

/**
 * The property has no default, so decoding fails when its key is absent, even though null is
 * allowed.
 */
@Serializable
data class SystemClusterModel(
    val systemProgrammingArtifact: String?
)
