/*
 * Renders a design-system alert dialog card. Each public variant copies the fields of an
 * AlertDialogData into the private AlertDialogContent, which lays out an optional icon, a
 * headline, supporting text, an optional checkbox and up to three right-aligned buttons. The Info,
 * Warning, Error and Success variants differ from AlertDialog only in replacing data.icon with a
 * fixed Material icon, and coverHeader is not passed on by any of them. The checkbox state is held
 * in a remember block inside AlertDialogContent, so it starts over whenever the dialog re-enters
 * composition. Two previews render the same five variants in light and dark mode.
 */
package com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.alertdialog

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.tooling.preview.Preview

import com.dradalor.mmw.view.compose.dpScaled
import com.dradalor.mmw.view.compose.data.LabeledAction
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.button.ButtonComponent
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.button.ButtonSize
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.button.ButtonVariant
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.checkbox.Checkbox
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.checkbox.CheckboxSize
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.checkbox.CheckboxType
import com.dradalor.mmw.view.compose.lutrondesignsystem.elevation.ElevationLevel
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.MaterialThemeExtended
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.icon.ErrorIcon
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.icon.InfoIcon
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.icon.SuccessIcon
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.icon.WarningIcon

// Shared content of the light and dark previews
private val previews: @Composable () -> Unit = {
    Column(
        modifier = Modifier.padding(dpScaled(16)),
        verticalArrangement = Arrangement.spacedBy(dpScaled(16))
    ) {
        // One data object with no icon, checkbox or actions, so each preview shows only headline
        // and supporting text; the plain AlertDialog also shows no icon, because its icon is taken
        // from data and is null here.
        val data = AlertDialogData(
            headline = "Headline",
            icon = null,
            supportingText = AnnotatedString("Supporting text"),
            checkboxText = null,
            checkboxAction = null,
            actionFirst = null,
            actionSecond = null,
            actionThird = null,
            coverHeader = false
        )
        AlertDialog(data)
        InfoAlertDialog(data)
        WarningAlertDialog(data)
        ErrorAlertDialog(data)
        SuccessAlertDialog(data)
    }
}

/**
 * Passes data.icon through unchanged, so a null icon drops the icon box and the headline starts
 * right after the text padding.
 */
@Composable
fun AlertDialog(
    data: AlertDialogData
) {
    AlertDialogContent(
        headline = data.headline,
        icon = data.icon,
        supportingText = data.supportingText,
        checkboxText = data.checkboxText,
        checkboxAction = data.checkboxAction,
        actionFirst = data.actionFirst,
        actionSecond = data.actionSecond,
        actionThird = data.actionThird
    )
}

val getInfoAlertIcon: @Composable () -> Unit = {
    InfoIcon()
}

/**
 * Ignores data.icon and always shows the filled Info vector; contentDescription is null, so the
 * icon is treated as decorative by accessibility services.
 */
@Composable
fun InfoAlertDialog(
    data: AlertDialogData
) {
    AlertDialogContent(
        headline = data.headline,
        icon = { Icon(imageVector = Icons.Filled.Info, contentDescription = null) },
        supportingText = data.supportingText,
        checkboxText = data.checkboxText,
        checkboxAction = data.checkboxAction,
        actionFirst = data.actionFirst,
        actionSecond = data.actionSecond,
        actionThird = data.actionThird
    )
}

val getWarningAlertIcon: @Composable () -> Unit = {
    WarningIcon()
}

/**
 * Same pattern as InfoAlertDialog but with the filled Warning vector in the default content tint.
 */
@Composable
fun WarningAlertDialog(
    data: AlertDialogData
) {
    AlertDialogContent(
        headline = data.headline,
        icon = { Icon(imageVector = Icons.Filled.Warning, contentDescription = null) },
        supportingText = data.supportingText,
        checkboxText = data.checkboxText,
        checkboxAction = data.checkboxAction,
        actionFirst = data.actionFirst,
        actionSecond = data.actionSecond,
        actionThird = data.actionThird
    )
}

