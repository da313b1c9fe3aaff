/*
 * Sealed serializable base, letting kotlinx.serialization handle its subclasses polymorphically.
 */
package com.dradalor.leap.common.request.body

import kotlinx.serialization.Serializable

@Serializable
sealed class RequestBody
