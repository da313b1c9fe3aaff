/*
 * Renders a scrollable list of alerts taken from an alert details LAG, with a placeholder when
 * there are none. The public AlertList collects each alert's flows into an AlertRowData and pairs
 * it with that alert's help-instructions action in a LabeledAction. It then passes the list to a
 * private overload that lays out one AlertRow per entry in a LazyColumn. AlertRow draws a
 * clickable row with an icon, the name, the location, the error text and a chevron, followed by a
 * divider. Sample data feeds several previews under two themes.
 */
package com.dradalor.mmw.alerts.view

import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.MaterialTheme.colorScheme
import androidx.compose.material3.MaterialTheme.typography
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview

import com.dradalor.mmw.R
import com.dradalor.mmw.helper.IconHelper
import com.dradalor.mmw.view.compose.composable.LightAndDarkPreview
import com.dradalor.mmw.view.compose.data.LabeledAction
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.divider.DividerAxis
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.divider.DividerComponent
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DesignSystemTheme
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DradalorThemePreview
import com.dradalor.unifiedbackend.alerts.lag.AlertDetailsListLAG
import com.dradalor.unifiedbackend.iconpreferences.DomainObjectIcon

/**
 * Sample rows for the previews only, each with an empty action. The third entry's long name and
 * area show the two-line ellipsis. Entries with a non-null resource show the "area > resource"
 * form of the location line.
 */
private val alertSampleList = listOf(
    LabeledAction(
        AlertRowData(
            name = "Shade 1",
            error = "has low battery",
            area = "Living Room",
            resource = null,
            icon = IconHelper.getActiveIconResId(DomainObjectIcon.SHADE),
        ),
    ) {},
    LabeledAction(
        AlertRowData(
            name = "Pico 1",
            error = "lost shade limits",
            area = "Kitchen",
            resource = null,
            icon = IconHelper.getActiveIconResId(DomainObjectIcon.PICO_3BRL),
        ),
    ) {},
    LabeledAction(
        AlertRowData(
            name = "Shade 3 unnecessarily long name like the CheckableExpandableSectionedDeviceRecyclerViewAdapter device",
            error = "Low battery",
            area = "The room in a house with a very long named object like a CheckableExpandableBookcaseMadeWithRecyclableMaterial",
            resource = "Shade 3444242",
            icon = IconHelper.getActiveIconResId(DomainObjectIcon.SHADE)
        ),
    ) {},
    LabeledAction(
        AlertRowData(
            name = "Position 1",
            error = "has low battery",
            area = "Foyer",
            resource = "Occ Sensor",
            icon = IconHelper.getActiveIconResId(DomainObjectIcon.OCC_SENSOR)
        ),
    ) {},
)

@Composable
fun AlertList(lag: AlertDetailsListLAG?) {
    // A null at any step (no lag, no alertDetails or no list) leaves alerts null. Each alert's
    // name, error, area, resource and icon are collected as state, so a change to any of them
    // recomposes this function. The action is a reference to that alert's
    // helpInstructions.execute.
    val alerts = lag?.alertDetails?.dataFlow?.collectAsState()?.value?.list?.map { alertDetail ->
        LabeledAction(
            AlertRowData(
                name = alertDetail.name.dataFlow.collectAsState().value.value,
                error = alertDetail.error.dataFlow.collectAsState().value.value,
                area = alertDetail.area.dataFlow.collectAsState().value.value,
                resource = alertDetail.resource.dataFlow.collectAsState().value.value,
                icon = IconHelper.getActiveIconResId(alertDetail.icon.dataFlow.collectAsState().value.value),
            ),
            action = alertDetail.helpInstructions::execute
        )
    }
    // A null list and an empty list both show the placeholder.
    if(alerts.isNullOrEmpty()) {
        AlertPlaceholder()
    } else {
        // Here alerts is smart-cast to a non-null List<LabeledAction<AlertRowData>>, so this call
        // resolves to the private overload rather than recursing.
        AlertList(alerts)
    }
}

