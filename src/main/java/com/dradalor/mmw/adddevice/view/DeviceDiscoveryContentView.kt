/*
 * Draws the device-discovery screen with Jetpack Compose from a set of Compose state fields, and
 * feeds those fields from a DiscoveryLAG's observed attributes. bindTo registers the observers,
 * and each one writes into a field. ContentView reads the same fields, so every observed change
 * recomposes the screen. The layout is a vertical stack with the fixture instruction text, the
 * info text, the device icon with a blinking overlay once the device is identified, and the
 * localized device type name.
 */
package com.dradalor.mmw.adddevice.view

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import com.dradalor.mmw.R
import com.dradalor.mmw.helper.kmm.DeviceTypeToIconMapper
import com.dradalor.unifiedbackend.activation.discovery.DiscoveryLAG
import com.dradalor.unifiedbackend.datamodel.DeviceType
import com.dradalor.unifiedbackend.datamodel.localizedString
import com.dradalor.unifiedbackend.liveattribute.AccessMode

/**
 * Holds the screen state between bindTo and ContentView, so one instance should be both bound and
 * rendered for changes to show up.
 */
class DeviceDiscoveryContentView {

    /**
     * Full opacity, used for the undimmed base icon and as the starting value of the blink
     * animation.
     */
    private val maxAlpha = 1.0f
    /**
     * Opacity of the base icon after identification, which dims it under the blinking overlay.
     */
    private val baseImageAlpha = 0.4f
    /**
     * Opacity applied to the white device type name text.
     */
    private val baseTextAlpha = 0.68f

    /**
     * Starts as UNKNOWN so the icon mapper has a type to draw before the fixture attribute
     * delivers one.
     */
    private val deviceType = mutableStateOf(DeviceType.UNKNOWN)
    /**
     * Set to true only when the selected device's access mode is R; it drives both icon alphas.
     */
    private val identified = mutableStateOf(false)
    /**
     * True only when the selected device's mode is NONE; it gates the instruction text and the
     * "adding device" label together.
     */
    private val fixtureInstructionsVisible = mutableStateOf(false)
    private val fixtureInstructions = mutableStateOf("")
    /**
     * Follows the selectedDeviceInfo mode and is independent of the instruction flag, so both
     * texts can be visible at once.
     */
    private val infoTextVisible = mutableStateOf(false)
    private val infoText = mutableStateOf("")

