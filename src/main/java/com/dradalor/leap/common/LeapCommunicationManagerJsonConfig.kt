/*
 * Configures a JSON builder so decoding skips unknown keys rather than throwing.
 */
package com.dradalor.leap.common

import kotlinx.serialization.json.JsonBuilder

internal object LeapCommunicationManagerJsonConfig : (JsonBuilder) -> Unit {

    override fun invoke(builder: JsonBuilder) {
        builder.ignoreUnknownKeys = true
    }
}
