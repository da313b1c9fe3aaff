package com.dradalor.mmw.business.response.processor

import android.content.Context

/**
 * This class consumes a received response
 */
interface IResponseConsumer {
    /**
     * Receives the raw response text, not parsed JSON.
     */
    fun consumeResponse(context: Context, response: String)
}
