/*
 * Delegates JSON parsing to a wrapped IResponseProcessor, then bundles its untyped result with the
 * header's progress resource links into one ProgressResourcesLeapModel.
 */
package com.dradalor.mmw.adapter.viewmodel.zoneprogrammingvisitor

import com.fasterxml.jackson.databind.JsonNode
import com.dradalor.leaplib.leapmodel.LeapHeaderModel
import com.dradalor.mmw.business.response.processor.RequestResponseProcessingException
import com.dradalor.mmw.business.response.processor.keypad.IResponseProcessor
import com.dradalor.mmw.common.enums.ClientTagEnum

/**
 * Wraps a response processor and pairs its parsed result with the progress resources from the response header.
 */
class ProgressResourceResponseProcessor<out T>(
    val underlyingResponseProcessor: IResponseProcessor
) {

    /**
     * The cast of the parsed result to T? is unchecked because T is erased, so a result of another
     * type is not rejected here; it only fails where a caller reads data as T.
     */
    @Suppress("UNCHECKED_CAST")
    @Throws(RequestResponseProcessingException::class)
    fun parseDefinitionAndUpdate(
        jsonNode: JsonNode,
        clientTag: ClientTagEnum?,
        header: LeapHeaderModel?
    ): ProgressResourcesLeapModel<T> {
        // A null header passes a null URL to the wrapped processor.
        val data =
            underlyingResponseProcessor.parseDefinitionAndUpdate(
                jsonNode,
                clientTag,
                header?.url
            )
        // With a null header, listLeapHrefModel is null, not an empty list.
        return ProgressResourcesLeapModel(
            data = data as T?,
            listLeapHrefModel = header?.progressResources
        )
    }
}
