/*
 * Serializable response body whose ResponseBody value is a list of button models.
 */
package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.ButtonModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The list uses the key "Buttons" and SafeButtonsSerializer, not the default list serializer.
 */
@Serializable
class MultipleButtonDefinition(
    @SerialName("Buttons")
    @Serializable(with = SafeButtonsSerializer::class)
    override val value: List<ButtonModel>
) : ResponseBody<List<ButtonModel>>()
