/*
 * Alias editing hooks: an error text or null for each model, an alias suggestion, and clicks on
 * unsupported items.
 */
package com.dradalor.mmw.interfaces

import com.dradalor.mmw.adapter.viewmodel.AliasDataModel

interface VoiceAliasEditListener {
    fun errorOrNull(dataModel: AliasDataModel): String?
    fun getAliasSuggestion(dataModel: AliasDataModel): AliasDataModel
    fun onUnsupportedItemClicked()
}
