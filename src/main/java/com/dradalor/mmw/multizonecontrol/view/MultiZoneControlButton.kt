/*
 * Draws a pill-shaped multi-select button in Compose and lets a classic view host it through a
 * ComposeView. The button collects its pressed state from a remembered interaction source, and
 * that state picks the filled primary background. Focus is held in local state, which adds a
 * border and narrows the inner padding. wrapMultiZoneControlButton sets the themed button as a
 * ComposeView's content and starts MultiZoneControlActivity on click.
 */
package com.dradalor.mmw.multizonecontrol.view

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.dradalor.mmw.R
import com.dradalor.mmw.multizonecontrol.activity.MultiZoneControlActivity
import com.dradalor.mmw.view.compose.dpScaled
import com.dradalor.mmw.view.compose.composable.LightAndDarkPreview
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.button.ButtonComponentStyle
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.button.ButtonType
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.button.ButtonVariant
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.button.onClickWithoutRipple
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DradalorTheme
import com.dradalor.mmw.view.compose.modifier.conditionally

@Composable
fun MultiZoneControlButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {

    // The same source is passed to onClickWithoutRipple below, so any press it emits there is what
    // collectIsPressedAsState reads here. remember keeps one instance across recompositions.
    val interactionSource = remember {
        MutableInteractionSource()
    }
    val pressed by interactionSource.collectIsPressedAsState()
    // The result is used as the card's container color, so it changes whenever pressed changes.
    val backgroundColor = ButtonComponentStyle(
        enabled = true,
        pressed = pressed,
        buttonType = ButtonType.PRIMARY,
        buttonVariant = ButtonVariant.FILLED
    )
    val contentColor = MaterialTheme.colorScheme.onPrimary
    // Set by onFocusChanged and read both by the border condition and by the Row padding below.
    var focused by remember { mutableStateOf(false) }

    // A 20 corner radius on a 40-high card gives fully round ends. The 6 top and bottom padding
    // leaves 28 for the row.
    Card(
        shape = RoundedCornerShape(20.dpScaled()),
        colors = CardDefaults.cardColors(
            containerColor = backgroundColor,
        ),
        modifier = modifier
            .requiredHeight(height = 40.dpScaled())
            .defaultMinSize(minWidth = 100.dpScaled())
            .onFocusChanged { focused = it.isFocused }
            .onClickWithoutRipple(interactionSource, true) {
                onClick()
            }
            .focusable()
            .conditionally(focused) {
                // Adds a 2-wide circular outline and then 4 more inset, but only while focused is
                // true.
                focusBorder()
            }
            .padding(
                start = 12.dpScaled(),
                top = 6.dpScaled(),
                end = 12.dpScaled(),
                bottom = 6.dpScaled(),
            ),
    ) {
        // The minimum width is 100 minus twice the side padding. Unfocused that is 100 − 2×20 =
        // 60, and focused it is 100 − 2×16 = 68, so the padded row still spans at least 100.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(space = 8.dpScaled(), alignment = Alignment.CenterHorizontally),
            // Narrower horizontal padding while focused leaves room for the focus border
            modifier = Modifier
                .padding(horizontal = (if (focused) 16 else 20).dpScaled())
                .fillMaxHeight()
                .defaultMinSize(minWidth = 100.dpScaled().minus((if (focused) 16 else 20).dpScaled().times(2)))
        ) {
            // Decorative only: the Text beside it carries the label, so no content description is
            // given.
            Icon(
                painter = painterResource(R.drawable.multiselect_icon),
                contentDescription = null,
                tint = contentColor,
                modifier = Modifier.size(20.dpScaled())
            )
            // A single line keeps the label inside the fixed 40-high card.
            Text(
                text = stringResource(id = R.string.btn_multi_select),
                color = contentColor,
                maxLines = 1,
                style = MaterialTheme.typography.labelSmall
            )
        }
    }
}

@LightAndDarkPreview
@Composable
private fun MultiZoneControlButtonPreview() {
    // The theme must wrap the button so MaterialTheme colors and typography resolve.
    DradalorTheme {
        MultiZoneControlButton(
            onClick = { },
        )
    }
}

/**
 * composed lets the modifier read MaterialTheme.colorScheme, which is only available inside
 * composition.
 */
private fun Modifier.focusBorder(): Modifier = composed {
    this.then(
        Modifier.border(
            BorderStroke(
                width = 2.dpScaled(),
                color = MaterialTheme.colorScheme.primary
            ),
            CircleShape
        ).padding(4.dpScaled())
    )
}

/**
 * Replaces whatever content composeView had. Each click builds a new intent from the given context
 * and starts the activity with that same context.
 */
fun wrapMultiZoneControlButton(
    composeView: ComposeView,
    context: Context
) {
    composeView.setContent {
        DradalorTheme {
            MultiZoneControlButton(
                onClick = {
                    context.startActivity(MultiZoneControlActivity.newIntent(context))
                }
            )
        }
    }
}
