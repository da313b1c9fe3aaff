/*
 * Abstract base for a response post-processor that registers itself with ResponseProcessor under a
 * client tag, leaving subclasses to accept typed data and run postProcessing.
 */
package com.dradalor.mmw.business.postprocessor

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.mmw.business.response.processor.keypad.ResponseProcessor

@Deprecated("Temporary Code. DO NOT USE!")
abstract class KmmLeapResponsePostProcessor<T> : INativeLeapResponsePostProcessor {

    @Deprecated("Temporary Code. DO NOT USE!")
    override fun register(clientTag: String) {
        // Passes this instance, so subclass overrides of addData and postProcessing are what the
        // tag resolves to.
        ResponseProcessor.registerPostProcessor(clientTag, this)
    }

    @Deprecated("Temporary Code. DO NOT USE!")
    abstract fun addData(responseData: List<T>?)

    @Deprecated("Temporary Code. DO NOT USE!")
    abstract fun postProcessing()
}
