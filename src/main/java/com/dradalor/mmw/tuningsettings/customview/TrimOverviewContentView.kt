/*
 * Builds the trim overview screen in Compose. TrimOverviewScreen reads the trim rows from the view
 * model's trimTypeRows attribute and passes them to DrawTrimOverView, which lays out a lazy
 * column: an EditSelectedTrimView header, one TrimView per trim with dividers between rows, then
 * RestoreFactoryDefaultView and DownloadButton. Each TrimView observes two live attributes of its
 * row, trimSetting and testTrim, and copies their access modes and the title into Compose state so
 * that updates recompose the row. A row is shown only while its setting is readable. Tapping the
 * row sends input to trimEditSelected, and the Test button sends input to testTrim.
 */
package com.dradalor.mmw.tuningsettings.customview

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.ExperimentalUnitApi
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dradalor.mmw.R
import com.dradalor.mmw.common.helper.ThemeResourceProvider
import com.dradalor.mmw.view.compose.data.UiAttributeData
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.divider.DividerAxis
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.divider.DividerComponent
import com.dradalor.uicomponents.utils.ViewUtils
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData
import com.dradalor.unifiedbackend.tuningsettings.lag.TrimOverviewLAG
import com.dradalor.unifiedbackend.tuningsettings.lag.TrimTypeLAG
import com.dradalor.unifiedbackend.utility.L10n

/**
 * Takes a plain list rather than state, so the caller decides when the list recomposes; every
 * element of trimList is rendered through TrimView in list order.
 */
@Composable
fun DrawTrimOverView(trimList: List<TrimTypeLAG>) {
    LazyColumn(
        modifier = Modifier
            .fillMaxWidth(),

        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The header and the restore item are only added when at least one trim exists, so an
        // empty list shows just the download button.
        if (trimList.isNotEmpty()) {
            item { EditSelectedTrimView() }
        }
        items(trimList) {
            TrimView(it)
            // Rows are compared by equality with the last element, so for rows a, b, c dividers
            // follow a and b only; any entry equal to the last one also gets none, and a
            // single-row list gets no divider at all.
            if (trimList.size > 1 && trimList.last() != it) {
                // The start padding insets the divider from the left edge while it still runs to
                // the right edge.
                DividerComponent(
                    axis = DividerAxis.HORIZONTAL,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = dimensionResource(R.dimen.medium),
                        ),
                )
            }
        }
        if (trimList.isNotEmpty()) {
            item { RestoreFactoryDefaultView() }
        }
        // Added unconditionally, after all trim rows.
        item { DownloadButton() }
    }
}

@ExperimentalUnitApi
@Composable
fun TrimOverviewScreen(trimOverviewViewModel: TrimOverviewLAG) {
    // Collecting as state makes each new value of trimTypeRows recompose the screen with the fresh
    // data.list.
    val trimTypeRows = UiAttributeData.collectAsState(trimOverviewViewModel.trimTypeRows, get = { it.list })
    DrawTrimOverView(trimTypeRows.value.data.list)
}

/**
 * Represents a view for a Trim type.
 *
 * @param trimRowLAG The `TrimTypeLAG` for which the options are displayed.
 */
