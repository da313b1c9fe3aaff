/*
 * Renders the natural-show list screen from a NaturalShowOverviewLAG. The first NaturalShowList
 * overload reads the overview's attributes and each NaturalShowLAG in its list, then turns each
 * into a NaturalShowRowData whose click selects that entry by index. It passes these plain values
 * to the second overload, which draws nothing but that data. The second overload shows either an
 * empty-state view or a header with one row per show. The preview functions call the second
 * overload directly with sample rows, so they need no backend objects.
 */
package com.dradalor.mmw.naturalshow.view.composables

import android.content.res.Configuration
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.dradalor.leap.time.Time
import com.dradalor.mmw.R
import com.dradalor.mmw.common.helper.ThemeResourceProvider
import com.dradalor.mmw.view.compose.data.LabeledAction
import com.dradalor.mmw.view.compose.data.UiAttributeData
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.divider.DividerAxis
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.divider.DividerComponent
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DradalorThemePreview
import com.dradalor.unifiedbackend.data.getTimeString
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData
import com.dradalor.unifiedbackend.liveattribute.list.ListAttributeData
import com.dradalor.unifiedbackend.naturalshow.lag.NaturalShowLAG
import com.dradalor.unifiedbackend.naturalshow.lag.NaturalShowOverviewLAG

@Composable
fun NaturalShowList(lag: NaturalShowOverviewLAG?) {
    // A null overview draws nothing at all, not even the empty-state view.
    if (lag == null) {
        return
    }

    val naturalShowList = arrayListOf<LabeledAction<NaturalShowRowData>>()
    val lagList = UiAttributeData.collectAsState(lag.naturalShowLAGList).value.data as ListAttributeData
    // Each attribute is read through UiAttributeData.collectAsState inside the loop, so every
    // recomposition rebuilds the whole row list from the current attribute values.
    for ((index, item) in lagList.list.withIndex()) {
        val naturalShowLag = item as NaturalShowLAG
        // A null name or label becomes an empty string, but a non-String value makes the cast
        // throw.
        val name = UiAttributeData.collectAsState(naturalShowLag.name).value.value as String? ?: ""
        val rampUpLabel = UiAttributeData.collectAsState(naturalShowLag.rampUpLabel).value.value as String? ?: ""
        // A null start time is allowed, and getRampString then shows only the label.
        val rampUpStartTime = UiAttributeData.collectAsState(naturalShowLag.rampUpStartTime).value.value as NaturalShowLAG.DataWithState?
        val rampUpString = getRampString(rampUpLabel, rampUpStartTime?.value)
        val rampDownLabel = UiAttributeData.collectAsState(naturalShowLag.rampDownLabel).value.value as String? ?: ""
        val rampDownStartTime = UiAttributeData.collectAsState(naturalShowLag.rampDownStartTime).value.value as NaturalShowLAG.DataWithState?
        val rampDownString = getRampString(rampDownLabel, rampDownStartTime?.value)
        val listData = NaturalShowRowData(
            name,
            rampUpString,
            rampDownString
        )
        // The loop variable index is captured fresh on each pass, so row 2's lambda calls
        // select(2) on naturalShowLAGList and not the last index.
        naturalShowList.add(
            LabeledAction(
                value = listData,
                action = { lag.naturalShowLAGList.select(index) }
            )
        )
    }

    // The three header texts may be null, but the learn-more value is cast to a non-null String,
    // so a null value there throws. Clicking that link runs lag.learnMore.execute().
    NaturalShowList(
        naturalShowList,
        (UiAttributeData.collectAsState(lag.naturalShowsHeader).value.data as BasicData).value as String?,
        (UiAttributeData.collectAsState(lag.noShowsHeader).value.data as BasicData).value as String?,
        (UiAttributeData.collectAsState(lag.noShowsInfo).value.data as BasicData).value as String?,
        LabeledAction((UiAttributeData.collectAsState(lag.learnMore).value.data as BasicData).value as String) { lag.learnMore.execute() },
    )
}

@Composable
fun NaturalShowList(
    naturalShowList: List<LabeledAction<NaturalShowRowData>>,
    naturalShowsHeader: String?,
    noShowsHeader: String?,
    noShowsInfo: String?,
    learnMore: LabeledAction<String>?
) {
    LazyColumn(modifier = Modifier.background(MaterialTheme.colorScheme.background)) {
        // With no rows, a single item fills the parent's size with 32dp padding.
        // naturalShowsHeader is ignored in that case, and learnMore is passed to NoNaturalShowView
        // instead.
        if (naturalShowList.isEmpty()) {
            item {
                NoNaturalShowView(
                    noShowsHeader,
                    noShowsInfo,
                    learnMore,
                    modifier = Modifier.fillParentMaxSize().padding(32.dp)
                )
            }
        } else {
            // The header item appears only when its text is non-null. Its divider sits in the same
            // item, so the two scroll together.
            naturalShowsHeader?.let { header ->
                item {
                    NaturalShowListHeader(header, learnMore)
                    DividerComponent(DividerAxis.HORIZONTAL)
                }
            }
            items(naturalShowList) {
                NaturalShowRow(it)
            }
        }
    }
}

@Composable
private fun NaturalShowListHeader(naturalShowsHeader: String, learnMore: LabeledAction<String>?) {
    // The padding calls stack, giving 24dp at the left, right and top, with none added at the
    // bottom.
    Column(modifier = Modifier.padding(horizontal = 24.dp).padding(top = 24.dp)) {
        Text(
            text = naturalShowsHeader,
            style = MaterialTheme.typography.bodySmall,
            modifier = Modifier.padding(bottom = 10.dp)
        )
        // The link is drawn whenever learnMore is non-null, even if its action is null; a click
        // then does nothing.
        learnMore?.let {
            Text(text = learnMore.value, modifier = Modifier
                .padding(bottom = 20.dp)
                .clickable {
                    learnMore.action?.invoke()
                }, color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.bodyMedium)
        }
    }
}

