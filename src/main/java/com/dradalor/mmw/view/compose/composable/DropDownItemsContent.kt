/*
 * Renders one dropdown row per string in the list. Every row gets the same selection reference,
 * select callback and expanded flag, plus its own index.
 */
package com.dradalor.mmw.view.compose.composable

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.LocalRippleConfiguration
import androidx.compose.material.RippleConfiguration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref

private class DropDownItemsContent(
    private val list: List<String>,
    private val configuration: RippleConfiguration?,
    private val selectedItem: Ref.ObjectRef<String>,
    private val select: (Int) -> Unit,
    private val dropDownExpanded: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(dropdownMenu: ColumnScope) {
        list.forEachIndexed { index, item ->
            CompositionLocalProvider(LocalRippleConfiguration provides configuration) {
                DropDownItem(selectedItem, item, select, index, dropDownExpanded)
            }
        }
    }
}
