/*
 * Holds three composable lambdas as fields of one object, so each reference reuses the same
 * instance. One draws nothing, and two draw close and refresh icons tinted with the theme's
 * onSurface colour.
 */
package com.dradalor.mmw.activation.prerequisites.view

import androidx.compose.material.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.dradalor.mmw.R

object ComposableSingletonsActivationPrerequisiteContentKt {
    /**
     * Empty body, so this emits no UI.
     */
    internal val lambda_1: @Composable () -> Unit = {
    }

    internal val lambda_2: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_close),
            contentDescription = "Exit Action",
            tint = MaterialTheme.colorScheme.onSurface,
        )
    }

    internal val lambda_3: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.refresh_icon),
            contentDescription = "Refresh Action",
            tint = MaterialTheme.colorScheme.onSurface,
        )
    }
}
