/*
 * Holds composable lambdas as fields of one object, so each is created once and reused. lambda8
 * applies DesignSystemTheme and calls lambda7 inside it. lambda7 lays out a full-size column that
 * scrolls vertically, with the surfaceDim background. It holds lambda2, lambda4 and lambda6, each
 * in its own BoxWithConstraints. The background is applied before verticalScroll, so it covers the
 * visible area and stays put while the content scrolls.
 */
package com.dradalor.mmw.peripheral.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.dradalor.mmw.view.compose.dpScaled
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DesignSystemTheme
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.MaterialThemeExtended

object ComposableSingletonsPeripheralCellGridKt {

    internal val lambda1: @Composable RowScope.() -> Unit = {

    }

    internal val lambda2: @Composable BoxWithConstraintsScope.() -> Unit = {

    }

    internal val lambda3: @Composable RowScope.() -> Unit = {

    }

    internal val lambda4: @Composable BoxWithConstraintsScope.() -> Unit = {

    }

    internal val lambda5: @Composable RowScope.() -> Unit = {

    }

    internal val lambda6: @Composable BoxWithConstraintsScope.() -> Unit = {

    }

    // Scrollable column stacking the three grid previews, separated by spacers
    internal val lambda7: @Composable () -> Unit = {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialThemeExtended.colors.surfaceDim)
                .verticalScroll(rememberScrollState())
        ) {
            // Each BoxWithConstraints passes its content lambda a BoxWithConstraintsScope that
            // carries the incoming constraints. That is why lambda2, lambda4 and lambda6 take that
            // receiver type.
            BoxWithConstraints(content = lambda2)
            Spacer(Modifier.height(dpScaled(24)))
            BoxWithConstraints(content = lambda4)
            Spacer(Modifier.height(dpScaled(24)))
            BoxWithConstraints(content = lambda6)
        }
    }

    /**
     * Wrapping lambda7 in DesignSystemTheme means anything the theme provides to its content is in
     * effect for the column and all three boxes.
     */
    internal val lambda8: @Composable () -> Unit = {
        DesignSystemTheme {
            lambda7()
        }
    }
}
