/*
 * Turns a list attribute's UI data into a LabeledListInput. It reads the selected index, the item
 * list and an optional input callback from readable. It then wraps the callback so that the same
 * wrapper instance survives recompositions.
 */
package com.dradalor.mmw.daugo.view.activation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.dradalor.mmw.view.compose.data.LabeledListInput
import com.dradalor.mmw.view.compose.data.UiAttributeData
import com.dradalor.unifiedbackend.activation.enums.DiscoveryModeType
import com.dradalor.unifiedbackend.liveattribute.list.ListAttribute
import com.dradalor.unifiedbackend.liveattribute.list.ListAttributeData

internal val ActivationScreenDiscoveryDataLambda: @Composable (readable: UiAttributeData<Int?, Int?, Unit, ListAttributeData<DiscoveryModeType, Unit>, ListAttribute<DiscoveryModeType, Unit>>) -> LabeledListInput<DiscoveryModeType> =
    { readable: UiAttributeData<Int?, Int?, Unit, ListAttributeData<DiscoveryModeType, Unit>, ListAttribute<DiscoveryModeType, Unit>> ->
        val baseValue: Int? = readable.value
        val uiDataList = readable.data.list
        val baseInput: ((Int?) -> Unit)? = readable.input
        // The wrapper is remembered per input so recompositions reuse the same instance
        val baseInputListItem: ((Int?) -> Unit)? = baseInput?.let { input ->
            remember(input) { ActivationScreenDiscoveryInputLambda(input) }
        }

        LabeledListInput(
            value = baseValue,
            input = baseInputListItem,
            data = uiDataList
        )
    }
