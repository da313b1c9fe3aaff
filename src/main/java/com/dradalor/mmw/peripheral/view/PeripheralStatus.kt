/*
 * Draws a tappable status tile: a fixed-height row holding an icon chosen by StatusIcon, with a
 * one-line caption centred below it. The icon is a tinted drawable, a heat/cool drawable pair
 * split by a vertical divider, or a text label sized to the row. The caption's font size comes
 * from autoScalingText, given a 14 to 22 sp range. A second overload unpacks a LabeledAction into
 * the icon, caption and click handler, and the previews show each icon kind with short and long
 * captions.
 */
package com.dradalor.mmw.peripheral.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp

import com.dradalor.mmw.R
import com.dradalor.mmw.view.compose.composable.autoScalingText
import com.dradalor.mmw.view.compose.composable.isTablet
import com.dradalor.mmw.view.compose.composable.rangeTo
import com.dradalor.mmw.view.compose.data.LabeledAction
import com.dradalor.mmw.view.compose.dpScaled
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.divider.DividerAxis
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.divider.DividerComponent
import com.dradalor.unifiedbackend.utility.L10n

@Composable
fun PeripheralStatus(icon: StatusIcon
                   , text: String?
                   , onClick: (() -> Unit)?
                   , modifier: Modifier = Modifier
                   , color: Color = Color.Unspecified
                   , size: Int? = null) {
    // Color.Unspecified, the default, falls back to white. One colour then tints the drawables,
    // the label icon and the caption alike.
    val selectedColor = color.takeIf { it != Color.Unspecified } ?: Color.White
    // A null size picks 40, or 52 when isTablet() is true. The same number sets the row height
    // through dpScaled and the font size in sp of a Label icon, so 40 gives a row of 40 scaled dp
    // and label text at 40 sp.
    val selectedSize = size ?: (if (isTablet()) 52 else 40)
    // The column is made clickable even when onClick is null; a tap then runs a lambda that does
    // nothing.
    Column(
        modifier = modifier.clickable { onClick?.invoke() ?: Unit },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally) {
        // The row height is fixed by selectedSize, so icons of any kind line up at the same height
        // across tiles. A Label drops the platform font padding so its text, at a font size equal
        // to that height, is not pushed further down.
        Row(
            modifier = Modifier.height(selectedSize.dpScaled()),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top) {
            // Any StatusIcon value not matched by the named branches falls to the else branch and
            // draws nothing, while the row still keeps its full height.
            when (icon) {
                StatusIcon.Light -> Image(painter = painterResource(R.drawable.status_icon_light), contentDescription = L10n.tabTitleLights(), colorFilter = ColorFilter.tint(selectedColor))
                StatusIcon.Shade -> Image(painter = painterResource(R.drawable.status_icon_shade), contentDescription = L10n.tabTitleShades(), colorFilter = ColorFilter.tint(selectedColor))
                // Heat is placed first, then the divider, then cool, left to right, because the
                // row uses Arrangement.Start.
                StatusIcon.Hvac -> {
                    Image(painter = painterResource(R.drawable.status_icon_hvac_heat), contentDescription = L10n.lblHeat(), colorFilter = ColorFilter.tint(selectedColor))
                    DividerComponent(axis = DividerAxis.VERTICAL)
                    Image(painter = painterResource(R.drawable.status_icon_hvac_cool), contentDescription = L10n.lblCool(), colorFilter = ColorFilter.tint(selectedColor))
                }
                is StatusIcon.Label -> Text(text = icon.label, style = TextStyle(color = selectedColor, fontSize = selectedSize.sp, platformStyle = PlatformTextStyle(includeFontPadding = false)))
                else -> {
                    // skip
                }
            }
        }
        // The three parts returned by autoScalingText are used together. Its modifier goes on the
        // caption, layout results go back through onTextLayout, and the size is read from
        // fontSizeState.value on each composition.
        val autoScalingText = autoScalingText(14.sp..22.sp)
        // A null text shows an empty caption. Captions stay on one line and end in an ellipsis if
        // they still overflow at the size chosen.
        Text(
            text = text ?: ""
            , modifier = autoScalingText.textModifier
            , color = selectedColor
            , fontSize = autoScalingText.fontSizeState.value
            , overflow = TextOverflow.Ellipsis
            , maxLines = 1
            , onTextLayout = autoScalingText.onTextLayout
        )
    }
}