val getErrorAlertIcon: @Composable () -> Unit = {
    ErrorIcon()
}

/**
 * Uses the same Warning vector as WarningAlertDialog; only the colorScheme.error tint tells the
 * two apart.
 */
@Composable
fun ErrorAlertDialog(
    data: AlertDialogData
) {
    AlertDialogContent(
        headline = data.headline,
        icon = {
            Icon(
                imageVector = Icons.Filled.Warning,
                contentDescription = null,
                tint = MaterialTheme.colorScheme.error
            )
        },
        supportingText = data.supportingText,
        checkboxText = data.checkboxText,
        checkboxAction = data.checkboxAction,
        actionFirst = data.actionFirst,
        actionSecond = data.actionSecond,
        actionThird = data.actionThird
    )
}

/**
 * Shared top-level lambda, created once for all success dialogs.
 */
val getSuccessAlertIcon: @Composable () -> Unit = {
    SuccessIcon()
}

/**
 * Shows the filled CheckCircle vector in place of data.icon, with the default content tint.
 */
@Composable
fun SuccessAlertDialog(
    data: AlertDialogData
) {
    AlertDialogContent(
        headline = data.headline,
        icon = { Icon(imageVector = Icons.Filled.CheckCircle, contentDescription = null) },
        supportingText = data.supportingText,
        checkboxText = data.checkboxText,
        checkboxAction = data.checkboxAction,
        actionFirst = data.actionFirst,
        actionSecond = data.actionSecond,
        actionThird = data.actionThird
    )
}

/**
 * Stacks a header row (icon plus text column) above an action row, 8 apart. Every action is
 * optional; when all three are null the action row is still emitted, empty and zero high, so the 8
 * spacing after the header still applies.
 */
