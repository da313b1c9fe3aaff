/*
 * Composable pieces for the product catalogue: a header text that can only run inside a lazy list
 * item, and a sample ProductCatalogueView fed with three DeviceModel entries. Both are vals on a
 * singleton object, so each lambda is created once and reused.
 */
package com.dradalor.mmw.adddevice.view

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.dradalor.mmw.R
import com.dradalor.mmw.view.compose.data.LabeledAction
import com.dradalor.mmw.view.compose.dpScaled
import com.dradalor.unifiedbackend.utility.L10n

object `ComposableSingletons$ProductCatalogueViewKt` {
    /**
     * The LazyItemScope receiver means this can only be called as content of a lazy list item. The
     * label text is fetched from L10n each time it composes, with dpScaled(24) padding on every
     * side and style and color taken from the Material theme.
     */
    internal val lambda_1: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = L10n.lblChooseAddDeviceType(),
            modifier = Modifier.padding(
                all = dpScaled(24),
            ),
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onBackground)
    }
    /**
     * The first two models pass only a LabeledAction. The keypad model also gets a no-op callback
     * and six variant actions, matching the keypad row sample but with the gang drawables instead
     * of the base ones.
     */
    internal val lambda_2: @Composable () -> Unit = {
        ProductCatalogueView(
            {},
            listOf(
                DeviceModel(LabeledAction(painterResource(R.drawable.sunnata_dimmer_gang), "Sunnata Dimmer")),
                DeviceModel(LabeledAction(painterResource(R.drawable.sunnata_switch_gang), "Sunnata Switch")),
                DeviceModel(
                    LabeledAction(painterResource(R.drawable.sunnata_keypad_2b_gang), "Sunnata Keypads"),
                    {},
                    listOf(
                        LabeledAction(painterResource(R.drawable.sunnata_keypad_2b_gang), "2B"),
                        LabeledAction(painterResource(R.drawable.sunnata_keypad_3brl_gang), "3BRL"),
                        LabeledAction(painterResource(R.drawable.sunnata_keypad_4b_gang), "4B"),
                        LabeledAction(painterResource(R.drawable.sunnata_keypad_2b_gang), "Hybrid 2B"),
                        LabeledAction(painterResource(R.drawable.sunnata_keypad_3brl_gang), "Hybrid 3BRL"),
                        LabeledAction(painterResource(R.drawable.sunnata_keypad_4b_gang), "Hybrid 4B"),
                    )),
            ))
    }
}
