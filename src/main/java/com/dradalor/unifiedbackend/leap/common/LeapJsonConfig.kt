/*
 * Json builder settings that let decoding skip keys the classes lack.
 */
package com.dradalor.unifiedbackend.leap.common

import kotlinx.serialization.json.JsonBuilder

internal val LeapJsonConfig: JsonBuilder.() -> Unit = {
    ignoreUnknownKeys = true
}