@Composable
private fun AlertDialogContent(
    headline: String,
    icon: @Composable (() -> Unit)?,
    supportingText: AnnotatedString,
    checkboxText: String?,
    checkboxAction: ((Boolean) -> Unit)?,
    actionFirst: NativeAlertAction?,
    actionSecond: NativeAlertAction?,
    actionThird: NativeAlertAction?,
) {
    // Starts false on each entry into composition and is written by the checkbox callback before
    // the caller's action runs.
    var isChecked by remember { mutableStateOf(false) }
    // Gives rounded 12 corners and a level-three shadow; the visible fill comes from the inner
    // Column's background, drawn over the Surface.
    Surface(
        shape = RoundedCornerShape(dpScaled(12)),
        shadowElevation = ElevationLevel.THREE.shadow
    ) {
        // Background comes first so it fills the padding too. width(IntrinsicSize.Max) sizes the
        // card to its content's widest intrinsic width, padding included, clamped by widthIn: a
        // 400-wide line gives 432, clamped to 312, leaving 280 inside the 16 padding; a 150-wide
        // line gives 182, raised to 280.
        Column(
            modifier = Modifier
                .background(MaterialThemeExtended.colors.surfaceContainerHighest)
                .widthIn(min = dpScaled(280), max = dpScaled(312))
                .width(IntrinsicSize.Max)
                .wrapContentHeight()
                .padding(dpScaled(16)),
            verticalArrangement = Arrangement.spacedBy(dpScaled(8)),
            horizontalAlignment = Alignment.Start
        ) {

            // Spacing is 0, so the gap between icon and text comes only from the texts' horizontal
            // padding of 8.
            Row(
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.spacedBy(dpScaled(0))
            ) {
                // A null icon emits no box, so the text column shifts left by the 24-wide box.
                icon?.let {
                    Box(
                        modifier = Modifier
                            .size(
                                dpScaled(24)
                            ),
                        contentAlignment = Alignment.TopStart
                    ) {
                        icon()
                    }
                }

                // Its bottom padding of 16 plus the outer Column's 8 spacing puts 24 between the
                // text block and the button row.
                Column(
                    modifier = Modifier.padding(bottom = dpScaled(16)),
                    verticalArrangement = Arrangement.spacedBy(dpScaled(0)),
                    horizontalAlignment = Alignment.Start
                ) {
                    // The headline is cut after two lines; its bottom padding of 8 is the only gap
                    // before the supporting text, since this column spaces children by 0.
                    Text(
                        modifier = Modifier
                            .padding(horizontal = dpScaled(8))
                            .padding(bottom = dpScaled(8)),
                        text = headline,
                        maxLines = 2,
                        style = MaterialTheme.typography.titleSmall.copy(
                            color = MaterialTheme.colorScheme.onSurface
                        )
                    )
                    // The AnnotatedString keeps any spans the caller set; there is no line limit,
                    // so long text grows the card's height through wrapContentHeight.
                    Text(
                        modifier = Modifier.padding(horizontal = dpScaled(8)),
                        text = supportingText,
                        style = MaterialTheme.typography.bodyMedium.copy(
                            color = MaterialTheme.colorScheme.onSurface
                        )
                    )

                    // The checkbox is only shown when both a label and a callback are given
                    if (checkboxText != null) {
                        // The wrapper sets isChecked first, then forwards the new value to the
                        // caller's callback.
                        checkboxAction?.let { action ->
                            Checkbox(
                                Modifier,
                                CheckboxSize.MEDIUM,
                                CheckboxType.SINGLE,
                                checkboxText,
                                onChecked = { checked ->
                                    isChecked = checked
                                    action(checked)
                                }
                            )
                        }
                    }
                }
            }

            // Buttons are emitted third, second, first; with End arrangement and 8 spacing, a
            // left-to-right layout with all three shows Third, Second, First, so actionFirst sits
            // at the far right and absent actions close the gap.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(dpScaled(8), Alignment.End),
                verticalAlignment = Alignment.Top
            ) {
                // Each button gets a null painter, so it shows only its label; style chooses the
                // button type, while variant and size are fixed to SUBTLE and SMALL for all three
                // actions.
                actionThird?.let {
                    ButtonComponent(
                        data = LabeledAction<Painter?>(
                            null,
                            actionThird.label,
                            actionThird.action
                        ),
                        type = actionThird.style,
                        variant = ButtonVariant.SUBTLE,
                        size = ButtonSize.SMALL
                    )
                }
                actionSecond?.let {
                    ButtonComponent(
                        data = LabeledAction<Painter?>(
                            null,
                            actionSecond.label,
                            actionSecond.action
                        ),
                        type = actionSecond.style,
                        variant = ButtonVariant.SUBTLE,
                        size = ButtonSize.SMALL
                    )
                }
                actionFirst?.let {
                    ButtonComponent(
                        data = LabeledAction<Painter?>(
                            null,
                            actionFirst.label,
                            actionFirst.action
                        ),
                        type = actionFirst.style,
                        variant = ButtonVariant.SUBTLE,
                        size = ButtonSize.SMALL
                    )
                }
            }
        }
    }
}

/**
 * Light-mode preview on a white background; both previews call the shared previews lambda, so the
 * two modes show identical content.
 */
@Preview(
    showBackground = true,
    backgroundColor = 0xFFFFFFFF,
    widthDp = 800,
    heightDp = 1200,
    uiMode = Configuration.UI_MODE_NIGHT_NO
)
@Composable
fun LightModeDialogs() {
    previews()
}

/**
 * Dark-mode counterpart with no backgroundColor set, so the preview's default background is used
 * behind the dialogs.
 */
@Preview(
    showBackground = true,
    widthDp = 800,
    heightDp = 1200,
    uiMode = Configuration.UI_MODE_NIGHT_YES
)
@Composable
fun DarkModeDialogs() {
    previews()
}
