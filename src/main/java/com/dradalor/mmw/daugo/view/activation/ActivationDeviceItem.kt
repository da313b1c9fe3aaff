/*
 * Draws one device tile in the activation screen: a ring, a stack of product image layers, an
 * optional badge in the top-end corner, and a label underneath. The first overload takes plain
 * values and optional tap and long-press callbacks. The second reads name, image and
 * logical-device state from a DaugoDeviceLAG and passes them to the first. A long press plays a
 * haptic tick and runs the ring through a sequence of colors while the callback runs. The private
 * previews show the tile in its main configurations.
 */
package com.dradalor.mmw.daugo.view.activation

import android.annotation.SuppressLint
import androidx.compose.animation.Animatable
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.Image
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.input.pointer.pointerInput
import com.dradalor.mmw.helper.kmm.ProductImageHelper
import com.dradalor.mmw.view.compose.dpScaled
import com.dradalor.mmw.view.compose.composable.LightAndDarkPreview
import com.dradalor.mmw.view.compose.data.UiAttributeData
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.badge.Badge
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.badge.BadgeType
import com.dradalor.unifiedbackend.activation.zonesections.data.DeviceAssignability
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DesignSystemTheme
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.MaterialThemeExtended
import com.dradalor.unifiedbackend.daugo.datamodel.DeviceActivationImage
import com.dradalor.unifiedbackend.daugo.lag.DaugoDeviceLAG
import kotlinx.coroutines.launch

/**
 * The lint suppression is needed because neither BoxWithConstraints reads its constraints; they
 * only serve as layout boxes.
 */