@Composable
fun PeripheralStatus(status: LabeledAction<StatusIcon>
                   , modifier: Modifier = Modifier
                   , color: Color = Color.Unspecified
                   , size: Int? = null) {
    // The LabeledAction's value becomes the icon, its label the caption and its action the click
    // handler. The modifier, colour and size pass through unchanged.
    PeripheralStatus(status.value, status.label, status.action, modifier, color, size)
}

// ============================================================================
// Previews
// ============================================================================

/* Major Component Types */

@Preview(showBackground=true, backgroundColor = 0xFF0000AA)
@Composable
private fun ShadesShortText() {
    // Every preview passes a null onClick and leaves colour and size at their defaults, so each
    // one shows the white tint and the phone or tablet size.
    PeripheralStatus(icon = StatusIcon.Shade, text = "B", onClick = null)
}

@Preview(showBackground=true, backgroundColor = 0xFF0000AA)
@Composable
private fun ShadesLongText() {
    PeripheralStatus(icon = StatusIcon.Shade, text = "this is a very very long light status label that goes on for a while", onClick = null)
}

@Preview(showBackground=true, backgroundColor = 0xFF0000AA)
@Composable
private fun LightsShortText() {
    PeripheralStatus(icon = StatusIcon.Light, text = "A", onClick = null)
}

@Preview(showBackground=true, backgroundColor = 0xFF0000AA)
@Composable
private fun LightsLongText() {
    PeripheralStatus(icon = StatusIcon.Light, text = "this is a very very long light status label that goes on for a while", onClick = null)
}

@Preview(showBackground=true, backgroundColor = 0xFF0000AA)
@Composable
private fun HvacShortText() {
    PeripheralStatus(icon = StatusIcon.Hvac, text = "C", onClick = null)
}

@Preview(showBackground=true, backgroundColor = 0xFF0000AA)
@Composable
private fun HvacLongText() {
    PeripheralStatus(icon = StatusIcon.Hvac, text = "this is a very very long light status label that goes on for a while", onClick = null)
}

@Preview(showBackground=true, backgroundColor = 0xFF0000AA)
@Composable
private fun TemperatureShortText() {
    PeripheralStatus(icon = StatusIcon.Label("0"), text = "D", onClick = null)
}

@Preview(showBackground=true, backgroundColor = 0xFF0000AA)
@Composable
private fun TemperatureLongText() {
    // A long Label string drawn at the full row font size, paired with a caption long enough to
    // need scaling and ellipsis.
    PeripheralStatus(icon = StatusIcon.Label("-9,999.99°"), text = "this is a very very long light status label that goes on for a while", onClick = null)
}

/* Complex String Parsing Cases */

@Preview(showBackground=true, backgroundColor = 0xFF0000AA)
@Composable
private fun RealisticShortString() {
    // These captions mix digits with non-Latin or accented words, so the preview shows how they
    // scale and how they are cut off.
    PeripheralStatus(icon = StatusIcon.Light, text = "2 开灯", onClick = null)
}

@Preview(showBackground=true, backgroundColor = 0xFF0000AA)
@Composable
private fun RealisticLongString() {
    PeripheralStatus(icon = StatusIcon.Shade, text = "10 Persianas Abiertas", onClick = null)
}

@Preview(showBackground=true, backgroundColor = 0xFF0000AA)
@Composable
private fun RealisticSingleHvac() {
    PeripheralStatus(icon = StatusIcon.Label("21.0°"), text = "Actuellement", onClick = null)
}

@Preview(showBackground=true, backgroundColor = 0xFF0000AA)
@Composable
private fun RealisticMultipleHvac() {
    PeripheralStatus(icon = StatusIcon.Hvac, text = "10 Thermostats", onClick = null)
}
