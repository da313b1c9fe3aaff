/*
 * Shows one dimmed zone as a themed dialog takeover: a header with the zone's name, parent area
 * name and icon, and a body with a level indicator, a brightness label and four control buttons.
 * The zone sits in a Compose state field that newInstance fills before the fragment is created,
 * and the composable content is built from it. The buttons write straight to the zone's
 * attributes. Touches on the indicator, whether from its own callback or from onTouch, go through
 * onEvent to a LevelIndicatorHelper, which is built lazily from the indicator's first layout
 * position.
 */
package com.dradalor.mmw.zonecontrol.view

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lightbulb
import androidx.compose.material.icons.outlined.Lightbulb
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.DialogFragment
import com.dradalor.mmw.R
import com.dradalor.mmw.helper.IconHelper
import com.dradalor.mmw.helper.zonecontrol.LevelIndicatorHelper
import com.dradalor.mmw.zonecontrol.helper.ITakeoverTouchListener
import com.dradalor.unifiedbackend.iconpreferences.DomainObjectIcon
import com.dradalor.unifiedbackend.liveattribute.int_.Int1DAttribute
import com.dradalor.unifiedbackend.zonecontrol.lag.DimmedZoneControlLAG

/**
 * Also serves as an ITakeoverTouchListener, so touch events can reach the level indicator from
 * outside the Compose tree.
 */
class DimmedZoneTakeoverFragment : DialogFragment(), ITakeoverTouchListener {

    companion object {
        /**
         * Lets the level indicator take whatever column height is left after the label, the two
         * spacers and the button row.
         */
        private const val DEFAULT_WEIGHT = 1.0F
        /**
         * Used for both width and height of every control button, so each clips to a true circle.
         */
        internal val BUTTON_DIAMETER = 40.dp

        /**
         * The only path that sets the zone and the close callback; a fragment built with the bare
         * constructor dismisses itself in onCreate.
         */
        @JvmStatic
        fun newInstance(
            lag: DimmedZoneControlLAG,
            dismiss: () -> Unit
        ): DimmedZoneTakeoverFragment {
            return DimmedZoneTakeoverFragment().apply {
                // The zone and the close callback live only in fields, not in the arguments
                // bundle. A fragment recreated by the system starts with both null and closes
                // itself in onCreate.
                dimmedZoneControlLAG.value = lag
                this.dismiss = dismiss
            }
        }
    }

    /**
     * Handed to Takeover as its first callback; null leaves that callback doing nothing.
     */
    internal var dismiss: (() -> Unit)? = null

    /**
     * Stays null until the indicator's first layout pass, and onEvent ignores touches until then.
     */
    private var levelIndicatorHelper: LevelIndicatorHelper? = null

