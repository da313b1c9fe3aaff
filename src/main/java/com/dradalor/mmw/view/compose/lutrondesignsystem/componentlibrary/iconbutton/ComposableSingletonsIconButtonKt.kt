/*
 * Builds two sample composable contents for IconButton. The first is a static grid showing each
 * variant across selector-versus-null, focused and selected combinations. The second is a single
 * interactive button whose variant flips each time its callback runs. Each lambda is stored once
 * as a field of this object, so the same function instance is reused on every access. lambda_1
 * stacks all its rows in one top-start Column: the first two rows use the power icon at mixed
 * sizes, and the remaining six use the full-color icon at medium size.
 */
package com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.iconbutton

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.dradalor.mmw.R
import com.dradalor.mmw.view.compose.dpScaled
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.button.ButtonSize
import com.dradalor.mmw.view.compose.modifier.conditionally

internal object ComposableSingletonsIconButtonKt {

    /**
     * Renders eight rows in total: two from the first loop, plus two selection states times three
     * selector/focus pairs from the second loop.
     */
    internal val lambda_1: @Composable () -> Unit =
        @Composable {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                val icon = painterResource(R.drawable.power_icon)
                // A no-argument lambda that serves only as the non-null value in both loops, where
                // it is paired against null to produce the contrasting rows.
                val enabledSelector = {}

                for (enabled in listOf(enabledSelector, null)) {
                    // Spacing is recomputed per row through dpScaled. Only these first two rows
                    // get spacers; the later rows place their buttons edge to edge.
                    val spacing = 3.dpScaled()

                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // One button per variant: PRIMARY is SMALL here, while SECONDARY and
                        // SUBTLE are MEDIUM.
                        IconButton(
                            enabledSelector = enabled,
                            iconButtonVariant = IconButtonVariant.PRIMARY,
                            iconPainter = icon,
                            size = ButtonSize.SMALL,
                        )
                        Spacer(Modifier.width(spacing))
                        IconButton(
                            enabledSelector = enabled,
                            iconButtonVariant = IconButtonVariant.SECONDARY,
                            iconPainter = icon,
                            size = ButtonSize.MEDIUM,
                        )
                        Spacer(Modifier.width(spacing))
                        IconButton(
                            enabledSelector = enabled,
                            iconButtonVariant = IconButtonVariant.SUBTLE,
                            iconPainter = icon,
                            size = ButtonSize.MEDIUM,
                        )
                    }
                }

                val icon2 = painterResource(R.drawable.full_color)

                // Both pairs share the same painter, so this loop varies only isSelected,
                // rendering true first and then false.
                for ((icon, isSelected) in listOf(Pair(icon2, true), Pair(icon2, false))) {
                    // Three states per selection value: selector unfocused, selector focused, and
                    // null unfocused. A null row is never drawn with a focus border.
                    for ((enabled, focused) in listOf(
                        Pair(enabledSelector, false),
                        Pair(enabledSelector, true),
                        Pair(null, false),
                    )) {
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // conditionally adds focusBorder only when focused is true, and each
                            // button passes its own variant so the border matches that variant's
                            // style.
                            IconButton(
                                enabledSelector = enabled,
                                iconButtonVariant = IconButtonVariant.PRIMARY,
                                iconPainter = icon,
                                size = ButtonSize.MEDIUM,
                                modifier = Modifier.conditionally(focused) { focusBorder(IconButtonVariant.PRIMARY) },
                                isSelected = isSelected,
                            )
                            IconButton(
                                enabledSelector = enabled,
                                iconButtonVariant = IconButtonVariant.SECONDARY,
                                iconPainter = icon,
                                size = ButtonSize.MEDIUM,
                                modifier = Modifier.conditionally(focused) { focusBorder(IconButtonVariant.SECONDARY) },
                                isSelected = isSelected,
                            )
                            IconButton(
                                enabledSelector = enabled,
                                iconButtonVariant = IconButtonVariant.SUBTLE,
                                iconPainter = icon,
                                size = ButtonSize.MEDIUM,
                                modifier = Modifier.conditionally(focused) { focusBorder(IconButtonVariant.SUBTLE) },
                                isSelected = isSelected,
                            )
                        }
                    }
                }
            }
        }

    internal val lambda_2: @Composable () -> Unit =
        @Composable {
            // Remembered so the flag survives recomposition. It starts false, so the first frame
            // shows the SUBTLE variant.
            var selected by remember { mutableStateOf(false) }
            val icon = painterResource(R.drawable.power_icon)
            // The callback ignores its Boolean argument and just flips selected. For example,
            // after one invocation selected goes from false to true and the button recomposes as
            // SECONDARY.
            IconButton(
                enabledSelector = { b -> selected = !selected },
                iconButtonVariant = if (selected) IconButtonVariant.SECONDARY else IconButtonVariant.SUBTLE,
                iconPainter = icon,
            )
        }
}
