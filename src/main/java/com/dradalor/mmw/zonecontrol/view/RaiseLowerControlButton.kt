package com.dradalor.mmw.zonecontrol.view

import androidx.annotation.DrawableRes
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import com.dradalor.mmw.R

/**
 * Icon tinted white that reports a tap, the start of a long press and the release of that long
 * press as separate callbacks.
 */
@Composable
fun RaiseLowerControlButton(
    @DrawableRes icon: Int,
    contentDescription: String,
    onTap: () -> Unit,
    onLongPress: () -> Unit,
    onLongPressRelease: () -> Unit,
    modifier: Modifier,
) {
    // Marks that a long press has just happened, so that when 'onPress'
    // returns from "tryAwaitRelease" we know a long press was released.
    val wasLongPressed = remember { mutableStateOf(false) }

    // Keyed on Unit, so the gesture detector starts once and keeps running across recompositions.
    Icon(
        painter = painterResource(icon),
        contentDescription = contentDescription,
        modifier = modifier.pointerInput(Unit) {
            // onPress runs for every press, taps included. The flag is cleared after each one, so
            // a later tap or a cancelled long press never calls onLongPressRelease.
            detectTapGestures(
                onTap = { onTap() },
                onLongPress = {
                    wasLongPressed.value = true
                    onLongPress()
                },
                onPress = {
                    // True when the press is released rather than cancelled.
                    if (tryAwaitRelease() && wasLongPressed.value)
                        onLongPressRelease()
                    wasLongPressed.value = false
                },
            )
        },
        tint = colorResource(id = R.color.text_color_white)
    )
}
