/*
 * Draws the design-system button: a rounded Card whose colors, height, minimum width and padding
 * are picked from the button's type, variant and size, with a cross-fade between its icon-and-text
 * row and a dots progress indicator while loading. The LabeledAction overload and the Button
 * wrapper both lead into the main ButtonComponent. That overload treats a null onClick as disabled
 * and can send taps to onClickWhileDisabled instead. Pressed state comes from the interaction
 * source and focus from a local flag, and both feed the animated colors, the focus border and the
 * reduced inner padding. Private helpers map the enums to heights, widths, paddings, fonts and
 * foreground colors, and several previews render the combinations.
 */
package com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.button

import android.content.res.Configuration
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp

import com.dradalor.mmw.R
import com.dradalor.mmw.view.compose.dpScaled
import com.dradalor.mmw.view.compose.data.LabeledAction
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.progressindicator.ProgressIndicator
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.progressindicator.ProgressIndicatorType
import com.dradalor.mmw.view.compose.lutrondesignsystem.elevation.ElevationLevel
import com.dradalor.mmw.view.compose.lutrondesignsystem.motion.Motion
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DesignSystemTheme
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DradalorThemePreview
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.MaterialThemeExtended
import com.dradalor.mmw.view.compose.modifier.conditionally

import java.util.Locale

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Adapter from a LabeledAction. The action becomes onClick, the label becomes the text and the
 * Painter value becomes the icon, so a LabeledAction whose action is null yields a disabled
 * button. Every other argument, including the remembered interaction source, is passed on
 * unchanged.
 */
@Composable
fun ButtonComponent(
    data: LabeledAction<Painter?>,
    type: ButtonType,
    variant: ButtonVariant,
    size: ButtonSize,
    modifier: Modifier = Modifier,
    isLoading: Boolean = false,
    horizontalBehavior: HorizontalBehavior = HorizontalBehavior.HUG,
    onClickWhileDisabled: (() -> Unit)? = null,
    elevation: ElevationLevel = ElevationLevel.ZERO,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
) {
    // Arguments go by position here, so their order must match the main overload's parameter list
    // exactly: onClick, type, variant, size, text, icon, then the optional parameters in
    // declaration order.
    ButtonComponent(
        data.action,
        type,
        variant,
        size,
        data.label,
        data.value,
        modifier,
        isLoading,
        horizontalBehavior,
        onClickWhileDisabled,
        elevation,
        interactionSource
    )
}

/**
 * Possible full button usage cases:
 * - No icon, no text, type=
 *     1 big culrit^, standardized in Colors
 * - Icon, no text, size=
 *     3 different sizes, standardized in Button
 * - No Icon, text, type=, (size=)
 *     size covered by material typography
 * - Icon, text, type=, size=
 *     covered by previous combinations
 * - isLoading arguments has no size and type constraints, can have or not an icon
 * - Disabled button can have all of the usage possibilities
 *
 * @param onClick Optional click callback. Null callback applies disabled logic
 * @param type [ButtonType.PRIMARY] and [ButtonVariant.FILLED] is the major focus point on the
 * screen. [ButtonType.SECONDARY] is used in secondary actions, or have a lighter shift of color.
 * [ButtonType.DANGER] is used in destructive actions that other Secondary actions non-destructive.
 * Primary, secondary and Danger types have filled and Subtle variants. [ButtonVariant.FILLED] have a
 * more prominent color. [ButtonVariant.SUBTLE] have no color and generally have less padding than Filled
 * variants
 * @param size Regulates height and text size. Small, Medium, Large
 * @param isLoading Generally enabled as a response to a click action
 * @param horizontalBehavior Determines if the button should be sized to its content (HUG) or fill the available
 * horizontal space (FILL).
 * @param onClickWhileDisabled Used to trigger action when button is disabled. If null, applies disable logic
 * ignoring the click and visual feedback. onClickWhileDisabled is ignored when onClick is not null
 * @param elevation Grounds the button with a shadow
 * @see ElevationLevel
 * @param interactionSource  MutableInteractionSource representing the stream of Interactions for
 * this Button. You can create and pass in your own remembered MutableInteractionSource if you
 * want to observe Interactions and customize the appearance / behavior of this Button
 * */
