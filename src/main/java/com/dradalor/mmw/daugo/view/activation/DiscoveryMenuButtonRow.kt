/*
 * Draws one row of a discovery menu: a tinted icon next to a one-line title and a one-line
 * subtitle. The first overload unpacks a LabeledAction and passes its parts to the second
 * overload, which does all of the layout. Whether onTap is null picks the row's modifier branch
 * through conditionally. Two previews render the row under the dark theme, once with a tap action
 * and once without.
 */
package com.dradalor.mmw.daugo.view.activation

import android.content.res.Configuration
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview

import com.dradalor.mmw.R
import com.dradalor.mmw.view.compose.dpScaled
import com.dradalor.mmw.view.compose.data.LabeledAction
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DesignSystemTheme
import com.dradalor.mmw.view.compose.modifier.conditionally

import kotlin.Pair

@Composable
fun DiscoveryMenuButtonRow(
    button: LabeledAction<Pair<String, Painter>>,
    modifier: Modifier = Modifier
) {
    // The pair's first element becomes the subtitle and its second becomes the icon. The label is
    // passed on as the title and the action as the tap handler.
    val (subtitle, painter) = button.value
    DiscoveryMenuButtonRow(button.label, subtitle, painter, button.action, modifier)
}

@Composable
fun DiscoveryMenuButtonRow(
    title: String?,
    subtitle: String?,
    icon: Painter,
    onTap: (() -> Unit)?,
    modifier: Modifier = Modifier
) {
    // Padding is applied after height, so the 70 total includes the 10 bottom padding. That leaves
    // 60 for the content, which is centered vertically within it.
    Row(
        modifier = modifier
            // Dimmed when there is no tap action, clickable otherwise
            .conditionally(onTap != null, { alpha(0.38f) }) {
                // The lambda does not inherit the onTap != null check, so onTap is still nullable
                // here. The safe call makes a null onTap do nothing on tap.
                clickable { onTap?.invoke() }
            }
            .fillMaxWidth()
            .height(dpScaled(70))
            .padding(start = dpScaled(29), end = dpScaled(24))
            .padding(bottom = dpScaled(10)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The title doubles as the accessibility description. A null title gives the image no
        // description, so it is treated as decorative.
        Image(
            painter = icon,
            contentDescription = title,
            modifier = Modifier.size(dpScaled(32)),
            colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onSurface)
        )
        Column(
            modifier = Modifier.padding(start = dpScaled(17)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // A null title renders as empty text rather than removing the line. One line with
            // ellipsis cuts off long titles instead of growing the fixed-height row.
            Text(
                text = title ?: "",
                modifier = Modifier,
                color = MaterialTheme.colorScheme.onSurface,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.labelSmall
            )
            // The subtitle uses onSurfaceVariant so it reads apart from the title, which is in the
            // same style.
            Text(
                text = subtitle ?: "",
                modifier = Modifier,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.labelSmall
            )
        }
    }
}

@Preview(showBackground = true, backgroundColor = 0xFF000000, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun DiscoveryButtonRowEnabled() = DesignSystemTheme {
    // The empty lambda is non-null, so this preview takes the tap-enabled branch.
    DiscoveryMenuButtonRow(
        title = "Find Wirelessly",
        subtitle = "Connect to a device to add it",
        icon = painterResource(id = R.drawable.ic_discovery_menu_wireless),
        onTap = {}
    )
}

@Preview(showBackground = true, backgroundColor = 0xFF000000, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun DiscoveryButtonRowDisabled() = DesignSystemTheme {
    // Passing null shows the no-action branch with otherwise identical content.
    DiscoveryMenuButtonRow(
        title = "Find Wirelessly",
        subtitle = "Connect to a device to add it",
        icon = painterResource(id = R.drawable.ic_discovery_menu_wireless),
        onTap = null
    )
}
