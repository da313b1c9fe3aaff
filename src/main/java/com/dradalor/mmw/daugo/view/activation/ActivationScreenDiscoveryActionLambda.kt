/*
 * Builds a labeled action during composition. Its data pairs a description string with the refresh
 * icon painter, and its label comes from L10n. The second Unit parameter is ignored.
 */
package com.dradalor.mmw.daugo.view.activation

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import com.dradalor.mmw.R
import com.dradalor.mmw.view.compose.data.LabeledAction
import com.dradalor.mmw.view.compose.data.UiAttributeData
import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData
import com.dradalor.unifiedbackend.utility.L10n

internal val ActivationScreenDiscoveryActionLambda: @Composable (
    readable: UiAttributeData<Unit, Unit, Unit, BasicData<Unit, Unit>, BasicAttribute<Unit, Unit>>,
    Unit
) -> LabeledAction<Pair<String, Painter>> = { readable, _ ->
    LabeledAction(
        data = Pair(
            L10n.lblRestartScanningDescription(),
            painterResource(R.drawable.refresh_icon)
        ),
        label = L10n.lblRestartScanning(),
        click = readable.write(Unit)
    )
}
