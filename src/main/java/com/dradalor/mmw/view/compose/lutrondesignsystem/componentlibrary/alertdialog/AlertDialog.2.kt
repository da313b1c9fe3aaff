/*
 * Gives five ways to draw an alert dialog, and each one hands the caller's AlertDialogData to
 * BaseNativeAlertDialog. They differ only in which composable lambda they pass as
 * getAlertDialogTypeIcon. AlertDialog takes that lambda from the data's own icon field.
 * SuccessAlertDialog, ErrorAlertDialog, WarningAlertDialog and InfoAlertDialog each pass a fixed
 * file-level lambda that draws one status icon. No state is held here and each function is a plain
 * pass-through, so any layout, text or button handling is left to BaseNativeAlertDialog. A private
 * preview lays out sample dialogs from every entry point inside DesignSystemTheme so the variants
 * can be compared side by side.
 */
package com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.alertdialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

import com.dradalor.mmw.view.compose.dpScaled
import com.dradalor.mmw.view.compose.composable.annotated
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.button.ButtonType
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.icon.ErrorIcon
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.icon.InfoIcon
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.icon.SuccessIcon
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.icon.WarningIcon
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DesignSystemTheme

/**
 * Generic entry point whose icon is whatever dialogData.icon holds. When the caller does not name
 * icon, as in the preview's first dialog, that is AlertDialogData's default for the field.
 */
@Composable
fun AlertDialog(
    dialogData: AlertDialogData,
) {
    // dialogData is passed whole, and its icon field is also passed as the separate
    // getAlertDialogTypeIcon argument, the same slot the status variants fill with their fixed
    // lambdas.
    BaseNativeAlertDialog(
        dialogData = dialogData,
        getAlertDialogTypeIcon = dialogData.icon,
    )
}

/**
 * This is a top-level val, so the lambda is created once with the file's properties and the same
 * instance is passed on every call and recomposition. The error, warning and info icon vals below
 * follow the same pattern.
 */
val getSuccessAlertIcon: @Composable () -> Unit = {
    SuccessIcon()
}

/**
 * Success variant. getSuccessAlertIcon always fills getAlertDialogTypeIcon, so an icon set on
 * dialogData is not what goes into that argument, and the caller cannot swap the status icon
 * through this function.
 */
@Composable
fun SuccessAlertDialog(
    dialogData: AlertDialogData,
) {
    // Only the icon argument differs from AlertDialog; the title, content text, action slots and
    // primaryRight still arrive through dialogData unchanged.
    BaseNativeAlertDialog(
        dialogData = dialogData,
        getAlertDialogTypeIcon = getSuccessAlertIcon,
    )
}

/**
 * Shared error icon lambda, created once and passed by ErrorAlertDialog in place of any icon
 * chosen in the data.
 */
val getErrorAlertIcon: @Composable () -> Unit = {
    ErrorIcon()
}

/**
 * Error variant, the same pass-through as SuccessAlertDialog but with getErrorAlertIcon in the
 * icon slot.
 */
@Composable
fun ErrorAlertDialog(
    dialogData: AlertDialogData,
) {
    BaseNativeAlertDialog(
        dialogData = dialogData,
        getAlertDialogTypeIcon = getErrorAlertIcon,
    )
}

/**
 * Shared warning icon lambda, created once and reused by every WarningAlertDialog call.
 */
val getWarningAlertIcon: @Composable () -> Unit = {
    WarningIcon()
}

/**
 * Warning variant, the same pass-through with getWarningAlertIcon in the icon slot.
 */
@Composable
fun WarningAlertDialog(
    dialogData: AlertDialogData,
) {
    BaseNativeAlertDialog(
        dialogData = dialogData,
        getAlertDialogTypeIcon = getWarningAlertIcon,
    )
}

/**
 * Shared info icon lambda. It draws the same InfoIcon that the preview's second generic dialog
 * supplies inline through the data.
 */
val getInfoAlertIcon: @Composable () -> Unit = {
    InfoIcon()
}

/**
 * Info variant, the same pass-through with getInfoAlertIcon in the icon slot.
 */
@Composable
fun InfoAlertDialog(
    dialogData: AlertDialogData,
) {
    BaseNativeAlertDialog(
        dialogData = dialogData,
        getAlertDialogTypeIcon = getInfoAlertIcon,
    )
}

