package com.dradalor.mmw.deletedevice.view

import android.content.res.Configuration
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.dradalor.mmw.R
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.ActivationTheme
import com.dradalor.unifiedbackend.utility.L10n

/**
 * A customized layout to display a label and an icon. A ripple effect will show when the
 * entire LabeledIconRow is clicked.
 * @param modifier Modifier to be applied to the layout
 * @param label The text label to display
 * @param icon Drawable resource ID for the icon image (nullable)
 * @param onClick Click handler for the entire row; the row is only clickable when it is not null
 * @param rowEnabledState Whether the text and icon are drawn at full opacity; when false they are
 * dimmed, while clickability still depends only on [onClick]
 */
@Composable
fun LabeledIconRow(
    modifier: Modifier = Modifier,
    label: String,
    @DrawableRes icon: Int? = null,
    onClick: (() -> Unit)? = null,
    /* By default, the row is enabled if the onClick() callback is not null  */
    rowEnabledState: Boolean = onClick != null
) {
    // The icon is drawn as a square of this size, so it keeps that size even when the row is
    // taller.
    val iconSize = dimensionResource(R.dimen.soc_padding_medium_large)
    // Disabled rows are drawn at 25% opacity. This only dims the row; whether it can be clicked
    // depends solely on onClick.
    val rowAlpha = if (rowEnabledState) 1f else 0.25f
    // Clicks and the ripple are turned on only when onClick is non-null, so a dimmed row with a
    // handler still responds to taps.
    Row(
        modifier = modifier.clickable(
            enabled = onClick != null
        ) { onClick?.invoke() },
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // This is the only weighted child, so it takes all width left after the fixed-size icon
        // whatever the 0.7 value. A long label is cut to one line with an ellipsis and never
        // pushes the icon out.
        Text(
            modifier = Modifier
                .weight(0.7f) // 0.7f weight for the text
                .alpha(rowAlpha),
            text = label,
            style = MaterialTheme.typography.bodyLarge,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        // With a null icon the Text still takes the full row width, so the label fills the row.
        icon?.let { iconResource ->
            Image(
                painter = painterResource(iconResource),
                contentDescription = L10n.lblIcon(),
                modifier = Modifier
                    .width(iconSize)
                    .height(iconSize)
                    .alpha(rowAlpha),
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onSurface)
            )
        }
    }
}

@Preview(showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES, backgroundColor = 0xFF000000)
@Composable
private fun EnabledAndDisabled() {
    ActivationTheme {
        Column {
            // Dimmed but still clickable, because onClick is set while rowEnabledState is false.
            LabeledIconRow(
                label = "Delete Button Disabled, Enabled",
                icon = R.drawable.ic_rowselect,
                rowEnabledState = false,
                onClick = {  }
            )
            // Dimmed and not clickable, since onClick keeps its null default.
            LabeledIconRow(
                label = "Delete Button Disabled, Disabled",
                icon = R.drawable.ic_rowselect,
                rowEnabledState = false
            )
            LabeledIconRow(
                label = "Delete Button Enabled",
                icon = R.drawable.ic_rowselect,
                onClick = { }
            )
        }
    }
}

@Preview(showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES, backgroundColor = 0xFF000000)
@Composable
private fun DeactivateLabel() {
    ActivationTheme {
        LabeledIconRow(
            label = "Deactivate Bridge",
            onClick = { }
        )
    }
}

@Preview(showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES, backgroundColor = 0xFF000000)
@Composable
private fun DisabledDeactivate() {
    ActivationTheme {
        // Passing false matches the default here, because no onClick is given.
        LabeledIconRow(
            label = "Deactivate Bridge",
            rowEnabledState = false
        )
    }
}

@Preview(showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES, backgroundColor = 0xFF000000)
@Composable
private fun ActivateLabel() {
    ActivationTheme {
        LabeledIconRow(
            label = "Activate Bridge",
            onClick = { }
        )
    }
}

@Preview(showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES, backgroundColor = 0xFF000000)
@Composable
private fun DeleteLabel() {
    ActivationTheme {
        LabeledIconRow(
            label = "Delete Bridge",
            onClick = { }
        )
    }
}

@Preview(showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES, backgroundColor = 0xFF000000)
@Composable
private fun NoIcon() {
    ActivationTheme {
        LabeledIconRow(
            label = "No Icon",
            icon = null,
            onClick = { }
        ) // the row will only show the label
    }
}

@Preview(showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES, backgroundColor = 0xFF000000)
@Composable
private fun NoLabel() {
    ActivationTheme {
        // An empty label still takes the weighted width, so SpaceBetween keeps the icon at the
        // end.
        LabeledIconRow(
            label = "",
            icon = R.drawable.ic_rowselect,
            onClick = { }
        ) // the row will only show the icon
    }
}

@Preview(showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES, backgroundColor = 0xFF000000)
@Composable
private fun BigIcon() {
    ActivationTheme {
        // The row is 80dp tall, but the icon keeps iconSize and is centered vertically.
        LabeledIconRow(
            label = "Big Icon",
            modifier = Modifier.height(80.dp),
            icon = R.drawable.ic_rowselect,
            onClick = { }
        )
    }
}

@Preview(showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES, backgroundColor = 0xFF000000)
@Composable
private fun LongLabel() {
    ActivationTheme {
        Column {
            LabeledIconRow( // the content for the row's label should be ellipsized if it overflows
                label = "This is a Long Label This is a Long Label This is a Long Label " +
                        "This is a Long Label This is a Long Label This is a Long Label This is a Long Label ",
                icon = R.drawable.ic_rowselect,
                onClick = { }
            )

            // Dimming changes only the alpha, so the text is still cut to one line with an
            // ellipsis.
            LabeledIconRow( // the text will be dimmed, but still ellipsized when it overflows
                label = "This is a Long Label This is a Long Label This is a Long Label " +
                        "This is a Long Label This is a Long Label This is a Long Label This is a Long Label ",
                icon = R.drawable.ic_rowselect,
                rowEnabledState = false
            )
        }
    }
}