@Composable
private fun AlertList(alerts: List<LabeledAction<AlertRowData>>) {
    LazyColumn(modifier = Modifier.background(MaterialTheme.colorScheme.background)){
        item{}
        items(alerts) { alert ->
            AlertRow(alert)
        }
    }
}

/**
 * Dark-mode preview on a black background; the sample list bypasses the LAG and the placeholder
 * branch.
 */
@Preview(showBackground = true, uiMode = UI_MODE_NIGHT_YES, backgroundColor = 0xFF000000)
@Composable
private fun AlertListDarkDesignSystemThemePreview() {
    DesignSystemTheme {
        AlertList(alertSampleList)
    }
}

/**
 * Light-mode counterpart of the preview above, under the same DesignSystemTheme.
 */
@Preview(showBackground = true)
@Composable
private fun AlertListDesignSystemThemePreview() {
    DesignSystemTheme {
        AlertList(alertSampleList)
    }
}

/**
 * Renders the sample list under DradalorThemePreview in both light and dark modes via
 * LightAndDarkPreview.
 */
@LightAndDarkPreview
@Composable
private fun AlertListPreview() {
    DradalorThemePreview{
        AlertList(alertSampleList)
    }
}

/**
 * Renders the same sample list under the same theme and annotation as AlertListPreview.
 */
@LightAndDarkPreview
@Composable
private fun AlertListRowPreview() {
    DradalorThemePreview{
        AlertList(alertSampleList)
    }
}

@Composable
private fun AlertRow(action: LabeledAction<AlertRowData>) {
    // A row whose action is null renders nothing at all, including its divider.
    action.action?.let {
        // Keyed on the LabeledAction, so the click lambda is rebuilt only when a different
        // LabeledAction is passed. Until then it keeps calling the action captured at that time.
        val onClick = remember(action) { { it() } }
        val component =
            Modifier
                .clickable(
                    enabled = true,
                    onClick = onClick
                )
                .fillMaxWidth()
                .padding(
                    horizontal = dimensionResource(R.dimen.margin_size),
                    vertical = dimensionResource(R.dimen.half_margin_size)
                )

        Row(
            modifier = component,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                painter = painterResource(action.value.icon),
                contentDescription = null,
                modifier = Modifier.size(dimensionResource(R.dimen.device_icon_size)),
                tint = colorScheme.onBackground
            )
            // This is the Row's only weighted child. It is measured after the icon, the error text
            // and the chevron, and takes all remaining width whatever the weight value is.
            Column(
                modifier = Modifier
                    .weight(0.85f)
                    .padding(
                        start = dimensionResource(R.dimen.extra_extra_small),
                        end = dimensionResource(R.dimen.extra_extra_small)
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = action.value.name,
                    color = colorScheme.onSurface,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = typography.bodyLarge
                )

                // Example: area "Foyer" with resource "Occ Sensor" gives "Foyer > Occ Sensor". A
                // null resource gives just "Foyer".
                Text(
                    text = action.value.resource?.let { action.value.area + " > " + action.value.resource } ?: action.value.area,
                    color = colorScheme.onSurfaceVariant,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = typography.bodyMedium,
                )
            }
            // The error text has no maxLines or overflow setting. Because it is unweighted, it is
            // measured before the name column, so a long error narrows that column.
            Text(
                text = action.value.error,
                modifier = Modifier.padding(
                    horizontal = dimensionResource(R.dimen.extra_extra_small)
                ),
                color = colorScheme.onSurfaceVariant,
                style = typography.bodyLarge
            )
            Icon(
                painter = painterResource(R.drawable.chevron),
                contentDescription = null,
                modifier = Modifier.padding(start = dimensionResource(R.dimen.half_margin_size))
                    .width(dimensionResource(R.dimen.chevron_more_width))
                    .height(dimensionResource(R.dimen.chevron_more_height)),
                tint = colorScheme.primary,
            )
        }

        // Drawn inside the let, so each row that renders gets its own divider below it.
        DividerComponent(DividerAxis.HORIZONTAL)
    }
}