@Preview
@Composable
private fun AlertDialogPreview() {
    // Wraps the whole sample so the dialogs draw with the design system's theme values.
    DesignSystemTheme {
        // Fills the preview surface, insets it by dpScaled(30) and anchors the content at the top
        // start corner, so the columns keep a fixed origin whatever the preview size.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(dpScaled(30)),
            contentAlignment = Alignment.TopStart,
        ) {
            // Places two columns side by side, dpScaled(20) apart and top-aligned so that columns
            // of different heights start on the same line. Generic AlertDialog cases go on the
            // left and the four status variants on the right.
            Row(
                horizontalArrangement = Arrangement.spacedBy(dpScaled(20)),
                verticalAlignment = Alignment.Top,
            ) {
                // Left column: AlertDialog fed different data shapes, stacked dpScaled(20) apart.
                Column(
                    verticalArrangement = Arrangement.spacedBy(dpScaled(20)),
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Numbered labels make the first dialog show which slot each button came from:
                    // 1 for leadingAction, 2 for middleAction and 3 for primaryAction.
                    val actionText1 = "Action 1"
                    val actionText2 = "Action 2"
                    val actionText3 = "Action 3"

                    // Case with a long title and no icon named, so getAlertDialogTypeIcon receives
                    // the data's default icon. All three action slots are filled and primaryRight
                    // is true.
                    AlertDialog(
                        dialogData = AlertDialogData(
                            titleText = "Generic Dialog With a Title That Takes Up Two Lines",
                            contentText = "A dialog is a type of modal window that appears in front of app content to provide critical information, or prompt for a decision to be made.".annotated(),
                            leadingAction = NativeAlertAction(
                                actionText = actionText1,
                                buttonType = ButtonType.PRIMARY,
                                onAction = {},
                            ),
                            middleAction = NativeAlertAction(
                                actionText = actionText2,
                                buttonType = ButtonType.PRIMARY,
                                onAction = {},
                            ),
                            primaryAction = NativeAlertAction(
                                actionText = actionText3,
                                buttonType = ButtonType.PRIMARY,
                                onAction = {},
                            ),
                            primaryRight = true,
                        ),
                    )

                    // Same shape as the first case but with icon set. It shows that AlertDialog
                    // can show a status-style icon without going through InfoAlertDialog.
                    AlertDialog(
                        dialogData = AlertDialogData(
                            titleText = "Generic Dialog",
                            icon = { InfoIcon() },
                            contentText = "A dialog is a type of modal window that appears in front of app content to provide critical information, or prompt for a decision to be made.".annotated(),
                            leadingAction = NativeAlertAction(
                                actionText = "Action",
                                buttonType = ButtonType.PRIMARY,
                                onAction = {},
                            ),
                            middleAction = NativeAlertAction(
                                actionText = "Action",
                                buttonType = ButtonType.PRIMARY,
                                onAction = {},
                            ),
                            primaryAction = NativeAlertAction(
                                actionText = "Action",
                                buttonType = ButtonType.PRIMARY,
                                onAction = {},
                            ),
                            primaryRight = true,
                        ),
                    )

                    // Case with titleText set to an empty string and the rest of the data
                    // unchanged, so the preview shows the dialog given no title text.
                    AlertDialog(
                        dialogData = AlertDialogData(
                            titleText = "",
                            contentText = "A dialog is a type of modal window that appears in front of app content to provide critical information, or prompt for a decision to be made.".annotated(),
                            leadingAction = NativeAlertAction(
                                actionText = "Action",
                                buttonType = ButtonType.PRIMARY,
                                onAction = {},
                            ),
                            middleAction = NativeAlertAction(
                                actionText = "Action",
                                buttonType = ButtonType.PRIMARY,
                                onAction = {},
                            ),
                            primaryAction = NativeAlertAction(
                                actionText = "Action",
                                buttonType = ButtonType.PRIMARY,
                                onAction = {},
                            ),
                            primaryRight = true,
                        ),
                    )

                    // The only case that sets contentTextAction and its contentTextActionPress
                    // handler. middleAction is null here, so only the leading and primary buttons
                    // are supplied.
                    AlertDialog(
                        dialogData = AlertDialogData(
                            titleText = "Generic Dialog",
                            contentText = "A dialog is a type of modal window that appears in front of app content to provide critical information, or prompt for a decision to be made.".annotated(),
                            contentTextActionPress = {},
                            contentTextAction = "Do not show me this again",
                            leadingAction = NativeAlertAction(
                                actionText = "Action 1",
                                buttonType = ButtonType.PRIMARY,
                                onAction = {},
                            ),
                            middleAction = null,
                            primaryAction = NativeAlertAction(
                                actionText = "Action 3",
                                buttonType = ButtonType.PRIMARY,
                                onAction = {},
                            ),
                            primaryRight = true,
                        ),
                    )
                }
                // Right column: one dialog per status variant, all with the same content text and
                // three actions, so apart from the title only the icon chosen by the variant
                // changes.
                Column(
                    verticalArrangement = Arrangement.spacedBy(dpScaled(20)),
                    horizontalAlignment = Alignment.Start,
                ) {
                    // No icon is named in this data, so the icon slot is filled only by
                    // getSuccessAlertIcon.
                    SuccessAlertDialog(
                        dialogData = AlertDialogData(
                            titleText = "Success Dialog",
                            contentText = "A dialog is a type of modal window that appears in front of app content to provide critical information, or prompt for a decision to be made.".annotated(),
                            leadingAction = NativeAlertAction(
                                actionText = "Action",
                                buttonType = ButtonType.PRIMARY,
                                onAction = {},
                            ),
                            middleAction = NativeAlertAction(
                                actionText = "Action",
                                buttonType = ButtonType.PRIMARY,
                                onAction = {},
                            ),
                            primaryAction = NativeAlertAction(
                                actionText = "Action",
                                buttonType = ButtonType.PRIMARY,
                                onAction = {},
                            ),
                            primaryRight = true,
                        ),
                    )

                    // The error variant with otherwise identical data, so any visual difference
                    // from its neighbours comes from getErrorAlertIcon and the title.
                    ErrorAlertDialog(
                        dialogData = AlertDialogData(
                            titleText = "Error Dialog",
                            contentText = "A dialog is a type of modal window that appears in front of app content to provide critical information, or prompt for a decision to be made.".annotated(),
                            leadingAction = NativeAlertAction(
                                actionText = "Action",
                                buttonType = ButtonType.PRIMARY,
                                onAction = {},
                            ),
                            middleAction = NativeAlertAction(
                                actionText = "Action",
                                buttonType = ButtonType.PRIMARY,
                                onAction = {},
                            ),
                            primaryAction = NativeAlertAction(
                                actionText = "Action",
                                buttonType = ButtonType.PRIMARY,
                                onAction = {},
                            ),
                            primaryRight = true,
                        ),
                    )

                    // The warning variant with the same data pattern; its icon slot receives
                    // getWarningAlertIcon.
                    WarningAlertDialog(
                        dialogData = AlertDialogData(
                            titleText = "Warning Dialog",
                            contentText = "A dialog is a type of modal window that appears in front of app content to provide critical information, or prompt for a decision to be made.".annotated(),
                            leadingAction = NativeAlertAction(
                                actionText = "Action",
                                buttonType = ButtonType.PRIMARY,
                                onAction = {},
                            ),
                            middleAction = NativeAlertAction(
                                actionText = "Action",
                                buttonType = ButtonType.PRIMARY,
                                onAction = {},
                            ),
                            primaryAction = NativeAlertAction(
                                actionText = "Action",
                                buttonType = ButtonType.PRIMARY,
                                onAction = {},
                            ),
                            primaryRight = true,
                        ),
                    )

                    // The info variant, which can be set against the left column's second dialog,
                    // where InfoIcon arrives through the data instead of through the variant.
                    InfoAlertDialog(
                        dialogData = AlertDialogData(
                            titleText = "Info Dialog",
                            contentText = "A dialog is a type of modal window that appears in front of app content to provide critical information, or prompt for a decision to be made.".annotated(),
                            leadingAction = NativeAlertAction(
                                actionText = "Action",
                                buttonType = ButtonType.PRIMARY,
                                onAction = {},
                            ),
                            middleAction = NativeAlertAction(
                                actionText = "Action",
                                buttonType = ButtonType.PRIMARY,
                                onAction = {},
                            ),
                            primaryAction = NativeAlertAction(
                                actionText = "Action",
                                buttonType = ButtonType.PRIMARY,
                                onAction = {},
                            ),
                            primaryRight = true,
                        ),
                    )
                }
            }
        }
    }
}
