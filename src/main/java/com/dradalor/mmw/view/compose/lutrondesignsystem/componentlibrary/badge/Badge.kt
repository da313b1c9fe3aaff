/*
 * Draws a small badge in one of three forms, chosen by the BadgeType subtype: a filled circle with
 * a tinted icon on it, a text label in a rounded pill, or a plain dot. Badge places that content
 * inside a circular Surface. The Surface's tonal and shadow elevation come from the caller's
 * level, or from getDefaultElevation when level is null. The private Circle helper paints the
 * filled disc used by both the icon and dot forms. Two previews share one lambda that renders the
 * same eleven badges in light and dark mode at three elevations.
 */
package com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.badge

import android.content.res.Configuration
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp

import com.dradalor.mmw.R
import com.dradalor.mmw.view.compose.dpScaled
import com.dradalor.mmw.view.compose.lutrondesignsystem.elevation.ElevationLevel
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DesignSystemTheme

@Composable
fun Badge(type: BadgeType, modifier: Modifier = Modifier, level: ElevationLevel? = null) {

    // Any non-null level overrides the default, so a Text badge given ElevationLevel.TWO gets
    // TWO's shadow instead of ZERO's.
    val elevation = level?.shadow ?: getDefaultElevation(type).shadow

    // One value drives both the tonal tint and the shadow, so they always change together.
    Surface(
        modifier = modifier,
        shape = CircleShape,
        tonalElevation = elevation,
        shadowElevation = elevation,
    ) {
        // The Box height is fixed to the type's standardSize. With TopStart alignment, the icon
        // and its circle are stacked from the same top-left corner.
        Box(
            modifier = Modifier.height(type.standardSize),
            contentAlignment = Alignment.TopStart
        ) {
            // In the Text branch, the minimum width of standardSize keeps short labels such as "2"
            // at least as wide as they are tall. Longer labels such as "Schedule" stretch into a
            // pill, and fillMaxHeight makes the row fill the Box's fixed height.
            when (type) {
                is BadgeType.Icon -> {
                    // The circle is drawn first so the icon, composed second, lands on top of it.
                    // The null contentDescription leaves the icon unlabelled for accessibility.
                    Circle(type.backgroundColor, type.standardSize)
                    Icon(
                        painter = painterResource(id = type.drawable),
                        contentDescription = null,
                        tint = type.foregroundColor
                    )
                }

                is BadgeType.Text -> Row(
                    modifier = Modifier
                        .defaultMinSize(minWidth = type.standardSize)
                        .fillMaxHeight()
                        .background(
                            shape = RoundedCornerShape(dpScaled(12)),
                            color = type.backgroundColor
                        ),

                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically,

                    ) {
                    // The scaled horizontal padding keeps the label clear of the rounded ends of
                    // the pill.
                    Text(
                        text = type.text,
                        modifier = Modifier.padding(horizontal = dpScaled(4)),
                        color = type.foregroundColor,
                        style = MaterialTheme.typography.labelSmall
                    )
                }

                is BadgeType.Small -> Circle(type.backgroundColor, type.standardSize)
            }
        }
    }
}

@Composable
private fun Circle(color: Color, size: Dp) {
    // drawCircle with only a colour is centred on the canvas with half its smaller side as radius,
    // so the disc fills the size-by-size square.
    Canvas(modifier = Modifier.size(size), onDraw = { drawCircle(color) })
}

/**
 * Text badges default to no elevation, while dots and icon badges default to level ONE.
 */
private fun getDefaultElevation(type: BadgeType): ElevationLevel {
    return when (type) {
        is BadgeType.Small -> ElevationLevel.ONE
        is BadgeType.Icon -> ElevationLevel.ONE
        is BadgeType.Text -> ElevationLevel.ZERO
    }
}

@Preview(
    showBackground = true,
    backgroundColor = 0xFFFFFFFF,
    uiMode = Configuration.UI_MODE_NIGHT_NO,
    widthDp = 200,
    heightDp = 150
)
@Composable
private fun LightModeIcons() {
    preview()
}

/**
 * Unlike the light preview, no background colour is set here, so the preview's default background
 * is used.
 */
@Preview(
    showBackground = true,
    uiMode = Configuration.UI_MODE_NIGHT_YES,
    widthDp = 200,
    heightDp = 150
)
@Composable
private fun DarkModeIcons() {
    preview()
}

/**
 * Both preview functions call this one lambda, so they show identical content and differ only in
 * UI mode.
 */
private val preview: @Composable () -> Unit = {
    DesignSystemTheme {
        Column {
            val data = listOf(
                BadgeType.Small(MaterialTheme.colorScheme.primary),
                BadgeType.Small(MaterialTheme.colorScheme.secondary),
                BadgeType.success(R.drawable.ic_bell),
                BadgeType.warning(R.drawable.ic_bell),
                BadgeType.error(R.drawable.ic_bell),
                BadgeType.standard(R.drawable.ic_bell),
                BadgeType.disabled(R.drawable.ic_bell),
                BadgeType.standard("2"),
                BadgeType.standard("9"),
                BadgeType.disabled("WiFi"),
                BadgeType.standard("Schedule")
            )

            Row {
                for (badge in data) {
                    Badge(
                        type = badge,
                        modifier = Modifier.padding(horizontal = dpScaled(4))
                    )
                }
            }

            // This row forces TWO on every badge, Text included, so it can be compared with the
            // default row above.
            Row {
                for (badge in data) {
                    Badge(
                        type = badge,
                        modifier = Modifier.padding(horizontal = dpScaled(4)),
                        level = ElevationLevel.TWO
                    )
                }
            }

            // Forcing ZERO here matches the default for text badges, so only the dots and icon
            // badges look flatter than in the first row.
            Row {
                for (badge in data) {
                    Badge(
                        type = badge,
                        modifier = Modifier.padding(horizontal = dpScaled(4)),
                        level = ElevationLevel.ZERO
                    )
                }
            }
        }
    }
}
