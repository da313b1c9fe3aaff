/*
 * Builds sample screens of the Header component: each content lambda stacks several Header calls
 * in a start-aligned Column with dpScaled(32) of space between rows, and each wrapper lambda hands
 * one of those content lambdas to DesignSystemTheme as its content. The first set pairs the short
 * title "Page Title" with each trailing option (none, text, icon) both with and without a back
 * arrow, which gives six rows. The second set tests overlong title and action text, plus one row
 * that passes MaterialTheme.colorScheme.inversePrimary as HeaderData's first argument. Every
 * action is an empty lambda, so each control is drawn but does nothing when tapped. The content
 * lambdas read theme values while composing, so what they show depends on the theme they run
 * inside.
 */
package com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.header

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource

import com.dradalor.mmw.R
import com.dradalor.mmw.view.compose.data.LabeledAction
import com.dradalor.mmw.view.compose.dpScaled
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DesignSystemTheme

// Header variants with short titles and every combination of trailing and back actions
internal val lambda_1: @Composable () -> Unit = {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.spacedBy(
            space = dpScaled(32)
        ),
        horizontalAlignment = Alignment.Start,
        content = {
            Header(
                headerData = HeaderData(
                    titleText = "Page Title",
                    trailingLabeledAction = null,
                    arrowBackAction = null
                )
            )
            Header(
                headerData = HeaderData(
                    titleText = "Page Title",
                    trailingLabeledAction = LabeledAction(
                        icon = null,
                        text = "Text",
                        action = { }
                    ),
                    arrowBackAction = { }
                )
            )
            Header(
                headerData = HeaderData(
                    titleText = "Page Title",
                    trailingLabeledAction = LabeledAction(
                        icon = painterResource(
                            R.drawable.add_device
                        ),
                        action = { }
                    ),
                    arrowBackAction = { }
                )
            )
            Header(
                headerData = HeaderData(
                    titleText = "Page Title",
                    trailingLabeledAction = null,
                    arrowBackAction = { }
                )
            )
            Header(
                headerData = HeaderData(
                    titleText = "Page Title",
                    trailingLabeledAction = LabeledAction(
                        icon = null,
                        text = "Text",
                        action = { }
                    ),
                    arrowBackAction = null
                )
            )
            Header(
                headerData = HeaderData(
                    titleText = "Page Title",
                    trailingLabeledAction = LabeledAction(
                        icon = painterResource(
                            R.drawable.add_device
                        ),
                        action = { }
                    ),
                    arrowBackAction = null
                )
            )
        }
    )
}

/**
 * Wraps the six short-title rows in DesignSystemTheme so they are drawn with that theme. lambda_1
 * must stay declared above this val, because top-level vals in one file are initialized in textual
 * order. If lambda_1 were declared below, this initializer would read it before it was set and
 * would pass that unset value as the content.
 */
internal val lambda_2: @Composable () -> Unit = {
    DesignSystemTheme(
        content = lambda_1
    )
}

// Header variants with overlong texts and a custom background color
internal val lambda_3: @Composable () -> Unit = {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.spacedBy(
            space = dpScaled(32)
        ),
        horizontalAlignment = Alignment.Start,
        content = {
            Header(
                headerData = HeaderData(
                    titleText = "Aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa",
                    trailingLabeledAction = null,
                    arrowBackAction = null
                )
            )
            Header(
                headerData = HeaderData(
                    titleText = "Aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa",
                    trailingLabeledAction = LabeledAction(
                        icon = null,
                        text = "Text",
                        action = { }
                    ),
                    arrowBackAction = { }
                )
            )
            Header(
                headerData = HeaderData(
                    titleText = "Page Title",
                    trailingLabeledAction = LabeledAction(
                        icon = null,
                        text = "Aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa",
                        action = { }
                    ),
                    arrowBackAction = { }
                )
            )
            Header(
                headerData = HeaderData(
                    MaterialTheme.colorScheme.inversePrimary,
                    titleText = "Page Title",
                    trailingLabeledAction = LabeledAction(
                        icon = null,
                        text = "Done",
                        action = { }
                    ),
                    arrowBackAction = { }
                )
            )
        }
    )
}

/**
 * Does the same wrapping for the four long-text rows, and the same declaration-order rule applies
 * to lambda_3. Here the theme affects more than styling. lambda_3 reads
 * MaterialTheme.colorScheme.inversePrimary while it composes, so the fourth row's color comes from
 * whatever color scheme is in effect inside DesignSystemTheme. Composing lambda_3 outside this
 * wrapper could therefore give that row a different color.
 */
internal val lambda_4: @Composable () -> Unit = {
    DesignSystemTheme(
        content = lambda_3
    )
}
