/*
 * Builds a themed sample screen of progress indicators. The first lambda stacks these in one
 * padded column: rings in three sizes, without and then with a label; a ring with an overlong
 * label; the dots type; and bars in three sizes. The second lambda runs the first inside
 * DesignSystemTheme. Every indicator goes through the same ProgressIndicator call and differs only
 * by the ProgressIndicatorType passed in.
 */
package com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.progressindicator

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.dradalor.mmw.view.compose.dpScaled
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DesignSystemTheme

/**
 * Holds both lambdas as object properties, so the same lambda instance is returned on each read.
 */
internal object ComposableSingletons {
    /**
     * The column spaces its children 24 scaled units apart and aligns them to the start. Both rows
     * use the same 24-unit horizontal spacing and top alignment, so rings of different sizes line
     * up at their tops.
     */
    val lambda1: @Composable () -> Unit = @Composable {
        Column(
            modifier = Modifier.padding(horizontal = 12.dpScaled()),
            verticalArrangement = Arrangement.spacedBy(24.dpScaled()),
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(24.dpScaled()),
                verticalAlignment = Alignment.Top,
            ) {
                // Ring with only a size, one per size, so the three sit side by side.
                ProgressIndicator(ProgressIndicatorType.Ring(ProgressIndicatorSize.SMALL))
                ProgressIndicator(ProgressIndicatorType.Ring(ProgressIndicatorSize.MEDIUM))
                ProgressIndicator(ProgressIndicatorType.Ring(ProgressIndicatorSize.LARGE))
            }

            Row(
                horizontalArrangement = Arrangement.spacedBy(24.dpScaled()),
                verticalAlignment = Alignment.Top,
            ) {
                // The same three sizes again, now each with a short label.
                ProgressIndicator(
                    ProgressIndicatorType.Ring(
                        size = ProgressIndicatorSize.SMALL,
                        text = "Text"
                    )
                )
                ProgressIndicator(
                    ProgressIndicatorType.Ring(
                        size = ProgressIndicatorSize.MEDIUM,
                        text = "Text"
                    )
                )
                ProgressIndicator(
                    ProgressIndicatorType.Ring(
                        size = ProgressIndicatorSize.LARGE,
                        text = "Text"
                    )
                )
            }

            // Large ring with a label much longer than the others, placed on its own rather than
            // in a row.
            ProgressIndicator(
                ProgressIndicatorType.Ring(
                    size = ProgressIndicatorSize.LARGE,
                    text = "Texttttttttttttttttttttttttttttttttttttttttttttttttttttt"
                )
            )

            // Dots takes no size or text, so it appears once.
            ProgressIndicator(
                ProgressIndicatorType.Dots
            )
            // Bars run from large to small. This one has a completion value of 0.02, while the two
            // below use 0.54; all three set a title, both side texts and SUCCESS.
            ProgressIndicator(
                ProgressIndicatorType.Bar(
                    BarProgressIndicatorData(
                        size = ProgressIndicatorSize.LARGE,
                        title = "Title",
                        completionPercentage = 0.02,
                        leftText = "Left Text",
                        rightText = "Right Text",
                        status = BarProgressIndicatorStatus.SUCCESS,
                    )
                )
            )

            ProgressIndicator(
                ProgressIndicatorType.Bar(
                    BarProgressIndicatorData(
                        size = ProgressIndicatorSize.MEDIUM,
                        title = "Title",
                        completionPercentage = 0.54,
                        leftText = "Left Text",
                        rightText = "Right Text",
                        status = BarProgressIndicatorStatus.SUCCESS,
                    )
                )
            )

            ProgressIndicator(
                ProgressIndicatorType.Bar(
                    BarProgressIndicatorData(
                        size = ProgressIndicatorSize.SMALL,
                        title = "Title",
                        completionPercentage = 0.54,
                        leftText = "Left Text",
                        rightText = "Right Text",
                        status = BarProgressIndicatorStatus.SUCCESS,
                    )
                )
            )
        }
    }

    val lambda2: @Composable () -> Unit = @Composable {
        // Passes lambda1 as the theme's content, so everything above is drawn with the design
        // system theme applied.
        DesignSystemTheme(content = lambda1)
    }
}
