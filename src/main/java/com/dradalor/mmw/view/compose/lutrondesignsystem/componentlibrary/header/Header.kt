/*
 * Draws a full-width header row of fixed height with three slots of equal weight. The left slot
 * holds a back icon button only when a back callback is given. The middle slot holds a one-line
 * centered title. The right slot shows either a labeled subtle button or an icon button, both
 * taken from a LabeledAction. All content comes from one HeaderData value, and the background
 * falls back to a theme color. Private preview lambdas build sample HeaderData values, and the
 * @Preview functions render them in light and dark modes.
 */
package com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.header

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview

import com.dradalor.mmw.R
import com.dradalor.mmw.view.compose.dpScaled
import com.dradalor.mmw.view.compose.data.LabeledAction
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.button.ButtonComponent
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.button.ButtonSize
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.button.ButtonType
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.button.ButtonVariant
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.iconbutton.IconButton
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.iconbutton.IconButtonVariant
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.MaterialThemeExtended

/**
 * # Header
 *
 * A header bar with a centered title.
 *
 * Includes the title, an optional back button on the left and an optional labeled or icon action on the right.
 *
 * @param data Parameters that set the look and feel of the header.
 */
@Composable
fun Header(
    data: HeaderData
) {
    // When HeaderData gives no backgroundColor, the extended theme's surfaceDim color is used.
    val colors = data.backgroundColor ?: MaterialThemeExtended.colors.surfaceDim

    // Children are centered vertically within the scaled height of 44.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(dpScaled(44))
            .background(colors),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The left slot keeps weight 1f even when it is empty, so the title stays centered. For
        // example, with no back button but with a right button, each of the three slots still gets
        // one third of the width.
        Row(
            modifier = Modifier
                .weight(1f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // back is a click callback. When it is null nothing is drawn, but the slot still takes
            // its share of the width.
            data.back?.let { onClick ->
                IconButton(
                    onClick = onClick,
                    icon = painterResource(R.drawable.header_back),
                    variant = IconButtonVariant.SUBTLE,
                    size = ButtonSize.SMALL,
                    modifier = Modifier
                        .padding(start = dpScaled(14))
                )
            }
        }

        // The title shares the same weight as the side slots. A long title is cut to one line with
        // an ellipsis inside the middle third instead of crowding the buttons.
        Text(
            text = data.title,
            modifier = Modifier.weight(1f),
            color = MaterialTheme.colorScheme.onSurface,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.labelMedium
        )

        // End arrangement pushes the right item against the trailing edge.
        Row(
            modifier = Modifier
                .weight(1f),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top
        ) {
            // If rightItem has neither a label nor a value, the slot stays empty. The labeled
            // button gets a null painter so it shows text only, and it uses smaller end padding
            // (6) than the icon button (14).
            data.rightItem?.let { onClick ->
                // A label takes precedence; the icon is shown only when there is no label
                onClick.label?.let { label ->
                    ButtonComponent(
                        data = LabeledAction<Painter?>(null, label, onClick.action),
                        type = ButtonType.SECONDARY,
                        variant = ButtonVariant.SUBTLE,
                        size = ButtonSize.SMALL,
                        modifier = Modifier
                            .padding(end = dpScaled(6))
                    )
                } ?: onClick.value?.let { icon ->
                    IconButton(
                        onClick = onClick.action,
                        icon = icon,
                        variant = IconButtonVariant.SUBTLE,
                        size = ButtonSize.SMALL,
                        modifier = Modifier
                            .padding(end = dpScaled(14))
                    )
                }
            }
        }
    }
}

/**
 * Shared sample with a back button and a "Details" label, rendered by both the light and the dark
 * preview.
 */
private val preview: @Composable () -> Unit = {
    Header(
        data = HeaderData(
            title = "Header Title",
            rightItem = LabeledAction<Painter?>(
                value = null,
                label = "Details",
                action = {}
            ),
            back = { },
        ),
    )
}

/**
 * Renders the shared sample in day mode at 400 by 700.
 */
@Preview(
    widthDp = 400,
    heightDp = 700,
    showBackground = true,
    backgroundColor = 0xFFFFFFFF,
    uiMode = Configuration.UI_MODE_NIGHT_NO
)
@Composable
private fun HeaderLight() {
    preview()
}

/**
 * Renders the same sample with the night UI mode, to check the theme colors in dark mode.
 */
@Preview(
    widthDp = 400,
    heightDp = 700,
    showBackground = true,
    backgroundColor = 0x000000,
    uiMode = Configuration.UI_MODE_NIGHT_YES
)
@Composable
private fun HeaderDark() {
    preview()

}

/**
 * Stacks one header per case: title only, label only, icon only, then a long title alone, with a
 * label, with a back button and with both. This checks the ellipsis and the centering.
 */
private val edgeCasePreview: @Composable () -> Unit = {
    Column {
        Header(
            data = HeaderData(
                title = "Header Title",
            ),
        )

        // Label only, with no back button: the empty left slot still keeps the title centered.
        Header(
            data = HeaderData(
                title = "Header Title",
                rightItem = LabeledAction<Painter?>(
                    value = null,
                    label = "Details",
                    action = {}
                )
            ),
        )

        // The label is null here, so the right slot falls through to the IconButton branch.
        Header(
            data = HeaderData(
                title = "Header Title",
                rightItem = LabeledAction(
                    value = painterResource(R.drawable.ic_info),
                    label = null,
                    action = {}
                )
            ),
        )

        // A long title next to a label, to see where the ellipsis starts within the middle third.
        Header(
            data = HeaderData(
                title = "ExtraLongHeaderTitle1920x12345678",
                rightItem = LabeledAction<Painter?>(
                    value = null,
                    label = "Details",
                    action = {}
                )
            ),
        )

        Header(
            data = HeaderData(
                title = "ExtraLongHeaderTitle1920x12345678",
            ),
        )

        Header(
            data = HeaderData(
                title = "ExtraLongHeaderTitle1920x12345678",
                back = { },
            ),
        )

        // Both side slots are filled, so the long title gets the least room of all the cases.
        Header(
            data = HeaderData(
                title = "ExtraLongHeaderTitle1920x12345678",
                back = { },
                rightItem = LabeledAction<Painter?>(
                    value = null,
                    label = "Details",
                    action = {}
                )
            )
        )
    }
}

/**
 * Renders the stacked edge cases in day mode.
 */
@Preview(
    widthDp = 400,
    heightDp = 700,
    showBackground = true,
    backgroundColor = 0xFFFFFFFF,
    uiMode = Configuration.UI_MODE_NIGHT_NO
)
@Composable
private fun HeaderEdgeCases() {
    edgeCasePreview()
}
