/*
 * Wraps an operation href for kotlinx serialization, converting the href field through
 * OperationHrefSerializer when encoding and decoding.
 */
package com.dradalor.unifiedbackend.leap.common.response

import com.dradalor.unifiedbackend.leap.common.url.OperationHref
import com.dradalor.unifiedbackend.leap.common.url.OperationHrefSerializer

import kotlinx.serialization.Serializable

@Serializable
data class ProgressResource(
    @Serializable(with = OperationHrefSerializer::class) val href: OperationHref
)