@Composable
fun ButtonComponent(
    onClick: (() -> Unit)?,
    type: ButtonType,
    variant: ButtonVariant,
    size: ButtonSize,
    text: String?,
    icon: Painter?,
    modifier: Modifier = Modifier,
    isLoading: Boolean = false,
    horizontalBehavior: HorizontalBehavior = HorizontalBehavior.HUG,
    onClickWhileDisabled: (() -> Unit)? = null,
    elevation: ElevationLevel = ElevationLevel.ZERO,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },

) {
    // Dynamic properties
    val isPressed by interactionSource.collectIsPressedAsState()
    // Local focus flag written by onFocusChanged in the Card's modifier chain. It drives the focus
    // border and the 4-unit padding reduction, both only while the button is also enabled. It
    // starts false, so the first frame never shows the border.
    var isFocused by remember { mutableStateOf(false) }

    // Style
    val isEnabled = onClick != null
    // The target color comes from ButtonComponentStyle using the enabled and pressed flags plus
    // type and variant. Pressing, releasing, enabling or disabling the button therefore animates
    // the container color with Motion.responsiveSlow instead of snapping. On first composition
    // animateColorAsState starts at the target, so the initial color appears without a transition.
    val backgroundColor by animateColorAsState(
        targetValue = ButtonComponentStyle(
            isEnabled,
            isPressed,
            type,
            variant
        ),
        animationSpec = Motion.responsiveSlow(),
        label = "backgroundColor"
    )

    // Unlike the background, the foreground target ignores the pressed state and changes only with
    // enabled, type and variant. The same animated value tints both the icon and the text, so they
    // always fade together.
    val foregroundColor by animateColorAsState(
        targetValue = getForeground(
            isEnabled,
            type,
            variant
        ),
        animationSpec = Motion.responsiveSlow(),
        label = "foregroundColor"
    )

    // Cross-fade weight between the loading dots and the regular content. At 1 only the dots show,
    // at 0 only the icon and text show, and the Row uses 1 minus this value. For example, halfway
    // through the animation both layers are drawn at alpha 0.5. Both layers stay composed, so the
    // button keeps the size of the larger layer and does not change width when loading starts or
    // stops.
    val loadingContentAlpha by animateFloatAsState(
        targetValue = if (isLoading) 1f else 0f,
        animationSpec = Motion.responsiveSlow(),
        label = "loadingAlpha"
    )

    // Metrics
    val buttonRadius = getHeight(size) / 2
    // requiredHeight below fixes the Card to this height whatever the parent's constraints. The
    // radius on the line above is half of it, which makes the ends full semicircles: LARGE is 56
    // scaled units tall with a 28 radius.
    val buttonHeight = getHeight(size)
    // The same minimum is applied to the Card and, minus both side paddings, to the inner Box.
    // Short labels therefore still produce a button at least this wide.
    val buttonMinWidth = getMinWidth(variant, size)

    // Cover styles and sizes
    Card(modifier = modifier
        .requiredHeight(buttonHeight)
        .defaultMinSize(minWidth = buttonMinWidth)
        .onFocusChanged { isFocused = it.isFocused }
        .onClickWithoutRipple(
            interactionSource = interactionSource,
            enabled = isEnabled || onClickWhileDisabled != null,
            onClick = { onClick?.invoke() ?: onClickWhileDisabled?.invoke() }
        )
        .focusable()
        .conditionally(isFocused && isEnabled) {
            // This comes after the click handler and focusable, so its padding and border sit
            // within the Card's space in the chain rather than adding to the fixed height.
            // onFocusChanged is placed before focusable because it only observes focus targets
            // that follow it. In the click lambda, onClick?.invoke() yields Unit when onClick
            // exists, so the elvis reaches onClickWhileDisabled only when onClick is null. Clicks
            // are accepted whenever either callback is present.
            focusBorder()
        },
        shape = RoundedCornerShape(buttonRadius),
        colors = CardDefaults.cardColors(
            containerColor = backgroundColor,
        ),
        elevation = CardDefaults.cardElevation(
            defaultElevation = elevation.shadow
        )
    ) {
        // Reduces horizontal padding by default 4dp as a result of the focusBorder to keep the text centered
        val buttonPadding = getHorizontalPadding(variant, isFocused && isEnabled)
        // The inner box centers its content, takes the full Card height and gets a minimum width
        // equal to the Card minimum minus both paddings, so the total still reaches
        // buttonMinWidth. Example for FILLED LARGE: unfocused it is 172 - 2*20 = 132 scaled units;
        // focused the padding drops to 16 and the inner minimum rises to 140, so the outer width
        // stays 172. The width extension then applies HUG or FILL.
        Box(
            contentAlignment = Alignment.Center,
            modifier = Modifier
                .padding(horizontal = buttonPadding)
                .fillMaxHeight()
                .defaultMinSize(
                    minWidth = buttonMinWidth - (buttonPadding * 2)
                )
                .width(horizontalBehavior),

            ) {
            // The indicator is composed even when not loading, so toggling isLoading only animates
            // alpha. Box stacks it over the Row, and both are centered.
            ProgressIndicator(
                ProgressIndicatorType.Dots,
                modifier = Modifier.alpha(loadingContentAlpha)
            )
            // The icon-and-text row fades opposite to the dots. spacedBy inserts the 8-unit gap
            // only between children that are present, so an icon-only or text-only button has no
            // stray gap. With neither child, the row is empty and the button shows only its
            // background at the minimum width.
            Row(
                modifier = Modifier.alpha(1 - loadingContentAlpha),
                horizontalArrangement = Arrangement.spacedBy(
                    dpScaled(8),
                    Alignment.CenterHorizontally
                ),
                verticalAlignment = Alignment.CenterVertically

            ) {
                if (icon != null) {
                    // The icon has no content description. It is 20 scaled units for SMALL and 24
                    // for MEDIUM and LARGE, and its tint replaces the painter's own colors with
                    // the animated foreground.
                    Icon(
                        painter = icon,
                        contentDescription = null,
                        modifier = Modifier.size(dpScaled(if (size == ButtonSize.SMALL) 20 else 24)),
                        tint = foregroundColor
                    )
                }

                // The label is capped at one line, so a long label cannot wrap and grow past the
                // fixed Card height.
                if (text != null) {
                    Text(text = text, color = foregroundColor, style = getFont(size), maxLines = 1)
                }
            }
        }
    }
}