@Composable
private fun NaturalShowRow(action: LabeledAction<NaturalShowRowData>) {
    action.action?.let { onClickAction ->
        Row(modifier = Modifier
            .fillMaxWidth()
            .padding(24.dp)
            .clickable(
                enabled = true,
                onClick = onClickAction
            ), verticalAlignment = Alignment.Top) {
            // This Column is the only weighted child of the Row. It therefore takes all the width
            // left after the chevron, whatever the 0.85f value is.
            Column(modifier = Modifier.weight(0.85f)) {
                Text(
                    text = action.value.name,
                    style = MaterialTheme.typography.bodyLarge,
                )
                Spacer(
                    modifier = Modifier.height(dimensionResource(id = R.dimen.half_margin_size))
                )
                // The ramp-up and ramp-down lines sit directly under each other. The only gap in
                // the column is the half-margin spacer after the name.
                Text(
                    text = action.value.rampUp,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
                Text(
                    text = action.value.rampDown,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
            // The chevron is centred vertically, overriding the Row's Top alignment. SrcIn tinting
            // paints the primary theme colour only where the drawable is opaque.
            Image(
                painter = painterResource(id = R.drawable.chevron),
                contentDescription = "Edit Natural Show",
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .width(dimensionResource(R.dimen.chevron_more_width))
                    .height(dimensionResource(R.dimen.chevron_more_height)),
                colorFilter = ColorFilter.tint(
                    colorResource(id = ThemeResourceProvider.getColorPrimary()),
                    blendMode = BlendMode.SrcIn
                )
            )
        }
    }
    // The divider sits outside the action check, so a row without an action still shows it.
    DividerComponent(DividerAxis.HORIZONTAL)
}

/**
 * A label "Ramp Up:" with a start time gives "Ramp Up:" plus a space plus getTimeString's result.
 * With a null time it gives just "Ramp Up:". An empty label with a time leaves a leading space.
 */
private fun getRampString(label: String, startTime: Time?): String = startTime?.let { "$label ${getTimeString(it)}" } ?: label


/**
 * These are fixed rows for the previews. Some texts carry a "Ramp Up:" or "Ramp Down:" prefix and
 * some do not. The last two long names show how long names wrap next to the chevron.
 */
private val naturalShowSampleList = listOf(
    LabeledAction(value = NaturalShowRowData(
        "Natural Show 01",
        "Ramp Up: 6:00 A.M",
        "Ramp Down: 15 minutes before Sunset"
    )),
    LabeledAction(value = NaturalShowRowData(
        "Natural Show 02",
        "Ramp Up: 7:00 A.M.",
        "Ramp Down: 10:00 P.M."
    )),
    LabeledAction(value = NaturalShowRowData(
        "Natural Show 03",
        "Ramp Up: Sunrise",
        "Ramp Down: 6:00 P.M."
    )),
    LabeledAction(value = NaturalShowRowData(
        "Natural Show 04",
        "Ramp Up: 6:00 A.M.",
        "Ramp Down: 9:00 P.M."
    )),
    LabeledAction(value = NaturalShowRowData(
        "Natural Show 05",
        "7:00 A.M.",
        "10:00 P.M."
    )),
    LabeledAction(value = NaturalShowRowData(
        "Natural Show 06",
        "9:00 A.M.",
        "6:00 P.M."
    )),
    LabeledAction(value = NaturalShowRowData(
        "Natural Show 07",
        "6:00 A.M.",
        "15 minutes before Sunset"
    )),
    LabeledAction(value = NaturalShowRowData(
        "Natural Show 08",
        "7:00 A.M.",
        "10:00 P.M."
    )),
    LabeledAction(value = NaturalShowRowData(
        "Natural Show that someone uses in a world with too much light",
        "15 minutes before Sunrise",
        "30 minutes before Sunset"
    )),
    LabeledAction(value = NaturalShowRowData(
        "Natural Show that someone uses in a world with no light",
        "7:00 A.M.",
        "10:00 P.M."
    )),
)

/**
 * This is the dark-mode variant of the filled-list preview, with night UI mode and a black
 * background.
 */
@Preview(backgroundColor = 0xFF000000, showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun NaturalShowListDarkModePreview() {
    DradalorThemePreview {
        NaturalShowList(naturalShowSampleList, "Natural Shows", null, null, LabeledAction("Learn more") {})
    }
}

/**
 * This is the light-mode filled list. Its empty-state texts are null because the non-empty branch
 * never reads them.
 */
@Preview(showBackground = true)
@Composable
private fun NaturalShowListPreview() {
    DradalorThemePreview {
        NaturalShowList(naturalShowSampleList, "Natural Shows", null, null,  LabeledAction("Learn more") {})
    }
}

/**
 * An empty list sends the preview into the NoNaturalShowView branch, so "Natural Shows" is passed
 * but never shown.
 */
@Preview(showBackground = true)
@Composable
private fun NaturalShowEmptyListPreview() {
    DradalorThemePreview {
        NaturalShowList(listOf(), "Natural Shows", "Get Started", "No Natural Show created yet.",  LabeledAction("Learn more") {})
    }
}

/**
 * This is the dark-mode variant of the empty-state preview.
 */
@Preview(backgroundColor = 0xFF000000, showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun NaturalShowEmptyListDarkModePreview() {
    DradalorThemePreview {
        NaturalShowList(listOf(), "Natural Shows", "Get Started", "No Natural Show created yet.",  LabeledAction("Learn more") {})
    }
}
