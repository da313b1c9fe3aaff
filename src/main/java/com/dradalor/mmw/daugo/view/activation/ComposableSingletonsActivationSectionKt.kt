/*
 * Holds two fixed composable blocks, each stacking three ActivationSection calls for "Kitchen" in
 * a Column; both are object fields, created once and reused on every read.
 */
package com.dradalor.mmw.daugo.view.activation

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import com.dradalor.mmw.view.compose.data.LabeledAction

// Shared sample content rendering ActivationSection rows in a column.
object `ComposableSingletons$ActivationSectionKt` {
    internal val `lambda-1`: @Composable () -> Unit = composableLambdaInstance(1098131622, false) @Composable {
        Column {
            // Across these rows the second value rises from 0 to 1 to 5 while the third stays 5.
            ActivationSection("Kitchen", 0, 5, LabeledAction(false) {}, null, emptyList())
            ActivationSection("Kitchen", 1, 5, LabeledAction(false) {}, null, emptyList())
            ActivationSection("Kitchen", 5, 5, LabeledAction(false) {}, null, emptyList())
        }
    } as @Composable () -> Unit

    internal val `lambda-2`: @Composable () -> Unit = composableLambdaInstance(323593638, false) @Composable {
        Column {
            // These rows vary only the fifth argument, null or an empty lambda, and the second
            // value, 5 or 0.
            ActivationSection("Kitchen", 5, 5, LabeledAction(false) {}, null, emptyList())
            ActivationSection("Kitchen", 5, 5, LabeledAction(false) {}, {}, emptyList())
            ActivationSection("Kitchen", 0, 5, LabeledAction(false) {}, {}, emptyList())
        }
    } as @Composable () -> Unit
}