/**
 * Two previews render the same AllCases grid, once in light mode and once in night mode on a black
 * background, so the colors can be compared in both.
 */
@Preview(showBackground = true, heightDp = 1500, widthDp = 1200, name = "light mode")
@Preview(
    showBackground = true,
    heightDp = 1500,
    widthDp = 1200,
    uiMode = Configuration.UI_MODE_NIGHT_YES,
    backgroundColor = 0xFF000000,
    name = "dark mode"
)
@Composable
private fun AllCases() {
    DesignSystemTheme {
        val icon = painterResource(id = R.drawable.ic_add_24dp)

        // The six titles correspond to the six button columns built below: filled then subtle, for
        // primary, secondary and danger, in that order.
        ColumnCheckboxTitles(
            "Primary Filled",
            "Primary Subtle",
            "Secondary Filled",
            "Secondary Subtle",
            "Danger Filled",
            "Danger Subtle"
        ) {
            // Primary cases
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Each column lists enabled buttons (non-null onClick) first and ends with two
                // disabled ones (onClick null), one with an icon and one without, matching the two
                // labels passed here.
                RowCheckboxTitles("Enabled", "Disabled")
                Column() {
                    // isLoading is fixed at true, so the dots show at full opacity from the first
                    // frame. The icon and the Loading label are invisible but still set the
                    // button's width.
                    ButtonComponent(
                        isLoading = true,
                        horizontalBehavior = HorizontalBehavior.HUG,
                        onClick = { },
                        type = ButtonType.PRIMARY,
                        variant = ButtonVariant.FILLED,
                        size = ButtonSize.LARGE,
                        icon = icon,
                        text = "Loading",
                    )
                    // The following labels differ only in length, showing how HUG width follows
                    // the content once it exceeds the minimum width.
                    ButtonComponent(
                        isLoading = false,
                        horizontalBehavior = HorizontalBehavior.HUG,
                        onClick = { },
                        type = ButtonType.PRIMARY,
                        variant = ButtonVariant.FILLED,
                        size = ButtonSize.LARGE,
                        icon = null,
                        text = "Many Hours",
                    )
                    ButtonComponent(
                        horizontalBehavior = HorizontalBehavior.HUG,
                        onClick = { },
                        type = ButtonType.PRIMARY,
                        variant = ButtonVariant.FILLED,
                        size = ButtonSize.LARGE,
                        icon = null,
                        text = "Short",
                    )
                    ButtonComponent(
                        horizontalBehavior = HorizontalBehavior.HUG,
                        onClick = { },
                        type = ButtonType.PRIMARY,
                        variant = ButtonVariant.FILLED,
                        size = ButtonSize.LARGE,
                        icon = null,
                        text = "Just few Hours",
                    )
                    ButtonComponent(
                        horizontalBehavior = HorizontalBehavior.HUG,
                        onClick = { },
                        type = ButtonType.PRIMARY,
                        variant = ButtonVariant.FILLED,
                        size = ButtonSize.LARGE,
                        icon = icon,
                        text = "Some Intermediate Text",
                    )
                    ButtonComponent(
                        horizontalBehavior = HorizontalBehavior.HUG,
                        onClick = null,
                        type = ButtonType.PRIMARY,
                        variant = ButtonVariant.FILLED,
                        size = ButtonSize.LARGE,
                        icon = icon,
                        text = "disabled btn",
                    )
                    ButtonComponent(
                        horizontalBehavior = HorizontalBehavior.HUG,
                        onClick = null,
                        type = ButtonType.PRIMARY,
                        variant = ButtonVariant.FILLED,
                        size = ButtonSize.LARGE,
                        icon = null,
                        text = "disabled btn",
                    )
                }
                // The subtle column mirrors the filled one, except that it has no loading example.
                Column() {
                    ButtonComponent(
                        horizontalBehavior = HorizontalBehavior.HUG,
                        onClick = { },
                        type = ButtonType.PRIMARY,
                        variant = ButtonVariant.SUBTLE,
                        size = ButtonSize.LARGE,
                        icon = icon,
                        text = "Many Hours",
                    )
                    ButtonComponent(
                        horizontalBehavior = HorizontalBehavior.HUG,
                        onClick = { },
                        type = ButtonType.PRIMARY,
                        variant = ButtonVariant.SUBTLE,
                        size = ButtonSize.LARGE,
                        icon = null,
                        text = "Short",
                    )
                    ButtonComponent(
                        horizontalBehavior = HorizontalBehavior.HUG,
                        onClick = { },
                        type = ButtonType.PRIMARY,
                        variant = ButtonVariant.SUBTLE,
                        size = ButtonSize.LARGE,
                        icon = null,
                        text = "Just few Hours",
                    )
                    ButtonComponent(
                        horizontalBehavior = HorizontalBehavior.HUG,
                        onClick = { },
                        type = ButtonType.PRIMARY,
                        variant = ButtonVariant.SUBTLE,
                        size = ButtonSize.LARGE,
                        icon = icon,
                        text = "Some Intermediate Text",
                    )
                    ButtonComponent(
                        horizontalBehavior = HorizontalBehavior.HUG,
                        onClick = null,
                        type = ButtonType.PRIMARY,
                        variant = ButtonVariant.SUBTLE,
                        size = ButtonSize.LARGE,
                        icon = icon,
                        text = "disabled btn",
                    )
                    ButtonComponent(
                        horizontalBehavior = HorizontalBehavior.HUG,
                        onClick = null,
                        type = ButtonType.PRIMARY,
                        variant = ButtonVariant.SUBTLE,
                        size = ButtonSize.LARGE,
                        icon = null,
                        text = "disabled btn",
                    )
                }
            }
            // Secondary cases
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The secondary and danger sections repeat the primary layout with only the type
                // changed.
                RowCheckboxTitles("Enabled", "Disabled")
                Column() {
                    ButtonComponent(
                        horizontalBehavior = HorizontalBehavior.HUG,
                        onClick = { },
                        type = ButtonType.SECONDARY,
                        variant = ButtonVariant.FILLED,
                        size = ButtonSize.LARGE,
                        icon = icon,
                        text = "Many Hours",
                    )
                    ButtonComponent(
                        horizontalBehavior = HorizontalBehavior.HUG,
                        onClick = { },
                        type = ButtonType.SECONDARY,
                        variant = ButtonVariant.FILLED,
                        size = ButtonSize.LARGE,
                        icon = null,
                        text = "Short",
                    )
                    ButtonComponent(
                        horizontalBehavior = HorizontalBehavior.HUG,
                        onClick = { },
                        type = ButtonType.SECONDARY,
                        variant = ButtonVariant.FILLED,
                        size = ButtonSize.LARGE,
                        icon = null,
                        text = "Just few Hours",
                    )
                    ButtonComponent(
                        horizontalBehavior = HorizontalBehavior.HUG,
                        onClick = { },
                        type = ButtonType.SECONDARY,
                        variant = ButtonVariant.FILLED,
                        size = ButtonSize.LARGE,
                        icon = icon,
                        text = "Some Intermediate Text",
                    )
                    ButtonComponent(
                        horizontalBehavior = HorizontalBehavior.HUG,
                        onClick = null,
                        type = ButtonType.SECONDARY,
                        variant = ButtonVariant.FILLED,
                        size = ButtonSize.LARGE,
                        icon = icon,
                        text = "disabled btn",
                    )
                    ButtonComponent(
                        horizontalBehavior = HorizontalBehavior.HUG,
                        onClick = null,
                        type = ButtonType.SECONDARY,
                        variant = ButtonVariant.FILLED,
                        size = ButtonSize.LARGE,
                        icon = null,
                        text = "disabled btn",
                    )
                }
                Column() {
                    ButtonComponent(
                        horizontalBehavior = HorizontalBehavior.HUG,
                        onClick = { },
                        type = ButtonType.SECONDARY,
                        variant = ButtonVariant.SUBTLE,
                        size = ButtonSize.LARGE,
                        icon = icon,
                        text = "Many Hours",
                    )
                    ButtonComponent(
                        horizontalBehavior = HorizontalBehavior.HUG,
                        onClick = { },
                        type = ButtonType.SECONDARY,
                        variant = ButtonVariant.SUBTLE,
                        size = ButtonSize.LARGE,
                        icon = null,
                        text = "Short",
                    )
                    ButtonComponent(
                        horizontalBehavior = HorizontalBehavior.HUG,
                        onClick = { },
                        type = ButtonType.SECONDARY,
                        variant = ButtonVariant.SUBTLE,
                        size = ButtonSize.LARGE,
                        icon = null,
                        text = "Just few Hours",
                    )
                    ButtonComponent(
                        horizontalBehavior = HorizontalBehavior.HUG,
                        onClick = { },
                        type = ButtonType.SECONDARY,
                        variant = ButtonVariant.SUBTLE,
                        size = ButtonSize.LARGE,
                        icon = icon,
                        text = "Some Intermediate Text",
                    )
                    ButtonComponent(
                        horizontalBehavior = HorizontalBehavior.HUG,
                        onClick = null,
                        type = ButtonType.SECONDARY,
                        variant = ButtonVariant.SUBTLE,
                        size = ButtonSize.LARGE,
                        icon = icon,
                        text = "disabled btn",
                    )
                    ButtonComponent(
                        horizontalBehavior = HorizontalBehavior.HUG,
                        onClick = null,
                        type = ButtonType.SECONDARY,
                        variant = ButtonVariant.SUBTLE,
                        size = ButtonSize.LARGE,
                        icon = null,
                        text = "disabled btn",
                    )
                }
            }
            // Danger cases
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                RowCheckboxTitles("Enabled", "Disabled")
                Column() {
                    ButtonComponent(
                        horizontalBehavior = HorizontalBehavior.HUG,
                        onClick = { },
                        type = ButtonType.DANGER,
                        variant = ButtonVariant.FILLED,
                        size = ButtonSize.LARGE,
                        icon = icon,
                        text = "Many Hours",
                    )
                    ButtonComponent(
                        horizontalBehavior = HorizontalBehavior.HUG,
                        onClick = { },
                        type = ButtonType.DANGER,
                        variant = ButtonVariant.FILLED,
                        size = ButtonSize.LARGE,
                        icon = null,
                        text = "Short",
                    )
                    ButtonComponent(
                        horizontalBehavior = HorizontalBehavior.HUG,
                        onClick = { },
                        type = ButtonType.DANGER,
                        variant = ButtonVariant.FILLED,
                        size = ButtonSize.LARGE,
                        icon = null,
                        text = "Just few Hours",
                    )
                    ButtonComponent(
                        horizontalBehavior = HorizontalBehavior.HUG,
                        onClick = { },
                        type = ButtonType.DANGER,
                        variant = ButtonVariant.FILLED,
                        size = ButtonSize.LARGE,
                        icon = icon,
                        text = "Some Intermediate Text",
                    )
                    ButtonComponent(
                        horizontalBehavior = HorizontalBehavior.HUG,
                        onClick = null,
                        type = ButtonType.DANGER,
                        variant = ButtonVariant.FILLED,
                        size = ButtonSize.LARGE,
                        icon = icon,
                        text = "disabled btn",
                    )
                    ButtonComponent(
                        horizontalBehavior = HorizontalBehavior.HUG,
                        onClick = null,
                        type = ButtonType.DANGER,
                        variant = ButtonVariant.FILLED,
                        size = ButtonSize.LARGE,
                        icon = null,
                        text = "disabled btn",
                    )
                }
                Column() {
                    ButtonComponent(
                        horizontalBehavior = HorizontalBehavior.HUG,
                        onClick = { },
                        type = ButtonType.DANGER,
                        variant = ButtonVariant.SUBTLE,
                        size = ButtonSize.LARGE,
                        icon = icon,
                        text = "Many Hours",
                    )
                    ButtonComponent(
                        horizontalBehavior = HorizontalBehavior.HUG,
                        onClick = { },
                        type = ButtonType.DANGER,
                        variant = ButtonVariant.SUBTLE,
                        size = ButtonSize.LARGE,
                        icon = null,
                        text = "Short",
                    )
                    ButtonComponent(
                        horizontalBehavior = HorizontalBehavior.HUG,
                        onClick = { },
                        type = ButtonType.DANGER,
                        variant = ButtonVariant.SUBTLE,
                        size = ButtonSize.LARGE,
                        icon = null,
                        text = "Just few Hours",
                    )
                    ButtonComponent(
                        horizontalBehavior = HorizontalBehavior.HUG,
                        onClick = { },
                        type = ButtonType.DANGER,
                        variant = ButtonVariant.SUBTLE,
                        size = ButtonSize.LARGE,
                        icon = icon,
                        text = "Some Intermediate Text",
                    )
                    ButtonComponent(
                        horizontalBehavior = HorizontalBehavior.HUG,
                        onClick = null,
                        type = ButtonType.DANGER,
                        variant = ButtonVariant.SUBTLE,
                        size = ButtonSize.LARGE,
                        icon = icon,
                        text = "disabled btn",
                    )
                    ButtonComponent(
                        horizontalBehavior = HorizontalBehavior.HUG,
                        onClick = null,
                        type = ButtonType.DANGER,
                        variant = ButtonVariant.SUBTLE,
                        size = ButtonSize.LARGE,
                        icon = null,
                        text = "disabled btn",
                    )
                }
            }
        }
    }
}