    /**
     * Held in Compose state so that content reading it recomposes if the zone is replaced.
     */
    private val dimmedZoneControlLAG = mutableStateOf<DimmedZoneControlLAG?>(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            STYLE_NO_TITLE,
            R.style.TakeoverTheme
        )
        // Uses the state-loss variant because this can run during restoration, when a normal
        // dismiss could throw on saved state.
        if (dimmedZoneControlLAG.value == null) {
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The inflater's context is the dialog's, so this layers the takeover style onto the
        // dialog's own theme, and force=true overrides attributes it already sets.
        inflater.context.theme.applyStyle(R.style.TakeoverTheme, true)
        return ComposeView(inflater.context).apply {
            // Disposes the composition with the view tree's lifecycle, which runs the onDispose
            // blocks and so removes the attribute observers.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // With no zone, the ComposeView stays empty.
                dimmedZoneControlLAG.value?.let { dimmedZoneControlLAG ->
                    val icon: DomainObjectIcon? = dimmedZoneControlLAG.icon.data.value
                    val zoneName = dimmedZoneControlLAG.name.data.value
                    val parentAreaName = dimmedZoneControlLAG.parentAreaName.data.value

                    // A zone without an icon gives a null resource id to the header.
                    val iconResId = icon?.let { IconHelper.getActiveIconResId(it) }

                    // The second callback passed to Takeover is left empty here.
                    Takeover(
                        TakeoverHeaderData(
                            zoneName,
                            parentAreaName,
                            iconResId
                        ),
                        { dismiss?.invoke() }, {}
                    ) {
                        Body(dimmedZoneControlLAG)
                    }
                }
            }
        }
    }

    @Composable
    internal fun Body(lag: DimmedZoneControlLAG) {
        Column(
            Modifier
                .fillMaxWidth()
                .heightIn(
                    max = dimensionResource(id = R.dimen.system_control_screen_content_max_height)
                ),
            Arrangement.Center,
            Alignment.CenterHorizontally
        ) {
            // The indicator is the only weighted child, so it alone grows or shrinks within the
            // column's max height.
            LevelIndicator(Modifier.weight(DEFAULT_WEIGHT))

            Spacer(Modifier.height(dimensionResource(id = R.dimen.system_control_screen_padding_vertical)))

            BrightnessLevel(lag.level)

            Spacer(Modifier.height(dimensionResource(id = R.dimen.system_control_screen_padding_vertical)))

            ControlButtons(lag)
        }
    }

    @Composable
    private fun BrightnessLevel(attribute: Int1DAttribute<*>) {

        // Null until the first observation arrives; until then the label shows an empty string.
        val level = remember { mutableStateOf<Int?>(null) }
        // Keyed on the attribute, so if a different one is passed, the old observer is removed
        // before the new one is registered.
        DisposableEffect(attribute) {
            val removable = attribute.observe { level.value = it.value }
            onDispose { removable.remove() }
        }

        Row(
            modifier = Modifier
                .wrapContentHeight()
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = level.value?.let { getString(R.string.lbl_brightness_with_level, it) } ?: "",
                style = MaterialTheme.typography.labelSmall.copy(color = MaterialTheme.colorScheme.background),
                modifier = Modifier.padding(start = dimensionResource(id = R.dimen.soc_button_row_height))
            )
        }
    }

    @Composable
    private fun ControlButtons(lag: DimmedZoneControlLAG) {
        Row(
            modifier = Modifier
                .wrapContentHeight()
                .wrapContentWidth(),
            horizontalArrangement = Arrangement.spacedBy(dimensionResource(id = R.dimen.soc_padding_normal_large)),
            verticalAlignment = Alignment.Top
        ) {
            // Writes true to the zone's active input; the outlined bulb at the end of the row
            // writes false.
            IconButton(
                onClick = {
                    lag.active.input(true)
                },
                modifier = Modifier
                    .clip(CircleShape)
                    .background(Color.Gray)
                    .height(BUTTON_DIAMETER)
                    .width(BUTTON_DIAMETER)
            ) {
                Icon(Icons.Default.Lightbulb, contentDescription = null)
            }

            // A tap moves the level one step up. A long press sets raise to true until release,
            // when false is written back, so a press that is never released leaves raise at true.
            RaiseLowerControlButton(
                icon = R.drawable.control_button_raise,
                contentDescription = stringResource(id = R.string.desc_btn_up),
                onTap = { lag.level.stepUp() },
                onLongPress = { lag.raise.input(true) },
                onLongPressRelease = { lag.raise.input(false) },
                modifier = Modifier
                    .height(BUTTON_DIAMETER)
                    .width(BUTTON_DIAMETER)
                    .clip(CircleShape)
                    .background(colorResource(R.color.zone_control_button_background_color))
            )

            // Mirrors the raise button, with stepDown and the lower input.
            RaiseLowerControlButton(
                icon = R.drawable.control_button_lower,
                contentDescription = stringResource(id = R.string.desc_btn_down),
                onTap = { lag.level.stepDown() },
                onLongPress = { lag.lower.input(true) },
                onLongPressRelease = { lag.lower.input(false) },
                modifier = Modifier
                    .height(BUTTON_DIAMETER)
                    .width(BUTTON_DIAMETER)
                    .clip(CircleShape)
                    .background(colorResource(R.color.zone_control_button_background_color))
            )

            IconButton(
                onClick = {
                    lag.active.input(false)
                },
                modifier = Modifier
                    .clip(CircleShape)
                    .background(Color.Gray)
                    .height(BUTTON_DIAMETER)
                    .width(BUTTON_DIAMETER)
            ) {
                Icon(Icons.Outlined.Lightbulb, contentDescription = null)
            }
        }
    }

    @Composable
    private fun LevelIndicator(modifier: Modifier) {
        // Draws nothing while the zone or its level is null; in that case the helper is never
        // created, so touches have no effect.
        dimmedZoneControlLAG.value?.level?.let { level ->
            LevelIndicator(
                level,
                this::onEvent,
                modifier
                    .width(dimensionResource(id = R.dimen.system_control_screen_slider_width))
                    .onGloballyPositioned { coordinates ->
                        val metrics = DisplayMetrics()
                        // If the fragment has no activity, the fresh DisplayMetrics keep their
                        // zero defaults and the helper receives a height of 0.
                        val display = activity?.windowManager?.defaultDisplay
                        display?.getMetrics(metrics)
                        val height = metrics.heightPixels

                        // The touch helper is created once, from the first known layout position
                        levelIndicatorHelper?.let { }
                            ?: run {
                                // The helper is given the level attribute, 0, the display height
                                // in pixels, the indicator's own height and its top edge in window
                                // coordinates. Because it is built only once, later changes to
                                // size or position are not passed on to it.
                                levelIndicatorHelper =
                                    LevelIndicatorHelper(
                                        level,
                                        0.0f,
                                        height.toFloat(),
                                        coordinates.size.height.toFloat(),
                                        coordinates.boundsInWindow().top
                                    )
                            }
                    }
            )
        }
    }

    /**
     * ACTION_DOWN starts a gesture through onInitialTouch. Every other action, including moves, up
     * and cancel, goes to onTouch. rawY is in screen coordinates, matching the display height the
     * helper was built with.
     */
    internal fun onEvent(event: MotionEvent) {
        if (event.action == MotionEvent.ACTION_DOWN) {
            levelIndicatorHelper?.onInitialTouch(event.rawY)
        } else {
            levelIndicatorHelper?.onTouch(event.rawY)
        }
    }

    /**
     * Shares the same path as the composable's callback, so both touch sources are handled alike.
     */
    override fun onTouch(view: View, event: MotionEvent) {
        onEvent(event)
    }
}
