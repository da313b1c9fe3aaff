/*
 * Serializable response body whose ResponseBody value is a list of button group models.
 */
package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.ButtonGroupModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The list uses the key "ButtonGroups" and SafeButtonGroupsSerializer, not the default list
 * serializer.
 */
@Serializable
class MultipleButtonGroupDefinition(
    @SerialName("ButtonGroups")
    @Serializable(with = SafeButtonGroupsSerializer::class)
    override val value: List<ButtonGroupModel>
) : ResponseBody<List<ButtonGroupModel>>()