/**
 * Wrapper that always builds a LARGE button labelled Reset with no icon. While loading, with
 * disableOnLoad true, the action is dropped, so the button turns disabled and cannot be tapped
 * again until loading ends. With disableOnLoad false, the dots still show but taps keep calling
 * reset.
 */
@Composable
fun Button(
    isLoading: Boolean,
    reset: () -> Unit,
    type: ButtonType,
    variant: ButtonVariant,
    disableOnLoad: Boolean = true
) {
    // A null value means no icon is drawn. The label is fixed, so callers cannot change the text
    // through this wrapper.
    ButtonComponent(
        LabeledAction(
            value = null,
            label = "Reset",
            action = if (isLoading && disableOnLoad) null else reset
        ),
        type,
        variant,
        ButtonSize.LARGE,
        isLoading = isLoading
    )
}

@Preview(
    showBackground = true,
    heightDp = 700,
    widthDp = 400,
    uiMode = Configuration.UI_MODE_NIGHT_NO,
    backgroundColor = 0xFFFFFF,
)
@Composable
private fun ButtonLoading() {
    // This scope is tied to the preview's composition, so coroutines started by reset are
    // cancelled when the preview leaves composition.
    val coroutineScope = rememberCoroutineScope()
    val isLoading = remember {
        mutableStateOf(true)
    }
    // Each call starts its own coroutine that sets loading, waits 2000 ms, then clears it, and
    // calls do not cancel earlier ones. With disableOnLoad false, a tap 1500 ms into loading is
    // followed 500 ms later by the earlier coroutine clearing the state, before the new wait has
    // finished.
    val reset: () -> Unit = {
        coroutineScope.launch {
            isLoading.value = true
            delay(2000)
            isLoading.value = false
        }
    }
    // The Unit key never changes, so this runs once on entering composition and starts the first
    // two-second loading cycle. Because the state also starts true, the buttons appear loading
    // from the very first frame.
    LaunchedEffect(Unit) {
        reset()
    }

    DesignSystemTheme {
        Column(
            verticalArrangement = Arrangement.spacedBy(
                dpScaled(32)
            ),
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialThemeExtended.colors.surfaceDim)
                .padding(dpScaled(12))
        ) {
            // Each row pairs the same type and variant, with disableOnLoad true on the left and
            // false on the right, so their tap behavior during loading can be compared.
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Button(
                    isLoading.value,
                    reset,
                    ButtonType.PRIMARY,
                    ButtonVariant.FILLED
                )
                // The weighted spacer takes the leftover row width, pushing the second button to
                // the far edge.
                Spacer(modifier = Modifier.weight(1f))
                Button(
                    isLoading.value,
                    reset,
                    ButtonType.PRIMARY,
                    ButtonVariant.FILLED,
                    false
                )
            }
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Button(
                    isLoading.value,
                    reset,
                    ButtonType.PRIMARY,
                    ButtonVariant.SUBTLE
                )
                Spacer(modifier = Modifier.weight(1f))
                Button(
                    isLoading.value,
                    reset,
                    ButtonType.PRIMARY,
                    ButtonVariant.SUBTLE,
                    false
                )
            }
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Button(
                    isLoading.value,
                    reset,
                    ButtonType.SECONDARY,
                    ButtonVariant.FILLED
                )
                Spacer(modifier = Modifier.weight(1f))
                Button(
                    isLoading.value,
                    reset,
                    ButtonType.SECONDARY,
                    ButtonVariant.FILLED,
                    false
                )
            }
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Button(
                    isLoading.value,
                    reset,
                    ButtonType.SECONDARY,
                    ButtonVariant.SUBTLE
                )
                Spacer(modifier = Modifier.weight(1f))
                Button(
                    isLoading.value,
                    reset,
                    ButtonType.SECONDARY,
                    ButtonVariant.SUBTLE,
                    false
                )
            }
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Button(
                    isLoading.value,
                    reset,
                    ButtonType.DANGER,
                    ButtonVariant.FILLED
                )
                Spacer(modifier = Modifier.weight(1f))
                Button(
                    isLoading.value,
                    reset,
                    ButtonType.DANGER,
                    ButtonVariant.FILLED,
                    false
                )
            }
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Button(
                    isLoading.value,
                    reset,
                    ButtonType.DANGER,
                    ButtonVariant.SUBTLE
                )
                Spacer(modifier = Modifier.weight(1f))
                Button(
                    isLoading.value,
                    reset,
                    ButtonType.DANGER,
                    ButtonVariant.SUBTLE,
                    false
                )
            }
        }
    }
}

