package com.dradalor.leap.common.response.body

import kotlinx.serialization.Serializable

/**
 * Polymorphic body of a response; the serialization plugin builds a sealed-class serializer
 * over all subclasses.
 */
@Serializable
sealed class ResponseBody<Model> {

    /**
     * Each subclass supplies its payload here, typed by the Model parameter.
     */
    abstract val value: Model
}
