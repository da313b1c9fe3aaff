/*
 * Lays out a full-screen overlay: TakeoverHeader at the top, TakeoverFooter at the bottom, and the
 * caller's content centred between them. The outer Box calls dismiss on any tap that its children
 * leave unhandled. The inner Column stacks the header, a fixed gap, the content between two equal
 * flexible spacers, and then the footer.
 */
package com.dradalor.mmw.zonecontrol.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import com.dradalor.mmw.R

/**
 * Both flexible spacers use this weight, so they split the leftover height evenly. This keeps
 * content centred between the header and the footer.
 */
private const val DEFAULT_WEIGHT = 1f

@Composable
fun Takeover(
    headerData: TakeoverHeaderData,
    dismiss: () -> Unit,
    onEditDevice: () -> Unit,
    content: @Composable () -> Unit
) {
    val dismissInteractionSource = MutableInteractionSource()
    // indication = null gives the background tap no visual ripple. The tap still calls dismiss.
    Box(
        modifier = Modifier
            .clickable(
                interactionSource = dismissInteractionSource,
                indication = null,
                onClick = { dismiss() }
            )
            .fillMaxWidth()
            .fillMaxHeight(),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .padding(
                    horizontal = dimensionResource(R.dimen.system_control_screen_padding_horizontal),
                    vertical = dimensionResource(R.dimen.system_control_screen_padding_vertical)
                )
                .fillMaxWidth()
                .fillMaxHeight()
            ,
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.SpaceBetween,
        ) {

            TakeoverHeader(headerData)

            // This gap keeps at least the vertical screen padding below the header, even when
            // content and footer leave no space for the weighted spacers.
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.system_control_screen_padding_vertical)))

            // Example: with 200dp of height left over, this spacer and the one after content each
            // get 100dp.
            Spacer(modifier = Modifier.weight(DEFAULT_WEIGHT))

            content()

            Spacer(modifier = Modifier.weight(DEFAULT_WEIGHT))

            TakeoverFooter(onEditDevice = onEditDevice)
        }
    }
}