@SuppressLint("UnusedBoxWithConstraintsScope")
@Composable
fun ActivationDeviceItem(
    bottomLabel: String,
    icon: DeviceActivationImage?,
    badge: Pair<BadgeType, BorderStroke?>?,
    isEnabled: Boolean,
    isActivated: Boolean,
    onClick: (() -> Unit)?,
    onLongPress: (() -> Unit)?,
    width: Dp,
    modifier: Modifier = Modifier
) {
    val defaultRingColor = MaterialTheme.colorScheme.outlineVariant
    // Ring colors for a long press, played in order; it ends on outlineVariant, the same as
    // defaultRingColor, so the ring settles back to its resting color.
    val longPressColor = listOf(
        MaterialTheme.colorScheme.primary,
        MaterialTheme.colorScheme.outline,
        MaterialTheme.colorScheme.primary,
        MaterialTheme.colorScheme.outline,
        MaterialTheme.colorScheme.outlineVariant
    )
    // Remembered without a key, so it keeps its current color across recompositions; the
    // drawBehind block reads ringColor.value, so each animation frame redraws the ring.
    val ringColor = remember { Animatable(defaultRingColor) }
    // Keyed on isEnabled, so a change of isEnabled creates a new Animatable at 1f or 0.4f and
    // drops the old one along with its in-flight value.
    val alpha = remember(isEnabled) { Animatable(if (isEnabled) 1f else 0.4f) }
    val hapticFeedback = LocalHapticFeedback.current
    val coroutineScope = rememberCoroutineScope()
    // The gesture coroutine restarts only when isEnabled changes, so it calls through these
    // updated-state holders to reach the newest callbacks rather than the ones captured when it
    // started.
    val currentOnClick by rememberUpdatedState(onClick)
    val currentOnLongPress by rememberUpdatedState(onLongPress)

    Column(
        modifier = modifier
            .width(width)
            .alpha(alpha.value)
            .pointerInput(isEnabled) {
                // This restarts whenever isEnabled changes, which keeps the isEnabled value
                // captured by the long-press handler current.
                detectTapGestures(
                    onLongPress = {
                        currentOnLongPress?.also {
                            // Gesture callbacks here are not suspend functions, so the suspending
                            // animations run in the composition's scope and outlive this handler.
                            coroutineScope.launch {
                                hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)

                                // A disabled tile is brought to full opacity for the flash and
                                // dimmed again afterwards; an enabled one stays at 1f throughout.
                                if (!isEnabled) {
                                    alpha.animateTo(1f)
                                }

                                // animateTo suspends until it reaches each target, so the five
                                // colors play one after another rather than being merged.
                                longPressColor.forEach { ringColor.animateTo(it) }

                                if (!isEnabled) {
                                    alpha.animateTo(0.4f)
                                }
                            }

                            // This runs right after launch returns, so the callback fires at the
                            // start of the animation, not after it finishes.
                            it.invoke()
                        }
                    },
                    onTap = {
                        currentOnClick?.invoke()
                    }
                )
            },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Stroke width of the ring, also used to keep the badge aligned with it.
        val ringThickness = dpScaled(3)
        // This is the circle radius. Because a stroke is centered on its path, subtracting half
        // the thickness keeps the ring inside the square. For example, with a 100dp width and a
        // 3dp thickness, the radius is 48.5dp and the stroke spans 47dp to 50dp from the center.
        val ringSize = width / 2 - (ringThickness / 2)
        BoxWithConstraints {
            // This is a square of side width, and drawCircle centers on it by default, so the ring
            // is concentric with the icon box below.
            val drawModifier = Modifier
                .size(width)
                .drawBehind {
                    drawCircle(
                        color = ringColor.value,
                        radius = ringSize.toPx(),
                        style = Stroke(width = ringThickness.toPx())
                    )
                }
            BoxWithConstraints(modifier = drawModifier, contentAlignment = Alignment.Center) {
                // A null icon falls back to the KetraA20 image, which the NoDeviceType preview
                // shows.
                val productIcon = ProductImageHelper.toProductImageLayersWithoutGlow(
                    icon ?: DeviceActivationImage.KetraA20
                )
                // The layers are drawn stacked in the same centered box. Only the layer at index 1
                // receives the tint, and only when the helper marks the product as tintable. The
                // tint is the success color when the device is activated, and onSurfaceVariant
                // otherwise.
                productIcon.layers.forEachIndexed { index, layer ->
                    val tint = ColorFilter.tint(
                        if(isActivated) MaterialThemeExtended.colors.success
                        else MaterialTheme.colorScheme.onSurfaceVariant
                    )
                    // Each layer starts at 65% of the tile width and is then scaled and shifted by
                    // the per-product values from the helper.
                    Image(
                        painter = painterResource(layer),
                        contentDescription = null,
                        modifier = Modifier
                            .size(width * 0.65f)
                            .scale(productIcon.scaleFactor)
                            .offset(y = dpScaled(productIcon.verticalOffset)),
                        alignment = Alignment.Center,
                        contentScale = ContentScale.Fit,
                        colorFilter = if (index == 1 && productIcon.tintable) {
                            tint
                        } else {
                            null
                        }
                    )
                }
            }

            // A null pair draws no badge; the border part may itself be null, giving an unbordered
            // Surface.
            badge?.also { (badgeType, border) ->
                val offsetFromCenter = ringSize * 0.29278642f
                // This is used as padding from the top-end corner, corrected by half the badge
                // size less half the ring thickness. With a 20dp standardSize and a 3dp ring, 14.2
                // - (10 - 1.5) gives about 5.7dp.
                val fixBadgePlacement = offsetFromCenter - ((badgeType.standardSize / 2) - (ringThickness / 2))
                // For example, a tile that is dpScaled(50) wide gives 0.5, so the badge is drawn
                // at half its standard size.
                val scaling = width / dpScaled(100) // calculate the badge scaling based on the difference of this Composable's size and the standard size it was designed for
                // Padding is applied before scale, so the badge is positioned first and then
                // scaled about its own center.
                Surface(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(fixBadgePlacement)
                        .scale(scaling),
                    shape = CircleShape,
                    border = border
                ) {
                    Badge(badgeType)
                }
            }
        }

        // The label can wrap to three lines before it is cut off with an ellipsis.
        Text(
            text = bottomLabel,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = dpScaled(8)),
            color = MaterialTheme.colorScheme.onSurface,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 3,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

/**
 * This overload wires a DaugoDeviceLAG into the value-based tile by collecting its name, image and
 * logical-device state.
 */
@Composable
fun ActivationDeviceItem(
    lag: DaugoDeviceLAG,
    width: Dp,
    modifier: Modifier = Modifier
) = with(UiAttributeData) {
    val name by lag.name.collectBasicState()
    val imageRepresentation by lag.imageRepresentation.collectBasicState()
    val logicalDevice by lag.logicalDevice.collectBasicState()

    // A missing name shows as an empty label. Enabled and activated fall back to false when the
    // readable lookup yields null, and a null assignability gives no badge.
    ActivationDeviceItem(
        bottomLabel = name.value ?: "",
        icon = imageRepresentation.value,
        badge = logicalDevice.readable { -> metadata.assignability?.borderedBadge() },
        isEnabled = logicalDevice.readable { -> metadata.readyToAction } ?: false,
        isActivated = logicalDevice.readable { -> metadata.isActivated } ?: false,
        onClick = logicalDevice.write(Unit),
        onLongPress = logicalDevice.execute,
        width = width,
        modifier = modifier
    )
}

/**
 * Both callbacks are null, so taps and long presses do nothing in this preview.
 */
@LightAndDarkPreview
@Composable
private fun Basic() = DesignSystemTheme {
    ActivationDeviceItem(
        bottomLabel = "Device",
        icon = DeviceActivationImage.KetraA20,
        badge = null,
        isEnabled = true,
        isActivated = false,
        onClick = null,
        onLongPress = null,
        width = dpScaled(100)
    )
}

/**
 * The null icon exercises the KetraA20 fallback.
 */
@LightAndDarkPreview
@Composable
private fun NoDeviceType() = DesignSystemTheme {
    ActivationDeviceItem(
        bottomLabel = "Device",
        icon = null,
        badge = null,
        isEnabled = true,
        isActivated = false,
        onClick = null,
        onLongPress = null,
        width = dpScaled(100)
    )
}

@LightAndDarkPreview
@Composable
private fun Badges() = DesignSystemTheme {
    // Five weighted tiles side by side for comparing badge looks, including a tile with no badge
    // at the end.
    Row(modifier = Modifier.fillMaxWidth()) {
        ActivationDeviceItem(
            bottomLabel = "Device",
            icon = DeviceActivationImage.KetraA20,
            badge = DeviceAssignability.ASSIGNED.borderedBadge(),
            isEnabled = true,
            isActivated = false,
            onClick = null,
            onLongPress = null,
            width = dpScaled(100),
            modifier = Modifier.weight(1f)
        )
        ActivationDeviceItem(
            bottomLabel = "Device",
            icon = DeviceActivationImage.KetraA20,
            badge = DeviceAssignability.ASSIGNED.borderedBadge(),
            isEnabled = true,
            isActivated = false,
            onClick = null,
            onLongPress = null,
            width = dpScaled(100),
            modifier = Modifier.weight(1f)
        )
        ActivationDeviceItem(
            bottomLabel = "Device",
            icon = DeviceActivationImage.KetraA20,
            badge = DeviceAssignability.NOT_ASSIGNABLE.borderedBadge(),
            isEnabled = true,
            isActivated = false,
            onClick = null,
            onLongPress = null,
            width = dpScaled(100),
            modifier = Modifier.weight(1f)
        )
        ActivationDeviceItem(
            bottomLabel = "Device",
            icon = DeviceActivationImage.KetraA20,
            badge = DeviceAssignability.ASSIGNABLE.borderedBadge(),
            isEnabled = true,
            isActivated = false,
            onClick = null,
            onLongPress = null,
            width = dpScaled(100),
            modifier = Modifier.weight(1f)
        )
        ActivationDeviceItem(
            bottomLabel = "Device",
            icon = DeviceActivationImage.KetraA20,
            badge = null,
            isEnabled = true,
            isActivated = false,
            onClick = null,
            onLongPress = null,
            width = dpScaled(100),
            modifier = Modifier.weight(1f)
        )
    }
}

@LightAndDarkPreview
@Composable
private fun AllDeviceTypes() = DesignSystemTheme {
    Row(modifier = Modifier.fillMaxWidth()) {
        // Every image except Unknown is shown activated, so tintable products show their success
        // tint.
        DeviceActivationImage.entries.forEach {
            if (it != DeviceActivationImage.Unknown) {
                ActivationDeviceItem(
                    bottomLabel = "Device",
                    icon = it,
                    badge = DeviceAssignability.ASSIGNED.borderedBadge(),
                    isEnabled = true,
                    isActivated = true,
                    onClick = null,
                    onLongPress = null,
                    width = dpScaled(100),
                    modifier = Modifier.weight(1f)
                )
            }
        }
    }
}