@Preview(
    showBackground = true,
    heightDp = 400,
    widthDp = 500,
    uiMode = Configuration.UI_MODE_NIGHT_YES,
    backgroundColor = 0xFF000000,
)
@Composable
private fun EdgeCases() {
    DesignSystemTheme {
        Column(
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top,
        ) {
            // Five combinations: filled idle, filled loading with the default disableOnLoad,
            // filled loading with it off, then subtle idle and subtle loading with it off. Only
            // the second button loses its action while its dots show.
            Button(
                isLoading = false,
                reset = {},
                ButtonType.PRIMARY,
                ButtonVariant.FILLED
            )
            Button(isLoading = true, reset = {}, ButtonType.PRIMARY, ButtonVariant.FILLED)
            Button(
                isLoading = true,
                reset = {},
                ButtonType.PRIMARY,
                ButtonVariant.FILLED,
                false
            )
            Button(
                isLoading = false,
                reset = {},
                ButtonType.PRIMARY,
                ButtonVariant.SUBTLE,
                false
            )
            Button(
                isLoading = true,
                reset = {},
                ButtonType.PRIMARY,
                ButtonVariant.SUBTLE,
                false
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun Interactions() {
    // Counts taps that reach an onClickWhileDisabled callback; the text above the buttons shows
    // the running total.
    var clickCount by remember { mutableStateOf(0) }
    DradalorThemePreview {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text("disabled clicks: $clickCount")
            // This button has an action, so onClick wins and onClickWhileDisabled is never called;
            // tapping it leaves the counter unchanged.
            ButtonComponent(
                LabeledAction(
                    value = null,
                    label = "Action",
                    action = { }),
                ButtonType.PRIMARY,
                ButtonVariant.FILLED,
                ButtonSize.LARGE,
                onClickWhileDisabled = { clickCount += 1 },
            )
            // No action and no fallback are given. If LabeledAction's default leaves action null,
            // the button is disabled and its click handling is off.
            ButtonComponent(
                LabeledAction(
                    value = null,
                    label = "Totally disabled"
                ),
                ButtonType.PRIMARY,
                ButtonVariant.FILLED,
                ButtonSize.LARGE,
            )
            // Same missing action but with a fallback: if action is null, clicks are accepted and
            // each tap increments the counter while the button keeps its disabled colors.
            ButtonComponent(
                LabeledAction(
                    value = null,
                    label = "Disabled action"
                ),
                ButtonType.PRIMARY,
                ButtonVariant.FILLED,
                ButtonSize.LARGE,
                onClickWhileDisabled = { clickCount += 1 },
            )
        }
    }
}

/**
 * This modifier is designed to frame the component when is TAB focused
 */

private fun Modifier.focusBorder() = composed {
    // composed gives this modifier a composition context, so it can read the theme's onSurface
    // color where it is used. The border is 3 scaled units wide with 10-unit corners, drawn after
    // a 4-unit inset. That inset is the amount getHorizontalPadding removes when focused.
    val outlineColor = MaterialTheme.colorScheme.onSurface
    conditionally(true) {
        padding(dpScaled(4)).border(
            width = dpScaled(3),
            color = outlineColor,
            shape = RoundedCornerShape(dpScaled(10))
        )
    }
}

// Capitalizes the first letter of the string and lowercases the rest
private fun formatted(input: String): String {
    return input.substring(0, 1).uppercase(Locale.ROOT) + input.substring(1).lowercase(Locale.ROOT)
}

@Composable
private fun getFont(size: ButtonSize): TextStyle {
    // The when is exhaustive without an else, so a new ButtonSize will not compile until it gets a
    // text style here. Styles are read from the current MaterialTheme, which is why the function
    // is composable.
    return when (size) {
        ButtonSize.LARGE -> MaterialTheme.typography.titleSmall
        ButtonSize.MEDIUM -> MaterialTheme.typography.labelLarge
        ButtonSize.SMALL -> MaterialTheme.typography.labelMedium
    }
}

@Composable
private fun getForeground(
    isEnabled: Boolean,
    type: ButtonType,
    variant: ButtonVariant
): Color {
    // Reads the ambient color scheme, which is why this lookup must run inside composition.
    val colorScheme = MaterialTheme.colorScheme

    // Disabled states
    if (!isEnabled) {
        // The disabled check comes first, so type is ignored here. Every disabled filled button
        // gets onSecondaryContainer at 38% alpha and every disabled subtle one gets onSurface at
        // 38%.
        return if (variant == ButtonVariant.FILLED)
            colorScheme.onSecondaryContainer.copy(alpha = 0.38f)
        else
            colorScheme.onSurface.copy(alpha = 0.38f)
    }

    // Enabled filled buttons use the "on" color for a colored container, while subtle ones use the
    // accent color itself. For example, DANGER FILLED gives onError and DANGER SUBTLE gives error.
    // Secondary uses onSecondaryContainer or onSurface.
    val color = when (type) {
        ButtonType.DANGER -> {
            if (variant == ButtonVariant.FILLED) colorScheme.onError
            else colorScheme.error
        }

        ButtonType.PRIMARY -> {
            if (variant == ButtonVariant.FILLED) colorScheme.onPrimary
            else colorScheme.primary
        }

        ButtonType.SECONDARY -> {
            if (variant == ButtonVariant.FILLED) colorScheme.onSecondaryContainer
            else colorScheme.onSurface
        }
    }
    return color
}

/**
 * Heights in scaled units are SMALL 40, MEDIUM 48 and LARGE 56. Each value serves as the fixed
 * Card height and, halved, as the corner radius.
 */
private fun getHeight(size: ButtonSize): Dp {
    return dpScaled(
        when (size) {
            ButtonSize.SMALL -> 40
            ButtonSize.MEDIUM -> 48
            ButtonSize.LARGE -> 56
        }
    )
}

/**
 * Horizontal inner padding per side. When focused, it drops by 4 to match focusBorder's 4-unit
 * inset, so the content keeps its position: FILLED goes from 20 to 16 and SUBTLE from 12 to 8.
 */
private fun getHorizontalPadding(variant: ButtonVariant, isFocused: Boolean): Dp {
    return dpScaled(
        when (variant) {
            ButtonVariant.FILLED -> if (!isFocused) 20 else 20 - 4
            ButtonVariant.SUBTLE -> if (!isFocused) 12 else 12 - 4
        }
    )
}

/**
 * Subtle buttons return 80 for every size, before the size table is consulted. Filled buttons use
 * 100, 152 or 172 for SMALL, MEDIUM and LARGE.
 */
private fun getMinWidth(variant: ButtonVariant, size: ButtonSize): Dp {
    if (variant == ButtonVariant.SUBTLE) return dpScaled(80)
    return dpScaled(
        when (size) {
            ButtonSize.SMALL -> 100
            ButtonSize.MEDIUM -> 152
            ButtonSize.LARGE -> 172
        }
    )
}

/**
 * Applied to the inner Box. FILL stretches it to the widest size the Card allows, while HUG adds
 * nothing, so the width then follows the content and the minimum width.
 */
private fun Modifier.width(horizontalBehavior: HorizontalBehavior): Modifier {
    return when (horizontalBehavior) {
        HorizontalBehavior.FILL -> this.then(Modifier.fillMaxWidth())
        HorizontalBehavior.HUG -> this
    }
}
