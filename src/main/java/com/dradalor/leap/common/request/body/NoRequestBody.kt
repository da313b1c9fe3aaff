/*
 * Stateless singleton RequestBody subtype with no properties to serialize.
 */
package com.dradalor.leap.common.request.body

import kotlinx.serialization.Serializable

@Serializable
data object NoRequestBody : RequestBody()