    @Composable
    fun ContentView(context: Context) {
        // Remembered across recompositions so the blink keeps running instead of restarting on
        // every state change.
        val infiniteTransition = rememberInfiniteTransition()
        // Runs from 1 to 0 over 100 ms and then reverses, so a full blink cycle takes 200 ms; only
        // the overlay image reads it.
        val alpha by infiniteTransition.animateFloat(
            initialValue = maxAlpha,
            targetValue = 0f,
            animationSpec = infiniteRepeatable(
                animation = tween(
                    durationMillis = 100,
                    easing = FastOutSlowInEasing
                ),
                repeatMode = RepeatMode.Reverse
            )

        )
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(id = R.color.black))
                .padding(top = dimensionResource(id = R.dimen.extra_extra_large)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Shared horizontal and top padding for both message texts, which use the same style
            // and a three-line limit.
            val commonPadding = dimensionResource(id = R.dimen.large)
            // Appears and disappears with the default animation whenever the mode-derived flag
            // flips.
            AnimatedVisibility(visible = fixtureInstructionsVisible.value) {
                Text(
                    text = fixtureInstructions.value,
                    modifier = Modifier.padding(
                        top = commonPadding,
                        start = commonPadding,
                        end = commonPadding,
                        bottom = dimensionResource(id = R.dimen.extra_extra_large)
                    ),
                    color = Color.White,
                    fontSize = dimensionResource(R.dimen.text_normal).value.sp,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 3
                )
            }
            // Its text is updated on every emission, even while hidden, so it is current when it
            // next appears.
            AnimatedVisibility(visible = infoTextVisible.value) {
                Text(
                    text = infoText.value,
                    modifier = Modifier.padding(
                        top = commonPadding,
                        start = commonPadding,
                        end = commonPadding,
                        bottom = dimensionResource(id = R.dimen.extra_extra_large)
                    ),
                    color = Color.White,
                    fontSize = dimensionResource(R.dimen.text_normal).value.sp,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 3
                )
            }

            // Sized to the device image, so the label below overlaps the icon from the top-start
            // corner instead of pushing it down.
            Box(
                modifier = Modifier
                    .size(width = dimensionResource(id = R.dimen.sunnata_device_img_width), height = dimensionResource(id = R.dimen.sunnata_device_img_height)),
                contentAlignment = Alignment.TopStart
            ) {
                // Stacks the base icon and its overlay at the same size and corner so the two
                // drawables line up.
                Box(
                    contentAlignment = Alignment.TopStart
                ) {
                    // The drawable comes from the current device type; it is at full opacity until
                    // identification and then drops to 0.4.
                    Image(
                        painter = painterResource(with(DeviceTypeToIconMapper) { deviceType.value.toIconDrawable() }),
                        contentDescription = null,
                        modifier = Modifier
                            .height(dimensionResource(id = R.dimen.sunnata_device_img_height))
                            .width(dimensionResource(id = R.dimen.sunnata_device_img_width)),
                        contentScale = ContentScale.Fit,
                        alpha = if (identified.value) baseImageAlpha else maxAlpha,
                    )
                    // Fully transparent until identified, after which it follows the blinking
                    // alpha between 1 and 0.
                    Image(
                        painter = painterResource(with(DeviceTypeToIconMapper) { deviceType.value.toIconOverlayDrawable() }),
                        contentDescription = null,
                        modifier = Modifier
                            .height(dimensionResource(id = R.dimen.sunnata_device_img_height))
                            .width(dimensionResource(id = R.dimen.sunnata_device_img_width)),
                        contentScale = ContentScale.Fit,
                        alpha = if (identified.value) alpha else 0f,
                    )
                }

                // Enters by sliding up from half its own height while fading in, and exits the
                // same way in reverse; for example, a 40 px label starts 20 px lower.
                androidx.compose.animation.AnimatedVisibility(
                    visible = fixtureInstructionsVisible.value,
                    enter = slideInVertically(
                        initialOffsetY = { it / 2 }
                    ) + fadeIn(),
                    exit = slideOutVertically(
                        targetOffsetY = { it / 2 }
                    ) + fadeOut()
                ) {
                    Column(
                        modifier = Modifier.padding(horizontal = dimensionResource(id = R.dimen.auto)),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            stringResource(id = R.string.lbl_device_detected_adding_device),
                            modifier = Modifier.padding(top = dimensionResource(id = R.dimen.small)),
                            color = Color.White,
                            fontSize = dimensionResource(R.dimen.text_normal).value.sp,
                            textAlign = TextAlign.Center,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                }
            }

            // Shown at all times, including the initial UNKNOWN type before any fixture arrives.
            Text(
                deviceType.value.localizedString(),
                modifier = Modifier.padding(top = dimensionResource(id = R.dimen.small)),
                color = Color.White.copy(alpha = baseTextAlpha),
                fontSize = dimensionResource(R.dimen.text_normal).value.sp,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3
            )
        }
    }

    /**
     * Registers one observer per attribute, and each observer only writes state; all layout
     * decisions stay in ContentView.
     */
    fun bindTo(context: Context, discoveryLAG: DiscoveryLAG) {
        val addingDeviceText = context.getString(R.string.lbl_device_detected_adding_device)
        discoveryLAG.fixtureInstruction.observe {
            // Copies only the value, since visibility is decided by the selected device mode.
            fixtureInstructions.value = it.value
        }
        discoveryLAG.fixture.observe {
            this.deviceType.value = it.value

        }
        discoveryLAG.selectedDevice.observe {
            // Mode R gives a dimmed icon with a blinking overlay and hides the instructions; mode
            // NONE shows the instructions with a plain icon; any other mode leaves both false.
            this.identified.value = it.mode == AccessMode.R
            this.fixtureInstructionsVisible.value = it.mode == AccessMode.NONE
        }
        discoveryLAG.selectedDeviceInfo.observe {
            infoText.value = it.value
            // Any mode other than NONE shows the info text, whatever its value.
            infoTextVisible.value = it.mode != AccessMode.NONE
        }
    }
}
