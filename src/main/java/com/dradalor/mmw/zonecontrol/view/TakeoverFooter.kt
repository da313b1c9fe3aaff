/*
 * Shows one text button labelled with the edit string that calls the caller's onEditDevice
 * callback when tapped, so the caller decides what editing does. The composable keeps no state of
 * its own. The box wraps its content, so the footer takes only the space the row needs.
 */
package com.dradalor.mmw.zonecontrol.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import com.dradalor.mmw.R

@Composable
fun TakeoverFooter(
    onEditDevice: () -> Unit
) {
    Box(
        modifier = Modifier
            .wrapContentWidth()
            .wrapContentHeight(),
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The spacer sets a height but no width, so it makes the row at least extra_large tall
            // without pushing the button sideways.
            Spacer(Modifier.height(dimensionResource(R.dimen.extra_large)))

            // Both background colours are transparent, so only the label shows whether or not the
            // button is enabled.
            TextButton(
                onClick = { onEditDevice() },
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = Color.Transparent,
                    disabledBackgroundColor = Color.Transparent
                )
            ) {
                Text(
                    text = stringResource(id = R.string.scene_register_top_edit)
                )
            }
        }
    }
}