@Composable
fun TrimView(trimRowLAG: TrimTypeLAG) {
    // The trimSetting and testTrim attributes each follow the same pattern: remembered state keyed
    // by the attribute, plus a DisposableEffect that keeps it in sync.
    val trimSetting = trimRowLAG.trimSetting
    // The title starts empty and is filled only when the observer delivers a value, so a row can
    // briefly render with a blank label.
    var trimTypeForTitle by remember(trimSetting) { mutableStateOf("") }
    // Seeded from the attribute's current mode so the read check below has a value before the
    // first observer callback.
    var attrMode: AccessMode by remember(trimSetting) { mutableStateOf(trimSetting.data.mode) }
    // The observer is attached once per trim and removed when the row leaves the composition.
    DisposableEffect(trimSetting) {
        val removable = trimSetting.observe { attrData: BasicData<String, Unit> ->
            attrMode = attrData.mode
            trimTypeForTitle = attrData.value
        }
        onDispose { removable.remove() }
    }
    // Keying remember and the effect on testTrim resets this state and re-subscribes if the row is
    // given a different test attribute.
    val testTrim = trimRowLAG.testTrim
    var attrModeTestTrim: AccessMode by remember(testTrim) { mutableStateOf(testTrim.data.mode) }
    DisposableEffect(testTrim) {
        val removable = testTrim.observe { data: BasicData<Unit, Unit> ->
            attrModeTestTrim = data.mode
        }
        onDispose { removable.remove() }
    }
    // A row without read access renders nothing, but DrawTrimOverView may still draw a divider
    // after it.
    if (attrMode.contains(AccessMode.R)) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    // The whole padded row is the click target for editing; the Test button inside
                    // handles its own clicks.
                    trimRowLAG.trimEditSelected.input(Unit)
                }
                .padding(dimensionResource(R.dimen.medium)),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // With only a height, this spacer gives the row a minimum height of the medium
            // dimension and adds no width.
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.medium)))
            // As the only weighted child, the title takes all width left after the other children
            // are measured, which pushes the Edit label, chevron, divider and button to the end.
            Text(
                text = trimTypeForTitle,
                fontSize = dimensionResource(R.dimen.text_medium).value.sp,
                modifier = Modifier
                    .weight(0.4f)
                    .align(Alignment.CenterVertically),
                color = Color(
                    ViewUtils.getColorFromAttributes(
                        LocalContext.current,
                        android.R.attr.textColorPrimary
                    )
                )
            )
            Text(
                text = L10n.lblEdit(),
                fontSize = dimensionResource(R.dimen.text_medium).value.sp,
                modifier = Modifier
                    .padding(
                        end = dimensionResource(R.dimen.extra_small),
                    )
                    .align(Alignment.CenterVertically),
                textAlign = TextAlign.Right,
                color = Color(
                    ViewUtils.getColorFromAttributes(
                        LocalContext.current,
                        android.R.attr.textColorSecondary
                    )
                )
            )
            Image(
                painter = painterResource(R.drawable.chevron),
                contentDescription = null,
                colorFilter = ColorFilter.tint(
                    colorResource(
                        id = ThemeResourceProvider.getColorPrimary()
                    ),
                    blendMode = BlendMode.SrcIn
                ),
                modifier = Modifier
                    .padding(end = dimensionResource(R.dimen.medium))
                    .width(dimensionResource(R.dimen.chevron_more_width))
                    .height(dimensionResource(R.dimen.chevron_more_height))
                    .align(Alignment.CenterVertically),
            )
            DividerComponent(
                axis = DividerAxis.VERTICAL,
                modifier = Modifier
                    .height(dimensionResource(R.dimen.extra_large))
                    .align(Alignment.CenterVertically)
                    .padding(
                        end = dimensionResource(id = R.dimen.medium),
                    ),
            )
            // The same interaction source is passed to the Button below so its pressed state can
            // drive the colors chosen here.
            val interactionSource = remember { MutableInteractionSource() }
            val isPressed by interactionSource.collectIsPressedAsState()
            // Pressing inverts the look: the fill switches from the background color to primary,
            // and the text (below) switches from the accent color to dradalorBackground.
            val colors = if (isPressed) {
                ButtonDefaults.buttonColors(
                    MaterialTheme.colorScheme.primary,
                )
            } else {
                ButtonDefaults.buttonColors(
                    MaterialTheme.colorScheme.background,
                )
            }
            val buttonTextColor = if (isPressed) Color(
                ViewUtils.getColorFromAttributes(
                    LocalContext.current,
                    R.attr.dradalorBackground
                )
            ) else Color(
                ViewUtils.getColorFromAttributes(
                    LocalContext.current,
                    android.R.attr.colorAccent
                )
            )
            // The border and zero elevations keep the button flat and outlined in every state; it
            // is enabled only when attrModeTestTrim contains AccessMode.RW, as updated by the
            // testTrim observer.
            Button(
                onClick = {
                    testTrim.input(Unit)
                },
                enabled = attrModeTestTrim.contains(AccessMode.RW),
                border = BorderStroke(
                    dimensionResource(R.dimen.smallest),
                    MaterialTheme.colorScheme.primary
                ),
                interactionSource = interactionSource,
                colors = colors,
                elevation = ButtonDefaults.elevation(
                    defaultElevation = 0.dp,
                    pressedElevation = 0.dp,
                    disabledElevation = 0.dp
                ),
                contentPadding = PaddingValues(
                    start = dimensionResource(id = R.dimen.small),
                    top = dimensionResource(id = R.dimen.extra_small),
                    end = dimensionResource(id = R.dimen.small),
                    bottom = dimensionResource(id = R.dimen.extra_small),
                ),
            ) {
                // This label comes from Android string resources, while the Edit label above comes
                // from L10n.
                Text(
                    stringResource(R.string.lbl_test),
                    fontWeight = FontWeight.Normal,
                    fontSize = dimensionResource(R.dimen.text_medium).value.sp,
                    color = buttonTextColor
                )
            }
        }
    }
}
